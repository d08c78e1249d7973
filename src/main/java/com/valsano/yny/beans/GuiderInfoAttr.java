/*
 * Describes one labelled attribute row: name, label, value, hint text and three display flags. The
 * flags start false and every setter returns this, so a row can be built in one chained
 * expression, for example new GuiderInfoAttr().setAttrName(n).setAttrLabel(l).setRequired(true).
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

/**
 * 导游、商家、代理商基本信息
 */
public class GuiderInfoAttr extends AbsCommItem {

    private String  attrName;
    private String  attrLabel;
    private String  attrValue;
    private String  hint;
    /**
     * All three flags start false; a row is optional, editable and arrow-less unless a setter
     * turns them on.
     */
    private boolean showArrow = false;
    private boolean required  = false;
    private boolean readonly  = false;

    public String getAttrLabel() {
        return attrLabel;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public String getHint() {
        return hint;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    /**
     * Returning this lets calls chain; each setter overwrites the field and does no checking.
     */
    public GuiderInfoAttr setAttrLabel(String attrLabel) {
        this.attrLabel = attrLabel;
        return this;
    }

    public GuiderInfoAttr setAttrName(String attrName) {
        this.attrName = attrName;
        return this;
    }

    public GuiderInfoAttr setAttrValue(String attrValue) {
        this.attrValue = attrValue;
        return this;
    }

    public GuiderInfoAttr setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public GuiderInfoAttr setReadonly(boolean readonly) {
        this.readonly = readonly;
        return this;
    }

    public GuiderInfoAttr setRequired(boolean required) {
        this.required = required;
        return this;
    }

    public GuiderInfoAttr setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }
}
