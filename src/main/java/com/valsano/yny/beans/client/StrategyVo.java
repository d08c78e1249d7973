/*
 * Slimmer strategy bean: eight fields, six Strings and two Dates, each with a plain getter and
 * setter and no checks.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

public class StrategyVo extends AbsCommItem {
	
	/**
	 * ad is a String here but an int in StrategyDetail, so copying between the two needs an
	 * explicit conversion.
	 */
	private String ad;
	private Date begin;
	private Date create_time;
	private String route;
	private String text;
	private String travel_mode;
	private String travel_tag;
	private String title;
	
	public String getAd() {
		return ad;
	}
	/**
	 * Returns the stored mutable Date itself; edits through it change this object, so copy it
	 * before changing.
	 */
	public Date getBegin() {
		return begin;
	}
	public Date getCreate_time() {
		return create_time;
	}
	public String getRoute() {
		return route;
	}
	public String getText() {
		return text;
	}
	
	public String getTitle() {
		return title;
	}
	public String getTravel_mode() {
		return travel_mode;
	}
	public String getTravel_tag() {
		return travel_tag;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}
	public void setBegin(Date begin) {
		this.begin = begin;
	}
	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}
	public void setRoute(String route) {
		this.route = route;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTravel_mode(String travel_mode) {
		this.travel_mode = travel_mode;
	}
	public void setTravel_tag(String travel_tag) {
		this.travel_tag = travel_tag;
	}

}
