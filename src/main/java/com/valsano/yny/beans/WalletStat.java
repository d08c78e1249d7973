/*
 * Holds four wallet income figures as primitive doubles on top of AbsCommItem, with plain getters
 * and setters and no logic.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

public class WalletStat extends AbsCommItem {
    /**
     * Unset amounts read as 0.0. As binary doubles, sums such as 0.1 + 0.2 give
     * 0.30000000000000004, so totals need rounding for display.
     */
    private double income;//总收益
    private double todayincome;//今日收益
    private double totalablewithdraw;//总可提现
    private double yesterdayincome;//昨日收益

    public double getIncome() {
        return income;
    }

    public double getTodayincome() {
        return todayincome;
    }

    public double getTotalablewithdraw() {
        return totalablewithdraw;
    }

    public double getYesterdayincome() {
        return yesterdayincome;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setTodayincome(double todayincome) {
        this.todayincome = todayincome;
    }

    public void setTotalablewithdraw(double totalablewithdraw) {
        this.totalablewithdraw = totalablewithdraw;
    }

    public void setYesterdayincome(double yesterdayincome) {
        this.yesterdayincome = yesterdayincome;
    }
}
