/*
 * Posts goodsId to CreateWxOrder on HOST with the user's request headers and returns the okhttp
 * Call, which callers can cancel.
 */
package unnamed;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;

import okhttp3.Call;

/**
 * 支付接口：算力商品微信下单。
 */
public class PaymentApi {

    /** 为所选商品创建微信订单；data 为 WxPayParam */
    public static Call createWxOrder(int goodsId, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST + "/tb_pay/CreateWxOrder", ApiClient.params("goodsId", goodsId), cb, UserUtil.getReqHeader());
    }
}
