/*
 * Holds one ranked entry on top of AbsCommItem: a title with int rank and hot values, plain
 * accessors only. Both ints read 0 when unset.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

public class CityTravelHotInfo extends AbsCommItem {
	private int hot;
	private int rank;
	private String title;

	public int getHot() {
		return hot;
	}

	public int getRank() {
		return rank;
	}

	public String getTitle() {
		return title;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
