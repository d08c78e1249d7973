/*
 * Routes a chosen payment method id to the matching payment flow and maps ids to display names.
 * pay decodes the JSON parameters into a method-specific bean, fills app ids and mini-program
 * paths from manifest meta-data, then hands off to WxPayUtil or ZfbPayUtil. A single lazily
 * created instance holds the user balance URL that PaymentMethodDialog reads.
 */
package com.valsano.yny.pay;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.util.ResourceUtil;

import unnamed.JsonHelper;

public class PayUtil {
    /**
     * Method ids shared with PaymentMethodDialog and the selection beans; pay and getPaymentText
     * branch on these values.
     */
    public static final int PAY_ID_WX = 1; //微信
    public static final int PAY_ID_SMF_ZFB = 2; //扫码富-支付宝支付
    public static final int PAY_ID_SMF_WX = 3; //扫码富-微信支付
    public static final int PAY_ID_BALANCE = 4; //余额支付
    public static final int PAY_ID_COUPONS = 5; //优惠券支付
    public static final int PAY_ID_ZFB = 6; //支付宝支付
    /**
     * Balance endpoint used by PaymentMethodDialog; while it is empty that dialog shows a toast
     * and offers no balance option.
     */
    private String userBalanceUrl;

    public static PayUtil getIns() {
        return PayUtil.PayUtilHolder.getInstance();
    }


    public String getUserBalanceUrl() {
        return userBalanceUrl;
    }

    public void setUserBalanceUrl(String userBalanceUrl) {
        this.userBalanceUrl = userBalanceUrl;
    }

    private PayUtil() {
    }

    /**
     * Holder class: INSTANCE is created when the holder class is first initialised, i.e. on the
     * first getInstance call, with the JVM's class-initialisation locking guarding its creation.
     */
    public static class PayUtilHolder {
        private static final PayUtil INSTANCE = new PayUtil();

        private PayUtilHolder() {
        }

        public static PayUtil getInstance() {
            return INSTANCE;
        }
    }


    /**
     * 通过支付方式分支不同的操作
     *
     * @param id     支付方式的唯一id
     * @param object 支付所用到的参数，微信支付宝支付所用到的数据全都放在这里了
     */
    public static void pay(Context context, int id, String object, String... outTradeNo) {
        switch (id) {
            case PAY_ID_WX:
                WxPayParam param = JsonHelper.fromJson(object, WxPayParam.class);
                WxPayUtil.getIns().pay(param, outTradeNo);
                break;
            // Coupon and balance ids take no client-side action here.
            case PAY_ID_COUPONS:
            case PAY_ID_BALANCE:
                break;
            case PAY_ID_SMF_WX:
                SmfParam smfParam = JsonHelper.fromJson(object, SmfParam.class);
                smfParam.setAppId(ResourceUtil.getMetaDataString("WX_APPID"));
                smfParam.setWxXcxId(ResourceUtil.getMetaDataString("WX_XCXID"));
                // Replaces every {orderNo} placeholder in the configured path with the order
                // number, e.g. pay?no={orderNo} with order A1 becomes pay?no=A1.
                String path = ResourceUtil.getMetaDataString("WX_XCX_PATH").replaceAll("\\{orderNo\\}", smfParam.getOrderNo());
                smfParam.setPath(path);
                WxPayUtil.getIns().openWxXcx(smfParam, outTradeNo);
                break;
            case PAY_ID_SMF_ZFB:
                ZfbPayParam zfbPayParam = JsonHelper.fromJson(object, ZfbPayParam.class);
                // The Alipay branch fills the app id and mini-program path the same way as the
                // WeChat branch above, from the ZFB_ meta-data keys.
                zfbPayParam.setAppId(ResourceUtil.getMetaDataString("ZFB_APPID"));
                String zfbXcxPath = ResourceUtil.getMetaDataString("ZFB_XCX_PATH");
                zfbXcxPath = zfbXcxPath.replaceAll("\\{orderNo\\}", zfbPayParam.getOrderNo());
                zfbPayParam.setPath(zfbXcxPath);
                ZfbPayUtil.openZfbXcx(context, zfbPayParam, outTradeNo);
                break;
            // PAY_ID_ZFB and any unrecognised id reach this branch and only show a toast.
            default:
                ToastUtils.showLong("暂不支持该支付方式");
                break;
        }
    }

    /**
     * 获取支付的文字
     */
    public static String getPaymentText(int id) {
        // PAY_ID_COUPONS and PAY_ID_ZFB both fall through to "未知支付".
        if (PayUtil.PAY_ID_SMF_WX == id) {
            return "扫码富-微信支付";
        } else if (PayUtil.PAY_ID_WX == id) {
            return "微信支付";
        } else if (PayUtil.PAY_ID_SMF_ZFB == id) {
            return "扫码富-支付宝支付";
        } else if (PayUtil.PAY_ID_BALANCE == id) {
            return "余额支付";
        }
        return "未知支付";
    }
}
