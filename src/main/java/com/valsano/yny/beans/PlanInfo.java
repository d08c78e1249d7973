/*
 * Plain data holder for one entry of a route plan. PlayDataUtil.toTravelItems parses plan arrays
 * into these objects. It builds a new Siteinfo from the flat siteid, sitename, addr and cost
 * fields and does not read the nested siteinfo. plan_title keeps its underscore in both the field
 * and the accessor names.
 */
package com.valsano.yny.beans;

/**
 * 线路行程中的一项：第几天、类型、标题与说明、城市、地址、费用，以及所选景点/资源。
 */
public class PlanInfo {

	private int day;
	/**
	 * The type number; PlayDataUtil names it through PlanCategory, and any value without a match
	 * shows as OTHER.
	 */
	private int type;
	private String plan_title;
	private String desc;
	private String city;
	private String addr;
	/**
	 * PlayDataUtil copies this into Siteinfo.price, and it reads 0.0 when no value is set.
	 */
	private double cost;
	/**
	 * Reads 0 when no value is set. In FormDataApi.buildTreeItems, only a positive siteid produces
	 * site JSON.
	 */
	private int siteid;
	private String sitename;
	/**
	 * This nested object is not read by PlayDataUtil, which builds its own Siteinfo from the flat
	 * fields.
	 */
	private Siteinfo siteinfo;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPlan_title() {
		return plan_title;
	}

	public void setPlan_title(String plan_title) {
		this.plan_title = plan_title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public int getSiteid() {
		return siteid;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}

	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public Siteinfo getSiteinfo() {
		return siteinfo;
	}

	public void setSiteinfo(Siteinfo siteinfo) {
		this.siteinfo = siteinfo;
	}

	/**
	 * 景点/资源：id、名称、地址、价格、图片
	 */
	public static class Siteinfo {
		private int id;
		private String name;
		private String address;
		private double price;
		private String img;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
