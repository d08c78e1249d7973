/*
 * Bundles a view, its list of selectable beans, an item config, the owning list fragment and a
 * position into one object so they can be passed around or kept together. The setters store the
 * given references and the getters return those same references, so the holder keeps all of them
 * reachable for as long as it is itself referenced.
 */
package com.valsano.yny.beans;

import android.view.View;

import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.ItemCfg;

import java.util.List;

public class SaveMySelectViewBean {
    private View mySelectView;
    private List<BaseSelectBean> mySelectBeanList;
    private ItemCfg itemCfg;
    private CommListFragment commListFragment;
    /**
     * Defaults to 0 until set, so an unset holder reads as the first position, not as an absent
     * one.
     */
    private int position;


    public View getMySelectView() {
        return mySelectView;
    }

    public List<BaseSelectBean> getMySelectBeanList() {
        return mySelectBeanList;
    }

    public ItemCfg getItemCfg() {
        return itemCfg;
    }

    public CommListFragment getCommListFragment() {
        return commListFragment;
    }

    public int getPosition() {
        return position;
    }


    public void setMySelectView(View mySelectView) {
        this.mySelectView = mySelectView;
    }

    public void setMySelectBeanList(List<BaseSelectBean> mySelectBeanList) {
        this.mySelectBeanList = mySelectBeanList;
    }

    public void setItemCfg(ItemCfg itemCfg) {
        this.itemCfg = itemCfg;
    }

    public void setCommListFragment(CommListFragment commListFragment) {
        this.commListFragment = commListFragment;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
