/*
 * Models a response envelope: an int code and a String msg sit beside a Data payload. Data holds a
 * list of Row entries, an int total and a list of tag strings. At all three levels the getters
 * return stored references and the setters assign without checks. A caller walking
 * getData().getRows() must null-check each level, since every object field is null until it is
 * set. The outer class and Row extend AbsCommItem; Data does not.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;
import java.util.List;

public class TourGuideDetailsList extends AbsCommItem {
  /**
   * Defaults to 0 when never set, so a check on this value cannot tell an explicit 0 from a
   * missing one.
   */
  private int code;
  /**
   * Null until setData is called; reading rows or total through it without a check throws
   * NullPointerException.
   */
  private Data data;
  private String msg;

  public int getCode() {
    return this.code;
  }

  /**
   * Returns the same Data instance, so changes made to it show up in this envelope.
   */
  public Data getData() {
    return this.data;
  }

  public String getMsg() {
    return this.msg;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * Static, so new TourGuideDetailsList.Data() works without an enclosing instance.
   */
  public static class Data {
    private List<Row> rows;
    /**
     * A count kept apart from rows: a Data may hold 10 rows while total reads 57, because nothing
     * here derives one from the other. Use total for the overall count and rows.size() for the
     * entries actually present.
     */
    private int total;
    /**
     * Belongs to the whole Data object rather than to any one row; each Row carries its own
     * travelTag separately.
     */
    private List<String> travelTags;

    /**
     * Returns the list itself, so adding or removing entries through it changes this Data.
     */
    public List<Row> getRows() {
      return this.rows;
    }

    public int getTotal() {
      return this.total;
    }

    /**
     * Returns null if no tags were ever set, so callers must handle both null and an empty list.
     */
    public List<String> getTravelTags() {
      return this.travelTags;
    }

    public void setRows(List<Row> rows) {
      this.rows = rows;
    }

    public void setTotal(int total) {
      this.total = total;
    }

    public void setTravelTags(List<String> travelTags) {
      this.travelTags = travelTags;
    }

    /**
     * One entry of the rows list. Row is static and extends AbsCommItem like the outer class, so
     * it can be used wherever that base type is accepted. This class attaches no meaning or range
     * to the int codes ad, draft, isopen, paystatus, playtype and type; any int value is accepted
     * and stored.
     */
    public static class Row extends AbsCommItem {
      private int ad;
      private String alarm;
      private String appointment;
      private String arr;
      /**
       * Date is mutable and the getter returns the stored instance, so calling setTime on the
       * result also changes this row's begindate.
       */
      private Date begindate;
      private String bigway;
      private String buydesc;
      private int ch;
      private String commentary;
      private String content;
      private String costType;
      /**
       * cprice, gprice and mprice are whole ints and cannot hold a fractional amount. The cost
       * fields further down are Strings and need parsing before any arithmetic with these.
       */
      private int cprice;
      private Date createDate;
      private int createId;
      private String creator;
      private int days;
      /**
       * deal_desc and strategy_id keep underscores while most Row fields do not. Renaming one of
       * them also renames its accessors, and anything that maps fields by name would need the same
       * change.
       */
      private String deal_desc;
      private String desc;
      private String detailimg;
      private int draft;
      /**
       * Text, as are hotalCost, siteCost and otherCost, so unlike the int prices they accept any
       * characters and give no numeric guarantee.
       */
      private String eatCost;
      private int effdays;
      private Date enddate;
      private int gprice;
      private int groupbyid;
      private String groupimid;
      private int guideid;
      private String guideimg;
      private String guidename;
      private String highlights;
      private String hotalCost;
      private int id;
      private String img;
      private String imgtype;
      private String imgtypeid;
      private int isopen;
      private String lineTag;
      private int mprice;
      private String notice;
      /**
       * orderNum and soldNum are independent ints, and nothing here checks that either one is
       * non-negative.
       */
      private int orderNum;
      private String orderno;
      private String otherCost;
      private String otherDesc;
      private String overall;
      /**
       * Null until set and mutable like begindate; the getter hands out the stored instance.
       */
      private Date payTime;
      private String payno;
      private int paystatus;
      private String playordz;
      private int playtype;
      private String portrait;
      /**
       * An int, so a fractional rating cannot be held here, unlike the BigDecimal score in
       * TravelResInfo.
       */
      private int score;
      private String security;
      private String siteCost;
      private String sitetype;
      private String smallway;
      private int soldNum;
      /**
       * Typed as Object, so it holds whatever was assigned, whether a list, a string or null.
       * Callers must test the value with instanceof before casting, because a wrong cast throws
       * ClassCastException.
       */
      private Object soldPeopleAvatars;
      private String start;
      private String statusDesc;
      private int strategy_id;
      private String tag2;
      private String tips;
      private String title;
      private String travelAgencyTitle;
      private String travelTag;
      /**
       * Like the other int codes, it defaults to 0, which cannot be told apart from an explicitly
       * set 0.
       */
      private int type;

      public int getAd() {
        return this.ad;
      }

      public String getAlarm() {
        return this.alarm;
      }

      public String getAppointment() {
        return this.appointment;
      }

      public String getArr() {
        return this.arr;
      }

      public Date getBegindate() {
        return this.begindate;
      }

      public String getBigway() {
        return this.bigway;
      }

      public String getBuydesc() {
        return this.buydesc;
      }

      public int getCh() {
        return this.ch;
      }

      public String getCommentary() {
        return this.commentary;
      }

      public String getContent() {
        return this.content;
      }

      public String getCostType() {
        return this.costType;
      }

      public int getCprice() {
        return this.cprice;
      }

      public Date getCreateDate() {
        return this.createDate;
      }

      public int getCreateId() {
        return this.createId;
      }

      public String getCreator() {
        return this.creator;
      }

      public int getDays() {
        return this.days;
      }

      public String getDeal_desc() {
        return this.deal_desc;
      }

      public String getDesc() {
        return this.desc;
      }

      public String getDetailimg() {
        return this.detailimg;
      }

      public int getDraft() {
        return this.draft;
      }

      public String getEatCost() {
        return this.eatCost;
      }

      public int getEffdays() {
        return this.effdays;
      }

      public Date getEnddate() {
        return this.enddate;
      }

      public int getGprice() {
        return this.gprice;
      }

      public int getGroupbyid() {
        return this.groupbyid;
      }

      public String getGroupimid() {
        return this.groupimid;
      }

      public int getGuideid() {
        return this.guideid;
      }

      public String getGuideimg() {
        return this.guideimg;
      }

      public String getGuidename() {
        return this.guidename;
      }

      public String getHighlights() {
        return this.highlights;
      }

      public String getHotalCost() {
        return this.hotalCost;
      }

      public String getImg() {
        return this.img;
      }

      public String getImgtype() {
        return this.imgtype;
      }

      public String getImgtypeid() {
        return this.imgtypeid;
      }

      public int getIsopen() {
        return this.isopen;
      }

      public String getLineTag() {
        return this.lineTag;
      }

      public int getMprice() {
        return this.mprice;
      }

      public String getNotice() {
        return this.notice;
      }

      public int getOrderNum() {
        return this.orderNum;
      }

      public String getOrderno() {
        return this.orderno;
      }

      public String getOtherCost() {
        return this.otherCost;
      }

      public String getOtherDesc() {
        return this.otherDesc;
      }

      public String getOverall() {
        return this.overall;
      }

      public Date getPayTime() {
        return this.payTime;
      }

      public String getPayno() {
        return this.payno;
      }

      public int getPaystatus() {
        return this.paystatus;
      }

      public String getPlayordz() {
        return this.playordz;
      }

      public int getPlaytype() {
        return this.playtype;
      }

      public String getPortrait() {
        return this.portrait;
      }

      public int getScore() {
        return this.score;
      }

      public String getSecurity() {
        return this.security;
      }

      public String getSiteCost() {
        return this.siteCost;
      }

      public String getSitetype() {
        return this.sitetype;
      }

      public String getSmallway() {
        return this.smallway;
      }

      public int getSoldNum() {
        return this.soldNum;
      }

      public Object getSoldPeopleAvatars() {
        return this.soldPeopleAvatars;
      }

      public String getStart() {
        return this.start;
      }

      public String getStatusDesc() {
        return this.statusDesc;
      }

      public int getStrategy_id() {
        return this.strategy_id;
      }

      public String getTag2() {
        return this.tag2;
      }

      public String getTips() {
        return this.tips;
      }

      public String getTitle() {
        return this.title;
      }

      public String getTravelAgencyTitle() {
        return this.travelAgencyTitle;
      }

      public String getTravelTag() {
        return this.travelTag;
      }

      public int getType() {
        return this.type;
      }

      /**
       * The setters below assign without validation; for example, a negative days or effdays value
       * is stored as given.
       */
      public void setAd(int ad) {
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
       * Stores the caller's Date instance, so later changes the caller makes to that object also
       * appear in this row.
       */
      public void setBegindate(Date begindate) {
        this.begindate = begindate;
      }

      public void setBigway(String bigway) {
        this.bigway = bigway;
      }

      public void setBuydesc(String buydesc) {
        this.buydesc = buydesc;
      }

      public void setCh(int ch) {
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

      public void setCprice(int cprice) {
        this.cprice = cprice;
      }

      public void setCreateDate(Date createDate) {
        this.createDate = createDate;
      }

      public void setCreateId(int createId) {
        this.createId = createId;
      }

      public void setCreator(String creator) {
        this.creator = creator;
      }

      public void setDays(int days) {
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

      public void setDraft(int draft) {
        this.draft = draft;
      }

      public void setEatCost(String eatCost) {
        this.eatCost = eatCost;
      }

      public void setEffdays(int effdays) {
        this.effdays = effdays;
      }

      public void setEnddate(Date enddate) {
        this.enddate = enddate;
      }

      public void setGprice(int gprice) {
        this.gprice = gprice;
      }

      public void setGroupbyid(int groupbyid) {
        this.groupbyid = groupbyid;
      }

      public void setGroupimid(String groupimid) {
        this.groupimid = groupimid;
      }

      public void setGuideid(int guideid) {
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

      public void setImg(String img) {
        this.img = img;
      }

      public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
      }

      public void setImgtypeid(String imgtypeid) {
        this.imgtypeid = imgtypeid;
      }

      public void setIsopen(int isopen) {
        this.isopen = isopen;
      }

      public void setLineTag(String lineTag) {
        this.lineTag = lineTag;
      }

      public void setMprice(int mprice) {
        this.mprice = mprice;
      }

      public void setNotice(String notice) {
        this.notice = notice;
      }

      public void setOrderNum(int orderNum) {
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

      public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
      }

      public void setPlayordz(String playordz) {
        this.playordz = playordz;
      }

      public void setPlaytype(int playtype) {
        this.playtype = playtype;
      }

      public void setPortrait(String portrait) {
        this.portrait = portrait;
      }

      public void setScore(int score) {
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

      public void setSoldNum(int soldNum) {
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

      public void setStrategy_id(int strategy_id) {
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

      public void setType(int type) {
        this.type = type;
      }
    }
  }
}
