/*
 * Holds display settings for one item: default text size, text colour and background colour,
 * alongside the values actually in use. Every setter returns this so settings can be chained, and
 * the getters hand the values to whatever draws the item. The values in use are taken from the
 * defaults only when the object is constructed, so changing a default later does not change them.
 */
package com.valsano.yny.comm.list;

import android.graphics.Color;

import com.valsano.yny.comm.util.DisplayUtils;

public class ItemCfg {
    private int defTextSize = 11;
    private int defTextColor = Color.parseColor("#AE683A");
    private int defBgColor = Color.parseColor("#f8f1e0");
    /**
     * Copied from defTextSize (11) when the object is created, so a later setDefTextSize call
     * leaves textSize unchanged.
     */
    private int textSize = defTextSize;
    /**
     * Starts from DisplayUtils.COLOR_222, not from defTextColor.
     */
    private int textColor = DisplayUtils.COLOR_222;
    /**
     * bgColor and borderColor both start equal to defBgColor.
     */
    private int bgColor = defBgColor;
    private int borderColor = defBgColor;
    private int radius = DisplayUtils.DP_5;
    /**
     * readonly and changeBg both start as true, and this class only stores them.
     */
    private boolean readonly = true;
    private boolean changeBg = true;
    private int iconSize = DisplayUtils.DP_15;
    private int paddingLeft = 0;
    private int paddingTop = 0;

    public ItemCfg setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public ItemCfg setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ItemCfg setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public ItemCfg setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public ItemCfg setReadonly(boolean readonly) {
        this.readonly = readonly;
        return this;
    }

    public ItemCfg setIconSize(int iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getRadius() {
        return radius;
    }

    public int getDefTextSize() {
        return defTextSize;
    }

    public int getDefTextColor() {
        return defTextColor;
    }

    public int getDefBgColor() {
        return defBgColor;
    }


    public ItemCfg setDefTextSize(int defTextSize) {
        this.defTextSize = defTextSize;
        return this;
    }

    public ItemCfg setDefTextColor(int defTextColor) {
        this.defTextColor = defTextColor;
        return this;
    }

    /**
     * Changes only the default; bgColor and borderColor keep whatever value they already have.
     */
    public ItemCfg setDefBgColor(int defBgColor) {
        this.defBgColor = defBgColor;
        return this;
    }

    public ItemCfg setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isChangeBg() {
        return changeBg;
    }

    public ItemCfg setChangeBg(boolean changeBg) {
        this.changeBg = changeBg;
        return this;
    }

    /**
     * Only left and top padding are stored here; there is no right or bottom value.
     */
    public ItemCfg setPadding(int paddingLeft, int paddingTop) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        return this;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }
}
