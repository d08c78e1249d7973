/*
 * Holds the start and end city and date, the party and the prices of one play for the player side.
 * Unlike the other beans here it extends no base class. Each field has only a getter and a void
 * setter.
 */
package com.valsano.yny.beans;

import java.util.Date;

/**
 * 玩家端的玩法详情
 */
public class PlayerDetail {
	private String ecity;
	private Date   edate;

	private double guildeprice;

	/**
	 * Kept as a String rather than a count, so no arithmetic is done on it here.
	 */
	private String people;
	/**
	 * totalprice is stored separately and is not derived from guildeprice or playerprice, so
	 * callers set all three.
	 */
	private double playerprice;
	private String scity;
	private Date sdate;
	private double totalprice;

	public String getEcity() {
		return ecity;
	}

	public Date getEdate() {
		return edate;
	}

	public double getGuildeprice() {
		return guildeprice;
	}

	public String getPeople() {
		return people;
	}

	public double getPlayerprice() {
		return playerprice;
	}

	public String getScity() {
		return scity;
	}

	public Date getSdate() {
		return sdate;
	}

	public double getTotalprice() {
		return totalprice;
	}

	public void setEcity(String ecity) {
		this.ecity = ecity;
	}

	public void setEdate(Date edate) {
		this.edate = edate;
	}

	public void setGuildeprice(double guildeprice) {
		this.guildeprice = guildeprice;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public void setPlayerprice(double playerprice) {
		this.playerprice = playerprice;
	}

	public void setScity(String scity) {
		this.scity = scity;
	}

	public void setSdate(Date sdate) {
		this.sdate = sdate;
	}

	public void setTotalprice(double totalprice) {
		this.totalprice = totalprice;
	}

	
}
