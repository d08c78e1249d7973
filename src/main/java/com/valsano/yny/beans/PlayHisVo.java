/*
 * Holds one listed play entry as private fields with a getter and a void setter each, extending
 * AbsCommItem.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

public class PlayHisVo extends AbsCommItem{
	
	private String content;//介绍
	/**
	 * The current, group-buy and original prices are three separate doubles and none is derived
	 * from another, e.g. setting mprice to 300.0 leaves cprice and gprice at 0.0.
	 */
	private double cprice;//现价
	/**
	 * getCreateDate returns the stored Date itself, not a copy.
	 */
	private Date createDate;//上架时间
	private double gprice;//团购价
	private int groupbyId;//分团ID
	private String img;//图标
	private double mprice;//原价
	private String title;//标题
	/**
	 * Reads 0 until setVersion is called; nothing here increments it.
	 */
	private int version;
	
	public String getContent() {
		return content;
	}
	public double getCprice() {
		return cprice;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public double getGprice() {
		return gprice;
	}
	public int getGroupbyId() {
		return groupbyId;
	}
	public String getImg() {
		return img;
	}
	public double getMprice() {
		return mprice;
	}
	public String getTitle() {
		return title;
	}
	public int getVersion() {
		return version;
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
	public void setGprice(double gprice) {
		this.gprice = gprice;
	}
	public void setGroupbyId(int groupbyId) {
		this.groupbyId = groupbyId;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setMprice(double mprice) {
		this.mprice = mprice;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	
	

}
