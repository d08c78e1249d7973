/*
 * A ViewPager with touch paging switched off by default. While swipeEnabled is false, both touch
 * handlers return false without calling ViewPager's own handling, so drags never turn pages. Pages
 * then change only via setCurrentItem.
 */
package com.valsano.yny.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeViewPager extends ViewPager {
    public boolean swipeEnabled = false;

    public NonSwipeViewPager(Context context) {
        super(context);
    }

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The && short-circuits, so while swiping is disabled ViewPager never sees or tracks the
     * gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 禁止滑动时不拦截触摸事件
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 禁止滑动时不处理触摸事件
        return swipeEnabled && super.onTouchEvent(ev);
    }

    /**
     * 动态设置是否允许滑动
     * @param enabled true-允许滑动, false-禁止滑动
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * 获取当前滑动状态
     */
    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }
}
