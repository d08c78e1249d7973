/*
 * Describes an income line item for lists built on AbsCommItem: a date, title, amount and count,
 * plus an optional list of child IncomeDetail entries that lets one item group others into a tree.
 * Each setter returns this, so an entry can be built in one chained expression.
 */
package com.valsano.yny.aichat.busiser;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.List;

public class IncomeDetail extends AbsCommItem {

    private String date;

    private String title;

    private double amount;

    private int cnt;

    /**
     * Null unless setChildren is called; nothing here creates an empty list.
     */
    private List<IncomeDetail> children;

    public double getAmount() {
        return amount;
    }

    public List<IncomeDetail> getChildren() {
        return children;
    }

    public int getCnt() {
        return cnt;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public IncomeDetail setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public IncomeDetail setChildren(List<IncomeDetail> children) {
        this.children = children;
        return this;
    }

    public IncomeDetail setCnt(int cnt) {
        this.cnt = cnt;
        return this;
    }

    public IncomeDetail setDate(String date) {
        this.date = date;
        return this;
    }

    public IncomeDetail setTitle(String title) {
        this.title = title;
        return this;
    }
}
