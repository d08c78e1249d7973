/*
 * Selectable list item with icon, text, remark, value and sequence, unselected by default. Each
 * setter declares its own T, which hides the class parameter, so the returned type is inferred
 * from the call site.
 */
package com.valsano.yny.comm.commbean;

public class BaseSelectBean<T> extends AbsCommItem {

    private boolean selected = false;
    private String icon;
    private String text;
    private String remark;
    private String value;
    private int seq;

    public BaseSelectBean() {
    }

    /**
     * The argument order is value first, then text.
     */
    public BaseSelectBean(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemark() {
        return remark;
    }

    public int getSeq() {
        return seq;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The cast is unchecked, so assigning the result to a BaseSelectBean subclass this object is
     * not throws ClassCastException at that assignment.
     */
    public <T extends BaseSelectBean> T setIcon(String icon) {
        this.icon = icon;
        return (T) this;
    }

    public <T extends BaseSelectBean> T setRemark(String remark) {
        this.remark = remark;
        return (T) this;
    }

    public <T extends BaseSelectBean> T setSelected(boolean selected) {
        this.selected = selected;
        return (T) this;
    }

    public <T extends BaseSelectBean> T setSeq(int seq) {
        this.seq = seq;
        return (T) this;
    }

    public <T extends BaseSelectBean> T setText(String text) {
        this.text = text;
        return (T) this;
    }

    public <T extends BaseSelectBean> T setValue(String value) {
        this.value = value;
        return (T) this;
    }

}
