/*
 * Holds one account's hashrate, mobile, nickname, portrait, record date and record id on top of
 * AbsCommItem, and every setter returns the same instance so the calls can be chained.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

public class AccountInfo extends AbsCommItem{
    private int hashrate;
    private String mobile;
    private String nickname;
    private String portrait;
    /**
     * rec_date stays null and rec_id stays 0 until their setters run, because the class has no
     * constructor that fills them.
     */
    private Date rec_date;
    private int rec_id;

    public int getHashrate() {
        return hashrate;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public Date getRec_date() {
        return rec_date;
    }

    public int getRec_id() {
        return rec_id;
    }

    /**
     * Each setter returns this, so a bean can be built in one expression, e.g. new
     * AccountInfo().setRec_id(5).setNickname(n); nothing is validated, so null or negative values
     * are stored as given.
     */
    public AccountInfo setHashrate(int hashrate) {
        this.hashrate = hashrate;
        return this;
    }

    public AccountInfo setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public AccountInfo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public AccountInfo setPortrait(String portrait) {
        this.portrait = portrait;
        return this;
    }

    public AccountInfo setRec_date(Date rec_date) {
        this.rec_date = rec_date;
        return this;
    }

    public AccountInfo setRec_id(int rec_id) {
        this.rec_id = rec_id;
        return this;
    }
}
