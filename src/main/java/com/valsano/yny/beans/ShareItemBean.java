/*
 * Selectable share entry whose setters return this for chaining; setting the id or the name also
 * writes the base class value or text.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.BaseSelectBean;

public class ShareItemBean extends BaseSelectBean {
    private int id;
    private String name;
    private int iconResId;
    private String icon;


    @Override
    public String getIcon() {
        return icon;
    }

    public int getIconResId() {
        return iconResId;
    }
    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ShareItemBean setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public ShareItemBean setName(String name) {
        this.name = name;
        // Mirrors the name into the base text, e.g. setName("Copy") also makes the text "Copy".
        this.setText(name);
        return this;
    }

    public ShareItemBean(){this("","");}

    public ShareItemBean(String value,String text){
        super(value,text);
    }

    @Override
    public ShareItemBean setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public ShareItemBean setId(int id) {
        this.id = id;
        // Stores the id as its decimal string in the base value: setId(12) sets the value to "12".
        // The two-argument constructor does not work the other way, so new ShareItemBean("3", "x")
        // leaves id at 0 and name null.
        this.setValue(id+"");
        return this;
    }


}
