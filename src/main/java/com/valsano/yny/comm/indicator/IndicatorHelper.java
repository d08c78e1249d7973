/*
 * Wires a MagicIndicator title strip to a ViewPager of fragments, using one Config. build first
 * creates the indicator builder with default title styling, then sets up the pager 100 ms later on
 * the ViewPager's message queue and binds the two. The fragment list mirrors the Config's
 * indicator list index for index, so titles, pages and getCurrentFragment stay aligned. Methods
 * that touch viewPagerBuilder need that delayed setup to have run.
 */
package com.valsano.yny.comm.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valsano.yny.comm.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class IndicatorHelper {

    /**
     * Read through getConfig in every title callback, so a Config swapped in by setCfg is used
     * from then on.
     */
    private IndicatorHelper.Config cfg;

    /**
     * Created once, refilled in place by later initViewPager calls, and passed to
     * ViewPagerBuilder.
     */
    private List<Fragment> fragmentList;
    private ViewPagerBuilder viewPagerBuilder;
    private MagicIndicatorBuilder magicIndicatorBuilder;
    private Context mContext;

    /**
     * 获取当前显示Fragment
     */
    public Fragment getCurrentFragment() {
        // The index follows the ViewPager's current item, which matches this list because each
        // indicator entry adds exactly one fragment.
        return fragmentList.get(cfg.getViewPager().getCurrentItem());
    }

    public IndicatorHelper(Context context, Config config) {
        this.mContext = context;
        this.cfg = config;
    }

    /**
     * The indicator comes first because the delayed pager setup binds to magicIndicatorBuilder,
     * which must exist by then.
     */
    public void build() {
        initMagicIndicator();
        initViewPager();
    }



    public void initMagicIndicator() {
        IndicatorConfig indicatorConfig = new IndicatorConfig().setAdjustMode(cfg.isAdjustMode());
        indicatorConfig.setTitleLayoutId(cfg.getIndicatorLayout());
        // Zero means no icon, which leaves the pager indicator unset. Otherwise an image indicator
        // of 45 by 20 is used, always in adjust mode regardless of cfg.isAdjustMode().
        if(cfg.getIndicateIcon()!=0){
            ImagePagerIndicator imagePagerIndicator=new ImagePagerIndicator(mContext,
                    cfg.getIndicateIcon(),true);
            imagePagerIndicator.setIndicatorW(45).setIndicatorH(20);
            indicatorConfig.setPagerIndicator(imagePagerIndicator);
        }
        magicIndicatorBuilder=new MagicIndicatorBuilder(mContext, cfg.getMagicIndicator()
                , cfg.getIndicatorList()
        )
                .config(indicatorConfig);
        magicIndicatorBuilder
                .setIndicatorListener(new MagicIndicatorBuilder.IndicatorListener() {
                    @Override
                    public void onDeselected(int index, List<View> titleViews, IndicatorInfo info) {
                        // A listener from Config replaces all of this styling; otherwise the
                        // deselected title turns #222222 at size 14 with normal weight.
                        if (getConfig(IndicatorHelper.this).getIndicatorListener() != null)
                            getConfig(IndicatorHelper.this).getIndicatorListener().onDeselected(index, titleViews, info);
                        else {
                            TextView textView = (TextView) titleViews.get(0);
                            textView.setTextColor(Color.parseColor("#222222"));
                            textView.setTextSize(14f);
                            textView.setTypeface(Typeface.defaultFromStyle(
                                    Typeface.NORMAL));
                        }
                    }

                    @Override
                    public void onEnter(int index, float enterPercent, boolean leftToRight, List<View> titleViews, IndicatorInfo info) {
                        if (getConfig(IndicatorHelper.this).getIndicatorListener() != null)
                            getConfig(IndicatorHelper.this).getIndicatorListener().onEnter(index, enterPercent, leftToRight, titleViews, info);
                        else {
                            // The default hides view 1, the corner image from setCustomTitle,
                            // while a title is entered; onLeave does the same.
                            titleViews.get(1).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLeave(int index, float leavePercent, boolean leftToRight, List<View> titleViews, IndicatorInfo info) {
                        if (getConfig(IndicatorHelper.this).getIndicatorListener() != null)
                            getConfig(IndicatorHelper.this).getIndicatorListener().onLeave(index, leavePercent, leftToRight, titleViews, info);
                        else {
                            titleViews.get(1).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPagerTitleClick(int index) {
                        // Title taps always move the pager, even when a Config listener is set,
                        // because this callback does not delegate.
                        IndicatorHelper.getConfig(IndicatorHelper.this).getViewPager().setCurrentItem(index);
                    }

                    @Override
                    public void onSelected(int index, List<View> titleViews, IndicatorInfo info) {
                        if (getConfig(IndicatorHelper.this).getIndicatorListener() != null)
                            getConfig(IndicatorHelper.this).getIndicatorListener().onSelected(index, titleViews, info);
                        else {// 设置字体颜色和粗体
                            // The default selected style keeps the deselected color but uses size
                            // 18 and bold, so the active title stands out by size and weight
                            // alone.
                            TextView textView = (TextView) titleViews.get(0);
                            textView.setTextColor(Color.parseColor("#222222"));
                            textView.setTextSize(18f);
                            textView.setTypeface(Typeface.defaultFromStyle(
                                    Typeface.BOLD));
                        }
                    }

                    @Override
                    public List<View> setCustomTitle(View customTitle, IndicatorInfo info) {
                        // The other callbacks rely on this list order: index 0 is the TextView
                        // they cast, and index 1 is the corner ImageView.
                        TextView fieldTitle = customTitle.findViewById(R.id.title_text);
                        fieldTitle.setText(info.getTitle());
                        ImageView view = customTitle.findViewById(R.id.title_conner);

                        List<View> viewList = new ArrayList<>();
                        viewList.add(fieldTitle);
                        viewList.add(view);
                        return viewList;
                    }
                })
                .build();
    }

    public void initViewPager() {
        // Rebuild path: refills the existing list in place and replaces null fragments with blank
        // ones, so the page count still equals the title count.
        if (viewPagerBuilder != null) {//已创建，只刷新数据
            fragmentList.clear();
            for (IndicatorInfo info : cfg.getIndicatorList()) {
                if (info.getFragment() != null) {
                    fragmentList.add(info.getFragment());
                } else {
                    fragmentList.add(new Fragment());
                }
            }
            viewPagerBuilder.notifyDataSetChanged();
        } else {
            fragmentList = new ArrayList<>();
            // Deferred by 100 ms through the ViewPager's handler; until this runs,
            // viewPagerBuilder stays null.
            cfg.getViewPager().postDelayed(() -> {//延迟创建ViewPager并绑定指示器
                for (IndicatorInfo info : cfg.getIndicatorList()) {
                    if (info.getFragment() != null) {
                        fragmentList.add(info.getFragment());
                    } else {
                        fragmentList.add(new Fragment());
                    }
                }
                viewPagerBuilder = new ViewPagerBuilder(cfg.getViewPager(), fragmentList)
                        .setFragmentManager(cfg.getFragmentManager())
                        .build();
                new MagicIndicatorHelper(magicIndicatorBuilder)
                        .bind(viewPagerBuilder);
            }, 100);
        }
    }

    /**
     * Static accessor the anonymous listener uses to read the current cfg at call time.
     */
    public static IndicatorHelper.Config getConfig(IndicatorHelper indicatorHelper) {
        return indicatorHelper.cfg;
    }

    public IndicatorHelper setCfg(Config cfg) {
        this.cfg = cfg;
        return this;
    }

    /**
     * Refreshes both builders but does not rebuild fragmentList from the indicator list;
     * initViewPager does that. It needs the delayed pager setup to have run.
     */
    public IndicatorHelper notifyDataSetChanged() {
        magicIndicatorBuilder.notifyDataSetChanged();
        viewPagerBuilder.notifyDataSetChanged();
        return this;
    }

   public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    public void setCurrentPage(int page){
        cfg.getViewPager().setCurrentItem(page);
    }

    /**
     * Removes the same index from the titles and the pages so they stay aligned; it needs the
     * delayed setup to have run.
     */
    public IndicatorHelper removeIndicate(int index){
        magicIndicatorBuilder.removeIndicate(index);
        viewPagerBuilder.removeFragment(index);
        return this;
    }


    public static class Config {
        private MagicIndicator magicIndicator;
        /**
         * Drawable resource for ImagePagerIndicator; zero, the default, means none is used.
         */
        private int indicateIcon;
        private List<IndicatorInfo> indicatorList;
        private int indicatorLayout;
        private ViewPager viewPager;
        /**
         * Defaults to true, unlike IndicatorConfig. It only reaches IndicatorConfig, since the
         * image indicator is always built in adjust mode.
         */
        private boolean adjustMode=true;
          private FragmentManager fragmentManager;
          /**
           * When set, it replaces the default select, deselect, enter and leave handling, but not
           * title clicks or setCustomTitle.
           */
          private MagicIndicatorBuilder.IndicatorListener indicatorListener;

        public FragmentManager getFragmentManager() {
            return fragmentManager;
        }

        public Config setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public int getIndicateIcon() {
            return indicateIcon;
        }

        public Config setIndicateIcon(int indicateIcon) {
            this.indicateIcon = indicateIcon;
            return this;
        }

        public MagicIndicatorBuilder.IndicatorListener getIndicatorListener() {
            return indicatorListener;
        }

        public Config setIndicatorListener(MagicIndicatorBuilder.IndicatorListener indicatorListener) {
            this.indicatorListener = indicatorListener;
            return this;
        }

        public Config setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public boolean isAdjustMode() {
            return adjustMode;
        }

        public Config setAdjustMode(boolean adjustMode) {
            this.adjustMode = adjustMode;
            return this;
        }

        public MagicIndicator getMagicIndicator() {
            return magicIndicator;
        }

        public Config setMagicIndicator(MagicIndicator magicIndicator) {
            this.magicIndicator = magicIndicator;
            return this;
        }

        public List<IndicatorInfo> getIndicatorList() {
            return indicatorList;
        }

        public Config setIndicatorList(List<IndicatorInfo> indicatorList) {
            this.indicatorList = indicatorList;
            return this;
        }

        public int getIndicatorLayout() {
            return indicatorLayout;
        }

        public Config setIndicatorLayout(int indicatorLayout) {
            this.indicatorLayout = indicatorLayout;
            return this;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }
    }
}
