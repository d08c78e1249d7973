/*
 * Builds and feeds a RecyclerView list. The setters collect spacing, fold length, a ViewType and
 * the view. build then creates the item decoration, a CommListAdapter over the list this class
 * keeps, and a layout manager chosen from the ViewType. The add and update methods change that
 * same list and send the matching adapter notifications. The adapter, and for the card layout also
 * the swipe callback, hold the same list object, so both see every change made here. build must
 * run before any add or update call, because adapter is null until then.
 */
package com.valsano.yny.comm.list;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.recyclerview.AutoWrapLayoutManager;
import com.valsano.yny.comm.recyclerview.CardLayoutManager;
import com.valsano.yny.comm.recyclerview.OverlappingLayoutManager;
import com.valsano.yny.comm.recyclerview.RecyclerViewSpacesItemDecoration;
import com.valsano.yny.comm.util.BeanCopyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.JsonHelper;

public class ListHelper<T extends AbsCommItem> {
    private static final String TAG = ListHelper.class.getCanonicalName();
    /**
     * Spacing applied to all four sides of the item decoration; it stays 15 unless setItemSpaces
     * changes it.
     */
    private int itemSpaces = 15;
    private float foldLength = 0;
    private RecyclerView mRv;
    private CommListAdapter<T> adapter;
    private List<T> dataList;
    private ICommListVh<T> commListVh;
    private ViewType mViewType;
    private CardLayoutManager.IRandomDataListener randomDataListener;

    public ListHelper(ICommListVh<T> commListVh){
        this.commListVh = commListVh;
    }

    public ListHelper(RecyclerView rv, ICommListVh<T> commListVh){
        this.mRv = rv;
        this.commListVh = commListVh;
    }

    public ListHelper<T> setItemSpaces(int itemSpaces){
        this.itemSpaces = itemSpaces;
        return this;
    }

    public ListHelper<T> setRv(RecyclerView rv) {
        this.mRv = rv;
        return this;
    }

    public ListHelper<T> setViewType(ViewType viewType) {
        this.mViewType = viewType;
        return this;
    }

    public ListHelper<T> setRandomDataListener(CardLayoutManager.IRandomDataListener randomDataListener){
        this.randomDataListener = randomDataListener;
        return this;
    }

    public ListHelper<T> setFoldLength(float foldLength) {
        this.foldLength = foldLength;
        return this;
    }

    public ListHelper<T> setDataList(List<T> dataList){
        // The first call keeps the caller's list object. A later call, including one made after
        // build has created its own list, copies the items into the existing list instead, so the
        // adapter's reference stays valid.
        if(this.dataList == null) {
            this.dataList = dataList;
        }else {
            this.dataList.addAll(dataList);
        }
        return this;
    }

    /**
     * init  recycleView and  adapter
     * @param context: use to create LayoutManager
     * @return: void
     */
    public void build(Context context){
        // Without a ViewType it shows a toast and returns, leaving adapter null.
        if(mViewType == null){
            ToastUtils.showLong("请调用setViewType()设置ViewType");
            return;
        }
        mRv.setHasFixedSize(true);
        // set RecyclerView style
        RecyclerViewSpacesItemDecoration decoration = new RecyclerViewSpacesItemDecoration(itemSpaces, itemSpaces, itemSpaces, itemSpaces);
        decoration.setFoldLength(this.foldLength);
        mRv.addItemDecoration(decoration);

        // This same list object is shared with the adapter created next.
        if(dataList == null){
            dataList = new ArrayList();
        }
        adapter = new CommListAdapter<>(context, dataList, commListVh);
        mRv.setAdapter(adapter);
        // 按布局类型选择LayoutManager：2 瀑布流，3 网格，4 自动换行，5 重叠，6 卡片，其余为线性
        RecyclerView.LayoutManager layoutMag;
        if(2 == mViewType.getLayoutMagType()){
            layoutMag = new StaggeredGridLayoutManager(mViewType.getSpanCount(), mViewType.getOrientation());
        }else if(3 == mViewType.getLayoutMagType()){
            layoutMag = new GridLayoutManager(context, mViewType.getSpanCount());
        }else if(4 == mViewType.getLayoutMagType()){
            layoutMag = new AutoWrapLayoutManager();
            layoutMag.setAutoMeasureEnabled(true);
        }else if(5 == mViewType.getLayoutMagType()){
            layoutMag = new OverlappingLayoutManager();
        }else if(6 == mViewType.getLayoutMagType()){
            layoutMag = new CardLayoutManager();
            // Only the card layout gets an ItemTouchHelper. It works on the same list and adapter,
            // and the random-data listener is attached only when the ViewType asks for random
            // data.
            CardLayoutManager.ItemTouchHelperCallback callback
                    = new CardLayoutManager.ItemTouchHelperCallback(dataList, adapter);
            callback.setIsRandomData(mViewType.isRandomData());
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(mRv);
            if(mViewType.isRandomData()){
                callback.setRandomDataListener(randomDataListener);
            }
        }else{
            layoutMag = new LinearLayoutManager(context, mViewType.getOrientation(), false);
        }
        mRv.setLayoutManager(layoutMag);
    }

    public List<T> getDataList(){
        return this.dataList;
    }
    public CommListAdapter<T> getAdapter(){
        return this.adapter;
    }
    /**
     * Passes this helper's adapter to the provider. With no provider nothing is requested and
     * onFinish is never called.
     */
    public void requestData(int page, ICommListVh.IFinishListener onFinish, Object... extParams) {
        if(commListVh != null){
            commListVh.requestData(page, adapter, onFinish, extParams);
        }
    }
    public void addData(List<T> data, boolean... isRecreate){
        // Same rule as CommListAdapter.addData: a single true first clears the list, and any new
        // items are then appended with a range insert.
        if(isRecreate != null && isRecreate.length == 1 && isRecreate[0]){
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        if(data != null && data.size() > 0){
            int oldSize = dataList.size();
            dataList.addAll(data);
            adapter.notifyItemRangeInserted(oldSize, data.size());
        }
    }
    public void addData(T data){
        if(data != null){
            dataList.add(data);
            // The new last index is notified; for example, a list of 4 becomes 5 and position 4 is
            // announced.
            adapter.notifyItemInserted(dataList.size()-1);
        }
    }
    /**
     * 更新数据对象列表:如果已存在(id相同)则更新字段，不存在则插入或覆盖
     *
     * @param objectList 数据对象列表
     * @param indexOff 如果列表数量减2小于此值则插入到最后一项之前，否则覆盖倒数第二项
     */
    public void update(List<T> objectList, int... indexOff) {
        // Each incoming item is matched by getId against the current list. The first match has the
        // incoming fields copied onto it, and only its row is refreshed.
        for(T e:objectList){
            List<T> existList = dataList.stream()
                    .filter(i->(i.getId() == e.getId()))
                    .collect(Collectors.toList());
            if(existList != null && existList.size() > 0) {
                T exist = existList.get(0);
                int idx = dataList.indexOf(exist);
                new StringBuilder().append("update poi=").append(idx);
                BeanCopyUtils.copyProperties(e, exist);
                new StringBuilder().append("update latest obj=").append(JsonHelper.toJson(exist));
                adapter.notifyItemChanged(idx);
            }else {
                // Handling for unmatched items. With indexOff {3} and 4 rows, 4-2=2 is below 3, so
                // the item is inserted at index 3, before the last row, and position 3 (new size 5
                // minus 2) is notified. With 6 rows, 4 is not below 3, so row 4 is overwritten
                // instead. Without indexOff insertion never happens, and with fewer than two rows
                // the item is dropped.
                boolean insLast = false;
                if (indexOff != null && indexOff.length > 0) {
                    insLast = (dataList.size()-2 < indexOff[0]);
                }
                if (insLast) {
                    // Inserting needs at least one item.
                    dataList.add(dataList.size()-1, e);
                    adapter.notifyItemInserted(dataList.size()-2);
                } else if (dataList.size() > 1) {
                    // With fewer than two items there is no second-to-last row to overwrite.
                    // 覆盖列表倒数第二条(即索引位置为size-2的)
                    BeanCopyUtils.copyProperties(e, dataList.get(dataList.size()-2));
                    adapter.notifyItemChanged(dataList.size()-2);
                }
            }
        }
    }
}
