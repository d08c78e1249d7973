/*
 * Holds a nested result as plain get/set beans. The outer object carries an int code, a msg of any
 * type and one Data. Data carries its own String code, status, total and an Extra, and Extra holds
 * two lists, of LatestPlay and TopGuide records, plus an int popular. Nothing here validates or
 * computes: each getter returns the stored field and each setter replaces it, so a field never set
 * is null for objects and 0 for ints. Getter names such as getLatest_play keep the field
 * underscores, so bean-property tools see the property as latest_play.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.List;

/**
 * Callers reach the lists by chaining getData().getExtra().getLatest_play(). Each step can be null
 * when that part was never set, so check each link before taking the next.
 */
public class HomeRecommendInfo extends AbsCommItem {
	private int code;
	private Data data;
	/**
	 * Typed as Object, so it can hold a string, a map or null; readers must check its type before
	 * casting.
	 */
	private Object msg;

	/**
	 * Declared static, so it can be created without an outer HomeRecommendInfo instance; the same
	 * holds for Extra, LatestPlay and TopGuide.
	 */
	public static class Data {
		/**
		 * A String, separate from the outer int code; the two are never compared or copied here.
		 */
		private String code;
		private Extra extra;
		private Object msg;
		private int status;
		private int total;

		public String getCode() {
			return code;
		}

		public Extra getExtra() {
			return extra;
		}

		public Object getMsg() {
			return msg;
		}

		public int getStatus() {
			return status;
		}

		public int getTotal() {
			return total;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setExtra(Extra extra) {
			this.extra = extra;
		}

		public void setMsg(Object msg) {
			this.msg = msg;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}

	public static class Extra {
		/**
		 * The getter hands back this list itself, not a copy, so changes a caller makes to it show
		 * in this object.
		 */
		private List<LatestPlay> latest_play;
		private int popular;
		private List<TopGuide> top_guides;

		public List<LatestPlay> getLatest_play() {
			return latest_play;
		}

		public int getPopular() {
			return popular;
		}

		public List<TopGuide> getTop_guides() {
			return top_guides;
		}

		public void setLatest_play(List<LatestPlay> latest_play) {
			this.latest_play = latest_play;
		}

		public void setPopular(int popular) {
			this.popular = popular;
		}

		public void setTop_guides(List<TopGuide> top_guides) {
			this.top_guides = top_guides;
		}
	}

	public static class LatestPlay {
		private String arr;
		private String begindate;
		private String dealdesc;
		private String enddate;
		private int id;
		private String img;
		private String playordz;
		/**
		 * An int, so a missing value reads as 0 rather than null.
		 */
		private int soldNum;
		private String soldpeopleavatars;
		private String title;

		public String getArr() {
			return arr;
		}

		public String getBegindate() {
			return begindate;
		}

		public String getDealdesc() {
			return dealdesc;
		}

		public String getEnddate() {
			return enddate;
		}

		public int getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getPlayordz() {
			return playordz;
		}

		public int getSoldNum() {
			return soldNum;
		}

		public String getSoldpeopleavatars() {
			return soldpeopleavatars;
		}

		public String getTitle() {
			return title;
		}

		public void setArr(String arr) {
			this.arr = arr;
		}

		public void setBegindate(String begindate) {
			this.begindate = begindate;
		}

		public void setDealdesc(String dealdesc) {
			this.dealdesc = dealdesc;
		}

		public void setEnddate(String enddate) {
			this.enddate = enddate;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setPlayordz(String playordz) {
			this.playordz = playordz;
		}

		public void setSoldNum(int soldNum) {
			this.soldNum = soldNum;
		}

		public void setSoldpeopleavatars(String soldpeopleavatars) {
			this.soldpeopleavatars = soldpeopleavatars;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public static class TopGuide {
		private String avatar;
		private String experience;
		/**
		 * Counts such as this one, play_count and strategy_count are Strings, so arithmetic on
		 * them needs parsing, which fails on empty or non-numeric text.
		 */
		private String group_count;
		private int id;
		private String name;
		private String play_count;
		private String sgnature;
		private String strategy_count;
		private int userid;
		private int ynymemberid;

		public String getAvatar() {
			return avatar;
		}

		public String getExperience() {
			return experience;
		}

		public String getGroup_count() {
			return group_count;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPlay_count() {
			return play_count;
		}

		public String getSgnature() {
			return sgnature;
		}

		public String getStrategy_count() {
			return strategy_count;
		}

		public int getUserid() {
			return userid;
		}

		public int getYnymemberid() {
			return ynymemberid;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setExperience(String experience) {
			this.experience = experience;
		}

		public void setGroup_count(String group_count) {
			this.group_count = group_count;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPlay_count(String play_count) {
			this.play_count = play_count;
		}

		public void setSgnature(String sgnature) {
			this.sgnature = sgnature;
		}

		public void setStrategy_count(String strategy_count) {
			this.strategy_count = strategy_count;
		}

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public void setYnymemberid(int ynymemberid) {
			this.ynymemberid = ynymemberid;
		}
	}

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public Object getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setMsg(Object msg) {
		this.msg = msg;
	}
}
