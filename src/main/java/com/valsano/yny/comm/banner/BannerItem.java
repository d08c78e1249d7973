/*
 * Extends BaseSelectBean with one list of child values of type T; BannerHelper2 takes lists of
 * these and passes them to its BannerAdapter, and setChildren returns this so calls chain.
 */
package com.valsano.yny.comm.banner;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.List;

/**
 * 只做一层级，如需多层级间接实现 BaseSelectBean
 */
public class BannerItem<T> extends BaseSelectBean {
    private List<T> children;


    public List<T> getChildren() {
        return children;
    }

    public BannerItem<T> setChildren(List<T> children) {
        this.children = children;
        return this;
    }
}
