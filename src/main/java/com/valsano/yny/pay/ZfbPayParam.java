/*
 * Bean of the Alipay mini-program payment fields with getters and setters, inheriting appId.
 */
package com.valsano.yny.pay;

import java.util.Map;

/**
 * 扫码富-支付宝小程序支付参数：订单号、小程序页面及其参数
 */
public class ZfbPayParam extends PayParam {

    private String orderNo;
    private String path;
    /**
     * Query parameters for the page in path, as string key/value pairs; null until set.
     */
    private Map<String, String> query;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getQuery() {
        return query;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setQuery(Map<String, String> query) {
        this.query = query;
    }
}
