/*
 * Holds one payment record as private fields, each with a plain getter and a void setter,
 * extending AbsCommItem. No method links the fields. The before and after values of balance and
 * hashrate, the amount, and the direction flag and its text are each stored exactly as set. A
 * caller that writes one of them must write the related ones too.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

/**
 * 支付记录表
 */
public class PaymentBean extends AbsCommItem {
	private int mid;
    private String mobile;
    private int type;
    /**
     * getCreateDate returns this stored Date object itself, so changes made to it through the
     * returned reference show up in the record.
     */
    private Date createDate;
    private int createID;
    private String creator;
    private double money;
    /**
     * Kept apart from plus_str; setting one never updates the other.
     */
    private int plus;
    /**
     * new_balance is not computed from ori_balance and money here, e.g. ori_balance 100.0 and
     * money 20.0 leave new_balance at 0.0 until setNew_balance is called.
     */
    private double ori_balance;
    private double new_balance;
    /**
     * The same holds for hashrate: new_hashrate stays 0 unless set explicitly, whatever
     * ori_hashrate and hashrate hold.
     */
    private int ori_hashrate;
    private int new_hashrate;
    private int hashrate;
    private int orderid;
    private String orderno;
    private String desc;
    private String plus_str;//增减的字符串描述
    
    public Date getCreateDate() {
		return createDate;
	}
	public int getCreateID() {
		return createID;
	}
	public String getCreator() {
		return creator;
	}
	public String getDesc() {
		return desc;
	}
	public int getHashrate() {
		return hashrate;
	}
	public int getMid() {
		return mid;
	}
	public String getMobile() {
		return mobile;
	}
	public double getMoney() {
		return money;
	}
	public double getNew_balance() {
		return new_balance;
	}
	public int getNew_hashrate() {
		return new_hashrate;
	}
	public int getOrderid() {
		return orderid;
	}
	public String getOrderno() {
		return orderno;
	}
	public double getOri_balance() {
		return ori_balance;
	}
	public int getOri_hashrate() {
		return ori_hashrate;
	}
	public int getPlus() {
		return plus;
	}
	public String getPlus_str() {
		return plus_str;
	}
	public int getType() {
		return type;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setCreateID(int createID) {
		this.createID = createID;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setHashrate(int hashrate) {
		this.hashrate = hashrate;
	}
	public void setMid(int mid) {
		this.mid = mid;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public void setNew_balance(double new_balance) {
		this.new_balance = new_balance;
	}
	public void setNew_hashrate(int new_hashrate) {
		this.new_hashrate = new_hashrate;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public void setOri_balance(double ori_balance) {
		this.ori_balance = ori_balance;
	}
	public void setOri_hashrate(int ori_hashrate) {
		this.ori_hashrate = ori_hashrate;
	}
	public void setPlus(int plus) {
		this.plus = plus;
	}
	public void setPlus_str(String plus_str) {
		this.plus_str = plus_str;
	}
	public void setType(int type) {
		this.type = type;
	}
    
}
