/*
 * One row of a message list: image, title, date, latest text, type, a new-message flag and an
 * unread count. Setters return this so calls can chain, and nothing keeps the flag and count
 * consistent.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;

/**
 * 消息列表项
 */
public class MsgBean extends AbsCommItem {
    private String imgUrl;
    private String title;
    private Date msgDate;
    private String latest;
    /**
     * Primitive int with no range check, defaulting to 0.
     */
    private int type;
    /**
     * Set independently of unread; a row can report hasnew false with unread above 0, since
     * neither setter updates the other.
     */
    private boolean hasnew;

    private int unread;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLatest() {
        return latest;
    }

    public Date getMsgDate() {
        return msgDate;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUnread() {
        return unread;
    }

    public boolean isHasnew() {
        return hasnew;
    }

    public MsgBean setHasnew(boolean hasnew) {
        this.hasnew = hasnew;
        return this;
    }

    public MsgBean setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public MsgBean setLatest(String latest) {
        this.latest = latest;
        return this;
    }

    public MsgBean setMsgDate(Date msgDate) {
        this.msgDate = msgDate;
        return this;
    }

    public MsgBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public MsgBean setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Stores the count as given, including negatives, and leaves hasnew unchanged.
     */
    public MsgBean setUnread(int unread) {
        this.unread = unread;
        return this;
    }
}
