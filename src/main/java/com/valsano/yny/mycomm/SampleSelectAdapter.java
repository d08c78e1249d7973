/*
 * Reuses TagSelectAdapter unchanged for sample and info items; only the constructor is defined,
 * passing the context and items straight through.
 */
package com.valsano.yny.mycomm;

import android.content.Context;

import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.List;

import unnamed.TagSelectAdapter;

/**
 * 示例项 / 信息项的选择列表（文字可带 HTML，如 &lt;strong&gt;），样式同标签选择。
 */
public class SampleSelectAdapter extends TagSelectAdapter {

    public SampleSelectAdapter(Context context, List<BaseSelectBean> items) {
        super(context, items);
    }
}
