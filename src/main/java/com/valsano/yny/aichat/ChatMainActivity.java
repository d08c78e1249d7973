/*
 * Builds a chat screen as a single-page ViewPager with a MagicIndicator title strip above it.
 * onCreateView fills the indicator with one tab and a TitleAdapter. It then puts one ChatFragment
 * into the pager and links the two with ViewPagerHelper.bind, so page scrolls drive the strip and
 * title clicks drive the pager. The activity field and the adapter share the same tabs list. The
 * adapter's click handler reads the activity's viewPager field, which is only set once
 * initViewPager has run.
 */
package com.valsano.yny.aichat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsano.yny.comm.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.ViewPagerAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;


public class ChatMainActivity extends BaseActivity {
    public static String TAG = "ChatMainActivity";
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public List<IndicatorInfo> tabs;
    public ViewPagerAdapter pagerAdapter;

    /**
     * Returns the activity's field as it stands, so the result is null until onCreateView has
     * reached initViewPager.
     */
    public static ViewPager getViewPager(ChatMainActivity v) {
        return v.viewPager;
    }

    @Override
    public int getLayout() {
        // This layout has to hold the magic_indicator and view_pager ids looked up below;
        // otherwise findViewById returns null and the first call on the result throws.
        return R.layout.activity_chat_main;
    }

    @Override
    public void onCreateView() {
        setTitle("伊哒对话");
        // initIndicator must run first, because initViewPager passes magicIndicator to ViewPagerHelper.bind and
        // the field would still be null in the other order.
        initIndicator();
        initViewPager();
    }

    //#################### base start ##############

    /**
     * init tab
     */
    public void initIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setScrollPivotX(0.65f);
        // Kept at one entry to match the single fragment added in initViewPager, since a clicked
        // title's index is used directly as the page index.
        tabs = new ArrayList<>();
        tabs.add(new IndicatorInfo("对话"));
        // The adapter keeps this same list, not a copy, so changes to tabs are what its getCount
        // and getTitleView see.
        commonNavigator.setAdapter(new TitleAdapter(tabs));
        magicIndicator.setNavigator(commonNavigator);
    }

    public void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ChatFragment());
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // bind relays the pager's scroll, selection and state callbacks to the indicator, which is
        // where ImagePagerIndicator.onPageScrolled gets its position and offset.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }



    /**
     * Inner, non-static class, so the click listeners it creates can reach the enclosing
     * activity's viewPager field.
     */
    public class TitleAdapter extends CommonNavigatorAdapter {

        public List<IndicatorInfo> tabs;

        public TitleAdapter(List<IndicatorInfo> tabs) {
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            // A null list counts as zero titles instead of throwing.
            return this.tabs != null ? this.tabs.size() : 0;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Each call builds a new indicator view, which decodes the indicator_blue bitmap
            // itself.
            return new ImagePagerIndicator(context, R.mipmap.indicator_blue);
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // index comes from the navigator and has to lie in 0..getCount()-1, since get throws
            // for anything outside it.
            final IndicatorInfo tab = tabs.get(index);
            CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
            View customLayout = LayoutInflater.from(context).inflate(R.layout.magic_indicator_title_layout2, null);
            final TextView titleText = customLayout.findViewById(R.id.title_text);
            titleText.setText(tab.getTitle());
            commonPagerTitleView.setContentView(customLayout);
            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    titleText.setTextColor(Color.parseColor("#000000"));
                    titleText.setTextSize(17);
                    titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    titleText.setTextColor(Color.parseColor("#333333"));
                    titleText.setTextSize(14);
                    titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }
            });

            commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title's position is used as the pager page, so title order must match
                    // fragment order.
                    viewPager.setCurrentItem(index);
                }
            });
            return commonPagerTitleView;
        }
    }

    //#################################### base end #########################
}
