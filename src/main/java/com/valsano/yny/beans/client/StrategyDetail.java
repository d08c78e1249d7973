/*
 * Flat bean for one strategy record: Strings for text, names and tags, java.util.Date for begin,
 * end and create_time, two Double amounts and many int fields, each with a plain getter and
 * setter. Nothing is computed or checked; unset objects are null and unset ints 0.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

/**
 * Unlike the order and home beans, it has no nested types; every value sits directly on this
 * class.
 */
public class StrategyDetail  extends AbsCommItem {
	
	private int ad;
	private String img;
	private String arr;
	/**
	 * Date is mutable and the getter returns the stored object, so a caller that changes the
	 * returned Date changes this record too; copy it before editing.
	 */
	private Date begin;
	private Date create_time;
	private Date end;
	/**
	 * pay and pay2 use the Double wrapper, so they can be null; unboxing a null into a double, for
	 * example in pay + pay2, throws NullPointerException.
	 */
	private Double pay;
	private Double pay2;
	private String shop;
	private String text;
	private String way;
	private int user_id;
	private String travel_tag;
	private String eattype;
	private String title;
	private String nickname;
	private String signature;
	private String portrait;
	private int status;
	private int days;
	/**
	 * is_sc, is_cj, is_gz and is_img are ints, not booleans; with no value set they read 0, and
	 * any other value is stored unchanged.
	 */
	private int is_sc;
	private int is_cj;
	private int is_gz;
	private int is_img;
	/**
	 * ch and degree are plain ints with no range check; any int, including a negative one, is
	 * stored as given.
	 */
	private int ch;
	private int degree;
	private String taste;
	private String bigway;
	private String play;
	private String start;//行程安排
	private String citysites;//行程景点
	
	
	public String getBigway() {
		return bigway;
	}
	public void setBigway(String bigway) {
		this.bigway = bigway;
	}
	public String getTaste() {
		return taste;
	}
	public void setTaste(String taste) {
		this.taste = taste;
	}
	public int getAd() {
		return ad;
	}
	public String getArr() {
		return arr;
	}
	public Date getBegin() {
		return begin;
	}
	public int getCh() {
		return ch;
	}
	public String getCitysites() {
		return citysites;
	}
	public Date getCreate_time() {
		return create_time;
	}
	public int getDays() {
		return days;
	}
	public int getDegree() {
		return degree;
	}
	public String getEattype() {
		return eattype;
	}
	public Date getEnd() {
		return end;
	}
	public String getImg() {
		return img;
	}
	public int getIs_cj() {
		return is_cj;
	}
	public int getIs_gz() {
		return is_gz;
	}
	public int getIs_img() {
		return is_img;
	}
	public int getIs_sc() {
		return is_sc;
	}
	public String getNickname() {
		return nickname;
	}
	public Double getPay() {
		return pay;
	}
	public Double getPay2() {
		return pay2;
	}
	public String getPlay() {
		return play;
	}
	public String getPortrait() {
		return portrait;
	}
	public String getShop() {
		return shop;
	}
	public String getSignature() {
		return signature;
	}
	public String getStart() {
		return start;
	}
	public int getStatus() {
		return status;
	}
	public String getText() {
		return text;
	}
	public String getTitle() {
		return title;
	}
	public String getTravel_tag() {
		return travel_tag;
	}
	public int getUser_id() {
		return user_id;
	}
	public String getWay() {
		return way;
	}
	public void setAd(int ad) {
		this.ad = ad;
	}
	public void setArr(String arr) {
		this.arr = arr;
	}
	public void setBegin(Date begin) {
		this.begin = begin;
	}
	public void setCh(int ch) {
		this.ch = ch;
	}
	public void setCitysites(String citysites) {
		this.citysites = citysites;
	}
	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public void setDegree(int degree) {
		this.degree = degree;
	}
	public void setEattype(String eattype) {
		this.eattype = eattype;
	}
	public void setEnd(Date end) {
		this.end = end;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIs_cj(int is_cj) {
		this.is_cj = is_cj;
	}
	public void setIs_gz(int is_gz) {
		this.is_gz = is_gz;
	}
	public void setIs_img(int is_img) {
		this.is_img = is_img;
	}
	public void setIs_sc(int is_sc) {
		this.is_sc = is_sc;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPay(Double pay) {
		this.pay = pay;
	}
	public void setPay2(Double pay2) {
		this.pay2 = pay2;
	}
	public void setPlay(String play) {
		this.play = play;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public void setShop(String shop) {
		this.shop = shop;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTravel_tag(String travel_tag) {
		this.travel_tag = travel_tag;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setWay(String way) {
		this.way = way;
	}
	/**
	 * sitetype is declared at the end of the class, after its accessors; Java field order does not
	 * affect access, so these work like the others.
	 */
	public String getSitetype() {
		return sitetype;
	}
	public void setSitetype(String sitetype) {
		this.sitetype = sitetype;
	}
	/**
	 * Null until setSitetype is called, like the other String fields.
	 */
	private String sitetype;
	
}
