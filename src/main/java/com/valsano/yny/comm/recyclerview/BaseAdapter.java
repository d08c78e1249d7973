/*
 * Base RecyclerView adapter that holds a list of items, hands holder creation and binding to the
 * IViewHolder methods a subclass supplies, and sends item clicks to one optional listener. Binding
 * tags each item view with its data and position so that the click handler set at creation can
 * read them back, and each item id is its position.
 */
package com.valsano.yny.comm.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.R;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public abstract class BaseAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements IViewHolder<T,VH> {
    /**
     * Holds the list given to setDatas itself rather than a copy, so outside changes to that list
     * appear after the next notify.
     */
    protected List<T> mDatas = new ArrayList<>();
    private OnItemListener<T> mOnItemListener;

    public BaseAdapter(List<T> data) {
        setDatas(data);
    }

    public T getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
      return  mDatas == null? 0 : mDatas.size();
    }



    public int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull  VH holder, int position) {
        T data = mDatas.get(position);
        holder.itemView.setTag(R.id.banner_data_key, data);
        holder.itemView.setTag(R.id.banner_pos_key, position);
        onBindView(holder,mDatas.get(position),position,getRealCount());
        // When a listener is set, this replaces the creation-time click handler with one fixed to
        // this item's data and position.
        if (mOnItemListener != null) {

            holder.itemView.setOnClickListener(v -> mOnItemListener.onItemClick(data, position, holder));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder =  onCreateHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemListener != null) {
               // These tags are written in onBindViewHolder, so this handler follows whatever item
               // the holder was last bound to.
               T data = (T) holder.itemView.getTag(R.id.banner_data_key);
               int position = (Integer) holder.itemView.getTag(R.id.banner_pos_key);
                mOnItemListener.onItemClick(data, position, holder);
            }
        });
       return holder;
    }
    public void setDatas(List<T> datas) {
        mDatas = datas == null? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public void setOnItemListener( OnItemListener<T> itemListener) {
        this.mOnItemListener = itemListener;
    }

    public interface OnItemListener<T> {
        void onItemClick(T data, int position, RecyclerView.ViewHolder holder);
    }
}
