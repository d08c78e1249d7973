/*
 * Builds an order screen with three tabs over a view pager, one order fragment per tab.
 * onCreateView fills the tab list, initIndicator builds the indicator and its listener, and
 * initViewPager finds the pager. 100 ms later, bindPagers makes the fragments and links pager and
 * indicator. The fields indicatorInfos, fragments, magicIndicatorBuilder and viewPager are set
 * across these steps and bindPagers reads all four, so the calls must keep this order.
 */
package com.valsano.yny.myinfo.order;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.indicator.ImagePagerIndicator;
import com.valsano.yny.comm.indicator.IndicatorConfig;
import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.MagicIndicatorBuilder;
import com.valsano.yny.comm.indicator.MagicIndicatorHelper;
import com.valsano.yny.comm.indicator.ViewPagerBuilder;
import com.valsano.yny.myinfo.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import unnamed.OrderFragment;

public class MyOrderActivity extends BaseActivity {

    public ViewPagerBuilder viewPagerBuilder;
    public MagicIndicatorBuilder magicIndicatorBuilder;
    public List<Fragment> fragments;

    public List<IndicatorInfo> indicatorInfos;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;

    /**
     * Static accessor that the anonymous indicator listener uses to reach its activity's pager.
     */
    public static ViewPager getViewPager(MyOrderActivity mType) {
        return mType.viewPager;
    }

    /**
     * Fragments are added in the same order as indicatorInfos, so tab index i and page i stay
     * matched; each fragment gets its tab's id, e.g. the first page is built with 30.
     */
    private void bindPagers() {
        for (IndicatorInfo bean : indicatorInfos) {
            fragments.add(OrderFragment.newInstance(bean.getId()));
        }

        viewPagerBuilder = new ViewPagerBuilder(viewPager, fragments).
                setFragmentManager(getSupportFragmentManager())
                .build();


        // The indicator is bound only after the pager builder has been built with the fragments.
        MagicIndicatorHelper magicIndicatorHelper = new MagicIndicatorHelper(magicIndicatorBuilder);
        magicIndicatorHelper.bind(viewPagerBuilder);

    }

    @SuppressLint("HandlerLeak")
    public void initIndicatorData() {

        // List order is tab order; each id is later passed to the matching order fragment, and
        // each title becomes the tab label.
        indicatorInfos = new ArrayList<>();
        indicatorInfos.add(new IndicatorInfo(30, "搭子"));
        indicatorInfos.add(new IndicatorInfo(20, "线路"));
        indicatorInfos.add(new IndicatorInfo(40, "攻略"));

        initIndicator();
    }

    public void initIndicator() {

        magicIndicator = findViewById(R.id.magic_indicator);

        ImagePagerIndicator pagerIndicator
                = new ImagePagerIndicator(this, com.valsano.yny.mycomm.R.mipmap.indecate_2, false);

        IndicatorConfig indicatorConfig = new IndicatorConfig().setAdjustMode(true);
        indicatorConfig.setTitleLayoutId(R.layout.magic_indicator_title_layout);
        indicatorConfig.setPagerIndicator(pagerIndicator);

        magicIndicatorBuilder = new MagicIndicatorBuilder(this, magicIndicator, indicatorInfos).config(indicatorConfig);
        magicIndicatorBuilder
                .setIndicatorListener(new MagicIndicatorBuilder.IndicatorListener() {

                    // Returns the title text first and the corner image second; the selection and
                    // scroll callbacks below read views.get(0) and views.get(1) by these
                    // positions.
                    @Override
                    public List<View> setCustomTitle(View rootView, IndicatorInfo indicatorInfo) {
                        TextView title = rootView.findViewById(R.id.title_text);
                        title.setText(indicatorInfo.getTitle());
                        ImageView conner = rootView.findViewById(R.id.title_conner);

                        List<View> viewList = new ArrayList<>();
                        viewList.add(title);
                        viewList.add(conner);
                        return viewList;
                    }

                    // A selected tab gets 18 sp bold text and a deselected one 16 sp normal text;
                    // the colour is the same in both, so only size and weight mark the current
                    // tab.
                    @Override
                    public void onSelected(int index, List<View> views, IndicatorInfo indicatorInfo) {
                        ((TextView) views.get(0)).setTextColor(Color.parseColor("#222222"));
                        ((TextView) views.get(0)).setTextSize(18);
                        ((TextView) views.get(0)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int index, List<View> views, IndicatorInfo indicatorInfo) {
                        ((TextView) views.get(0)).setTextColor(Color.parseColor("#222222"));
                        ((TextView) views.get(0)).setTextSize(16);
                        ((TextView) views.get(0)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onEnter(int index, float enterPercent, boolean leftToRight, List<View> views, IndicatorInfo indicatorInfo) {
                        // Entering and leaving both hide the corner image, so once scrolling
                        // starts it stays hidden on every tab it touches.
                        views.get(1).setVisibility(View.GONE);
                    }

                    @Override
                    public void onLeave(int index, float leavePercent, boolean leftToRight, List<View> views, IndicatorInfo indicatorInfo) {
                        views.get(1).setVisibility(View.GONE);
                    }

                    @Override
                    public void onPagerTitleClick(int position) {
                        // viewPager is already set by then, since initViewPager runs right after
                        // the indicator is built.
                        getViewPager(MyOrderActivity.this).setCurrentItem(position);
                    }
                })
                .build();

        initViewPager();
    }

    public void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();


        // bindPagers is posted to the pager with a 100 ms delay, so until it runs the pager has no
        // adapter and fragments stays empty.
        viewPager.postDelayed(() -> bindPagers(), 100);
    }

    @Override
    public int getLayout() {
         return R.layout.activity_my_order;
    }

    @Override
    public void onCreateView() {

        setTitle("订单列表");

        // initIndicatorData starts the whole chain through initIndicator and initViewPager.
        initIndicatorData();
    }
}
