/*
 * Holds a payment state code with an optional message; setters return this so both can be set in
 * one chained expression.
 */
package com.valsano.yny.pay;

/**
 * 支付事件
 */
public class PayEvent {
    private int payState; //支付状态
    private String msg; //状态信息

    public PayEvent(int payState) {
        this.payState = payState;
    }

    public String getMsg() {
        return msg;
    }

    public int getPayState() {
        return payState;
    }

    public PayEvent setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public PayEvent setPayState(int payState) {
        this.payState = payState;
        return this;
    }
}
