/*
 * Describes one car entry: type strings, brand, ids, images, creator, price and a selected flag
 * that no other field affects. The getters are plain and the setters return void, so unlike
 * AccountInfo the calls cannot be chained.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

public class CarBean extends AbsCommItem{
	private String bigtype;
    private String brand;
    private int carid;
    private String carousel;
    private String cartype;//规格型号
    /**
     * createDate is kept as a raw String, not a Date, so parsing and formatting are left to
     * callers.
     */
    private String createDate;
    private int createID;
    private String creator;
    private String img;
    /**
     * issuggest is stored as given, and no range of values is checked or mapped here.
     */
    private int issuggest;
    private int memberid;
    private String name;
    /**
     * price is a double, so sums can carry binary rounding error, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; callers must round when they need exact totals.
     */
    private double price;
    private String type;
    /**
     * Every new instance starts unselected, and because the field is private only setSelected
     * changes it.
     */
    private boolean selected = false;//是否是选中

    public String getBigtype() {
        return bigtype;
    }

    public String getBrand() {
        return brand;
    }

    public int getCarid() {
        return carid;
    }

    public String getCarousel() {
        return carousel;
    }

    public String getCartype() {
        return cartype;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getCreateID() {
        return createID;
    }

    public String getCreator() {
        return creator;
    }

    public String getImg() {
        return img;
    }

    public int getIssuggest() {
        return issuggest;
    }

    public int getMemberid() {
        return memberid;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBigtype(String bigtype) {
        this.bigtype = bigtype;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * carid and createID are plain ints with no uniqueness check, so two beans may hold the same
     * carid.
     */
    public void setCarid(int carid) {
        this.carid = carid;
    }

    public void setCarousel(String carousel) {
        this.carousel = carousel;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateID(int createID) {
        this.createID = createID;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIssuggest(int issuggest) {
        this.issuggest = issuggest;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }
}
