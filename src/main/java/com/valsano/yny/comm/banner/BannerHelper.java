/*
 * Configures a pager2banner Banner. build creates a BannerImageAdapter over the supplied list and
 * Config, optionally attaches an IndicatorView styled from the Config, turns autoplay off and sets
 * the page margin. The chainable setters forward to the Banner, its ViewPager2 or the adapter.
 * build must run before addData, notifyDataSetChanged and setOnItemClick, which use the adapter it
 * creates; getImageAdapter returns null until then.
 */
package com.valsano.yny.comm.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valsano.yny.comm.util.DisplayUtils;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BannerHelper {

    /**
     * Item view types; BannerAdapter plays video only for VT_VIDEO.
     */
    public static final int VT_IMG = 0;//IMG
    public static final int VT_VIDEO = 1;//VIDEO
    /**
     * Modes for setPageMargin(int, String): pad both edges, only the leading (left or top) edge,
     * or only the trailing (right or bottom) edge.
     */
    public static final String P_ALL = "A";//两端都生效padding;
    public static final String P_LEFT = "L";
    public static final String P_RIGHT = "R";
    private static final String TAG = "BannerHelper";
    private Config config;
    private Context context;
    private List<BannerInfo> bannerList;
    /**
     * Created by build; null before it.
     */
    private BannerImageAdapter imageAdapter;
    private Banner banner;

    /**
     * Only the first Config is used. With none, getConfig supplies a default, since config is
     * still null at this point.
     */
    public BannerHelper(Context context, Banner banner, List<BannerInfo> bannerList, Config... configs) {
        this.banner = banner;
        if (configs != null && configs.length > 0) {
            this.config = configs[0];
        } else {
            this.config = getConfig();
        }
        this.context = context;
        this.bannerList = bannerList;
    }

    public void addData(List<BannerInfo> bannerList) {
        // Appends to the helper's list and notifies the adapter. build must have run first; build
        // also replaces a null list.
        this.bannerList.addAll(bannerList);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * A null list is replaced by an empty one, so build works without data.
     */
    public void build() {
        if (bannerList == null) bannerList = new ArrayList<>();
        if (bannerList.size() > 0) {
            // Keeps every page attached; skipped for an empty list, where the limit would be 0.
            banner.setOffscreenPageLimit(bannerList.size());
        }
        // Receives the helper's list object and Config.
        imageAdapter = new BannerImageAdapter(context, bannerList, this.config);
        if (config.isShowIndicator()) {
            IndicatorView indicatorView = new IndicatorView(context)
                    .setIndicatorColor(this.config.getIndicatorColor()) // 未选中颜色
                    .setIndicatorSelectorColor(this.config.getIndicatorActiveColor()) // 选中颜色
                    .setIndicatorRatio(this.config.getIndicatorRatio())
                    .setIndicatorRadius(this.config.getIndicatorRadius()) // 指示器圆角
                    .setIndicatorSelectedRatio(this.config.getIndicatorActiveRatio()) // 指示器 选中时对比 未选中的比率
                    .setIndicatorSelectedRadius(this.config.getIndicatorActiveRadius()) // 指示器 选中的圆角
                    .setIndicatorStyle(4);//设置指示器间隔
            banner.setIndicator(indicatorView);
        }

        // Autoplay is switched off here, so setAutoPlay(true) takes effect only when called after
        // build.
        banner.setAutoPlay(false)
                .setPageMargin(0, DisplayUtils.dip2px(this.config.getPageMargin()));
        banner.setAdapter(imageAdapter);

    }

    public Config getConfig() {
        // Creates a default Config on first use, so this never returns null.
        if (this.config == null) {
            this.config = new Config();
        }
        return this.config;
    }

    /**
     * Null until build runs.
     */
    public BannerImageAdapter getImageAdapter() {
        return imageAdapter;
    }

    /**
     * Delegates to the Banner's ViewPager2; setPageMargin(int, String) reads its orientation and
     * padding.
     */
    public ViewPager2 getViewPager2() {
        return banner.getViewPager2();
    }

    public void notifyDataSetChanged() {
        imageAdapter.notifyDataSetChanged();
    }

    public BannerHelper setAutoPlay(boolean val) {
        banner.setAutoPlay(val);
        return this;
    }

    public BannerHelper setAutoTurningTime(long autoPlayTime) {
        banner.setAutoTurningTime(autoPlayTime);
        return this;
    }

    public BannerHelper setOnItemClick(BannerImageAdapter.OnItemClick onItemClick) {
        // A null listener leaves any earlier one in place.
        if (onItemClick != null) {
            imageAdapter.setOnItemClick(onItemClick);
        }
        return this;
    }

    public BannerHelper setOnPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        banner.setOuterPageChangeListener(listener);
        return this;
    }

    /**
     * Both values are given in dp and converted to pixels before they reach the Banner.
     */
    public BannerHelper setPageMargin(int left, float right) {
        banner.setPageMargin(DisplayUtils.dip2px(left), DisplayUtils.dip2px(right));
        return this;
    }

    public BannerHelper setPageTransformer(ViewPager2.PageTransformer transformer) {
        banner.addPageTransformer(transformer);
        return this;
    }


    /**
     * 获取viewPager2RecyclerView的orientation，判断是上下滚动还是左右滚动
     * 通过padding实现边缘间距
     */
    public BannerHelper setPageMargin(int pageMargin, String mode) {
        int itemOffset = DisplayUtils.dip2px(pageMargin);

        ViewPager2 viewPager2RecyclerView = getViewPager2();
        // ViewPager2's first child is its internal RecyclerView, which holds the pages.
        RecyclerView recyclerView = (RecyclerView) viewPager2RecyclerView.getChildAt(0);
        // Example: a horizontal pager with mode L and 16 dp gets left padding dip2px(16), while
        // top, right and bottom copy the ViewPager2's own padding; an unknown mode copies all
        // four.
        int orientationRecyclerView = viewPager2RecyclerView.getOrientation();
        // ViewPager2.ORIENTATION_HORIZONTAL;//0
        // ViewPager2.ORIENTATION_VERTICAL;//1
        final boolean isHorizontalMode = orientationRecyclerView == 0;
        //左右滚动时设置left、right的padding，上下滚动时设置top、bottom的padding
        recyclerView.setPadding(

                isHorizontalMode && (P_ALL.equals(mode) || P_LEFT.equals(mode)) ? itemOffset : viewPager2RecyclerView.getPaddingLeft(),
                !isHorizontalMode && (P_ALL.equals(mode) || P_LEFT.equals(mode)) ? itemOffset : viewPager2RecyclerView.getPaddingTop(),
                isHorizontalMode && (P_ALL.equals(mode) || P_RIGHT.equals(mode)) ? itemOffset : viewPager2RecyclerView.getPaddingRight(),
                !isHorizontalMode && (P_ALL.equals(mode) || P_RIGHT.equals(mode)) ? itemOffset : viewPager2RecyclerView.getPaddingBottom()

        );

        // Lets neighbouring pages draw into the padding, so they show at the edges.
        recyclerView.setClipToPadding(false);
        return this;
    }

    /**
     * Banner style settings with chainable setters; build reads the indicator values and page
     * margin, and passes the whole object to BannerImageAdapter.
     */
    public static class Config {
        /**
         * On by default; false stops build from creating the IndicatorView.
         */
        private boolean showIndicator = true;
        private int indicatorColor = Color.DKGRAY;
        private int indicatorActiveColor = Color.LTGRAY;
        private float indicatorRatio = 1.0f;
        private float indicatorRadius = 2.0f;
        private float indicatorActiveRatio = 3.0f;
        private float indicatorActiveRadius = 2.0f;
        /**
         * In dp; build converts it to pixels.
         */
        private int pageMargin = 0;
        private ImageView.ScaleType scaleType;
        private boolean isRoundImage = false;

        public int getIndicatorActiveColor() {return indicatorActiveColor;}

        public float getIndicatorActiveRadius() {return indicatorActiveRadius;}

        public float getIndicatorActiveRatio() {return indicatorActiveRatio;}

        public int getIndicatorColor() {return indicatorColor;}

        public float getIndicatorRadius() {return indicatorRadius;}

        public float getIndicatorRatio() {return indicatorRatio;}

        public int getPageMargin() {
            return pageMargin;
        }

        public ImageView.ScaleType getScaleType() {return scaleType;}

        public boolean isRoundImage() {return isRoundImage;}

        public boolean isShowIndicator() {
            return showIndicator;
        }

        public Config setIndicatorActiveColor(int indicatorActiveColor) {
            this.indicatorActiveColor = indicatorActiveColor;
            return this;
        }

        public Config setIndicatorActiveRadius(float indicatorActiveRadius) {
            this.indicatorActiveRadius = indicatorActiveRadius;
            return this;
        }

        public Config setIndicatorActiveRatio(float indicatorActiveRatio) {
            this.indicatorActiveRatio = indicatorActiveRatio;
            return this;
        }

        public Config setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        public Config setIndicatorRadius(float indicatorRadius) {
            this.indicatorRadius = indicatorRadius;
            return this;
        }

        public Config setIndicatorRatio(float indicatorRatio) {
            this.indicatorRatio = indicatorRatio;
            return this;
        }

        public Config setPageMargin(int pageMargin) {
            this.pageMargin = pageMargin;
            return this;
        }

        public Config setRoundImage(boolean roundImage) {
            // Stored for BannerImageAdapter; build itself does not read it.
            isRoundImage = roundImage;
            return this;
        }

        public Config setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Config setShowIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }
    }
}
