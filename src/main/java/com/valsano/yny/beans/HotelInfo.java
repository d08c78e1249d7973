/*
 * Holds one place record with name, address, region names and codes, type, distance and location,
 * plus a list of Photo entries and a Business detail object. Every scalar field, including
 * distance, location, rating and cost, is a String, so any numeric use needs parsing by the
 * caller. The nested Business and Photo classes are static and are reached only through the
 * getters and setters here. Nothing is validated or derived, and the list and Business object are
 * stored as passed in.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.List;

/**
 * Plain holder whose fields start null; no field is computed from another.
 */
public class HotelInfo extends AbsCommItem {
    private String parent;
    private String address;
    /**
     * Kept as text rather than a number, so sorting by distance needs parsing first.
     */
    private String distance;
    private String pname;
    private String cityname;
    private String type;
    private String typecode;
    private String adname;
    private String citycode;
    private String adcode;
    private String pcode;
    /**
     * A single String; this class never splits or parses it into coordinates.
     */
    private String location;
    private String name;
    /**
     * Null until setPhotos is called, so iterating getPhotos without a null check can throw.
     */
    private List<Photo> photos;

    /**
     * Null until setBusiness is called; code reading tel or rating must check this first.
     */
    private Business business;

    /**
     * Static nested holder, so it can be created without a HotelInfo; its nine fields are all
     * Strings.
     */
    public static class Business{
        private String alias;
        private String keytag;
        /**
         * Opening hours are stored as free text for today and the week, with no parsing into
         * times.
         */
        private String opentime_today;
        /**
         * Rating is text; comparing two ratings as strings orders them character by character, not
         * numerically.
         */
        private String rating;
        private String rectag;
        private String tag;
        private String tel;

        /**
         * Cost is also text and needs parsing before any arithmetic.
         */
        private String cost;
        private String opentime_week;
        public String getAlias() {
            return alias;
        }

        public String getCost() {
            return cost;
        }

        public String getKeytag() {
            return keytag;
        }

        public String getOpentime_today() {
            return opentime_today;
        }

        public String getOpentime_week() {
            return opentime_week;
        }

        public String getRating() {
            return rating;
        }

        public String getRectag() {
            return rectag;
        }

        public String getTag() {
            return tag;
        }

        public String getTel() {
            return tel;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public void setKeytag(String keytag) {
            this.keytag = keytag;
        }

        public void setOpentime_today(String opentime_today) {
            this.opentime_today = opentime_today;
        }

        public void setOpentime_week(String opentime_week) {
            this.opentime_week = opentime_week;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setRectag(String rectag) {
            this.rectag = rectag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

    }
    /**
     * Static nested pair of title and url, both Strings, null until set.
     */
    public static class Photo{
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public String getAdname() {
        return adname;
    }

    public Business getBusiness() {
        return business;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getCityname() {
        return cityname;
    }

    public String getDistance() {
        return distance;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }

    public String getPcode() {
        return pcode;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this object's
     * photos.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public String getPname() {
        return pname;
    }

    public String getType() {
        return type;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show here.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }
}
