/*
 * Holds the data for one tab of a page indicator: its title, an optional fragment shown for it,
 * two icon strings, an id, a code and a remark. Each setter returns the same object, so calls can
 * be chained after any of the three constructors. Fields that a constructor does not set stay null
 * or zero until a setter fills them.
 */
package com.valsano.yny.comm.indicator;

import androidx.fragment.app.Fragment;

public class IndicatorInfo {
    private Fragment fragment;
    private String title;
    private String bgIcon;//背景图标
    private String connerIcon;
    private int id;
    private String code;
    private String remark;

    public IndicatorInfo(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public IndicatorInfo(String title) {
        this.title = title;
    }

    public IndicatorInfo(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getBgIcon() {
        return bgIcon;
    }

    public String getCode() {
        return code;
    }

    public String getConnerIcon() {
        return connerIcon;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter stores its value and returns this, so for example new IndicatorInfo(1,
     * "A").setCode("a").setRemark("r") builds one item in a single expression.
     */
    public IndicatorInfo setBgIcon(String bgIcon) {
        this.bgIcon = bgIcon;
        return this;
    }

    public IndicatorInfo setCode(String code) {
        this.code = code;
        return this;
    }

    public IndicatorInfo setConnerIcon(String connerIcon) {
        this.connerIcon = connerIcon;
        return this;
    }

    public IndicatorInfo setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public IndicatorInfo setId(int id) {
        this.id = id;
        return this;
    }

    public IndicatorInfo setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public IndicatorInfo setTitle(String title) {
        this.title = title;
        return this;
    }
}
