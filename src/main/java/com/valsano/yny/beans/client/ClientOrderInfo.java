/*
 * Carries one client order between layers as a plain data bean: the outer class holds order-level
 * values such as numbers, payment state, prices, dates and contact details, and play_list holds
 * the nested PlayListItem records for the routes on that order. Every getter returns its field and
 * every setter overwrites it, with no validation, conversion or link between fields, so any rule
 * tying values together must be kept by the caller. Ids, counts and status codes are primitive
 * ints that read 0 until set, while prices, dates, strings and the list are references that stay
 * null until set.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Accessor names mirror the underscore field names (getCreated_at, getOrder_no), so bean-style
 * property naming derives created_at and order_no from them rather than camel-case names; renaming
 * a field's accessor changes that property name.
 */
public class ClientOrderInfo extends AbsCommItem{
    /**
     * A Date here, while PlayListItem keeps a begindate of its own as a String, so moving the
     * value between them needs an explicit format or parse step.
     */
    private Date begindate;            //起始日期
    private Date created_at;
    /**
     * Primitive int, so an order with no day count set reads as 0 rather than null.
     */
    private int days;
    private Date expire_sdate;
    /**
     * The setter leaves paystatus as it is, so a caller that clears this date must also set
     * paystatus itself to keep the two in step.
     */
    private Date grab_order_date;      //(为null的时候表示已经被抢单,paystatus改为2)
    private int guide_id;
    /**
     * Boxed Double that stays null until set; assigning getGuide_price() to a primitive double
     * while it is null throws NullPointerException on unboxing.
     */
    private Double guide_price;
    private String guidephone;
    private String member_avatar;
    /**
     * memberid and ynymemberid are two independent ints; nothing here copies one into the other or
     * checks that they agree.
     */
    private int memberid;
    /**
     * order_no and third_order_no are stored side by side as separate strings, and neither is
     * generated or checked by this class.
     */
    private String order_no;
    private int order_type;
    /**
     * Int code whose values are not listed here; an unset field reads 0, which cannot be told
     * apart from a real code 0.
     */
    private int pay_method;//'收款方式';
    private String payno;
    private int ynymemberid;
    /**
     * The setter takes any int, so values outside the ones noted, including the 2 mentioned at
     * grab_order_date, pass through unchanged.
     */
    private int paystatus; //'收款状态[0:未支付,1支付完成]',
    private Date paytime;
    /**
     * Text, not a number, and kept apart from player_count; a value such as "3" must be parsed
     * before arithmetic, and nothing keeps it equal to player_count.
     */
    private String personnum;//人数
    /**
     * Null until setPlay_list is called, so callers should check for null before iterating, since
     * an order without routes may carry null rather than an empty list.
     */
    private List<PlayListItem> play_list;
    private Double play_price;
    private int player_count;
    private String player_detail;
    /**
     * player_id, player_title, player_image and player_detail are order-level fields stored apart
     * from the PlayListItem entries; nothing here fills them from play_list or the reverse.
     */
    private int player_id;
    private String player_image;

    private String player_title;
    private String portraits;
    private int source;
    /**
     * Any int is accepted; the default 0 matches the first state in the note, so an order whose
     * state was never set looks like an order in that first state.
     */
    private int state;                //订单状态：0待预订、1待出行、2待评价、3已完成、4已取消
    private String tags;
    private String third_order_no;
    /**
     * Stored independently of guide_price and play_price; this class never sums or recomputes it,
     * so changing either part price leaves total_price as it was.
     */
    private Double total_price;
    private Date updated_at;
    private int user_id;
    private String user_name;
    private String user_phone;

    public Date getBegindate() {
        return begindate;
    }

    public void setBegindate(Date begindate) {
        this.begindate = begindate;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public Date getExpire_sdate() {
        return expire_sdate;
    }

    public void setExpire_sdate(Date expire_sdate) {
        this.expire_sdate = expire_sdate;
    }

    public Date getGrab_order_date() {
        return grab_order_date;
    }

    public void setGrab_order_date(Date grab_order_date) {
        this.grab_order_date = grab_order_date;
    }

    public int getGuide_id() {
        return guide_id;
    }

    public void setGuide_id(int guide_id) {
        this.guide_id = guide_id;
    }

    public Double getGuide_price() {
        return guide_price;
    }

    public void setGuide_price(Double guide_price) {
        this.guide_price = guide_price;
    }

    public String getGuidephone() {
        return guidephone;
    }

    public void setGuidephone(String guidephone) {
        this.guidephone = guidephone;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getPay_method() {
        return pay_method;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public String getPayno() {
        return payno;
    }

    public void setPayno(String payno) {
        this.payno = payno;
    }

    public int getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }

    public Date getPaytime() {
        return paytime;
    }

    public void setPaytime(Date paytime) {
        this.paytime = paytime;
    }

    public String getPersonnum() {
        return personnum;
    }

    public void setPersonnum(String personnum) {
        this.personnum = personnum;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this order's play_list.
     */
    public List<PlayListItem> getPlay_list() {
        return play_list;
    }

    /**
     * Keeps a reference to the caller's list; later changes made through that list show up here,
     * and passing null clears the routes.
     */
    public void setPlay_list(List<PlayListItem> play_list) {
        this.play_list = play_list;
    }

    public Double getPlay_price() {
        return play_price;
    }

    public void setPlay_price(Double play_price) {
        this.play_price = play_price;
    }

    public int getPlayer_count() {
        return player_count;
    }

    public void setPlayer_count(int player_count) {
        this.player_count = player_count;
    }

    public String getPlayer_detail() {
        return player_detail;
    }

    public void setPlayer_detail(String player_detail) {
        this.player_detail = player_detail;
    }

    public int getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(int player_id) {
        this.player_id = player_id;
    }

    public String getPlayer_image() {
        return player_image;
    }

    public void setPlayer_image(String player_image) {
        this.player_image = player_image;
    }

    public String getPlayer_title() {
        return player_title;
    }

    public void setPlayer_title(String player_title) {
        this.player_title = player_title;
    }

    public String getPortraits() {
        return portraits;
    }

    public void setPortraits(String portraits) {
        this.portraits = portraits;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getThird_order_no() {
        return third_order_no;
    }

    public void setThird_order_no(String third_order_no) {
        this.third_order_no = third_order_no;
    }

    public Double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(Double total_price) {
        this.total_price = total_price;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public int getYnymemberid() {
        return ynymemberid;
    }

    public void setYnymemberid(int ynymemberid) {
        this.ynymemberid = ynymemberid;
    }


    /**
     * Static nested class, so an item can be created with new ClientOrderInfo.PlayListItem()
     * without any outer order; it implements Serializable, and Java serialization of an item
     * succeeds only when every non-transient field value it holds is serializable, which matters
     * for the Object-typed soldPeopleAvatars.
     */
    public static class  PlayListItem implements Serializable {
        /**
         * id, like most numeric fields in this item, is a boxed Integer, so an unset value reads
         * null instead of 0; unbox only after a null check and compare values with equals, since
         * == on two Integer objects compares references outside the small cached range.
         */
        private Integer id;
        //分类
        private Integer type;
        private Integer orderNum;
        //线路标签
        private String lineTag;
        //线路标题
        private String title;
        private String travelAgencyTitle;
        private String travelTag;
        //线路描述
        private String desc;
        //成团人数
        private Integer mprice;
        //导购人员id
        private Integer guideid;
        //出发时间和地点
        private String start;

        private String img;
        //评分
        private Integer score;
        //滚动播报人头像
        private Object soldPeopleAvatars;
        private Integer soldNum;
        //自创自由行：1自创 0：普通
        private Integer ad;
        //线路特色
        private String highlights;
        /**
         * effdays and days are separate Integers; nothing here derives one from the other.
         */
        private Integer effdays;
        /*
        * 0:滴滴登记导游; 1：经纪人; 2：旅行社; 3：普通; 5：导购; 10：导游(老系统导入); 15：蚁微游(老系统导入);
        * 20:导游(新系统登记)
        * */
        private Integer playtype;
        /**
         * The codes in the note are held as text, so compare with "1".equals(sitetype) rather than
         * numerically; playordz and imgtype below work the same way.
         */
        private String sitetype;//场地类型  1:室内  2：室外
        private String detailimg;
        //平台价
        private Integer cprice;
        /*
        * 产品类型  1：线上精品 2：达人精选
        * */
        private String playordz;
        //编辑点类型type  2：自由行发布 1：线路发布
        private String imgtype;
        /**
         * Integer here but int in the outer class, so passing an item's getDays() to
         * ClientOrderInfo.setDays unboxes and throws NullPointerException when this is null.
         */
        private Integer days;
        //userid
        private Integer createId;
        private String creator;
        private Date createDate;
        //所属自创自由行部落id
        private Integer groupbyid;
        //编辑点id type
        private String imgtypeid;
        private String tips;
        private String buydesc;

        //是否已开团0：没有开团，1：已开团
        private Integer isopen;
        //成本价
        private Integer gprice;

        //添加软删除功能
        private Integer draft;
        //线路介绍
        private String content;
        /*
        * 服务保障
        * */
        private String notice;
        private String security;
        //费用说明字段：（费用包含：cprice，费用说明，自费项目，购物点，其他信息）
        //费用说明
        private String bigway;
        private String appointment;
        private String arr;

        /**
         * guideimg and guidename sit beside guideid as separate values; none is looked up from the
         * others here.
         */
        private String guideimg;
        private String guidename;
        private String groupimid;
        //费用说明
        private String smallway;
        //行程简介（or必读信息）
        private String alarm;
        private String commentary;

        //费用包含
        private String costType;

        //自费项目或住宿
        private String siteCost;
        /**
         * The cost texts (siteCost, hotalCost, eatCost, otherCost, otherDesc, overall) are free
         * strings with no numeric form; this class does not total them or relate them to cprice or
         * gprice.
         */
        private String hotalCost;
        private String eatCost;
        private String otherCost;
        private String otherDesc;
        private String overall;

        /*
        * 订单状态
        * */
        private Date payTime;
        /**
         * orderno, payno, paystatus and payTime repeat payment data at item level; no code here
         * keeps them equal to order_no, payno, paystatus and paytime on the outer order, and the
         * names differ in case (payTime vs paytime).
         */
        private String orderno;
        private String payno;
        /**
         * Integer here, int on the outer order, so a null item status cannot be passed to
         * ClientOrderInfo.setPaystatus without a null check; statusDesc just above stores its
         * codes as Strings, so compare them with equals, never ==.
         */
        private Integer paystatus;
        //s表示待支付，p表示已支付，t表示已出行，uc表示已完成，th表示已退团
        private String statusDesc;
        private Integer ch;
        private String tag2;
        private Integer strategy_id;

        public Integer getAd() {
            return ad;
        }

        public String getAlarm() {
            return alarm;
        }

        public String getAppointment() {
            return appointment;
        }

        public String getArr() {
            return arr;
        }

        /**
         * Returns the item's String begindate, unlike the outer ClientOrderInfo.getBegindate which
         * returns a Date; the two methods share a name only.
         */
        public String getBegindate() {
            return begindate;
        }

        public String getBigway() {
            return bigway;
        }

        public String getBuydesc() {
            return buydesc;
        }

        public Integer getCh() {
            return ch;
        }

        public String getCommentary() {
            return commentary;
        }

        public String getContent() {
            return content;
        }

        public String getCostType() {
            return costType;
        }

        public Integer getCprice() {
            return cprice;
        }

        public Date getCreateDate() {
            return createDate;
        }

        public Integer getCreateId() {
            return createId;
        }

        public String getCreator() {
            return creator;
        }

        public Integer getDays() {
            return days;
        }

        /**
         * deal_desc and content carry the same note in their declarations but are separate fields
         * with separate accessors; setting one leaves the other unchanged.
         */
        public String getDeal_desc() {
            return deal_desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getDetailimg() {
            return detailimg;
        }

        public Integer getDraft() {
            return draft;
        }

        public String getEatCost() {
            return eatCost;
        }

        public Integer getEffdays() {
            return effdays;
        }

        /**
         * Returns a Date, while getBegindate above returns a String, so computing a span between
         * the two needs begindate parsed first.
         */
        public Date getEnddate() {
            return enddate;
        }

        public Integer getGprice() {
            return gprice;
        }

        public Integer getGroupbyid() {
            return groupbyid;
        }

        public String getGroupimid() {
            return groupimid;
        }

        public Integer getGuideid() {
            return guideid;
        }

        public String getGuideimg() {
            return guideimg;
        }

        public String getGuidename() {
            return guidename;
        }

        public String getHighlights() {
            return highlights;
        }

        public String getHotalCost() {
            return hotalCost;
        }

        public Integer getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getImgtype() {
            return imgtype;
        }

        public String getImgtypeid() {
            return imgtypeid;
        }

        public Integer getIsopen() {
            return isopen;
        }

        public String getLineTag() {
            return lineTag;
        }

        public Integer getMprice() {
            return mprice;
        }

        public String getNotice() {
            return notice;
        }

        public Integer getOrderNum() {
            return orderNum;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getOtherCost() {
            return otherCost;
        }

        public String getOtherDesc() {
            return otherDesc;
        }

        public String getOverall() {
            return overall;
        }

        public Date getPayTime() {
            return payTime;
        }

        public String getPayno() {
            return payno;
        }

        public Integer getPaystatus() {
            return paystatus;
        }

        public String getPlayordz() {
            return playordz;
        }

        public Integer getPlaytype() {
            return playtype;
        }

        public String getPortrait() {
            return portrait;
        }

        public Integer getScore() {
            return score;
        }

        public String getSecurity() {
            return security;
        }

        public String getSiteCost() {
            return siteCost;
        }

        public String getSitetype() {
            return sitetype;
        }

        public String getSmallway() {
            return smallway;
        }

        public Integer getSoldNum() {
            return soldNum;
        }

        public Object getSoldPeopleAvatars() {
            return soldPeopleAvatars;
        }

        public String getStart() {
            return start;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public Integer getStrategy_id() {
            return strategy_id;
        }

        public String getTag2() {
            return tag2;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public String getTravelAgencyTitle() {
            return travelAgencyTitle;
        }

        public String getTravelTag() {
            return travelTag;
        }

        public Integer getType() {
            return type;
        }

        public void setAd(Integer ad) {
            this.ad = ad;
        }

        public void setAlarm(String alarm) {
            this.alarm = alarm;
        }

        public void setAppointment(String appointment) {
            this.appointment = appointment;
        }

        public void setArr(String arr) {
            this.arr = arr;
        }

        /**
         * Accepts any text; no date format is checked, so a malformed value is stored as is.
         */
        public void setBegindate(String begindate) {
            this.begindate = begindate;
        }

        public void setBigway(String bigway) {
            this.bigway = bigway;
        }

        public void setBuydesc(String buydesc) {
            this.buydesc = buydesc;
        }

        public void setCh(Integer ch) {
            this.ch = ch;
        }

        public void setCommentary(String commentary) {
            this.commentary = commentary;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCostType(String costType) {
            this.costType = costType;
        }

        public void setCprice(Integer cprice) {
            this.cprice = cprice;
        }

        public void setCreateDate(Date createDate) {
            this.createDate = createDate;
        }

        public void setCreateId(Integer createId) {
            this.createId = createId;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setDays(Integer days) {
            this.days = days;
        }

        public void setDeal_desc(String deal_desc) {
            this.deal_desc = deal_desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDetailimg(String detailimg) {
            this.detailimg = detailimg;
        }

        public void setDraft(Integer draft) {
            this.draft = draft;
        }

        public void setEatCost(String eatCost) {
            this.eatCost = eatCost;
        }

        public void setEffdays(Integer effdays) {
            this.effdays = effdays;
        }

        public void setEnddate(Date enddate) {
            this.enddate = enddate;
        }

        public void setGprice(Integer gprice) {
            this.gprice = gprice;
        }

        public void setGroupbyid(Integer groupbyid) {
            this.groupbyid = groupbyid;
        }

        public void setGroupimid(String groupimid) {
            this.groupimid = groupimid;
        }

        public void setGuideid(Integer guideid) {
            this.guideid = guideid;
        }

        public void setGuideimg(String guideimg) {
            this.guideimg = guideimg;
        }

        public void setGuidename(String guidename) {
            this.guidename = guidename;
        }

        public void setHighlights(String highlights) {
            this.highlights = highlights;
        }

        public void setHotalCost(String hotalCost) {
            this.hotalCost = hotalCost;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setImgtype(String imgtype) {
            this.imgtype = imgtype;
        }

        public void setImgtypeid(String imgtypeid) {
            this.imgtypeid = imgtypeid;
        }

        public void setIsopen(Integer isopen) {
            this.isopen = isopen;
        }

        public void setLineTag(String lineTag) {
            this.lineTag = lineTag;
        }

        public void setMprice(Integer mprice) {
            this.mprice = mprice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setOrderNum(Integer orderNum) {
            this.orderNum = orderNum;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setOtherCost(String otherCost) {
            this.otherCost = otherCost;
        }

        public void setOtherDesc(String otherDesc) {
            this.otherDesc = otherDesc;
        }

        public void setOverall(String overall) {
            this.overall = overall;
        }

        public void setPayTime(Date payTime) {
            this.payTime = payTime;
        }

        public void setPayno(String payno) {
            this.payno = payno;
        }

        public void setPaystatus(Integer paystatus) {
            this.paystatus = paystatus;
        }

        public void setPlayordz(String playordz) {
            this.playordz = playordz;
        }

        public void setPlaytype(Integer playtype) {
            this.playtype = playtype;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public void setSiteCost(String siteCost) {
            this.siteCost = siteCost;
        }

        public void setSitetype(String sitetype) {
            this.sitetype = sitetype;
        }

        public void setSmallway(String smallway) {
            this.smallway = smallway;
        }

        public void setSoldNum(Integer soldNum) {
            this.soldNum = soldNum;
        }

        public void setSoldPeopleAvatars(Object soldPeopleAvatars) {
            this.soldPeopleAvatars = soldPeopleAvatars;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public void setStrategy_id(Integer strategy_id) {
            this.strategy_id = strategy_id;
        }

        public void setTag2(String tag2) {
            this.tag2 = tag2;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTravelAgencyTitle(String travelAgencyTitle) {
            this.travelAgencyTitle = travelAgencyTitle;
        }

        public void setTravelTag(String travelTag) {
            this.travelTag = travelTag;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        //线路介绍
        private String deal_desc;

        //开始时间，结束时间
        private String begindate;
        /**
         * Declared after the accessors that use it, which Java allows for fields; moving these
         * last fields to the top of the class changes nothing.
         */
        private Date enddate;

        /**
         * Singular portrait on the item, as opposed to the outer class's portraits string; the two
         * are separate and not kept in step.
         */
        private String portrait;
    }
}
