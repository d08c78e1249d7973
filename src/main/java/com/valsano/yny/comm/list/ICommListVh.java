/*
 * Contract for the code a list screen plugs in. It maps view types to layouts and holders, binds
 * items and handles their clicks, and loads a page of data, reporting the loaded count through
 * IFinishListener.
 */
package com.valsano.yny.comm.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.commbean.AbsCommItem;

public interface ICommListVh<T extends AbsCommItem>{
    int getItemLayout(int cType);

    RecyclerView.ViewHolder getViewHolder(View vItem, int cType);

    void bindData(RecyclerView.ViewHolder holder , T oData, int iPosn, CommListAdapter<T> adapter);

    void onItemClick(View view, T oData, int iPosn, CommListAdapter<T> adapter);

    void requestData(int page, CommListAdapter<T> adapter, IFinishListener onFinish, Object... params);

    /**
     * 本地回调方法：任务完成回调
     */
    interface IFinishListener {
        void onFinish(int size);
    }
}
