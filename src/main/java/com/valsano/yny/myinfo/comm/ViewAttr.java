/*
 * Holds eight integer display settings (background, selected and title colours and sizes, icon
 * width and height) as a mutable bean extending AbsCommItem. Each setter stores its value and
 * returns the same instance, so calls can be chained, e.g. new
 * ViewAttr().setTitleSize(14).setTitleColor(c).
 */
package com.valsano.yny.myinfo.comm;

import com.valsano.yny.comm.commbean.AbsCommItem;

public class ViewAttr extends AbsCommItem {
    /**
     * No field is validated or given a default, so any attribute that is never set reads back as 0
     * from its getter.
     */
    private int bgColor;
    private int iconHeight;
    private int iconWidth;
    private int selectBgColor;
    private int selectColor;
    private int selectSize;
    private int titleColor;
    private int titleSize;

    public int getBgColor() {
        return bgColor;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getSelectBgColor() {
        return selectBgColor;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public int getSelectSize() {
        return selectSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * Returns this rather than void so a caller can configure several attributes in one
     * expression; every other setter below follows the same pattern.
     */
    public ViewAttr setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public ViewAttr setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
        return this;
    }

    public ViewAttr setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
        return this;
    }

    public ViewAttr setSelectBgColor(int selectBgColor) {
        this.selectBgColor = selectBgColor;
        return this;
    }

    public ViewAttr setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        return this;
    }

    public ViewAttr setSelectSize(int selectSize) {
        this.selectSize = selectSize;
        return this;
    }

    public ViewAttr setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public ViewAttr setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }
}
