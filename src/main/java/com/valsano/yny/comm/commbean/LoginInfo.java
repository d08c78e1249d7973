/*
 * Account and profile record held as plain fields, each with a SqliteField annotation that gives
 * an integer, double or datetime type, or no type. Unlike the list beans it does not extend
 * AbsCommItem, and its setters return nothing, so calls cannot be chained. Most getters return
 * fields unchanged; getMobile and getPortrait substitute an empty string.
 */
package com.valsano.yny.comm.commbean;

import android.text.TextUtils;

import com.valsano.yny.comm.sqlite.SqliteField;

import java.util.Date;

public class LoginInfo {

    /**
     * Unlike the key in LocalConfig, this id's annotation does not set id = true.
     */
    @SqliteField(type = "integer")
    private int id;
    @SqliteField(type = "double")
    private double balance; //余额
    @SqliteField
    private String open_id;
    @SqliteField
    private String token;
    @SqliteField
    private String mobile;
    @SqliteField
    private String nickname;
    @SqliteField
    private String avatar;
    @SqliteField
    private String portrait;
    @SqliteField
    private String signature;
    /**
     * The int status fields below default to 0 unless set; this class does not interpret their
     * codes.
     */
    @SqliteField(type = "integer")
    private int userType = 0;
    @SqliteField(type = "integer")
    private int hashrate;
    @SqliteField(type = "integer")
    private int todayuphashrate;
    @SqliteField(type = "double")
    private double income; //总收入
    @SqliteField(type = "integer")
    private int rec_id;
    /**
     * Date is mutable and the getters return the stored reference, so changing a returned Date
     * changes this record; the same holds for createDate.
     */
    @SqliteField(type = "datetime")
    private Date rec_date;
    @SqliteField(type = "integer")
    private int isAuth = 0;
    @SqliteField(type = "integer")
    private int  agentAuth = 0;
    @SqliteField(type = "integer")
    private int attentionNum = 0;
    @SqliteField(type = "integer")
    private int  fansNum = 0;                  // 粉丝
    @SqliteField(type = "integer")
    private int  likeNum = 0;                  // 喜欢
    @SqliteField(type = "double")
    private double ablewithdraw;       // 可提现
    @SqliteField(type = "datetime")
    private Date createDate;
    @SqliteField(type = "integer")
    private int isFirLogin = 0;

    /**
     * Defaults to the string no, so an unset state reads as no rather than null.
     */
    @SqliteField
    private String merState = "no";

    /**
     * Money amounts such as this one are plain doubles with no rounding applied here.
     */
    public double getAblewithdraw() {
        return ablewithdraw;
    }
    public int getAgentAuth() {
        return agentAuth;
    }
    public int getAttentionNum() {
        return attentionNum;
    }
    public String getAvatar() {
        return avatar;
    }
    public double getBalance() {
        return balance;
    }
    public Date getCreateDate() {
        return createDate;
    }
    public int getFansNum() {
        return fansNum;
    }
    public int getHashrate() {
        return hashrate;
    }
    public int getId() {
        return id;
    }
    public double getIncome() {
        return income;
    }
    public int getIsAuth() {
        return isAuth;
    }
    public int getIsFirLogin() {
        return isFirLogin;
    }
    public int getLikeNum() {
        return likeNum;
    }
    public String getMerState() {
        return merState;
    }
    /**
     * A null or empty mobile comes back as an empty string, so this getter never returns null.
     */
    public String getMobile() {
        return TextUtils.isEmpty(mobile) ? "" : mobile;
    }
    /**
     * Unlike getMobile and getPortrait, this returns null when no nickname was set.
     */
    public String getNickname() {
        return nickname;
    }
    public String getOpen_id() {
        return open_id;
    }
    /**
     * Same rule as getMobile: null becomes an empty string.
     */
    public String getPortrait() {
        return TextUtils.isEmpty(portrait) ? "" : portrait;
    }
    public Date getRec_date() {
        return rec_date;
    }
    public int getRec_id() {
        return rec_id;
    }
    public String getSignature() {
        return signature;
    }
    public int getTodayuphashrate() {
        return todayuphashrate;
    }
    public String getToken() {
        return token;
    }
    public int getUserType() {
        return userType;
    }
    /**
     * These are plain setters: none of them validates input, so negative amounts or counts are
     * stored as given.
     */
    public void setAblewithdraw(double ablewithdraw) {
        this.ablewithdraw = ablewithdraw;
    }
    public void setAgentAuth(int agentAuth) {
        this.agentAuth = agentAuth;
    }
    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setBalance(double balance) {
        this.balance = balance;
    }
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
    public void setHashrate(int hashrate) {
        this.hashrate = hashrate;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public void setIsFirLogin(int isFirLogin) {
        this.isFirLogin = isFirLogin;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
    /**
     * Passing null replaces the no default, after which getMerState returns null.
     */
    public void setMerState(String merState) {
        this.merState = merState;
    }

    /**
     * May store null; getMobile turns it into an empty string on read.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }
    /**
     * Null is accepted here too and is normalized only by getPortrait.
     */
    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
    public void setRec_date(Date rec_date) {
        this.rec_date = rec_date;
    }
    public void setRec_id(int rec_id) {
        this.rec_id = rec_id;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
    public void setTodayuphashrate(int todayuphashrate) {
        this.todayuphashrate = todayuphashrate;
    }
    public void setToken(String token) {
        this.token = token;
    }
    /**
     * Any int is accepted; the default is 0.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }
}
