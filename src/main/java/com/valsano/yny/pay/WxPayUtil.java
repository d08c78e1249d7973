/*
 * Wraps the SDK API object and the current app ID to send payment requests and mini program launch
 * requests. Both pay and openWxXcx check their parameters, switch registration to the given app ID
 * through registerApp, confirm the client app is installed, remember an optional message and send
 * the request. Responses come back through handleIntent, which the entry activity calls, into
 * onResp. onResp shows a toast and, for payments, posts a PayEvent carrying the remembered
 * message.
 */
package com.valsano.yny.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.EventBusUtil;
import unnamed.JsonHelper;

public class WxPayUtil implements IWXAPIEventHandler {
    private final String TAG = WxPayUtil.class.getName();

    /**
     * Stays null until registerApp receives a non-empty ID, and afterwards changes only when a
     * different ID is registered.
     */
    private String mAppID = null;
    /**
     * Built again by registerApp whenever the app ID changes, so callers of getWxApi may hold an
     * object that has since been unregistered.
     */
    private IWXAPI mApi; //微信支付api
    /**
     * Holds the message from the last pay or openWxXcx call that supplied one. It is never
     * cleared, so a later call without messages carries the old one into the next PayEvent.
     */
    private String msg;

    private static WxPayUtil sInstance = null;

    /**
     * Lazy creation with a second null check inside the class lock, so a thread that waited on the
     * lock does not build another instance.
     */
    public static WxPayUtil getIns() {
        if (sInstance == null) {
            synchronized (WxPayUtil.class) {
                if (sInstance == null) {
                    sInstance = new WxPayUtil();
                }
            }
        }
        return sInstance;
    }

    public IWXAPI getWxApi() {
        return mApi;
    }

    /**
     * Fills the launch parameters from the WX_APPID and SHARE_WX_XCXID meta-data plus the given
     * page path; if either value is empty, openWxXcx stops with a toast.
     */
    public void gotoXcxPage(String xcxPagePath) {
        WxXcxParam wxXcxParam = new WxXcxParam();
        wxXcxParam.setAppId(ResourceUtil.getMetaDataString("WX_APPID"));
        wxXcxParam.setWxXcxId(ResourceUtil.getMetaDataString("SHARE_WX_XCXID"));
        wxXcxParam.setPath(xcxPagePath);
        getIns().openWxXcx(wxXcxParam);
    }

    /**
     * 若使用微信小程序回调，需在入口Activity的onNewIntent方法里调用此方法。
     * @param intent intent
     */
    public void handleIntent(Intent intent){
        // With no registration or send beforehand there is no API object, so the intent is dropped
        // silently.
        if(mApi!=null){
            mApi.handleIntent(intent,this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        new StringBuilder().append("微信支付onResp：").append(JsonHelper.toJsonString(baseResp));
        // Only payment and mini program launch responses are handled; every other type is ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {//支付回调
            // Codes other than these three get no toast, but the event below is still posted for
            // them.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK://支付成功
                    ToastUtils.showLong(TAG + "支付成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
                    ToastUtils.showLong(TAG + "用户取消" + baseResp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_COMM:    // 支付错误
                    ToastUtils.showLong(TAG + "支付错误" + baseResp.errCode);
                    break;
            }
            //通知支付结果
            EventBusUtil.getInstance().post(new PayEvent(baseResp.errCode).setMsg(msg));
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {//小程序跳转回调
            // The cast relies on the SDK delivering a WXLaunchMiniProgram.Resp for this response
            // type.
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            ToastUtils.showLong(String.format("openid=%s\nextMsg=%s\nerrStr=%s", launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr));
        }
    }

    /**
     * 跳转到微信小程序
     * @param payParam 跳转参数
     * @param msgs msg
     */
    public void openWxXcx(final PayParam payParam, String... msgs) {
        if (payParam != null) {
            // The argument must be a WxXcxParam, otherwise this cast throws ClassCastException.
            WxXcxParam payResult = (WxXcxParam) payParam;
            if (TextUtils.isEmpty(payResult.getAppId())) {
                ToastUtils.showLong("微信AppId参数缺失");
                return;
            }
            if (TextUtils.isEmpty(payResult.getWxXcxId())) {
                ToastUtils.showLong("微信小程序ID参数缺失");
                return;
            }

            // Registration is replaced only when this ID differs from the current one; repeated
            // calls with the same ID keep the existing API object.
            registerApp(payResult.getAppId());
            if (TextUtils.isEmpty(mAppID)) {
                ToastUtils.showLong("未设置微信AppID");
                return;
            }
            if (mApi == null) {
                mApi = WXAPIFactory.createWXAPI(ContextUtil.getIns().getAppContext(), mAppID);
                if (mApi == null) {
                    ToastUtils.showLong("支付失败");
                    return;
                }
            }
            if (!mApi.isWXAppInstalled()) {
                ToastUtils.showLong("未安装微信APP");
                return;
            }
            //msg赋值
            if (msgs != null && msgs.length > 0) {
                msg = msgs[0];
            }
            WXLaunchMiniProgram.Req wxLaunchMiniProgramReq = new WXLaunchMiniProgram.Req();
            wxLaunchMiniProgramReq.userName = payResult.getWxXcxId();
            // An empty path leaves the request's path field at its default.
            if (!TextUtils.isEmpty(payResult.getPath())) {
                wxLaunchMiniProgramReq.path = payResult.getPath();
            }

            // 拉起小程序类型（开发版，体验版，正式版）
            String ENV_XCX = SharedPreferencesUtil.get("XCX_ENV");
            // A missing or empty stored value gives 0, while a non-numeric one makes
            // Integer.parseInt throw NumberFormatException, which is not caught here.
            int env = !TextUtils.isEmpty(ENV_XCX) ? Integer.parseInt(ENV_XCX) : 0;
            wxLaunchMiniProgramReq.miniprogramType = env;
            // 使用微信的调用方法
            mApi.sendReq(wxLaunchMiniProgramReq);
        } else {
            ToastUtils.showLong("微信小程序信息缺失");
        }
    }

    /**
     * start payment
     * @param payParam pay params
     * @param msgs event params
     */
    public void pay(final PayParam payParam, String... msgs) {
        if (payParam != null) {
            // The argument must be a WxPayParam, otherwise this cast throws ClassCastException.
            WxPayParam payResult = (WxPayParam) payParam;
            // The checks run in this order, and the first empty field shows its own toast and ends
            // the call; the package value is not checked.
            if (TextUtils.isEmpty(payResult.getAppId())) {
                ToastUtils.showLong("微信AppId参数缺失");
                return;
            }
            if (TextUtils.isEmpty(payResult.getPartnerId())) {
                ToastUtils.showLong("商户号参数缺失");
                return;
            }
            if (TextUtils.isEmpty(payResult.getPrepayId())) {
                ToastUtils.showLong("预支付单号参数缺失");
                return;
            }
            if (TextUtils.isEmpty(payResult.getNonceStr())) {
                ToastUtils.showLong("随机字符串参数缺失");
                return;
            }
            if (TextUtils.isEmpty(payResult.getTimestamp())) {
                ToastUtils.showLong("时间戳参数缺失");
                return;
            }
            if (TextUtils.isEmpty(payResult.getPaySign())) {
                ToastUtils.showLong("签名参数缺失");
                return;
            }

            registerApp(payResult.getAppId());
            if (TextUtils.isEmpty(mAppID)) {
                ToastUtils.showLong("未设置微信AppID");
                return;
            }
            if (mApi == null) {
                mApi = WXAPIFactory.createWXAPI(ContextUtil.getIns().getAppContext(), mAppID);
                if (mApi == null) {
                    ToastUtils.showLong("支付失败");
                    return;
                }
            }
            if (!mApi.isWXAppInstalled()) {
                ToastUtils.showLong("未安装微信APP");
                return;
            }
            //msg赋值
            if (msgs != null && msgs.length > 0) {
                msg = msgs[0];
            }
            PayReq req = new PayReq();
            // Uses the registered ID, which after registerApp equals the non-empty ID in the
            // parameters.
            req.appId = mAppID;
            req.partnerId = payResult.getPartnerId();
            req.prepayId = payResult.getPrepayId();
            req.packageValue = payResult.getPackageValue();
            req.nonceStr = payResult.getNonceStr();
            req.timeStamp = payResult.getTimestamp();
            req.sign = payResult.getPaySign();
            // A false return means the request was not handed over; otherwise the outcome arrives
            // later through onResp.
            if (!mApi.sendReq(req)) {
                ToastUtils.showLong("支付失败");
            }
        } else {
            ToastUtils.showLong("微信支付信息缺失");
        }
    }

    /**
     * 注册应用
     * register app
     * @param appId appId
     */
    public void registerApp(String appId) {
        // Ignores empty IDs and the current ID. Example: registering "A" twice does nothing the
        // second time, while registering "B" afterwards unregisters the "A" object and then builds
        // and registers a new one.
        if (!TextUtils.isEmpty(appId) && !appId.equals(mAppID)) {
            if (mApi != null) mApi.unregisterApp();
            mAppID = appId;
            mApi = WXAPIFactory.createWXAPI(ContextUtil.getIns().getAppContext(), mAppID);
            mApi.registerApp(mAppID);
            // This only warns, and the registration stays in place; pay and openWxXcx check
            // installation again before sending.
            if (!mApi.isWXAppInstalled()) {
                ToastUtils.showLong("未安装微信APP");
            }
        }
    }
}
