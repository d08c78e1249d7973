package com.valsano.yny.mycomm;

import android.content.Context;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.List;

import unnamed.ItemSelectAdapter;

/**
 * 标签/示例选项列表：给定的选项一次加载，可点选
 */
public class SampleSelectAdapter extends ItemSelectAdapter {

    public SampleSelectAdapter(Context context, List<BaseSelectBean> items) {
        super(context, items);
    }
}
