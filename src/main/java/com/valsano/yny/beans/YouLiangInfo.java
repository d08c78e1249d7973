/*
 * Holds one selectable entry built on BaseSelectBean, with descriptive strings, a day count, a
 * JsonObject payload and a list of user strings. Every setter returns void except setUseUserList,
 * which returns this for chaining.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.List;

import unnamed.JsonObject;

public class YouLiangInfo extends BaseSelectBean {
	private String car;
	/**
	 * An int, so an unset day count reads as 0.
	 */
	private int days;
	private String group;
	private String hotel;
	private String img;
	private JsonObject list;
	private String title;
	private String type;

	private List<String> useUserList;

	public String getCar() {
		return car;
	}

	public int getDays() {
		return days;
	}

	public String getGroup() {
		return group;
	}

	public String getHotel() {
		return hotel;
	}

	public String getImg() {
		return img;
	}

	public JsonObject getList() {
		return list;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public List<String> getUseUserList() {
		return useUserList;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setHotel(String hotel) {
		this.hotel = hotel;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setList(JsonObject list) {
		this.list = list;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Stores the caller's list reference as given, so later changes the caller makes to that list
	 * show through getUseUserList.
	 */
	public YouLiangInfo setUseUserList(List<String> useUserList) {
		this.useUserList = useUserList;
		return this;
	}
}
