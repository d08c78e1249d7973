/*
 * Builds the bottom navigation bar inside a NavLayout from a list of NavItemBean descriptions,
 * then binds the bar to a ViewPager. The chained setters must run before buildNav, which reads the
 * listener, data list and page transformer once. Items whose canNav flag is false become weighted
 * slots in the bar and are tied to pages in list order. Items with canNav true leave an empty
 * weighted slot in the bar while the item itself is centered over the bar in the frame. After
 * building, select passes page choices on to the layout.
 */
package com.valsano.yny.comm.nav;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class NavHelper {
    private Context mContext;
    private NavLayout navLayout;
    private NavLayout.INavToListener navToListener;
    private ViewPager.PageTransformer pageTransformer;
    private List<NavItemBean> dataList;

    public NavHelper(Context mContext, NavLayout navLayout) {
        this.navLayout = navLayout;
        this.mContext = mContext;
    }

    /**
     * Each null input shows a long toast and returns without building anything. The listener is
     * handed to the layout before the data list check, so it is attached even when the list is
     * null.
     */
    public void buildNav(ViewPager mViewPager) {
        if (navLayout == null) {
            ToastUtils.showLong("NavLayout is null");
            return;
        }

        if (mViewPager == null) {
            ToastUtils.showLong("ViewPager is null");
            return;
        }

        if (navToListener != null) {
            navLayout.setNavToListener(navToListener);
        }

        if (dataList == null) {
            ToastUtils.showLong("Data List is null");
            return;
        }

        // Example: beans A, B (canNav) and C give bar children A, a placeholder and C, with B
        // centered over the frame. Only A and C are tied to pages, as pages 0 and 1.
        for (NavItemBean itemBean : dataList) {
            NavItemLayout itemLayout = new NavItemLayout(mContext);
            itemLayout
                    .setLayoutId(itemBean.getLayoutId())
                    .setCanNav(itemBean.isCanNav())
                    .setSelIcon(itemBean.getSelIcon())
                    .setDisSelIcon(itemBean.getDisSelIcon())
                    .setLabel(itemBean.getLabel());

            // Width MATCH_PARENT with weight 1 splits the bar evenly among all slots, placeholders
            // included. Bottom gravity lines up slots of different heights along the bar's bottom
            // edge.
            LinearLayout.LayoutParams weightLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            weightLayoutParams.weight = 1;
            weightLayoutParams.gravity = Gravity.BOTTOM;

            if (!NavItemBean.canNavigate(itemBean)) {
                itemLayout.setLayoutParams(weightLayoutParams);
                navLayout.addItem(itemLayout);
            } else {
                // The empty view keeps the navigable item's share of the bar, so the other slots
                // leave a gap where the centered item sits.
                View weightItem = new View(mContext);
                weightItem.setLayoutParams(weightLayoutParams);

                navLayout.addItem(weightItem);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                itemLayout.setLayoutParams(layoutParams);

                // Added to the frame itself rather than to the bar, so it is not counted among the
                // bar's items; bind finds it as the frame's last child.
                navLayout.addView(itemLayout);
            }

            // Every new item, navigable ones included, is first put in its unselected look; bind
            // then marks the first page item as selected.
            if (navToListener != null) {
                navToListener.onDisSelect(itemLayout);
            }

        }

        navLayout.setPageTransformer(pageTransformer);
        navLayout.bind(mViewPager);
    }

    /**
     * The position counts only page-bound items, not placeholders, and nothing happens while no
     * layout is set.
     */
    public void select(int position) {
        if (navLayout != null) {
            navLayout.selectNav(position);
        }
    }

    public NavHelper setDataList(List<NavItemBean> dataList) {
        this.dataList = dataList;
        return this;
    }

    public NavHelper setNavToListener(NavLayout.INavToListener navToListener) {
        this.navToListener = navToListener;
        return this;
    }

    public NavHelper setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    /**
     * Plain description of one nav item. canNav stays false unless a constructor or setCanNav sets
     * it, so by default an item is tied to a page.
     */
    public static class NavItemBean {
        private int layoutId;
        private int selIcon;
        private int disSelIcon;
        private String label;
        private boolean canNav = false;

        public NavItemBean(int layoutId) {
            this.layoutId = layoutId;
        }

        public static boolean canNavigate(NavItemBean itemBean) {
            return itemBean.isCanNav();
        }

        public NavItemBean(int layoutId, String label, int selIcon, int disSelIcon) {
            this.layoutId = layoutId;
            this.label = label;
            this.selIcon = selIcon;
            this.disSelIcon = disSelIcon;
        }

        public NavItemBean(int layoutId, String label, int selIcon, int disSelIcon, boolean canNav) {
            this.layoutId = layoutId;
            this.label = label;
            this.selIcon = selIcon;
            this.disSelIcon = disSelIcon;
            this.canNav = canNav;
        }

        public NavItemBean(int layoutId, int selIcon, int disSelIcon) {
            this.layoutId = layoutId;
            this.selIcon = selIcon;
            this.disSelIcon = disSelIcon;
        }

        public NavItemBean(int layoutId, int selIcon, int disSelIcon, boolean canNav) {
            this.layoutId = layoutId;
            this.selIcon = selIcon;
            this.disSelIcon = disSelIcon;
            this.canNav = canNav;
        }

        public int getDisSelIcon() {
            return disSelIcon;
        }

        public String getLabel() {
            return label;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public int getSelIcon() {
            return selIcon;
        }

        public boolean isCanNav() {
            return canNav;
        }

        public NavItemBean setCanNav(boolean canNav) {
            this.canNav = canNav;
            return this;
        }

        public NavItemBean setDisSelIcon(int disSelIcon) {
            this.disSelIcon = disSelIcon;
            return this;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public NavItemBean setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public NavItemBean setSelIcon(int selIcon) {
            this.selIcon = selIcon;
            return this;
        }
    }

}
