/*
 * Base of the payment parameter beans, holding only the app id.
 */
package com.valsano.yny.pay;

/**
 * 支付参数的公共部分：应用的AppId
 */
public class PayParam {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
