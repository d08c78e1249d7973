/*
 * Holds one saved (collected) item for the client as a plain bean, where source names the kind of
 * record and dataid its id within that kind. Setters and getters pass values through unchanged;
 * unlike the other client beans here, this class extends no base type.
 */
package com.valsano.yny.beans.client;

import java.util.Date;
import java.util.List;

public class CollectInfo {
    /**
     * Read dataid only together with source: the same dataid of 12 points at different records
     * when source is 4 and when it is 8.
     */
    private int dataid;//数据id(根据source获取查询对应的表)
    private Date endtime;//活动结束时间（查询后为有效时间）
    private String imgurl;//图片url
    /**
     * The list is stored and returned by reference and is null until set, so callers check for
     * null before iterating.
     */
    private List<String> involved;//收藏点，关联编辑点,玩法等
    /**
     * Both prices are whole ints, so fractional amounts cannot be held.
     */
    private int mprice;//市场价
    private String notice;//收藏人生成的提示语
    private int price;//平台价
    private int readsum;//被查看总次数
    private int source;//收藏源表 （0 预约编辑点、1编辑点、2 预约人、3部落、4玩法、5行程单、6经理人、7直播筹备、8导游、9直播）
    private String tags;//标签(使用,分隔)
    private String title;//标题
    public void setDataid(int dataid) {
        this.dataid = dataid;
    }
    public int getDataid() {
        return dataid;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }
    public Date getEndtime() {
        return endtime;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
    public String getImgurl() {
        return imgurl;
    }

    public void setInvolved(List<String> involved) {
        this.involved = involved;
    }
    public List<String> getInvolved() {
        return involved;
    }

    public void setMprice(int mprice) {
        this.mprice = mprice;
    }
    public int getMprice() {
        return mprice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
    public String getNotice() {
        return notice;
    }

    public void setPrice(int price) {
        this.price = price;
    }
    public int getPrice() {
        return price;
    }

    public void setReadsum(int readsum) {
        this.readsum = readsum;
    }
    public int getReadsum() {
        return readsum;
    }

    public void setSource(int source) {
        this.source = source;
    }
    public int getSource() {
        return source;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
    public String getTags() {
        return tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
}
