/*
 * BaseAdapter calls onCreateHolder for each new holder and onBindView on each bind, passing the
 * list size as realCount.
 */
package com.valsano.yny.comm.recyclerview;

import android.view.ViewGroup;

/**
 * 自由设置 holder & 处理数据绑定
 */
public interface IViewHolder<T, VH> {
    VH onCreateHolder(ViewGroup parent, int viewType);
    void onBindView(VH holder, T data, int position, int realCount);
}
