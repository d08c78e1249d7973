/*
 * Wraps a pager2banner Banner together with a Config of layout, indicator and margin settings and
 * a BannerAdapter that holds the items. Callers chain setters, add data, then call build().
 * build() reads the Config once, copies the layout id and scale type into the adapter, creates the
 * indicator when enabled, sets the page margin and attaches the adapter. Setters such as
 * setAutoTurningTime, setPageTransformer and setAutoPlay act on the Banner at once rather than
 * through the Config. Because build() sets autoplay and margin itself, it overrides earlier calls
 * to those setters.
 */
package com.valsano.yny.comm.banner;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valsano.yny.comm.util.DisplayUtils;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.List;

public class BannerHelper2<T>{

    /**
     * Matched by setPageMargin(int, String): in vertical orientation "L" pads the top and "R" pads
     * the bottom.
     */
    public final static String P_ALL = "A";//左右内边距
    public final static String P_LEFT = "L";//左内边距
    public final static String P_RIGHT = "R";//右内边距
    /**
     * Compared with BannerInfo.viewType in BannerImageAdapter; any value other than VT_VIDEO is
     * drawn as an image.
     */
    public final static int VT_IMG=0;//图片
    public final static int VT_VIDEO=1;//视频
    private static final String TAG = "BannerHelper";
    private final Banner banner;
    private Config config;
    private BannerAdapter<T> adapter;


    /**
     * Settings bag read only by build(); every setter returns this so calls chain, and changes
     * made after build() have no effect until build() runs again.
     */
    public static class Config{
        private int layoutId = 0;
        /**
         * Null by default; build() hands it to the adapter unchanged.
         */
        private ImageView.ScaleType scaleType;
        private boolean showIndicator=true;
        private int indicatorColor = Color.DKGRAY;
        private int indicatorActiveColor = Color.LTGRAY;
        private float indicatorRatio = 1;
        private float indicatorRadius = 2;
        private float indicatorActiveRatio = 3;
        private float indicatorActiveRadius = 2;
        private float indicatorSpacing = 2;
        /**
         * Given in dp; build() converts it with dip2px and passes it as the second margin argument
         * with 0 as the first.
         */
        private int pageMargin = 0;
        private boolean isRoundImage = false;


        public int getIndicatorActiveColor() {
            return indicatorActiveColor;
        }

        public float getIndicatorActiveRadius() {
            return indicatorActiveRadius;
        }

        public float getIndicatorActiveRatio() {
            return indicatorActiveRatio;
        }

        public int getIndicatorColor() {
            return indicatorColor;
        }

        public float getIndicatorRadius() {
            return indicatorRadius;
        }

        public float getIndicatorRatio() {
            return indicatorRatio;
        }

        public float getIndicatorSpacing() {
            return indicatorSpacing;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public int getPageMargin() {
            return pageMargin;
        }

        public ImageView.ScaleType getScaleType() {
            return scaleType;
        }

        public boolean isRoundImage() {
            return isRoundImage;
        }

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

        public Config setIndicatorSpacing(float indicatorSpacing) {
            this.indicatorSpacing = indicatorSpacing;
            return this;
        }

        public Config setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Config setPageMargin(int pageMargin) {
            this.pageMargin = pageMargin;
            return this;
        }

        public Config setRoundImage(boolean roundImage) {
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
    /**
     * Only the first Config in the varargs is used and any extra ones are ignored; with none,
     * getConfig() makes a default one. The adapter is created here so that addData and the click
     * and bind callbacks can be set before build().
     */
    public BannerHelper2(Banner banner, Config ... config) {
        this.banner = banner;
        if (config != null && config.length > 0) {
            this.config = config[0];
        } else {
            this.config = getConfig();
        }
        this.adapter = new BannerAdapter<>();
    }
    /**
     * Lazily creates a default Config; the returned object is the live one, so edits to it before
     * build() take effect.
     */
    public Config getConfig() {
        if (this.config == null) {
            this.config = new Config();
        }
        return config;
    }
    public BannerHelper2<T> setAutoTurningTime(long time) {
        banner.setAutoTurningTime(time);
        return this;
    }

    /**
     * 设置页面切换动画
     */
    public BannerHelper2<T> setPageTransformer(ViewPager2.PageTransformer pageTransformer) {
        banner.addPageTransformer(pageTransformer);
        return this;
    }


    /**
     * 设置页边距
     */
    public BannerHelper2<T> setPageMargin(int page, float scale) {
        // Both values are converted from dp to px; build() later calls banner.setPageMargin again
        // with 0 and the Config margin, replacing this call if it came first.
        banner.setPageMargin(DisplayUtils.dip2px(page), DisplayUtils.dip2px(scale));
        return this;
    }
    /**
     * 设置页边距
     *
     * @param page  内边距大小
     * @param type  设置哪边的内边距大
     */
    public BannerHelper2<T> setPageMargin(int page, String type) {
        // Converts page from dp to px, then pads the ViewPager2's inner RecyclerView (child 0) on
        // the chosen sides only. Sides that are not chosen copy the ViewPager2's own padding.
        // Example: horizontal, type "L", page 16 gives left = dip2px(16), and top, right and
        // bottom come from the pager's paddings. An unknown or null type matches nothing, so all
        // four sides come from the pager.
        page=DisplayUtils.dip2px(page);
        ViewPager2 viewPager = banner.getViewPager2();
        //获取子项
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        //判断是否竖向
        boolean isVertical = viewPager.getOrientation() == ViewPager2.ORIENTATION_VERTICAL;
        recyclerView.setPadding(
                ( !isVertical && (P_ALL.equals(type) || P_LEFT.equals(type))) ? page : viewPager.getPaddingLeft(),
                (isVertical && (P_ALL.equals(type) || P_LEFT.equals(type))) ? page : viewPager.getPaddingTop(),
                (!isVertical && (P_ALL.equals(type) || P_RIGHT.equals(type))) ? page : viewPager.getPaddingRight(),
                (isVertical && (P_ALL.equals(type) || P_RIGHT.equals(type))) ? page : viewPager.getPaddingBottom()
        );
        // Lets neighbouring pages draw into the padding, so they peek in beside the current page.
        recyclerView.setClipToPadding(false);
        return this;
    }

    /**
     * Appends to the adapter's list; it works before or after build().
     */
    public void addData(List<BannerItem<T>> list){
        adapter.addDataList(list);
    }


    /**
     * Call once after configuring; the Config is read here and not later.
     */
    public void build() {
        adapter.setLayoutId(config.getLayoutId());
        adapter.setScaleType(config.getScaleType());
        // With showIndicator false, no indicator is set on the banner.
        if (config.isShowIndicator()) {
            //设置指示器颜色
            IndicatorView indicatorView = new IndicatorView(banner.getContext())
                    .setIndicatorColor(config.getIndicatorColor())
                    .setIndicatorSelectorColor(config.getIndicatorActiveColor())
                    .setIndicatorRatio(config.getIndicatorRatio())
                    .setIndicatorRadius(config.getIndicatorRadius())
                    .setIndicatorSelectedRatio(config.getIndicatorActiveRatio())
                    .setIndicatorSelectedRadius(config.getIndicatorActiveRadius())
                    .setIndicatorSpacing(config.getIndicatorSpacing())
                    .setIndicatorStyle(4);
            banner.setIndicator(indicatorView);
        }
        //设置自动轮播
        banner.setAutoPlay(false)
                .setPageMargin(0, DisplayUtils.dip2px(config.getPageMargin()))
        ;//设置页边距
        //设置适配器
        banner.setAdapter(adapter);
    }

    public BannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerItem<T> getItem(int index) {
        return adapter.getItem(index);
    }


    public ViewPager2 getViewPager() {
        return banner.getViewPager2();
    }


    public BannerHelper2<T> notifyItemChanged(int index) {
        adapter.notifyItemChanged(index);
        return this;
    }

    public BannerHelper2<T> setAutoPlay(boolean autoRun) {
        banner.setAutoPlay(autoRun);
        return this;
    }

    public BannerHelper2<T> setOnPageChangeListener(ViewPager2.OnPageChangeCallback pageChangeListener) {
        banner.setOuterPageChangeListener(pageChangeListener);
        return this;
    }

    /**
     * A null listener is ignored and any earlier listener stays in place; setBindData below
     * behaves the same way.
     */
    public BannerHelper2<T> setItemClick(BannerAdapter.IItemClick<T> itemClick) {
        if (itemClick != null) {
            adapter.setItemClick(itemClick);
        }
        return this;
    }

    public BannerHelper2<T> setBindData(BannerAdapter.IBindData<T> bindData) {
        if (bindData != null) {
            adapter.setBindData(bindData);
        }
        return this;
    }

}
