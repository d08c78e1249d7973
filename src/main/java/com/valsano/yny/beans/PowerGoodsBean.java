/*
 * Represents one power-value product and extends BaseSelectBean, whose constructor both
 * constructors here reach with a text and a value. setId keeps the inherited value in step with
 * the id, as text.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.Date;

/**体力值商品
 *"id": "1", // 编号 
 *"name": "体力值", // 商品名称 
 *"desc": "1体力值", // 商品描述，用来显示 
 *"price": "1", // 售价(人民币) 
 *"createID": "-1", // 创建人ID 
 *"createDate": "", // 创建日期 
 *"creator": "管理员", // 创建人 
 *"sort":1 //排序
 */
public class PowerGoodsBean extends BaseSelectBean{
	private String name;
	private String desc;
	private float price;
	private int createID;
	private Date createDate;
	private String creator;
	private int sort;

	/**
	 * Passes empty text and value to the two-argument constructor, so a default instance still
	 * runs the superclass constructor.
	 */
	public PowerGoodsBean() {
		this("", "");
	}
	
	public Date getCreateDate() {
		return createDate;
	}

	public int getCreateID() {
		return createID;
	}

	public String getCreator() {
		return creator;
	}

	public String getDesc() {
		return desc;
	}

	@Override
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}

	public int getSort() {
		return sort;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreateID(int createID) {
		this.createID = createID;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public PowerGoodsBean(String fieldText, String value) {
		super(fieldText, value);
	}
	
	@Override
	public PowerGoodsBean setId(int id) {
		this.id = id;
		// Mirrors the id into the value as a decimal string, e.g. setId(7) sets id to 7 and value
		// to "7"; it returns this so the call can be chained.
		setValue("" + id);
		return this;
	}

}
