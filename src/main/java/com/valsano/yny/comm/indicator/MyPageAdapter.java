/*
 * Pages a ViewPager over a list of ready-made views. A view is added to the container when its
 * page is created and the same view is removed when the page is destroyed.
 */
package com.valsano.yny.comm.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class MyPageAdapter extends PagerAdapter {


    private List<? extends View> mViewList;

    public MyPageAdapter(List<? extends View> viewList) {
        this.mViewList = viewList;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public int getCount() {
        // The list size is read on each call, so a change to the list shows after
        // notifyDataSetChanged.
        return mViewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewList.get(position);
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        return arg0 == arg1;
    }
}
