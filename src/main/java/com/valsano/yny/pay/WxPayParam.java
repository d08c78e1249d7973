/*
 * A plain bean of the WeChat app-pay fields returned by the server, inheriting appId from
 * PayParam; it only stores and returns values.
 */
package com.valsano.yny.pay;

/**
 * 微信APP支付参数，由服务端下单后返回
 */
public class WxPayParam extends PayParam {

    private String partnerId;
    private String prepayId;
    /**
     * Every field is kept as a string, the timestamp included, exactly as set.
     */
    private String nonceStr;
    private String timestamp;
    private String paySign;
    /**
     * Named packageValue because package is a reserved word in Java.
     */
    private String packageValue;

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
