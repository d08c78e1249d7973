/*
 * Extends BaseSelectBean with display styling for one selectable index entry: stroke colour and
 * width, title and fill colours, padding, and an extra description text. Setters return this for
 * chaining.
 */
package com.valsano.yny.aichat.busiser;

import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.util.DisplayUtils;

public class IndexItem extends BaseSelectBean {

    public IndexItem() {

    }

    public IndexItem(String text, String value) {
        // Passes value before text to the superclass constructor, the reverse of this
        // constructor's own parameter order.
        super(value, text);
    }

    /**
     * 边框颜色
     */

    private int strokeColor;


    /**
     * 边框厚度
     */

    private int strokeWidth;


    /**
     * 扩展描述
     */
    private String extValue;


    /**
     * 标题颜色
     */

    private int titleColor;


    /**
     * 填充颜色
     */

    private int bgColor;


    /**
     * 展示间隔
     */

    private int padding;

    public int getBgColor() {
        return bgColor;
    }

    public String getExtValue() {
        return extValue;
    }

    public int getPadding() {
        return padding;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public IndexItem setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public IndexItem setExtValue(String extValue) {
        this.extValue = extValue;
        return this;
    }

    public IndexItem setPadding(int padding) {
        // Stores the converted result of DisplayUtils.dip2px, not the raw argument, so getPadding
        // returns that converted value. Passing getPadding() back into setPadding would convert it
        // a second time.
        this.padding = DisplayUtils.dip2px(padding);
        return this;
    }

    public IndexItem setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public IndexItem setStrokeWidth(int strokeWidth) {
        // Converted through DisplayUtils.dip2px like padding, so setStrokeWidth(2) stores
        // dip2px(2) rather than 2.
        this.strokeWidth = DisplayUtils.dip2px(strokeWidth);
        return this;
    }

    public IndexItem setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }
}
