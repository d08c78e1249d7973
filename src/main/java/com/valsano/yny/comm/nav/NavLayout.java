/*
 * Frame that holds the bottom navigation bar, a horizontal LinearLayout filled through addItem,
 * plus any centered items added directly to the frame. bind walks the bar's children once,
 * collecting page-bound items in order and wiring click listeners. selectNav then moves the
 * ViewPager and swaps the selected item through the listener. The listener and page transformer
 * must be set before bind, because that is where both are applied, and selectNav relies on the
 * list that bind builds.
 */
package com.valsano.yny.comm.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.valsano.yny.comm.R;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * 描述：底部Nav 容器布局
 */
public class NavLayout extends FrameLayout {
    private static final String TAG = "NavLayout";
    private LinearLayout navContainer;
    private ViewPager mViewPager;
    private List<NavItemLayout> bindViewPagerItemList;

    private ViewPager.PageTransformer pageTransformer;
    private INavToListener navToListener;
    private NavItemLayout currNavItem;


    //region 初始化
    public NavLayout(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initNavContainer(context, attrs);
    }

    /**
     * The background id defaults to 0 when the attribute is missing. The 60-pixel top margin sets
     * the bar below the top of the frame, leaving room for centered items that fill the frame's
     * full height.
     */
    private void initNavContainer(Context context, @NonNull AttributeSet attrs) {
        navContainer = new LinearLayout(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavLayout, 0, 0);
        try {
            int navBgId = a.getResourceId(R.styleable.NavLayout_nav_background, 0);
            navContainer.setBackgroundResource(navBgId);
        } finally {
            a.recycle();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 60;
        navContainer.setLayoutParams(params);
        addView(navContainer);
    }
    //endregion


    public void addItem(View view) {
        navContainer.addView(view);
    }

    /**
     * 绑定ViewPager，加载组合的 ItemLayout
     */
    public void bind(ViewPager viewPager) {
        mViewPager = viewPager;
        if (pageTransformer != null) {
            mViewPager.setPageTransformer(true, pageTransformer);
        }

        // Rebuilt on each call, so page positions follow the bar's current children.
        bindViewPagerItemList = new ArrayList<>();
        int childCount = navContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = navContainer.getChildAt(i);
            if (childView instanceof NavItemLayout) {
                NavItemLayout navItem = (NavItemLayout) childView;

                // A bar item with canNav true is not a page; clicking it only reports its bar
                // index through navTo.
                if (!navItem.isCanNav()) {
                    bindViewPagerItemList.add(navItem);
                } else {
                    int finalI = i;
                    navItem.setOnClickListener(v -> {
                        if (navToListener != null) {
                            navToListener.navTo(navItem, finalI);
                        }
                    });
                }
                continue;
            }

            // The index passed on is the placeholder's index in the bar counting every slot, so
            // with A, a placeholder and C it is 1.
            int finalI = i;
            // a placeholder in the container stands for the centered item added last to this layout
            View lastChild = NavLayout.this.getChildAt(NavLayout.this.getChildCount() - 1);
            lastChild.setOnClickListener(v -> {
                if (navToListener != null) {
                    navToListener.navTo(lastChild, finalI);
                }
            });

        }

        // Positions here count page items only, matching the ViewPager page order. The first item
        // becomes current and, when a listener is set, is shown as selected.
        for (int i = 0; i < bindViewPagerItemList.size(); i++) {
            NavItemLayout item = bindViewPagerItemList.get(i);
            if (i == 0) {
                currNavItem = item;

                if (navToListener != null) {
                    navToListener.onSelected(item);
                }
            }

            int finalI = i;
            item.setOnClickListener(v -> {
                selectNav(finalI);
            });
        }
    }

    /**
     * The pager moves even without a listener, but the current item and the icons change only when
     * a listener is set. The position must be a valid index into the list built by bind.
     */
    public void selectNav(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }

        if (navToListener != null) {
            navToListener.onDisSelect(currNavItem);

            NavItemLayout navItemLayout = bindViewPagerItemList.get(position);
            currNavItem = navItemLayout;

            navToListener.onSelected(navItemLayout);
        }
    }

    public NavLayout setNavToListener(INavToListener navToListener) {
        this.navToListener = navToListener;
        return this;
    }

    public void setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    /**
     * InnerClass
     */
    public static abstract class INavToListener {
        public abstract void onDisSelect(NavItemLayout item);
        public abstract void onSelected(NavItemLayout item);
        public void navTo(View navItem, int position) {};
    }
}
