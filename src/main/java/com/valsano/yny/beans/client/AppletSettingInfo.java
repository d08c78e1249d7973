/*
 * Models a settings result: envelope fields typed loosely as Object or boxed types, a list of
 * DataBean entries and a list of HotCityBean entries. Unlike the outer class, the two nested
 * classes extend nothing. hotCityList starts as an empty list while data starts null, so readers
 * of getData must check for null, and readers of getHotCityList need to do so only after
 * setHotCityList(null).
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序设置的基本一些信息
 */

public class AppletSettingInfo extends AbsCommItem {

    /**
     * These are typed Object, so any value can be stored here, and readers must cast or check the
     * type before use.
     */
    private Object code;
    private Object extra;
    private Object message;
    /**
     * Boxed Integer and Boolean, so unlike primitives these are null when never set, and unboxing
     * page or status then throws NullPointerException.
     */
    private Integer page;
    private Boolean status;
    private List<DataBean> data;
    private ArrayList<HotCityBean> hotCityList = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public Object getCode() {
        return code;
    }

    public Object getExtra() {
        return extra;
    }

    public Object getMessage() {
        return message;
    }

    public Integer getPage() {
        return page;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public ArrayList<HotCityBean> getHotCityList() {
        return hotCityList;
    }

    public void setHotCityList(ArrayList<HotCityBean> hotCityList) {
        this.hotCityList = hotCityList;
    }

    public static class DataBean {
        private String name;
        private String field;
        private String value;
        private String imgurl;

        public String getField() {
            return field;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class HotCityBean {
        /**
         * Spelled imgUrl with a capital U, while DataBean uses imgurl, so the accessors are
         * getImgUrl and getImgurl and are not interchangeable.
         */
        private String imgUrl;
        private String name;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
