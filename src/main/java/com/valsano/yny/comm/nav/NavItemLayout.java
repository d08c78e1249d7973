/*
 * One slot of the navigation bar: a RelativeLayout that inflates the item's own layout into itself
 * and carries its selected and unselected icon ids, label and canNav flag for the nav listener to
 * read. When built in code its values come from the setters; when built from XML, init reads them
 * from attributes.
 */
package com.valsano.yny.comm.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valsano.yny.comm.R;

/**
 * @description 导航条中的 单个Item
 */
public class NavItemLayout extends RelativeLayout {
    private int selIcon;
    private int disSelIcon;
    private String label;

    private boolean canNav = false;

    /**
     * This constructor skips init, so the icons stay 0 and canNav stays false until the setters
     * run.
     */
    public NavItemLayout(Context context) {
        super(context);
    }

    public NavItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public int getDisSelIcon() {
        return disSelIcon;
    }

    public String getLabel() {
        return label;
    }

    public int getSelIcon() {
        return selIcon;
    }


    /**
     * 从xml中加载图标资源 和 canNav
     */
    public void init(Context context, AttributeSet attrs) {
        // Missing attributes fall back to 0 for the icons and false for canNav, and the label is
        // not read from XML. The recycle in finally frees the TypedArray even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavItemLayout, 0, 0);
        try {
            selIcon = a.getResourceId(R.styleable.NavItemLayout_selIcon, 0);
            disSelIcon = a.getResourceId(R.styleable.NavItemLayout_disSelIcon, 0);
            canNav = a.getBoolean(R.styleable.NavItemLayout_canNav, false);
        } finally {
            a.recycle();
        }
    }




    public boolean isCanNav() {
        return canNav;
    }

    public NavItemLayout setCanNav(boolean canNav) {
        this.canNav = canNav;

        return this;
    }

    public NavItemLayout setDisSelIcon(int disSelIcon) {
        this.disSelIcon = disSelIcon;
        return this;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Inflates with this view as the attached root, so each call appends another copy of the
     * layout's views.
     */
    public NavItemLayout setLayoutId(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        return this;
    }

    public NavItemLayout setSelIcon(int selIcon) {
        this.selIcon = selIcon;
        return this;
    }
}
