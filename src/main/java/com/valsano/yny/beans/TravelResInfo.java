/*
 * Holds one travel resource record on top of BaseSelectBean, with getters and setters that store
 * and return values unchanged. Three boxed fields start at zero: duration at 0.0, and parent_id
 * and scenic_type at 0, so their getters return a number before any setter runs. Every other
 * object field starts null and the int fields start at 0. Only setCity and setType return this, so
 * those two can be chained, as in new TravelResInfo().setCity(c).setType(t); the other setters
 * return void.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.math.BigDecimal;
import java.util.Date;

public class TravelResInfo extends BaseSelectBean {
  private String address;
  private String bigtype;
  private String brand;
  private int carid;
  private String carousel;
  private String cartype;
  private String city;
  private String commentary;
  private Date createdate;
  /**
   * Boxed Integer with no initializer, so it starts null, and unboxing it into an int before it is
   * set throws NullPointerException.
   */
  private Integer createid;
  private String creator;
  private String desc;
  private String desc2;
  private String desc_imgs;
  private String img;
  private int issuggest;
  /**
   * lat, lon, price and score are BigDecimal, so compare them with compareTo rather than equals.
   * Under equals, 1.0 and 1.00 are not equal because their scales differ.
   */
  private BigDecimal lat;
  private BigDecimal lon;
  private int memberid;
  private String name;
  private String opentime;
  private String parent_name;
  private BigDecimal price;
  private BigDecimal score;
  private String sort;
  private String tags;
  private String tags2;
  private String tel;
  private String type;
  /**
   * Starts at 0.0, but the setter accepts null; after setDuration(null), getDuration returns null
   * and auto-unboxing that value throws NullPointerException.
   */
  private Double duration=0.0;

  /**
   * Follows the same pattern as duration: 0 by default, and null only if a caller sets it that
   * way.
   */
  private Integer parent_id=0;
  private Integer scenic_type=0;

  public String getAddress() {
    return this.address;
  }

  public String getBigtype() {
    return this.bigtype;
  }

  public String getBrand() {
    return this.brand;
  }

  public int getCarid() {
    return this.carid;
  }

  public String getCarousel() {
    return this.carousel;
  }

  public String getCartype() {
    return this.cartype;
  }

  public String getCity() {
    return this.city;
  }

  public String getCommentary() {
    return this.commentary;
  }

  public Date getCreatedate() {
    return this.createdate;
  }

  public Integer getCreateid() {
    return this.createid;
  }

  public String getCreator() {
    return this.creator;
  }

  public String getDesc() {
    return this.desc;
  }

  public String getDesc2() {
    return this.desc2;
  }

  public String getDesc_imgs() {
    return this.desc_imgs;
  }

  public Double getDuration() {
    return duration;
  }

  public String getImg() {
    return this.img;
  }

  public int getIssuggest() {
    return this.issuggest;
  }

  public BigDecimal getLat() {
    return this.lat;
  }

  public BigDecimal getLon() {
    return this.lon;
  }

  public int getMemberid() {
    return this.memberid;
  }

  public String getName() {
    return this.name;
  }

  public String getOpentime() {
    return this.opentime;
  }

  /**
   * Returns the boxed value, so comparing two results with == compares references; that matches
   * only for cached values from -128 to 127, such as 0, and not for 1000.
   */
  public Integer getParent_id() {
    return this.parent_id;
  }

  public String getParent_name() {
    return this.parent_name;
  }

  public BigDecimal getPrice() {
    return this.price;
  }

  public Integer getScenic_type() {
    return this.scenic_type;
  }

  public BigDecimal getScore() {
    return this.score;
  }

  public String getSort() {
    return this.sort;
  }

  public String getTags() {
    return this.tags;
  }

  public String getTags2() {
    return this.tags2;
  }

  public String getTel() {
    return this.tel;
  }

  public String getType() {
    return this.type;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setBigtype(String bigtype) {
    this.bigtype = bigtype;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setCarid(int carid) {
    this.carid = carid;
  }

  public void setCarousel(String carousel) {
    this.carousel = carousel;
  }

  public void setCartype(String cartype) {
    this.cartype = cartype;
  }

  public TravelResInfo setCity(String city) {
    this.city = city;
    return this;
  }

  public void setCommentary(String commentary) {
    this.commentary = commentary;
  }

  public void setCreatedate(Date createdate) {
    this.createdate = createdate;
  }

  public void setCreateid(Integer createid) {
    this.createid = createid;
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setDesc2(String desc2) {
    this.desc2 = desc2;
  }

  public void setDesc_imgs(String desc_imgs) {
    this.desc_imgs = desc_imgs;
  }

  public void setDuration(Double duration) {
    this.duration = duration;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public void setIssuggest(int issuggest) {
    this.issuggest = issuggest;
  }

  public void setLat(BigDecimal lat) {
    this.lat = lat;
  }

  public void setLon(BigDecimal lon) {
    this.lon = lon;
  }

  public void setMemberid(int memberid) {
    this.memberid = memberid;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOpentime(String opentime) {
    this.opentime = opentime;
  }

  public void setParent_id(Integer parent_id) {
    this.parent_id = parent_id;
  }

  public void setParent_name(String parent_name) {
    this.parent_name = parent_name;
  }

  public void setPrice(BigDecimal price) {
    this.price = price;
  }

  public void setScenic_type(Integer scenic_type) {
    this.scenic_type = scenic_type;
  }

  public void setScore(BigDecimal score) {
    this.score = score;
  }

  public void setSort(String sort) {
    this.sort = sort;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public void setTags2(String tags2) {
    this.tags2 = tags2;
  }

  public void setTel(String tel) {
    this.tel = tel;
  }

  public TravelResInfo setType(String type) {
    this.type = type;
    return this;
  }
}
