/*
 * Does the same job as the fragment builder, but pages over FrameLayout views through
 * MyPageAdapter, sharing the caller's list. build must run before addItem, which appends a view,
 * refreshes the adapter and raises the offscreen limit to the view count so that all views stay
 * attached.
 */
package com.valsano.yny.comm.indicator;

import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ViewPagerBuilderByFrameLayout implements  IViewPagerBuilder{

    private List<FrameLayout> viewList;
    private MyPageAdapter myPageAdapter;
    private ViewPager mViewPager;

    public ViewPagerBuilderByFrameLayout(ViewPager mViewPager, List<FrameLayout> viewList) {
        this.mViewPager = mViewPager;
        this.viewList = viewList;
    }

    public void addItem(FrameLayout frameLayout) {
        viewList.add(frameLayout);
        myPageAdapter.notifyDataSetChanged();
        mViewPager.setOffscreenPageLimit(viewList.size());
    }

    @Override
    public void bindMagicIndicator(MagicIndicatorBuilder viewPagerHelper) {
        // Binds through the same library helper, so the indicator tracks scrolling and selection
        // here as well.
        ViewPagerHelper.bind(viewPagerHelper.getIndicator(), mViewPager);
    }

    @Override
    public ViewPagerBuilderByFrameLayout build() {
        myPageAdapter = new MyPageAdapter(viewList);
        mViewPager.setAdapter(myPageAdapter);
        mViewPager.setOffscreenPageLimit(viewList.size());
        return this;
    }

    @Override
    public ViewPager getViewPager() {
        return mViewPager;
    }
}
