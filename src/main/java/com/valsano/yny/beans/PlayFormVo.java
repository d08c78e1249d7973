/*
 * Carries the text of a play form, extending AbsCommItem, with a getter and a void setter per
 * field. Every value is kept exactly as received, and none is parsed, split or checked. Only
 * degree and pay are Integer objects, so unlike primitive ints they can be null; all the other
 * fields are Strings.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

/**
 * The fields have no access modifier, so any class in com.valsano.yny.beans can read or change them
 * without going through the setters.
 */
public class PlayFormVo extends AbsCommItem{

	/**
	 * Null when the form leaves it out; getDegree then returns null, and assigning that to an int
	 * throws NullPointerException on unboxing.
	 */
	Integer degree;
	/**
	 * start, end and begin are stored as raw text, not dates, so whatever format the form sends is
	 * kept unchanged.
	 */
	String start;
	String end;
	String group_type;
	String play;
	//参考路线
	String sites;
	String sitetype;
	//个性标签
	String tag;

	String arr;
	//回显开始时间
	String begin;
	//本地跟团,出境参团
	String travel_tag;
	//交通工具
	String bigway;

	
	//回显地面交通与参考路线
	String dayOfCitySites;
	/**
	 * Stored separately from dayOfCitySites and sites; setting one does not update the others.
	 */
	String citysites;
	String smallway;

	//回显目的地
	String aimCity;
	//餐饮
	String eattype;
	//酒店
	String shop;
	//口味
	String taste;
	
	//支付或不支付
	Integer pay;
	
	
	public String getAimCity() {
		return aimCity;
	}
	public String getArr() {
		return arr;
	}
	public String getBegin() {
		return begin;
	}
	public String getBigway() {
		return bigway;
	}
	public String getCitysites() {
		return citysites;
	}
	public String getDayOfCitySites() {
		return dayOfCitySites;
	}
	public Integer getDegree() {
		return degree;
	}
	public String getEattype() {
		return eattype;
	}
	public String getEnd() {
		return end;
	}
	public String getGroup_type() {
		return group_type;
	}
	
	/**
	 * Returns null when pay was never set, so a test such as getPay() == 1 throws
	 * NullPointerException unless null is checked first.
	 */
	public Integer getPay() {
		return pay;
	}
	public String getPlay() {
		return play;
	}
	public String getShop() {
		return shop;
	}
	public String getSites() {
		return sites;
	}
	public String getSitetype() {
		return sitetype;
	}
	public String getSmallway() {
		return smallway;
	}
	public String getStart() {
		return start;
	}
	public String getTag() {
		return tag;
	}
	public String getTaste() {
		return taste;
	}
	public String getTravel_tag() {
		return travel_tag;
	}
	public void setAimCity(String aimCity) {
		this.aimCity = aimCity;
	}
	public void setArr(String arr) {
		this.arr = arr;
	}
	public void setBegin(String begin) {
		this.begin = begin;
	}
	public void setBigway(String bigway) {
		this.bigway = bigway;
	}
	public void setCitysites(String citysites) {
		this.citysites = citysites;
	}
	public void setDayOfCitySites(String dayOfCitySites) {
		this.dayOfCitySites = dayOfCitySites;
	}
	/**
	 * Accepts null, which clears a degree that was set earlier.
	 */
	public void setDegree(Integer degree) {
		this.degree = degree;
	}
	
	
	public void setEattype(String eattype) {
		this.eattype = eattype;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}
	
	public void setPay(Integer pay) {
		this.pay = pay;
	}
	public void setPlay(String play) {
		this.play = play;
	}
	public void setShop(String shop) {
		this.shop = shop;
	}
	public void setSites(String sites) {
		this.sites = sites;
	}
	public void setSitetype(String sitetype) {
		this.sitetype = sitetype;
	}
	public void setSmallway(String smallway) {
		this.smallway = smallway;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTaste(String taste) {
		this.taste = taste;
	}
	public void setTravel_tag(String travel_tag) {
		this.travel_tag = travel_tag;
	}
	
	
}
