/*
 * Tree node for list display that extends AbsCommItem with a title, value, parent name and pid, a
 * level, styling fields and an optional children list. Every setter returns this as a raw
 * TreeItem, so chained calls lose the type parameter. No method here links children, pid or level
 * to each other.
 */
package com.valsano.yny.comm.commbean;

import java.util.List;

public class TreeItem<T> extends AbsCommItem {

    private String title;
    private String pName;
    private String value;

    /**
     * The arrow flag starts true and selection starts false; the other ints default to 0 and
     * strings to null.
     */
    private boolean showArr = true;
    private boolean selected = false;

    private int gravity;
    private String icon;
    private String startIcon;
    private String remark;

    /**
     * Set by the caller; nothing here derives it from nesting depth.
     */
    private int level;

    private int textSize;
    private String textColor;

    private int pid;

    /**
     * Null until setChildren runs, so callers must handle a null list.
     */
    private List<TreeItem> children;

    private String hint;



    public List<TreeItem> getChildren() {
        return children;
    }

    public int getGravity() {
        return gravity;
    }

    public String getHint() {
        return hint;
    }

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public int getPid() {
        return pid;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartIcon() {
        return startIcon;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowArr() {
        return showArr;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up here.
     */
    public TreeItem setChildren(List<TreeItem> children) {
        this.children = children;
        return this;
    }

    /**
     * Gravity is stored as given; nothing here checks it.
     */
    public TreeItem setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TreeItem setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public TreeItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public TreeItem setLevel(int level) {
        this.level = level;
        return this;
    }

    public TreeItem setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public TreeItem setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public TreeItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public TreeItem setShowArr(boolean showArr) {
        this.showArr = showArr;
        return this;
    }

    public TreeItem setStartIcon(String startIcon) {
        this.startIcon = startIcon;
        return this;
    }

    public TreeItem setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public TreeItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TreeItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public TreeItem setValue(String value) {
        this.value = value;
        return this;
    }

    public String getpName() {
        return pName;
    }

    /**
     * Sets only the stored parent name; it does not update pid.
     */
    public TreeItem setpName(String pName) {
        this.pName = pName;
        return this;
    }
}
