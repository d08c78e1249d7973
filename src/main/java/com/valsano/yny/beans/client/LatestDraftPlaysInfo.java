/*
 * Wraps an int code and a list of Data records, each holding strings for names, date, image and
 * title plus int ids and price. The accessors store and return fields unchanged, with no checks.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.List;

public class LatestDraftPlaysInfo extends AbsCommItem {
	private int code;
	/**
	 * Null until setData is called; the getter returns this same list, so edits by callers change
	 * it here.
	 */
	private List<Data> data;

	public int getCode() {
		return code;
	}

	public List<Data> getData() {
		return data;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	/**
	 * Unlike the outer class's own parts in other beans, each list element also extends
	 * AbsCommItem; being static, it needs no outer instance.
	 */
	public static class Data extends AbsCommItem {
		private String companyname;
		private String create_date;
		private int create_id;
		private String creator;
		private String img;
		private int mprice;
		private String title;

		public String getCompanyname() {
			return companyname;
		}

		public String getCreate_date() {
			return create_date;
		}

		public int getCreate_id() {
			return create_id;
		}

		public String getCreator() {
			return creator;
		}

		public String getImg() {
			return img;
		}

		public int getMprice() {
			return mprice;
		}

		public String getTitle() {
			return title;
		}

		public void setCompanyname(String companyname) {
			this.companyname = companyname;
		}

		public void setCreate_date(String create_date) {
			this.create_date = create_date;
		}

		public void setCreate_id(int create_id) {
			this.create_id = create_id;
		}

		public void setCreator(String creator) {
			this.creator = creator;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setMprice(int mprice) {
			this.mprice = mprice;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
