/*
 * Holds the data of one order as private fields, each with a getter and a setter, and extends
 * AbsCommItem; no method computes, converts or checks a value. Most setters return this, so
 * several can be chained in one expression. The rest return void, so they can only be the last
 * call of a chain. Int fields left unset read back as 0 and String or Date fields as null, except
 * playordz and state, which start with explicit defaults.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

/**
 * 订单详情
 */
public class OrderInfo extends AbsCommItem{
	
	private String bigway;
	/**
	 * The Date getters hand back the stored object itself, so a caller that changes the returned
	 * Date also changes this order's value; the setters likewise keep the caller's object rather
	 * than a copy.
	 */
	private Date created_at;
	private int days;
	private int degree;
	private int dzid;//目的地ID
	private String eattype;
	private Date expire_sdate;
	private Date grab_order_date;//抢单日期
	private String groupimid;//群聊ID
	private int guide_id;//独行侠id
	private String guidephone;
	private int has_play;
	/**
	 * Its accessors are isFc() and setFc(boolean), so under JavaBeans naming the property is fc,
	 * not isFc.
	 */
	private boolean isFc;//是否独行侠本人
	private String member_avatar;//会员头像
	private int memberid;//会员ID
	private String order_no;//订单号
	private int ordertype;
	private String pay_method;//支付方式
	private String payno;//支付单号
	/**
	 * An order whose payment status is never set reads 0, the first code in the list.
	 */
	private int paystatus;//支付状态：0未支付，1已支付，2支付失败，3已取消
	private Date paytime;//支付日期
	private int people_total;
	private String personnum;
	private String play;//订单玩法
	private String player_detail;
	private int player_id;
	private String player_image;
	private String player_title;
	/**
	 * Starts at 1, so a new order counts as a play order until setPlayordz(0) is called.
	 */
	private int playordz = 1;//玩法的值	0为目的地，1为玩法
	private int registration;
	private String shop;//住宿
	private String sitetype;
	/**
	 * Written out though it equals the int default; a new order begins in the first listed state.
	 */
	private int state = 0;//订单状态：0未成团，1待出发，2出行中，3待结算，4待点评，5订单完成，6订单关闭
	private String tags;
	private String taste;
	private String third_order_no;
	/**
	 * Held as a binary double with no rounding or currency scale applied here.
	 */
	private double total_price;
	
	private Date updated_at;
	private int user_id;
	private String user_name;//联系人
	private String user_phone;
	private int ynymemberid;
	
	
	public String getBigway() {
		return bigway;
	}
	public Date getCreated_at() {
		return created_at;
	}
	public int getDays() {
		return days;
	}
	public int getDegree() {
		return degree;
	}
	public int getDzid() {
		return dzid;
	}
	public String getEattype() {
		return eattype;
	}
	public Date getExpire_sdate() {
		return expire_sdate;
	}
	public Date getGrab_order_date() {
		return grab_order_date;
	}
	public String getGroupimid() {
		return groupimid;
	}
	public int getGuide_id() {
		return guide_id;
	}
	public String getGuidephone() {
		return guidephone;
	}
	public int getHas_play() {
		return has_play;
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
	public Date getPaytime() {
		return paytime;
	}
	public int getPeople_total() {
		return people_total;
	}
	public String getPersonnum() {
		return personnum;
	}
	public String getPlay() {
		return play;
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
	public int getPlayordz() {
		return playordz;
	}
	public int getRegistration() {
		return registration;
	}
	public String getShop() {
		return shop;
	}
	public String getSitetype() {
		return sitetype;
	}
	public int getState() {
		return state;
	}
	public String getTags() {
		return tags;
	}
	public String getTaste() {
		return taste;
	}
	public String getThird_order_no() {
		return third_order_no;
	}
	public double getTotal_price() {
		return total_price;
	}
	public Date getUpdated_at() {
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
	public boolean isFc() {
		return isFc;
	}
	/**
	 * Returns void, so it can close a chain of fluent setters but nothing can be chained after it
	 * or assigned from it.
	 */
	public void setBigway(String bigway) {
		this.bigway = bigway;
	}
	/**
	 * Returns this for chaining, e.g. new OrderInfo().setCreated_at(now).setDays(3).setState(1)
	 * sets three fields in one expression, whereas a void setter such as setBigway can only come
	 * last in that chain.
	 */
	public OrderInfo setCreated_at(Date created_at) {
		this.created_at = created_at;
		return this;
	}
	public OrderInfo setDays(int days) {
		this.days = days;
		return this;
	}
	public void setDegree(int degree) {
		this.degree = degree;
	}
	public void setDzid(int dzid) {
		this.dzid = dzid;
	}
	public void setEattype(String eattype) {
		this.eattype = eattype;
	}
	public OrderInfo setExpire_sdate(Date expire_sdate) {
		this.expire_sdate = expire_sdate;
		return this;
	}
	public OrderInfo setFc(boolean isFc) {
		this.isFc = isFc;
		return this;
	}
	public OrderInfo setGrab_order_date(Date grab_order_date) {
		this.grab_order_date = grab_order_date;
		return this;
	}
	public void setGroupimid(String groupimid) {
		this.groupimid = groupimid;
	}
	public OrderInfo setGuide_id(int guide_id) {
		this.guide_id = guide_id;
		return this;
	}
	public OrderInfo setGuidephone(String guidephone) {
		this.guidephone = guidephone;
		return this;
	}
	public void setHas_play(int has_play) {
		this.has_play = has_play;
	}
	public OrderInfo setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
		return this;
	}
	public OrderInfo setMemberid(int memberid) {
		this.memberid = memberid;
		return this;
	}
	public OrderInfo setOrder_no(String order_no) {
		this.order_no = order_no;
		return this;
	}
	public OrderInfo setOrdertype(int ordertype) {
		this.ordertype = ordertype;
		return this;
	}
	public OrderInfo setPay_method(String pay_method) {
		this.pay_method = pay_method;
		return this;
	}
	public OrderInfo setPayno(String payno) {
		this.payno = payno;
		return this;
	}
	/**
	 * Stores any int as given; nothing limits it to the codes listed on the field.
	 */
	public OrderInfo setPaystatus(int paystatus) {
		this.paystatus = paystatus;
		return this;
	}
	public OrderInfo setPaytime(Date paytime) {
		this.paytime = paytime;
		return this;
	}
	public void setPeople_total(int people_total) {
		this.people_total = people_total;
	}
	public OrderInfo setPersonnum(String personnum) {
		this.personnum = personnum;
		return this;
	}
	public void setPlay(String play) {
		this.play = play;
	}
	public OrderInfo setPlayer_detail(String player_detail) {
		this.player_detail = player_detail;
		return this;
	}
	public OrderInfo setPlayer_id(int player_id) {
		this.player_id = player_id;
		return this;
	}
	public OrderInfo setPlayer_image(String player_image) {
		this.player_image = player_image;
		return this;
	}
	public OrderInfo setPlayer_title(String player_title) {
		this.player_title = player_title;
		return this;
	}
	/**
	 * Any int is stored; the field comment gives meaning only to 0 and 1.
	 */
	public void setPlayordz(int playordz) {
		this.playordz = playordz;
	}
	public void setRegistration(int registration) {
		this.registration = registration;
	}
	public void setShop(String shop) {
		this.shop = shop;
	}
	public void setSitetype(String sitetype) {
		this.sitetype = sitetype;
	}
	/**
	 * Stores any int unchecked, so values outside 0 to 6 pass through, and returns this so a state
	 * change can be chained with setUpdated_at.
	 */
	public OrderInfo setState(int state) {
		this.state = state;
		return this;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setTaste(String taste) {
		this.taste = taste;
	}
	public OrderInfo setThird_order_no(String third_order_no) {
		this.third_order_no = third_order_no;
		return this;
	}
	/**
	 * Stored as passed, e.g. 199.9 stays 199.9 as a double; no total is derived from days,
	 * people_total or any other field.
	 */
	public OrderInfo setTotal_price(double total_price) {
		this.total_price = total_price;
		return this;
	}
	public OrderInfo setUpdated_at(Date updated_at) {
		this.updated_at = updated_at;
		return this;
	}
	public OrderInfo setUser_id(int user_id) {
		this.user_id = user_id;
		return this;
	}
	public OrderInfo setUser_name(String user_name) {
		this.user_name = user_name;
		return this;
	}
	public OrderInfo setUser_phone(String user_phone) {
		this.user_phone = user_phone;
		return this;
	}
	public void setYnymemberid(int ynymemberid) {
		this.ynymemberid = ynymemberid;
	}
	
	
	
	

}
