/*
 * Holds one travel product as private fields with a getter and a void setter each, extending
 * AbsCommItem; the class stores values only and applies no rules to them.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

/**
 * 旅游产品表
 */
public class PlayTemplate extends AbsCommItem{

	private String title;//标题
	private String nickname;
	/**
	 * Spelled creatID in the field and in its accessors getCreatID and setCreatID, unlike
	 * createDate beside it.
	 */
	private int creatID;//创建人ID
	private Date createDate;//创建时间
	private String detailImg;//详情图片地址
	private int days;//天数

	private String notes;//备注
	private String picture;//图片地址
	private String portrait;//头像地址
	/**
	 * Although it is described as the lowest price, it is not computed from anything; it holds
	 * whatever setPrice was given, or 0.0 if setPrice was never called.
	 */
	private double price;//最低价
	/**
	 * Any double is stored; no range for the score is enforced here.
	 */
	private double score;//评分
	/**
	 * A plain int with no codes defined in this class; if never set it reads 0.
	 */
	private int status;//状态
	private String subtag;//子标签
	/**
	 * tags and subtag are independent Strings; no link between them is checked.
	 */
	private String tags;//标签
	private String tiptext;//温馨提示
	
	public int getCreatID() {
		return creatID;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public int getDays() {
		return days;
	}
	public String getDetailImg() {
		return detailImg;
	}
	public String getNickname() {
		return nickname;
	}
	public String getNotes() {
		return notes;
	}
	public String getPicture() {
		return picture;
	}
	public String getPortrait() {
		return portrait;
	}
	public double getPrice() {
		return price;
	}
	public double getScore() {
		return score;
	}
	public int getStatus() {
		return status;
	}
	public String getSubtag() {
		return subtag;
	}
	public String getTags() {
		return tags;
	}
	public String getTiptext() {
		return tiptext;
	}
	public String getTitle() {
		return title;
	}
	public void setCreatID(int creatID) {
		this.creatID = creatID;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public void setDetailImg(String detailImg) {
		this.detailImg = detailImg;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSubtag(String subtag) {
		this.subtag = subtag;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setTiptext(String tiptext) {
		this.tiptext = tiptext;
	}
	public void setTitle(String title) {
		this.title = title;
	}


}
