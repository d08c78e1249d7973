/*
 * Records one content placement: target platform, member account, content details, two start/end
 * date pairs and remarks. All fields are independent plain values with getters and setters;
 * nothing checks that a start comes before its end or links one pair of dates to the other. Dates
 * are held as mutable java.util.Date references, so a caller changing a Date after passing it in
 * alters this record.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

public class MediaPlayInfo extends AbsCommItem {

    private String platformName;//投放平台名称
    private String platformIcon;//投放平台图标

    /**
     * Primitive int, so an unset status reads as 0.
     */
    private int recordStatu;//投放状态
    /**
     * The member id is a String while contentId is an int; the two id kinds are not
     * interchangeable.
     */
    private String memberId;//用户id
    private String accountName;//账户名称
    private String accountIcon;//账户图标
    private String memberPhone;//用户手机号

    /**
     * Defaults to 0, which cannot be told apart from a real id of 0.
     */
    private int contentId;//内容id
    private String content;//投放内容
    /**
     * Primitive int with no range check; any value is stored.
     */
    private int contentType;//投放内容类型
    private String contentTitle;//内容标题
    private String contentImg;//内容封面图片

    private Date startTime;//投放开始日期
    private Date endTime;//投放结束日期

    /**
     * A second start/end pair set independently of startTime and endTime; setting one pair leaves
     * the other unchanged.
     */
    private Date startDate;
    private Date endDate;

    private String remarks;//备注

    /**
     * Explicit no-arg constructor that leaves every field at its default: null for objects, 0 for
     * ints.
     */
    public MediaPlayInfo() {
    }

    public String getAccountIcon() {
        return accountIcon;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getContent() {
        return content;
    }

    public int getContentId() {
        return contentId;
    }

    public String getContentImg() {
        return contentImg;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public int getContentType() {
        return contentType;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public String getPlatformIcon() {
        return platformIcon;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getRecordStatu() {
        return recordStatu;
    }

    public String getRemarks() {
        return remarks;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setAccountIcon(String accountIcon) {
        this.accountIcon = accountIcon;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Updates only endDate; endTime keeps whatever it held before.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public void setPlatformIcon(String platformIcon) {
        this.platformIcon = platformIcon;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setRecordStatu(int recordStatu) {
        this.recordStatu = recordStatu;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
