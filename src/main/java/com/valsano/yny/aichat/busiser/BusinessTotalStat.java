/*
 * Holds one account's business totals as parsed from the totals response in
 * BusinessServicesActivity, which reads the first such record to fill its header. Amounts are
 * doubles; the member id and order count are ints.
 */
package com.valsano.yny.aichat.busiser;

public class BusinessTotalStat {

    private int memberid;
    private String nickname;
    private String portrait;
    /**
     * Shown as the header balance; the balance field feeds the second amount line instead.
     */
    private double todayprice;
    private double balance;
    private double totalprice;
    private int ordernum;

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public double getTodayprice() {
        return todayprice;
    }

    public void setTodayprice(double todayprice) {
        this.todayprice = todayprice;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }
}
