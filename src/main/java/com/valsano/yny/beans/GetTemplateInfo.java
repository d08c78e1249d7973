/*
 * Plain data holder for a template detail response: a top-level code and a Data object, with
 * DayPlan items and a UserInfo nested inside Data. Names such as is_collect, day_plan and
 * user_info keep their underscores, and the getters and setters carry the same names. A mapper
 * that works from getter and setter names therefore sees those keys exactly as written. None of
 * the methods contains logic.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.List;

/**
 * 玩法模板详情（游客端）：封面、天数、标题、发布时间、说明（HTML）、是否已收藏、标签（逗号分隔）、每日行程、海报图和作者。
 */
public class GetTemplateInfo extends AbsCommItem {
    /**
     * The response code as sent; nothing in this class checks it.
     */
    private int code;
    /**
     * Null until it is set.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String picture;
        /**
         * The day count as sent; this class does not tie it to the size of day_plan.
         */
        private int days;
        private String title;
        /**
         * Kept as text and not parsed.
         */
        private String createDate;
        private String notes;
        /**
         * An int flag, not a boolean; it reads 0 when no value is set.
         */
        private int is_collect;
        /**
         * A single comma-separated string; callers must split it themselves.
         */
        private String tags;
        /**
         * Null until it is set, not an empty list.
         */
        private List<DayPlan> day_plan;
        private String dataImg;
        private UserInfo user_info;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public List<DayPlan> getDay_plan() {
            return day_plan;
        }

        public void setDay_plan(List<DayPlan> day_plan) {
            this.day_plan = day_plan;
        }

        public String getDataImg() {
            return dataImg;
        }

        public void setDataImg(String dataImg) {
            this.dataImg = dataImg;
        }

        public UserInfo getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfo user_info) {
            this.user_info = user_info;
        }
    }

    /** 一天中的一项行程 */
    public static class DayPlan {
        /**
         * Each item carries its own day number, so items from several days share one list.
         */
        private int day;
        private String city;
        private String title;
        private String desc;
        private String address;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    public static class UserInfo {
        private int id;
        private String portrait;
        private String nickname;
        /**
         * A double; it reads 0.0 when no value is set.
         */
        private double score;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
