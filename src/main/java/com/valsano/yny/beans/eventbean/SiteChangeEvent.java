/*
 * Carries a list of selected BaseSelectBean entries given at construction, with city and day added
 * afterwards through chainable setters that return this. The list reference is stored as given,
 * and city stays null and day 0 until they are set.
 */
package com.valsano.yny.beans.eventbean;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.List;

public class SiteChangeEvent {
    private List<BaseSelectBean> selSiteList;
    private String city;
    private int day;

    public SiteChangeEvent(List<BaseSelectBean> selSiteList) {
        this.selSiteList = selSiteList;
    }

    public String getCity() {
        return city;
    }

    public int getDay() {
        return day;
    }

    public List<BaseSelectBean> getSelSiteList() {
        return selSiteList;
    }

    public SiteChangeEvent setCity(String city) {
        this.city = city;
        return this;
    }

    public SiteChangeEvent setDay(int day) {
        this.day = day;
        return this;
    }
}
