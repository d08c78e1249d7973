/*
 * Holds a user's profile summary and follow flag on top of AbsCommItem, with plain getters and
 * setters only.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

public class AttentionUser extends AbsCommItem {
	/**
	 * An int, so it reads as 0 when unset.
	 */
	private int identity;
	private boolean is_follow;
	private String nickname;
	private String portrait;
	private String signature;

	public int getIdentity() {
		return identity;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * The boolean field is_follow gets the bean-style pair isIs_follow and setIs_follow, and
	 * defaults to false when unset.
	 */
	public boolean isIs_follow() {
		return is_follow;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public void setIs_follow(boolean is_follow) {
		this.is_follow = is_follow;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
