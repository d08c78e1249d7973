/*
 * Handles the reply to an order request: parses the body into WxPayParam and, when the code is 200
 * and a result was parsed, passes it to WxPayUtil's pay; any other reply or an exception shows a
 * short toast.
 */
package com.valsano.yny.myinfo.computepower;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.pay.WxPayParam;
import com.valsano.yny.pay.WxPayUtil;

public class WxOrderCallback extends HttpRequest.ReqCallback {
    public final MyComputePowerActivity activity;

    public WxOrderCallback(MyComputePowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String returnMsg, boolean special) {
        Result ret = HttpRequest.getIns().getResult(returnMsg, WxPayParam.class);
        WxPayParam tmp = (WxPayParam) ret.getResult();

        // Both checks matter: a 200 reply without a parseable body would otherwise hand null to
        // pay.
        if (ret.getCode() == 200 && tmp != null) {
            WxPayUtil.getIns().pay(tmp);
        } else {
            ToastUtils.showShort("下单失败：" + ret.getMessage());
        }
    }

    @Override
    public void onFailure(Exception e) {
        ToastUtils.showShort(e.getMessage());
    }
}
