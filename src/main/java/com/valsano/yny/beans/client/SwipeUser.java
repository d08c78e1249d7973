/*
 * Groups a Userinfo, a list of tag strings and a list of Resources; unlike HomeRecommendInfo or
 * StrategyVo, it does not extend AbsCommItem, and unset fields are null.
 */
package com.valsano.yny.beans.client;

import java.util.List;

public class SwipeUser {

	private Userinfo userinfo;
	private List<String> tag_list;
	private List<Resources> resources;

	public Userinfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(Userinfo userinfo) {
		this.userinfo = userinfo;
	}

	public List<String> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<String> tag_list) {
		this.tag_list = tag_list;
	}

	public List<Resources> getResources() {
		return resources;
	}

	public void setResources(List<Resources> resources) {
		this.resources = resources;
	}
}
