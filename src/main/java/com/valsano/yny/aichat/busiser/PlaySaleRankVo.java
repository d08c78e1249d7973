/*
 * Plain data holder for one row of a sales ranking. Each field has a getter and a setter, and
 * there is no logic.
 */
package com.valsano.yny.aichat.busiser;

import com.valsano.yny.comm.commbean.AbsCommItem;

/**
 * One route in the sales ranking: its place, title, cover, units sold and takings.
 */
public class PlaySaleRankVo extends AbsCommItem {
    /**
     * Place as received; nothing in this class checks it against other rows.
     */
    private int rank;
    private String title;
    private String img;
    /**
     * The count of units sold; it stays 0 when no value is set.
     */
    private int num;
    /**
     * Takings are a double, so fractional amounts are kept.
     */
    private double amount;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
