/*
 * Connects a RecyclerView to a BaseAdapter in one constructor call. It picks the layout manager,
 * adds spacing and scroll hooks for some manager types, turns stable ids on and turns change
 * animations off. The two notify methods only forward to the stored adapter.
 */
package com.valsano.yny.comm.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.annotation.NonNull;

/**
 * 用来初始化recyclerview
 */
public class RecyclerViewHelper {
    private BaseAdapter adapter;
    public RecyclerViewHelper(Context context, RecyclerView recyclerView, BaseAdapter adapter,RecyclerView.LayoutManager... manager) {
       this.adapter = adapter;
       init(context, recyclerView, manager);
    }


    private void init(Context context, RecyclerView rv, RecyclerView.LayoutManager... manager) {
        RecyclerView.LayoutManager layoutManager = null;
        // Uses a vertical LinearLayoutManager unless exactly one manager is passed, so passing two
        // or more also ignores all of them.
        if (manager == null || manager.length != 1) {
            layoutManager = new LinearLayoutManager(context);
        } else {
            layoutManager = manager[0];
        }

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            rv.addItemDecoration(new RecyclerViewSpacesItemDecoration());
            try {
                // Finds a no-argument declared method named m on StaggeredGridLayoutManager by
                // reflection and calls it on the current manager after every scroll. If the method
                // is not found, the constructor throws RuntimeException.
                Method mCheckForGapMethod = StaggeredGridLayoutManager.class.getDeclaredMethod("m");
                mCheckForGapMethod.setAccessible(true);
                rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        try {
                            mCheckForGapMethod.invoke(recyclerView.getLayoutManager());
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }

        if (layoutManager instanceof PagerLayoutManager) {// 分页滚动时关闭嵌套滚动
            // The arguments are top, left, right and bottom, so pages get 10 px only on the right
            // and bottom.
            rv.addItemDecoration(new RecyclerViewSpacesItemDecoration(0, 0, 10, 10));
            rv.setNestedScrollingEnabled(false);
        }
        rv.setLayoutManager(layoutManager);

        // RecyclerView rejects setHasStableIds once an adapter has observers, so this call must
        // come before setAdapter; BaseAdapter uses the position as the id.
        adapter.setHasStableIds(true);
        rv.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = rv.getItemAnimator();
        // Turning off change animations stops the cross-fade when items are rebound through
        // notifyItemRangeChanged.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    public void notifyDataSetChanged(int pos,int length) {
        adapter.notifyItemRangeChanged(pos, length);
    }




}
