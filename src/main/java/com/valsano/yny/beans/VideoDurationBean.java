/*
 * Describes a selectable duration option on top of BaseSelectBean, and keeps the inherited text
 * and value in step with two of its own fields.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.BaseSelectBean;

public class VideoDurationBean extends BaseSelectBean {
	private String duration;
	private int hashrate;
	private int id;
	private int text_length;
	private int vnum;

	public String getDuration() {
		return duration;
	}

	public int getHashrate() {
		return hashrate;
	}

	public int getId() {
		return id;
	}

	public int getText_length() {
		return text_length;
	}

	public int getVnum() {
		return vnum;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setHashrate(int hashrate) {
		this.hashrate = hashrate;
		// Mirrors hashrate into the inherited text as its decimal string, e.g. 30 becomes "30".
		setText(hashrate + "");
	}

	public void setText_length(int text_length) {
		this.text_length = text_length;
	}

	public void setVnum(int vnum) {
		this.vnum = vnum;
	}

	public VideoDurationBean() {
		this("", "");
	}

	public VideoDurationBean(String text, String value) {
		super(text, value);
	}

	@Override
	public VideoDurationBean setId(int id) {
		this.id = id;
		// Mirrors id into the inherited value the same way, e.g. 12 becomes "12".
		setValue(id + "");
		return this;
	}
}
