/*
 * Wires a ListHelper to the RecyclerView with id comm_rv inside the given root view, and forwards
 * data and adapter calls to it. setCommListVh is the step that creates the ListHelper. Until it
 * runs, addData and setDataList do nothing and getAdapter returns null.
 */
package com.valsano.yny.comm.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.List;

public class CommListFragmentHelper<T extends AbsCommItem> {

    private ListHelper<T> listHelper;
    private ViewType mViewType;
    private RecyclerView mRv;
    private View rootView;
    private Context mContext;

    public CommListFragmentHelper(Context context, View rootView, ViewType viewType){
        mContext = context;
        // A null ViewType is replaced by a default one, so ListHelper.build always gets a ViewType
        // and goes on to create the adapter.
        mViewType = viewType == null ? new ViewType() : viewType;
        this.rootView = rootView;
    }
    /**
     * 添加一些数据项进当前容器
     */
    public void addData(List<T> data){
        if(!isListHelperNull()){
            listHelper.addData(data);
        }
    }
    /**
     * 获取当前列表的适配器
     */
    public CommListAdapter<T> getAdapter(){
        if(!isListHelperNull()){
            return listHelper.getAdapter();
        }
        return null;
    }

    public boolean isListHelperNull(){
        return listHelper==null;
    }

    public CommListFragmentHelper<T> setCommListVh(ICommListVh<T> commListVh){
        // Each call finds the RecyclerView again and builds a new ListHelper and adapter,
        // replacing any earlier one.
        mRv = rootView.findViewById(R.id.comm_rv);
        listHelper = new ListHelper<>(commListVh);
        listHelper
                .setItemSpaces(mViewType.getItemSpace())
                .setRv(mRv)
                .setViewType(mViewType)
                .build(mContext);
        return this;
    }

    public CommListFragmentHelper<T> setDataList(List<T> dataList){
        if(!isListHelperNull()){
            // ListHelper copies these items into the list its adapter already holds, and no
            // adapter notification is sent here.
            listHelper.setDataList(dataList);
        }
        return this;
    }

    public void setPadding(int left,int top,int right,int bottom ){
        // This needs setCommListVh to have run first, since that is where mRv is found.
        mRv.setPadding(left,top,right,bottom);
    }
}
