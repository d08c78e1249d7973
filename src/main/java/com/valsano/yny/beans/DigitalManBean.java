/*
 * Describes a selectable item with code, image, size, hashrate and dates on top of BaseSelectBean.
 * setId and setName also hand the id as a string and the name to the parent, and every setter
 * returns this for chaining.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.Date;

public class DigitalManBean extends BaseSelectBean{
    private String code;
    private Date createDate;
    private int hashrate;
    private int height;
    private int id;
    private String img;
    private String name;
    private Date sync_date;
    private int width;

    /**
     * The private no-argument constructor can be called only inside the class; other code must use
     * the public (text, value) constructor.
     */
    private DigitalManBean() {
        super("", "");
    }

    public String getCode() {
        return code;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public int getHashrate() {
        return hashrate;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public Date getSync_date() {
        return sync_date;
    }

    public int getWidth() {
        return width;
    }

    public DigitalManBean setCode(String code) {
        this.code = code;
        return this;
    }

    public DigitalManBean setCreateDate(Date createDate) {
        this.createDate = createDate;
        return this;
    }

    public DigitalManBean setHashrate(int hashrate) {
        this.hashrate = hashrate;
        return this;
    }

    public DigitalManBean setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public DigitalManBean setId(int id) {
        this.id = id;
        // The id is converted with id + "", e.g. 7 becomes "7", and is stored both here and in the
        // parent, so the two match only when ids are set through this method.
        super.setValue(id + "");
        return this;
    }

    public DigitalManBean setImg(String img) {
        this.img = img;
        return this;
    }

    public DigitalManBean setName(String name) {
        this.name = name;
        super.setText(name);
        return this;
    }

    public DigitalManBean setSync_date(Date sync_date) {
        this.sync_date = sync_date;
        return this;
    }

    public DigitalManBean setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * The public constructor passes text and value only to the parent; id stays 0 and name stays
     * null until their setters run.
     */
    public DigitalManBean(String text, String value) {
        super(text, value);
    }
}
