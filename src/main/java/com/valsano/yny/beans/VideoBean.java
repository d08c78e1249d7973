/*
 * Holds one video record: text, media references, author details, sizes and int flags, all in
 * plain fields read and written through accessors. It builds on AbsCommItem. The setId override is
 * its only fluent member; it narrows the return type to VideoBean so calls can be chained, while
 * every other setter returns void. Instances start either empty or with a title, optionally with
 * an image.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

public class VideoBean extends AbsCommItem {

	private int categoryid;
	private String content;
	private Date createDate;
	private String creator;
	private int duration;
	/**
	 * Has no plain setter and is written only through setId further down, so a bean made by any
	 * constructor keeps id 0 until setId is called.
	 */
	private int id;
	private String img;
	private int img_height;
	private int imt_width;
	private int is_like;
	private String nickname;
	private String portrait;
	private int recommand;
	private int status;
	private String title;
	private String video;

	public VideoBean() {
	}

	public int getCategoryid() {
		return categoryid;
	}

	public String getContent() {
		return content;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getCreator() {
		return creator;
	}

	public int getDuration() {
		return duration;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public int getImg_height() {
		return img_height;
	}

	public int getImt_width() {
		return imt_width;
	}

	public int getIs_like() {
		return is_like;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public int getRecommand() {
		return recommand;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getVideo() {
		return video;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImg_height(int img_height) {
		this.img_height = img_height;
	}

	public void setImt_width(int imt_width) {
		this.imt_width = imt_width;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setRecommand(int recommand) {
		this.recommand = recommand;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	/**
	 * Leaves every other field at its default: null for the strings and the date, 0 for the ints.
	 */
	public VideoBean(String title) {
		this.title = title;
	}
	public VideoBean(String title, String img) {
		this.title = title;
		this.img = img;
	}

	/**
	 * Covariant override: returning this as VideoBean lets callers write new
	 * VideoBean(t).setId(7).getTitle() without a cast.
	 */
	@Override
	public VideoBean setId(int id) {
		this.id = id;
		return this;
	}
}
