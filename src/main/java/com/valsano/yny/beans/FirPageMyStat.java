/*
 * A plain data holder: three amounts are doubles and only the order count is an int, and each
 * setter stores its value without checks, so negative or fractional input is kept.
 */
package com.valsano.yny.beans;

//首页 我的统计 数据
public class FirPageMyStat {
    //余额
    private double balance;
    //今日订单数
    private int orderNum;
    //服务时长
    private double serviceTime;
    //今日佣金
    private double todayMoney;

    public double getBalance() {
        return balance;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public double getServiceTime() {
        return serviceTime;
    }

    public double getTodayMoney() {
        return todayMoney;
    }

    /**
     * Money values are doubles, so sums can show rounding error, e.g. 0.1 + 0.2.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setServiceTime(double serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setTodayMoney(double todayMoney) {
        this.todayMoney = todayMoney;
    }
}
