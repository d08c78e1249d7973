/*
 * Carries the fields of a video-creation request as private fields with one getter and one setter
 * each. It has no superclass and no logic, so every value is exactly what was last set.
 */
package com.valsano.yny.beans;

public class VideoCreationVo {
	private String bg_img;
	private int categoryid;
	private String code;
	private String content;
	/**
	 * price_id and price_num are ints, so an unset price reads as 0 rather than null.
	 */
	private int price_id;
	private int price_num;
	private String title;

	public String getBg_img() {
		return bg_img;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public int getPrice_id() {
		return price_id;
	}

	public int getPrice_num() {
		return price_num;
	}

	public String getTitle() {
		return title;
	}

	public void setBg_img(String bg_img) {
		this.bg_img = bg_img;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPrice_id(int price_id) {
		this.price_id = price_id;
	}

	public void setPrice_num(int price_num) {
		this.price_num = price_num;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
