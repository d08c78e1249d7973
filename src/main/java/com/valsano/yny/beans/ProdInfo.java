/*
 * Holds one product record as a mutable bean: each field is private and is read or written only
 * through its own getter and setter. Those accessors store and return values as given, with no
 * checks, conversions or copies. Until a setter runs, int fields read 0, booleans read false and
 * object fields read null.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.List;

public class ProdInfo extends AbsCommItem {
  private int activity_id;
  /**
   * Raw List, so elements come back as Object and callers must cast each one; a wrong cast fails
   * only when the element is used, not when the list is set.
   */
  private List available_coupons;
  private int cos_fee;
  /**
   * Kept as text, unlike price, so any arithmetic needs a parse first, and a null or non-numeric
   * value makes that parse throw.
   */
  private String cos_ratio;
  private String coupon_price;
  private String cover;
  private String detail_url;
  private int first_cid;
  private boolean in_stock;
  private boolean limit_min_sale;
  private boolean post_free;
  private int presell_type;
  /**
   * A double, so decimal amounts are held in binary floating point: 0.1 + 0.2 gives
   * 0.30000000000000004, which matters when prices are summed or compared for equality.
   */
  private double price;
  private String product_id;
  private int sales;
  private int second_cid;
  private boolean sharable;
  private int shop_id;
  private String shop_name;
  private int third_cid;
  private String title;

  public int getActivity_id() {
    return this.activity_id;
  }

  /**
   * Returns the stored list itself, so changes made through it show up in this object too.
   */
  public List getAvailable_coupons() {
    return this.available_coupons;
  }

  public int getCos_fee() {
    return this.cos_fee;
  }

  public String getCos_ratio() {
    return this.cos_ratio;
  }

  public String getCoupon_price() {
    return this.coupon_price;
  }

  public String getCover() {
    return this.cover;
  }

  public String getDetail_url() {
    return this.detail_url;
  }

  public int getFirst_cid() {
    return this.first_cid;
  }

  public int getPresell_type() {
    return this.presell_type;
  }

  public double getPrice() {
    return this.price;
  }

  public String getProduct_id() {
    return this.product_id;
  }

  public int getSales() {
    return this.sales;
  }

  public int getSecond_cid() {
    return this.second_cid;
  }

  public int getShop_id() {
    return this.shop_id;
  }

  public String getShop_name() {
    return this.shop_name;
  }

  public int getThird_cid() {
    return this.third_cid;
  }

  public String getTitle() {
    return this.title;
  }

  /**
   * The boolean getters use the is prefix while the others use get; bean-style tools rely on this
   * to pair them with their setters.
   */
  public boolean isIn_stock() {
    return this.in_stock;
  }

  public boolean isLimit_min_sale() {
    return this.limit_min_sale;
  }

  public boolean isPost_free() {
    return this.post_free;
  }

  public boolean isSharable() {
    return this.sharable;
  }

  public void setActivity_id(int activity_id) {
    this.activity_id = activity_id;
  }

  public void setAvailable_coupons(List available_coupons) {
    this.available_coupons = available_coupons;
  }

  public void setCos_fee(int cos_fee) {
    this.cos_fee = cos_fee;
  }

  public void setCos_ratio(String cos_ratio) {
    this.cos_ratio = cos_ratio;
  }

  public void setCoupon_price(String coupon_price) {
    this.coupon_price = coupon_price;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public void setDetail_url(String detail_url) {
    this.detail_url = detail_url;
  }

  public void setFirst_cid(int first_cid) {
    this.first_cid = first_cid;
  }

  public void setIn_stock(boolean in_stock) {
    this.in_stock = in_stock;
  }

  public void setLimit_min_sale(boolean limit_min_sale) {
    this.limit_min_sale = limit_min_sale;
  }

  public void setPost_free(boolean post_free) {
    this.post_free = post_free;
  }

  public void setPresell_type(int presell_type) {
    this.presell_type = presell_type;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setProduct_id(String product_id) {
    this.product_id = product_id;
  }

  public void setSales(int sales) {
    this.sales = sales;
  }

  public void setSecond_cid(int second_cid) {
    this.second_cid = second_cid;
  }

  public void setSharable(boolean sharable) {
    this.sharable = sharable;
  }

  public void setShop_id(int shop_id) {
    this.shop_id = shop_id;
  }

  public void setShop_name(String shop_name) {
    this.shop_name = shop_name;
  }

  public void setThird_cid(int third_cid) {
    this.third_cid = third_cid;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
