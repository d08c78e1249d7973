/*
 * Wires a MagicIndicator tab strip to a ViewPager2 of fragments, all driven by one Config. build
 * runs initMagicIndicator and then initViewPager. The first builds the title strip from the
 * config's IndicatorInfo list and a default styling listener. The second collects one fragment per
 * entry, using an empty Fragment when an entry has none, builds the pager and binds the strip to
 * it. After build, addIndicate, removeIndicate, selectItem and getCurrentFragment keep both sides
 * in step through the two builders held in fields; calling them earlier fails on a null builder.
 */
package com.valsano.yny.comm.viewpage2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.indicator.ImagePagerIndicator;
import com.valsano.yny.comm.indicator.IndicatorConfig;
import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.MagicIndicatorBuilder;
import com.valsano.yny.comm.indicator.MagicIndicatorHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class Indicator2Helper {
    /**
     * This is the same list object handed to ViewPage2Builder, so fragments it appends through
     * addFragment also appear here, and its indices line up with the tab order.
     */
    private List<Fragment> fragmentList ;
    /**
     * Both builders are created during build and stay null until then, so every method below build
     * needs build to have run first.
     */
    private ViewPage2Builder viewPagerBuilder;
    private MagicIndicatorBuilder magicIndicatorBuilder;

    private Context mContext;
    /**
     * Kept by reference, so setters called on the Config after construction are seen by build and
     * by the listener callbacks.
     */
    private Indicator2Helper.Config cfg;

    public Indicator2Helper(Context context,Indicator2Helper.Config config){
        mContext=context;
        cfg=config;
    }

    //-------------------配置
    public static class Config {
        /**
         * Drawable resource for the image indicator under the selected title; 0, the default,
         * means initMagicIndicator adds no indicator.
         */
        private int indicateIcon;
        /**
         * Layout resource used for each title; setCustomTitle expects it to contain title_text as
         * a TextView and title_conner as an ImageView.
         */
        private int indicatorLayout;
        /**
         * Passed straight to IndicatorConfig.setAdjustMode; defaults to true.
         */
        private boolean adjustMode = true;
        /**
         * Tabs and their fragments, in display order; it must be non-null before build because
         * initViewPager iterates over it.
         */
        private List<IndicatorInfo> indicatorList;
        /**
         * Optional; when set, it receives every enter, leave, select and deselect event instead of
         * the default styling, but title clicks still go to the pager.
         */
        private MagicIndicatorBuilder.IndicatorListener indicatorListener;
        /**
         * The strip, the pager and the hosting activity must all be set before build; the activity
         * is what ViewPage2Builder builds its fragment adapter from.
         */
        private MagicIndicator magicIndicator;
        private ViewPager2 viewPager;
        private FragmentActivity fragmentActivity;

        public FragmentActivity getFragmentActivity() {
            return fragmentActivity;
        }

        public Config setFragmentActivity(FragmentActivity fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
            return this;
        }

        public int getIndicateIcon() {
            return indicateIcon;
        }

        public int getIndicatorLayout() {
            return indicatorLayout;
        }

        public List<IndicatorInfo> getIndicatorList() {
            return indicatorList;
        }

        public MagicIndicatorBuilder.IndicatorListener getIndicatorListener() {
            return indicatorListener;
        }

        public MagicIndicator getMagicIndicator() {
            return magicIndicator;
        }

        public ViewPager2 getViewPager() {
            return viewPager;
        }

        public boolean isAdjustMode() {
            return adjustMode;
        }

        public Config setAdjustMode(boolean adjustMode) {
            this.adjustMode = adjustMode;
            return this;
        }

        public Config setIndicateIcon(int indicateIcon) {
            this.indicateIcon = indicateIcon;
            return this;
        }

        public Config setIndicatorLayout(int indicatorLayout) {
            this.indicatorLayout = indicatorLayout;
            return this;
        }

        public Config setIndicatorList(List<IndicatorInfo> indicatorList) {
            this.indicatorList = indicatorList;
            return this;
        }

        public Config setIndicatorListener(MagicIndicatorBuilder.IndicatorListener indicatorListener) {
            this.indicatorListener = indicatorListener;
            return this;
        }

        public Config setMagicIndicator(MagicIndicator magicIndicator) {
            this.magicIndicator = magicIndicator;
            return this;
        }

        public Config setViewPager(ViewPager2 viewPager) {
            this.viewPager = viewPager;
            return this;
        }
    }

    /**
     * Static accessor the anonymous listener uses to reach cfg; the listener is looked up again on
     * every event, so one set after build still takes effect.
     */
    public static Config getConfig(Indicator2Helper indicatorHelper) {
        return indicatorHelper.cfg;
    }

    //--------------------------------初始化
    //初始化标题
    public void initMagicIndicator(){
        IndicatorConfig config = new IndicatorConfig().setAdjustMode(cfg.isAdjustMode());
        config.setTitleLayoutId(cfg.getIndicatorLayout());//setCustomTitle
        // Only a nonzero drawable id gives the strip an image indicator, sized 45 by 20 through
        // its own setters.
        if (cfg.getIndicateIcon() != 0) {
            //设置指示器
            ImagePagerIndicator indicator = new ImagePagerIndicator(mContext, cfg.getIndicateIcon(), true);
            indicator.setIndicatorW(45).setIndicatorH(20);
            config.setPagerIndicator(indicator);

        }
        //创建MagicIndicator构建器
        magicIndicatorBuilder = new MagicIndicatorBuilder(
                mContext, // 构建器所需的上下文参数
                cfg.getMagicIndicator(), // 传入MagicIndicator
                cfg.getIndicatorList() // 初始化导航栏目信息
        );
        //设置公用指示器配置
        magicIndicatorBuilder.config(config);
        // Each callback forwards to the config's listener when one is present, otherwise it
        // applies default styling. The titles list is the one setCustomTitle returns, so index 0
        // is the TextView and index 1 the corner ImageView.
        magicIndicatorBuilder.setIndicatorListener(new MagicIndicatorBuilder.IndicatorListener() {
            @Override
            public void onEnter(int index, float enterPercent, boolean leftToRight, List<View> titles, IndicatorInfo indicatorInfo) {
                if (Indicator2Helper.getConfig(Indicator2Helper.this).getIndicatorListener() != null) {
                    Indicator2Helper.getConfig(Indicator2Helper.this).getIndicatorListener().onEnter(index, enterPercent, leftToRight, titles, indicatorInfo);
                } else {
                    // Default behaviour hides the corner image whenever a page is entered or left.
                    titles.get(1).setVisibility(View.GONE);
                }
            }

            @Override
            public void onLeave(int index, float leavePercent, boolean leftToRight, List<View> titles, IndicatorInfo indicatorInfo) {
                if (Indicator2Helper.getConfig(Indicator2Helper.this).getIndicatorListener() != null) {
                    Indicator2Helper.getConfig(Indicator2Helper.this).getIndicatorListener().onLeave(index, leavePercent, leftToRight, titles, indicatorInfo);
                } else {
                    titles.get(1).setVisibility(View.GONE);
                }
            }

            @Override
            public void onSelected(int index, List<View> titles, IndicatorInfo indicatorInfo) {
                if (Indicator2Helper.getConfig(Indicator2Helper.this).getIndicatorListener() != null) {
                    Indicator2Helper.getConfig(Indicator2Helper.this).getIndicatorListener().onSelected(index, titles, indicatorInfo);
                } else {
                    // Default selected style is #222222, 18 sp, bold; onDeselected keeps the
                    // colour at 14 sp, normal, so only size and weight mark the current tab.
                    TextView titleText = (TextView) titles.get(0);
                    titleText.setTextColor(Color.parseColor("#222222"));
                    titleText.setTextSize(18);
                    titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onDeselected(int index, List<View> titles, IndicatorInfo indicatorInfo) {
                if (Indicator2Helper.getConfig(Indicator2Helper.this).getIndicatorListener() != null) {
                    Indicator2Helper.getConfig(Indicator2Helper.this).getIndicatorListener().onDeselected(index, titles, indicatorInfo);
                } else {
                    TextView titleText = (TextView) titles.get(0);
                    titleText.setTextColor(Color.parseColor("#222222"));
                    titleText.setTextSize(14);
                    titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onPagerTitleClick(int index) {
                // Clicking a title always moves the pager, with or without a custom listener.
                Indicator2Helper.getConfig(Indicator2Helper.this).getViewPager().setCurrentItem(index);
            }
            //设置定制标题
            @Override
            public List<View> setCustomTitle(View titleView, IndicatorInfo indicatorInfo) {
                // Builds the views list in a fixed order, title text then corner image, which the
                // callbacks above index by position.
                TextView titleText = (TextView) titleView.findViewById(R.id.title_text);
                titleText.setText(indicatorInfo.getTitle());
                ImageView titleConner = (ImageView) titleView.findViewById(R.id.title_conner);
                List<View> views = new ArrayList<>();
                views.add(titleText);
                views.add(titleConner);
                return views;
            }
        });
        magicIndicatorBuilder.build();
    }
    //初始化View
    public void initViewPager(){
        // Rebuilt on each call, with an empty Fragment standing in for entries that have none so
        // page N still matches tab N; three entries where the second lacks a fragment still give
        // three pages.
        fragmentList = new ArrayList<>();
        for (IndicatorInfo indicatorInfo : cfg.getIndicatorList()){
            if (indicatorInfo.getFragment()!=null){
                fragmentList.add(indicatorInfo.getFragment());
            }else{
                fragmentList.add(new Fragment());
            }
        }
          // 控件ViewPager构建器
          // 初始化Fragment列表，第N个fragment对应第N个导航选项卡
          viewPagerBuilder = new ViewPage2Builder(
                  cfg.getViewPager(), // 构建器所需的ViewPager
                  fragmentList      // 构建器所需的Fragment集合“List<Fragment>”
          );
          // The activity must be set before build, since ViewPage2Builder.build creates its
          // adapter from it.
          viewPagerBuilder.setFragmentActivity(cfg.getFragmentActivity());
          viewPagerBuilder.build();
          //----------------------------------
          // 绑定MagicIndicator与ViewPager
          MagicIndicatorHelper magicIndicatorHelper = new MagicIndicatorHelper(
                  magicIndicatorBuilder // 传入MagicIndicator构建器
          );
          // Needs magicIndicatorBuilder from initMagicIndicator, which is why build calls the two
          // init methods in that order.
          magicIndicatorHelper.bind(viewPagerBuilder);
    }
    public void build(){
        initMagicIndicator();
        initViewPager();
    }
    //--------------------------------
    //获取当前的 Fragment
    public Fragment getCurrentFragment(){
        // Indexes the shared fragment list by the pager's current position.
        return fragmentList.get(viewPagerBuilder.getCurrentItem());
    }

    //获取所有Fragment
    public List<Fragment> getFragmentList(){
        return fragmentList;
    }

    //添加Fragments
    public Indicator2Helper addIndicate(IndicatorInfo... indicators) {
        // Adds titles to the strip and the matching fragments to the pager in the same order, so
        // positions stay paired.
        magicIndicatorBuilder.addIndicate(indicators);
        Fragment[] fragments = new Fragment[indicators.length];
        for (int i = 0; i < indicators.length; i++){
            fragments[i] = indicators[i].getFragment();
        }
        viewPagerBuilder.addFragment(fragments);
        return this;
    }
    //添加Fragments
    public Indicator2Helper addIndicate(List<IndicatorInfo> indicators) {
        // Copies the list into the array forms both builders take, then adds in the same way as
        // the varargs overload.
        IndicatorInfo[] indicatorInfoArray = new IndicatorInfo[indicators.size()];
        Fragment[] fragments = new Fragment[indicators.size()];
        for (int i = 0; i < indicators.size(); i++){
            indicatorInfoArray[i] = indicators.get(i);
            fragments[i] = indicators.get(i).getFragment();
        }
        magicIndicatorBuilder.addIndicate(indicatorInfoArray);
        viewPagerBuilder.addFragment(fragments);
        return this;
    }
    //移除某一个
    public Indicator2Helper removeIndicate(int index) {
        // Removes the tab and the page at the same index so later tabs and pages stay aligned.
        magicIndicatorBuilder.removeIndicate(index);
        viewPagerBuilder.removeFragment(index);
        return this;
    }
    public void selectItem(int index) {
        // Only moves the pager; nothing here updates the strip directly.
        viewPagerBuilder.setCurrentItem(index);
    }

}
