/*
 * Drives a RecyclerView from a list of AbsCommItem rows and hands every layout, view holder,
 * binding and click decision to an ICommListVh. The list object given to the constructor is kept
 * as it is, not copied. Items added through addData, or by any other holder of that list, are
 * therefore what getItemCount and the bind calls read.
 */
package com.valsano.yny.comm.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.List;

import androidx.annotation.NonNull;

public class CommListAdapter<T extends AbsCommItem> extends RecyclerView.Adapter {

    private Context mContext;
    private List<T> dataList;
    private ICommListVh commListVh;

    public CommListAdapter(Context context, List<T> dataList, ICommListVh commListVh) {
        this.mContext = context;
        this.dataList = dataList;
        this.commListVh = commListVh;
    }
    //公共方法1：增加一些数据项进当前容器
    public void addData(List<T> data, boolean... isRecreate){
        // A single true as the extra argument empties the list first, so a reload replaces the
        // rows. Any new items are then appended and only their range is announced: for example, 3
        // existing rows plus 2 new ones notifies an insertion of 2 items starting at position 3.
        if(isRecreate != null && isRecreate.length == 1 && isRecreate[0]){
            dataList.clear();
            notifyDataSetChanged();
        }
        if(data != null && data.size() > 0){
            int oldSize = dataList.size();
            dataList.addAll(data);
            notifyItemRangeInserted(oldSize, data.size());
        }
    }

    //公共方法2：获取当前容器的所有数据
    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return (dataList == null) ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item picks its own view type, which onCreateViewHolder then turns into a layout
        // through getItemLayout.
        return dataList.get(position).getViewHolderType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (commListVh != null){
            commListVh.bindData(holder, dataList.get(position), position, this);
            // 动态注册 item 事件
            View itemView = holder.itemView;
            if(itemView != null && commListVh != null){
                // The position is fixed when the row is bound, and the lambda looks the item up
                // again from the list when the click happens.
                itemView.setOnClickListener(v -> commListVh.onItemClick(v, dataList.get(position), position, this));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if(commListVh == null) {
            return null;
        }
        int rid = commListVh.getItemLayout(viewType);
        View vItem = LayoutInflater.from(mContext).inflate(rid, parent, false);
        return commListVh.getViewHolder(vItem, viewType);
    }

}
