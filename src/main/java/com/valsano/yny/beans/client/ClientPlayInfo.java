/*
 * Describes one route or free-travel product as shown to the client, carrying title, images, tags,
 * day count, prices, ratio, sales, view count and the creator's name and image. Each getter
 * returns its field unchanged and no setter validates; setImg, setSource_type, setTitle and
 * setView_num return this object so they can be chained, while every other setter returns void.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

/**
 * All numeric fields are primitives, so absent prices, counts or codes read as 0 or 0.0 rather
 * than null, unlike the boxed Integers in ClientOrderInfo.PlayListItem.
 */
public class ClientPlayInfo extends AbsCommItem{
    private int ad; //自创自由行：1自创 0：普通
    /**
     * The codes in the note are stored as text, so match them with equals on "0", "1", "2" or "3";
     * any other string is also accepted.
     */
    private String costtype; //费用类型,0:AA，1:固定(均摊),2:固定(AA),3:AA+项目（各地业务费用不同，需要跟地接商家确定退团费用）
    private Date created_at; //创建时间
    private int days; //线路天数
    private String deal_desc; //线路介绍
    private Date endGroupTime; //成团结束时间
    private String img;
    private int state;
    /**
     * Primitive double, so an unset price is 0.0 and cannot be told apart from a real zero; double
     * also cannot hold exact decimals, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double gprice; //成本价/自建自由行: 均摊价
    private double mprice; //平台价/自建自由行: 团队折扣价
    private String playordz; //产品类型 1：线上精品 2：达人精选(由此区分跳转普通详情页还是达人详情页)
    private double ratio;
    private String s_tag;
    /**
     * Score is text here but an Integer in PlayListItem; converting needs Integer.parseInt or
     * similar, which throws on non-numeric text.
     */
    private String score;
    private int soldNum;
    /**
     * A String here, while PlayListItem holds soldPeopleAvatars as an Object.
     */
    private String soldPeopleAvatars;
    private String source_type;
    private String title;
    /**
     * Split on "," to get single tags, e.g. a value with three tags gives a three-element array
     * from split(",").
     */
    private String travel_tag; //精品, 纯玩, 体验  使用“,”隔开
    private String user_image;
    private String user_name;
    private int view_num;

    public int getAd() {
        return ad;
    }

    public String getCosttype() {
        return costtype;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public int getDays() {
        return days;
    }

    public String getDeal_desc() {
        return deal_desc;
    }

    public Date getEndGroupTime() {
        return endGroupTime;
    }

    public double getGprice() {
        return gprice;
    }

    public String getImg() {
        return img;
    }

    public double getMprice() {
        return mprice;
    }

    public String getPlayordz() {
        return playordz;
    }

    public double getRatio() {
        return ratio;
    }

    public String getS_tag() {
        return s_tag;
    }

    public String getScore() {
        return score;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public String getSoldPeopleAvatars() {
        return soldPeopleAvatars;
    }

    public String getSource_type() {
        return source_type;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getTravel_tag() {
        return travel_tag;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getView_num() {
        return view_num;
    }

    public void setAd(int ad) {
        this.ad = ad;
    }

    public void setCosttype(String costtype) {
        this.costtype = costtype;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDeal_desc(String deal_desc) {
        this.deal_desc = deal_desc;
    }

    public void setEndGroupTime(Date endGroupTime) {
        this.endGroupTime = endGroupTime;
    }

    public void setGprice(double gprice) {
        this.gprice = gprice;
    }

    /**
     * Returns this, so new ClientPlayInfo().setImg(url).setTitle(t).setView_num(5) builds one
     * object in a single expression; adding a void setter such as setAd to the chain does not
     * compile.
     */
    public ClientPlayInfo setImg(String img) {
        this.img = img;
        return this;
    }

    public void setMprice(double mprice) {
        this.mprice = mprice;
    }

    public void setPlayordz(String playordz) {
        this.playordz = playordz;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setS_tag(String s_tag) {
        this.s_tag = s_tag;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }

    public void setSoldPeopleAvatars(String soldPeopleAvatars) {
        this.soldPeopleAvatars = soldPeopleAvatars;
    }

    public ClientPlayInfo setSource_type(String source_type) {
        this.source_type = source_type;
        return this;
    }

    public ClientPlayInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setTravel_tag(String travel_tag) {
        this.travel_tag = travel_tag;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public ClientPlayInfo setView_num(int view_num) {
        this.view_num = view_num;
        return this;
    }

    public void setState(int state) {
        this.state = state;
    }

}
