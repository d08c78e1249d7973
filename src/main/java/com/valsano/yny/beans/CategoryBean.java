/*
 * Category node with name, id, icon, parent id and sort order, built on BaseSelectBean; setName,
 * setId and setIcon also pass their values to the parent, so the parent's text and value follow
 * the name and id.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.BaseSelectBean;

public class CategoryBean extends BaseSelectBean {
	private String name;
	private int id;
	private String icon;
	private int parentid;
	private int sort;
	
	/**
	 * The no-argument constructor hands empty text and value to the parent until setName and setId
	 * pass new ones.
	 */
	public CategoryBean() {
		this("", "");
	}

	@Override
	public String getIcon() {
		return icon;
	}

	@Override
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getParentid() {
		return parentid;
	}

	public int getSort() {
		return sort;
	}

	public void setName(String name) {
		this.name = name;
		super.setText(name);
	}
	
	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public CategoryBean(String text, String value) {
		super(text, value);
	}

	@Override
	public CategoryBean setIcon(String icon) {
		this.icon = icon;
		super.setIcon(icon);
		return this;
	}

	@Override
	public CategoryBean setId(int id) {
		this.id = id;
		// The id goes up as its decimal string, e.g. 42 becomes "42".
		super.setValue(id + "");
		return this;
	}
	
}
