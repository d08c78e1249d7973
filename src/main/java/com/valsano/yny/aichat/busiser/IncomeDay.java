/*
 * Holds one day of income: its date string, the total for that day and the list of IncomeRecord
 * entries. It has plain getters and setters and does no checks on any value.
 */
package com.valsano.yny.aichat.busiser;

import java.util.List;

public class IncomeDay {
    private String date;

    private double totalprice;

    private List<IncomeRecord> record;

    public String getDate() {
        return date;
    }

    public List<IncomeRecord> getRecord() {
        return record;
    }

    public double getTotalprice() {
        return totalprice;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRecord(List<IncomeRecord> record) {
        this.record = record;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }
}
