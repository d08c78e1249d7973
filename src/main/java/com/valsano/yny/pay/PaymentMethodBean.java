/*
 * Extends BaseSelectBean with what a payment option row needs: whether it can be chosen, a left
 * icon reference and the colour used when it cannot. By default an option is available and its
 * offline colour is grey #999999.
 */
package com.valsano.yny.pay;

import com.valsano.yny.comm.commbean.BaseSelectBean;

/**
 * 支付类型
 */
public class PaymentMethodBean extends BaseSelectBean {
    private boolean isOnLine = true; //是否在线
    /**
     * Expected as id: followed by a drawable resource number; PaymentMethodSelectVh only draws
     * icons in that form.
     */
    private String startIcon; //左边的图标
    private String offlineColor = "#999999"; //离线颜色

    public String getOfflineColor() {
        return offlineColor;
    }

    public String getStartIcon() {
        return startIcon;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public PaymentMethodBean setOfflineColor(String offlineColor) {
        this.offlineColor = offlineColor;
        return this;
    }

    public PaymentMethodBean setOnLine(boolean online) {
        isOnLine = online;
        return this;
    }

    public PaymentMethodBean setStartIcon(String startIcon) {
        this.startIcon = startIcon;
        return this;
    }
}
