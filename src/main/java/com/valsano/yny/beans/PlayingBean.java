/*
 * Holds one custom trip as private fields, extending AbsCommItem: its creator, dates and length,
 * transport and places, cover and text, payment state and three prices. Each field has a getter
 * and a void setter that store and return the value unchanged, and the class holds no logic.
 * effdays is the only field with a non-default initial value.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

/**
 * 旅行订制
 */
public class PlayingBean extends AbsCommItem {

	/**
	 * Set independently of payno below; neither is generated here.
	 */
	private String orderno;
	//分享的玩法人头像
	private String portrait;

	//创建用户id
	private int createID;
	/**
	 * getCreateDate, getBegindate, getEnddate and getPaytime return the stored Date objects
	 * themselves, so changes made through a returned reference alter this bean.
	 */
	private Date createDate;
	private String creator;

	//开始时间
	private Date begindate;
	//天数
	private int days;
	//结束时间
	private Date enddate;

	//交通工具
	private String bigway;
	//出发地
	private String start;
	//到达地
	private String arr;

	//封面图片
	private String img;

	//玩法说明
	private String title;

	//城市列表
	private String sitetype;
	//个人还是出境参团
	private String travel_tag;
	private int ad;

	private String notice;

	private int ch;
	private int playtype;

	/**
	 * type and playtype are separate ints with no codes defined here; each reads 0 until set.
	 */
	private int type;
	/**
	 * 支付状态
	 */
	private int paystatus;
	/**
	 * 支付号
	 */
	private String payno;
	/**
	 * 支付日期
	 */
	private Date paytime;

	//出境的目的地
	private String aimCity;

	/**
	 * Starts at 1, so a bean whose setEffdays is never called reports 1 rather than 0.
	 */
	private int effdays = 1;
	private String groupimid;

	//文字内容说明
	private String content;
	//温馨提醒
	private String tips;
	//原价
	private double mprice;
	//现价
	private double cprice;
	//团购价
	private double gprice;
	
	
	public int getAd() {
		return ad;
	}

	public String getAimCity() {
		return aimCity;
	}

	public String getAlarm() {
		return alarm;
	}

	public String getArr() {
		return arr;
	}

	/**
	 * begindate, days and enddate are not kept consistent, e.g. setting days to 3 leaves enddate
	 * unchanged, so callers must set all three.
	 */
	public Date getBegindate() {
		return begindate;
	}

	public String getBigway() {
		return bigway;
	}

	public int getCh() {
		return ch;
	}

	public String getContent() {
		return content;
	}

	public double getCprice() {
		return cprice;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public int getCreateID() {
		return createID;
	}

	public String getCreator() {
		return creator;
	}

	public int getDays() {
		return days;
	}

	public int getEffdays() {
		return effdays;
	}

	public Date getEnddate() {
		return enddate;
	}

	public double getGprice() {
		return gprice;
	}

	public String getGroupimid() {
		return groupimid;
	}

	public String getImg() {
		return img;
	}

	/**
	 * mprice, cprice and gprice are independent doubles, e.g. calling setMprice(500.0) alone keeps
	 * cprice and gprice at 0.0.
	 */
	public double getMprice() {
		return mprice;
	}

	/**
	 * Declared between the getters, but it is an ordinary private field like the others, backing
	 * getAlarm and setAlarm.
	 */
	private String alarm;

	public String getNotice() {
		return notice;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getPayno() {
		return payno;
	}

	/**
	 * Reads 0 when never set; no code values for it are defined in this class.
	 */
	public int getPaystatus() {
		return paystatus;
	}

	public Date getPaytime() {
		return paytime;
	}

	public int getPlaytype() {
		return playtype;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getSitetype() {
		return sitetype;
	}

	public String getStart() {
		return start;
	}

	public String getTips() {
		return tips;
	}

	public String getTitle() {
		return title;
	}

	public String getTravel_tag() {
		return travel_tag;
	}

	public int getType() {
		return type;
	}

	public void setAd(int ad) {
		this.ad = ad;
	}

	public void setAimCity(String aimCity) {
		this.aimCity = aimCity;
	}
	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public void setArr(String arr) {
		this.arr = arr;
	}

	public void setBegindate(Date begindate) {
		this.begindate = begindate;
	}

	public void setBigway(String bigway) {
		this.bigway = bigway;
	}

	public void setCh(int ch) {
		this.ch = ch;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCprice(double cprice) {
		this.cprice = cprice;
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

	public void setDays(int days) {
		this.days = days;
	}

	public void setEffdays(int effdays) {
		this.effdays = effdays;
	}

	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}

	public void setGprice(double gprice) {
		this.gprice = gprice;
	}

	public void setGroupimid(String groupimid) {
		this.groupimid = groupimid;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setMprice(double mprice) {
		this.mprice = mprice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public void setPayno(String payno) {
		this.payno = payno;
	}

	/**
	 * Stores any int unchecked and does not touch payno or paytime, which have their own setters.
	 */
	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}

	public void setPaytime(Date paytime) {
		this.paytime = paytime;
	}

	public void setPlaytype(int playtype) {
		this.playtype = playtype;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setSitetype(String sitetype) {
		this.sitetype = sitetype;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTravel_tag(String travel_tag) {
		this.travel_tag = travel_tag;
	}

	public void setType(int type) {
		this.type = type;
	}
}
