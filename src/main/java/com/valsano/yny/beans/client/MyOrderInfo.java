/*
 * Models an order as beans: the outer object pairs a boolean status with one DataBean. DataBean
 * holds the order's ids, numbers, prices, dates, payment fields, contract name and path, user and
 * guide contact data, and a nested GuideInfo. A third static class, PlayerDetail, holds only
 * String fields. Every method is a plain getter or setter with no checks or conversion, so unset
 * object fields read as null and unset ints as 0. Many values a caller might treat as numbers or
 * dates, such as total_price, paytime and personnum, are Strings and must be parsed by the reader.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

/**
 * Reading the guide's details takes getData().getGuide_info(); either step returns null if never
 * set, so guard both.
 */
public class MyOrderInfo extends AbsCommItem {

	private DataBean data;
	/**
	 * A primitive boolean, so an unset status reads as false, which cannot be told apart from an
	 * explicit false.
	 */
	private boolean status;

	public DataBean getData() {
		return data;
	}

	/**
	 * Named isStatus rather than getStatus, the JavaBeans form for a boolean, so bean tools still
	 * expose it as the property status.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Static nested class, so it can be built on its own, without an outer MyOrderInfo.
	 */
	public static class DataBean {
		/**
		 * Numeric ids here are primitive ints, so a missing id reads as 0; code that checks for
		 * presence should treat 0 as unset only if 0 is never a real id.
		 */
		private int id;
		private String payno;
		private String tags;
		private String member_avatar;
		/**
		 * memberid and ynymemberid are separate ints; setting one does not change the other.
		 */
		private int memberid;
		private String third_order_no;
		/**
		 * 图片
		 */
		private String player_image;
		private int player_id;
		private String player_title;
		private String grab_order_date;
		private String pay_method;
		/**
		 * 总价格
		 */
		private String total_price;
		private String playordz;
		
		/**
		 * days is an int here, while PlayerDetail keeps its own days as a String; the two are
		 * separate fields that no method here links.
		 */
		private int days;
		/**
		 * 内容
		 */
		private String player_detail;
		private String expire_sdate;
		private String user_name;
		private String created_at;
		/**
		 * personnum is a String, while people_total below is an int; nothing here keeps the two
		 * consistent, so a change to one does not update the other.
		 */
		private String personnum;
		private String updated_at;
		private int guide_id;
		private int ynymemberid;
		/**
		 * play_price and guide_price are Strings like total_price; summing them needs parsing each
		 * one, and no method here checks that the parts add up to the total.
		 */
		private String play_price;
		/**
		 * state, paystatus, ordertype, registration and source are raw ints with no named
		 * constants here; an unset one reads as 0.
		 */
		private int state;
		private int paystatus;
		private int people_total;
		private String group_imid;
		private String guide_price;
		private String paytime;
		
		/**
		 * contract_path and contract_name are set and read separately; setting one leaves the
		 * other unchanged.
		 */
		private String contract_path;
		private String user_phone;
		/**
		 * user_id is an int while user_phone and user_name are Strings; all three are set
		 * independently.
		 */
		private int user_id;
		private int imguideid;
		private String contract_name;
		/**
		 * 当地地接详细信息
		 */
		private GuideInfo guide_info;
		private String order_no;
		private String guidephone;
		private int ordertype;
		private int registration;
		private int source;

		public String getContract_name() {
			return contract_name;
		}

		public String getContract_path() {
			return contract_path;
		}

		public String getCreated_at() {
			return created_at;
		}

		public int getDays() {
			return days;
		}

		public String getExpire_sdate() {
			return expire_sdate;
		}

		public String getGrab_order_date() {
			return grab_order_date;
		}

		public String getGroup_imid() {
			return group_imid;
		}

		public int getGuide_id() {
			return guide_id;
		}

		/**
		 * Returns the stored GuideInfo itself, not a copy, so changes made through the returned
		 * object are seen by this order.
		 */
		public GuideInfo getGuide_info() {
			return guide_info;
		}

		public String getGuide_price() {
			return guide_price;
		}

		public String getGuidephone() {
			return guidephone;
		}

		public int getId() {
			return id;
		}

		public int getImguideid() {
			return imguideid;
		}

		public String getMember_avatar() {
			return member_avatar;
		}

		public int getMemberid() {
			return memberid;
		}

		public String getOrder_no() {
			return order_no;
		}

		public int getOrdertype() {
			return ordertype;
		}

		public String getPay_method() {
			return pay_method;
		}

		public String getPayno() {
			return payno;
		}

		public int getPaystatus() {
			return paystatus;
		}

		public String getPaytime() {
			return paytime;
		}

		public int getPeople_total() {
			return people_total;
		}

		public String getPersonnum() {
			return personnum;
		}

		public String getPlay_price() {
			return play_price;
		}

		public String getPlayer_detail() {
			return player_detail;
		}

		public int getPlayer_id() {
			return player_id;
		}

		public String getPlayer_image() {
			return player_image;
		}

		public String getPlayer_title() {
			return player_title;
		}

		public String getPlayordz() {
			return playordz;
		}

		public int getRegistration() {
			return registration;
		}

		public int getSource() {
			return source;
		}

		public int getState() {
			return state;
		}

		public String getTags() {
			return tags;
		}

		public String getThird_order_no() {
			return third_order_no;
		}

		public String getTotal_price() {
			return total_price;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public int getUser_id() {
			return user_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getUser_phone() {
			return user_phone;
		}

		public int getYnymemberid() {
			return ynymemberid;
		}

		/**
		 * Each setter only stores its argument; passing null for a String field is accepted and
		 * later read back as null.
		 */
		public void setContract_name(String contract_name) {
			this.contract_name = contract_name;
		}

		public void setContract_path(String contract_path) {
			this.contract_path = contract_path;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public void setDays(int days) {
			this.days = days;
		}

		public void setExpire_sdate(String expire_sdate) {
			this.expire_sdate = expire_sdate;
		}

		public void setGrab_order_date(String grab_order_date) {
			this.grab_order_date = grab_order_date;
		}

		public void setGroup_imid(String group_imid) {
			this.group_imid = group_imid;
		}

		public void setGuide_id(int guide_id) {
			this.guide_id = guide_id;
		}

		public void setGuide_info(GuideInfo guide_info) {
			this.guide_info = guide_info;
		}

		public void setGuide_price(String guide_price) {
			this.guide_price = guide_price;
		}

		public void setGuidephone(String guidephone) {
			this.guidephone = guidephone;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setImguideid(int imguideid) {
			this.imguideid = imguideid;
		}

		public void setMember_avatar(String member_avatar) {
			this.member_avatar = member_avatar;
		}

		public void setMemberid(int memberid) {
			this.memberid = memberid;
		}

		public void setOrder_no(String order_no) {
			this.order_no = order_no;
		}

		public void setOrdertype(int ordertype) {
			this.ordertype = ordertype;
		}

		public void setPay_method(String pay_method) {
			this.pay_method = pay_method;
		}

		public void setPayno(String payno) {
			this.payno = payno;
		}

		public void setPaystatus(int paystatus) {
			this.paystatus = paystatus;
		}

		public void setPaytime(String paytime) {
			this.paytime = paytime;
		}

		public void setPeople_total(int people_total) {
			this.people_total = people_total;
		}

		public void setPersonnum(String personnum) {
			this.personnum = personnum;
		}

		public void setPlay_price(String play_price) {
			this.play_price = play_price;
		}

		public void setPlayer_detail(String player_detail) {
			this.player_detail = player_detail;
		}

		public void setPlayer_id(int player_id) {
			this.player_id = player_id;
		}

		public void setPlayer_image(String player_image) {
			this.player_image = player_image;
		}

		public void setPlayer_title(String player_title) {
			this.player_title = player_title;
		}

		public void setPlayordz(String playordz) {
			this.playordz = playordz;
		}

		public void setRegistration(int registration) {
			this.registration = registration;
		}

		public void setSource(int source) {
			this.source = source;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public void setThird_order_no(String third_order_no) {
			this.third_order_no = third_order_no;
		}

		public void setTotal_price(String total_price) {
			this.total_price = total_price;
		}

		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public void setUser_phone(String user_phone) {
			this.user_phone = user_phone;
		}

		public void setYnymemberid(int ynymemberid) {
			this.ynymemberid = ynymemberid;
		}
	}

	/**
	 * Static nested type reached through DataBean.guide_info; it holds id and ordernum as ints and
	 * every other field as a String.
	 */
	public static class GuideInfo {
		private int id;
		private String name;
		private String pointarea;
		private String certificateno;
		private String sex;
		/**
		 * 名字
		 */
		private String nickname;
		private String wxcode;
		/**
		 * 电话
		 */
		private String linkphone;
		/**
		 * 头像
		 */
		private String avatar;
		private String guidelanguage;
		private String guidelevel;
		/**
		 * An int, so it reads 0 until set.
		 */
		private int ordernum;

		public String getAvatar() {
			return avatar;
		}

		public String getCertificateno() {
			return certificateno;
		}

		public String getGuidelanguage() {
			return guidelanguage;
		}

		public String getGuidelevel() {
			return guidelevel;
		}

		public int getId() {
			return id;
		}

		public String getLinkphone() {
			return linkphone;
		}

		public String getName() {
			return name;
		}

		public String getNickname() {
			return nickname;
		}

		public int getOrdernum() {
			return ordernum;
		}

		public String getPointarea() {
			return pointarea;
		}

		public String getSex() {
			return sex;
		}

		public String getWxcode() {
			return wxcode;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setCertificateno(String certificateno) {
			this.certificateno = certificateno;
		}

		public void setGuidelanguage(String guidelanguage) {
			this.guidelanguage = guidelanguage;
		}

		public void setGuidelevel(String guidelevel) {
			this.guidelevel = guidelevel;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setLinkphone(String linkphone) {
			this.linkphone = linkphone;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setOrdernum(int ordernum) {
			this.ordernum = ordernum;
		}

		public void setPointarea(String pointarea) {
			this.pointarea = pointarea;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public void setWxcode(String wxcode) {
			this.wxcode = wxcode;
		}
	}

	/**
	 * Every field is a String, including dates, prices and counts, so any comparison or sum needs
	 * parsing first; empty or non-numeric text makes such parsing fail.
	 */
	public static class PlayerDetail {
		private String days;
		private String ecity;
		private String edate;
		private String guildeprice;
		private String people;
		private String playerprice;
		private String scity;
		private String sdate;
		private String tags;
		/**
		 * totalprice here and DataBean's total_price are distinct fields in distinct classes;
		 * copying between them is left to the caller.
		 */
		private String totalprice;

		public String getDays() {
			return days;
		}

		public String getEcity() {
			return ecity;
		}

		public String getEdate() {
			return edate;
		}

		public String getGuildeprice() {
			return guildeprice;
		}

		public String getPeople() {
			return people;
		}

		public String getPlayerprice() {
			return playerprice;
		}

		public String getScity() {
			return scity;
		}

		public String getSdate() {
			return sdate;
		}

		public String getTags() {
			return tags;
		}

		public String getTotalprice() {
			return totalprice;
		}

		public void setDays(String days) {
			this.days = days;
		}

		public void setEcity(String ecity) {
			this.ecity = ecity;
		}

		public void setEdate(String edate) {
			this.edate = edate;
		}

		public void setGuildeprice(String guildeprice) {
			this.guildeprice = guildeprice;
		}

		public void setPeople(String people) {
			this.people = people;
		}

		public void setPlayerprice(String playerprice) {
			this.playerprice = playerprice;
		}

		public void setScity(String scity) {
			this.scity = scity;
		}

		public void setSdate(String sdate) {
			this.sdate = sdate;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public void setTotalprice(String totalprice) {
			this.totalprice = totalprice;
		}
	}
}
