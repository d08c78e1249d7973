/*
 * Adds an order number to the WeChat mini-program parameters it inherits from WxXcxParam.
 */
package com.valsano.yny.pay;

/**
 * 扫码富-微信小程序支付参数：服务端给订单号，小程序页面由订单号拼出
 */
public class SmfParam extends WxXcxParam {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
