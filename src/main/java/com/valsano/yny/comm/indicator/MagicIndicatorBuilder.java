/*
 * Builds the tab strip of a MagicIndicator from a list of IndicatorInfo items. The constructor
 * creates a CommonNavigator at once, and config and setIndicatorListener may be called before
 * build. build applies the config, or a default IndicatorConfig if none was given, wraps the list
 * in an IndicatorAdapt and puts the navigator on the indicator. The adapter shares the builder's
 * list, so addIndicate and removeIndicate change the tabs in place and then refresh the navigator.
 * Title views come either from a configured layout with listener callbacks or from plain text that
 * shifts from gray to black.
 */
package com.valsano.yny.comm.indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MagicIndicatorBuilder {

    /**
     * The caller's list object, also handed to the adapter in build, so edits made through this
     * builder are seen by both.
     */
    private List<IndicatorInfo> indicatorList;
    private CommonNavigator commonNavigator;
    private Context mContext;
    private MagicIndicator mMagicIndicator;
    private IndicatorConfig config;
    private IndicatorAdapt indicatorAdapt;
    /**
     * Optional: every callback below checks it for null, so tabs still show without one, only with
     * no click or custom-title handling.
     */
    private IndicatorListener indicatorListener;

    public MagicIndicatorBuilder(Context context, MagicIndicator magicIndicator, List<IndicatorInfo> indicatorList) {
        this.mContext = context;
        this.mMagicIndicator = magicIndicator;
        this.indicatorList = indicatorList;
        init();
    }

    /**
     * Appends the items in the order given, then refreshes. When the list is null, nothing is
     * added and no refresh is done.
     */
    public MagicIndicatorBuilder addIndicate(IndicatorInfo... infos) {
        if (indicatorList != null) {
            for (IndicatorInfo info : infos)
                indicatorList.add(info);
            notifyDataSetChanged();
        }
        return this;
    }

    public MagicIndicatorBuilder build() {
        // Falls back to a default IndicatorConfig so that setConfig and the adapter's reads of
        // config never see null.
        if (config == null)
            instanceConfig();
        setConfig();
        // The adapter holds the same list object, not a copy, so later edits to it show after a
        // refresh.
        indicatorAdapt = new IndicatorAdapt(indicatorList);
        commonNavigator.setAdapter(indicatorAdapt);
        mMagicIndicator.setNavigator(commonNavigator);
        return this;
    }

    public MagicIndicatorBuilder config(IndicatorConfig config) {
        this.config = config;
        return this;
    }

    public MagicIndicator getIndicator() {
        return mMagicIndicator;
    }

    /**
     * Called from the constructor. A later call makes a new navigator, which build must then set
     * on the indicator again.
     */
    public void init() {
        commonNavigator = new CommonNavigator(mContext);
    }

    public void instanceConfig() {
        config = new IndicatorConfig();
    }

    public void notifyDataSetChanged() {
        commonNavigator.notifyDataSetChanged();
    }

    public MagicIndicatorBuilder removeIndicate(int... indexs) {
        if (indicatorList != null && indicatorList.size() > 0) {
            indicatorList.remove(indexs);
            if (indexs != null) {
                // Indices are sorted and removed from the highest down, so earlier removals do not
                // shift the ones still to go. For example, removing {0, 2} from [A, B, C] takes C
                // at 2 and then A at 0, leaving [B]. The array is cloned so the caller's order is
                // left as passed.
                int[] sorted = indexs.clone();
                Arrays.sort(sorted);
                for (int j = sorted.length - 1; j >= 0; j--)
                    indicatorList.remove(sorted[j]);
                notifyDataSetChanged();
            }
        }
        return this;
    }

    /**
     * Only the adjust mode reaches the navigator here; the pager indicator and the title layout
     * are read later by the adapter.
     */
    public void setConfig() {
        commonNavigator.setAdjustMode(config.isAdjustMode());
    }

    /**
     * Only replaces this field; an adapter already made by build keeps the list it was given.
     */
    public MagicIndicatorBuilder setIndicatorList(List<IndicatorInfo> indicatorList) {
        this.indicatorList = indicatorList;
        return this;
    }

    public MagicIndicatorBuilder setIndicatorListener(IndicatorListener indicatorListener) {
        this.indicatorListener = indicatorListener;
        return this;
    }

    /**
     * Turns each IndicatorInfo into a title view, and supplies the navigator with the pager
     * indicator taken from the config.
     */
    public class IndicatorAdapt extends CommonNavigatorAdapter {

        private List<IndicatorInfo> indicatorList;

        public IndicatorAdapt(List<IndicatorInfo> list) {
            this.indicatorList = list;
        }

        @Override
        public int getCount() {
            return indicatorList != null ? indicatorList.size() : 0;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // The indicator drawn under the titles is read from the config each time the navigator
            // asks for it.
            return config.getPagerIndicator();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            final IndicatorInfo indicatorInfo = indicatorList.get(index);


            // A layout id above zero selects a custom title. The layout is inflated, the listener
            // may return views found in it, and those views are passed to every state callback so
            // the listener can restyle them as the tab is entered, left, selected or deselected.
            if (config.getTitleLayoutId() > 0) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Made once per title view and captured by the callbacks below. It stays empty
                // when there is no listener or when setCustomTitle returns null.
                List<View> viewList = new ArrayList<>();
                View view = LayoutInflater.from(context).inflate(config.getTitleLayoutId(), null);
                if (indicatorListener != null) {
                    List<View> customViews = indicatorListener.setCustomTitle(view, indicatorInfo);
                    if (customViews != null)
                        viewList.addAll(customViews);
                }
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int i, int workIndex) {
                        if (indicatorListener != null)
                            indicatorListener.onDeselected(i, viewList, indicatorInfo);
                    }

                    @Override
                    public void onEnter(int i, int workIndex, float v, boolean b) {
                        if (indicatorListener != null)
                            indicatorListener.onEnter(i, v, b, viewList, indicatorInfo);
                    }

                    @Override
                    public void onLeave(int i, int workIndex, float v, boolean b) {
                        if (indicatorListener != null)
                            indicatorListener.onLeave(i, v, b, viewList, indicatorInfo);
                    }

                    @Override
                    public void onSelected(int i, int workIndex) {
                        if (indicatorListener != null)
                            indicatorListener.onSelected(i, viewList, indicatorInfo);
                    }
                });
                // A click reports only the tab's position; nothing in this code changes the
                // selected page itself.
                commonPagerTitleView.setOnClickListener((View v) -> {
                    if (indicatorListener != null)
                        indicatorListener.onPagerTitleClick(index);
                });
                return commonPagerTitleView;
            } else {
                // Without a layout, the title is plain text that moves from gray to black as the
                // tab becomes selected.
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setText(indicatorInfo.getTitle());
                simplePagerTitleView.setOnClickListener((View v) -> {
                    if (indicatorListener != null)
                        indicatorListener.onPagerTitleClick(index);
                });
                return simplePagerTitleView;
            }

        }

        /**
         * Replaces the contents of the list the adapter already holds, not the reference, so the
         * builder that shares that list sees the new items too.
         */
        public void setIndicatorList(List<IndicatorInfo> indicatorList) {
            this.indicatorList.clear();
            this.indicatorList.addAll(indicatorList);
        }
    }

    /**
     * Every callback has an empty default, so a subclass overrides only what it needs. When
     * setCustomTitle returns null, no views are passed to the state callbacks.
     */
    public static abstract class IndicatorListener {
        public void onDeselected(int workIndex, List<View> titleViews, IndicatorInfo indicatorInfo) {
        }

        public void onEnter(int workIndex, float v, boolean b, List<View> titleViews, IndicatorInfo indicatorInfo) {
        }

        public void onLeave(int workIndex, float v, boolean b, List<View> titleViews, IndicatorInfo indicatorInfo) {
        }

        public void onPagerTitleClick(int index) {
        }

        public void onSelected(int workIndex, List<View> titleViews, IndicatorInfo indicatorInfo) {
        }

        public List<View> setCustomTitle(View titleView, IndicatorInfo indicatorInfo) {
            return null;
        }
    }

}
