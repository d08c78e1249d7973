/*
 * Name-value pair of strings with chainable setters; the no-argument constructor leaves both null,
 * and the two-argument one sets both at once.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

public class UserAttrBean extends AbsCommItem {
    private String attrName;
    private String attrValue;

    public String getAttrName() {
        return this.attrName;
    }

    public String getAttrValue() {
        return this.attrValue;
    }

    /**
     * Returns this, so new UserAttrBean().setAttrName(n).setAttrValue(v) builds the same pair as
     * the two-argument constructor.
     */
    public UserAttrBean setAttrName(String attrName) {
        this.attrName = attrName;
        return this;
    }

    public UserAttrBean setAttrValue(String attrValue) {
        this.attrValue = attrValue;
        return this;
    }


    public UserAttrBean(){}


    public UserAttrBean(String attrName,String attrValue){
        this.attrName=attrName;
        this.attrValue=attrValue;
    }

}
