/*
 * Builds a tabbed order list: the four IndicatorInfo entries feed both the MagicIndicator title
 * strip and the ViewPager, with one page per entry, so a tab index, a page index and a fragments
 * index always refer to the same entry. onCreateView must create indicatorInfos before
 * initMagicIndicator and initViewPager read it, and must set magicIndicator before initViewPager
 * binds the two views together. An OrderEvent from EventBus reloads every page on the main thread.
 * The top-bar search button toggles search on the page that is showing.
 */
package com.valsano.yny.aichat.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsano.yny.aichat.R;
import com.valsano.yny.beans.eventbean.OrderEvent;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.ViewPagerBuilder;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.SearchConfig;
import com.valsano.yny.forms.btn.MyButton;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import unnamed.OrderListVh;
import org.greenrobot.eventbus.Subscribe;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 订单主页
 */
public class OrderMainActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private   List<IndicatorInfo> indicatorInfos;
    /**
     * Filled in the same order as indicatorInfos, so fragments.get(i) is the page for tab i.
     */
    private List<Fragment> fragments;

    @Override
    public int getLayout() {
        return R.layout.activity_order_main;
    }

    @Override
    public void onCreateView() {
        // Registered here and unregistered in onDestroy, so this activity receives OrderEvent only
        // while it is alive.
        EventBus.getDefault().register(this);
        initTopBar();
        initIndicatorInfos();
        initMagicIndicator();
        initViewPager();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent orderEvent) {
        // fragments stays null until initViewPager runs, so an event that arrives before then does
        // nothing.
        if (fragments != null){
            // The cast needs every page to be a CommListFragment, which holds for each page that
            // initViewPager builds itself.
            for(Fragment fragment: fragments){
                ((CommListFragment)fragment).reLoadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Uses the ViewPager's current index to pick the fragment; this depends on fragments being in
     * the same order as the tabs.
     */
    private void onSearchClick(View view) {
        ((CommListFragment)fragments.get(viewPager.getCurrentItem())).toggleSearch();
    }

    void initIndicatorInfos() {
        indicatorInfos = new ArrayList<IndicatorInfo>();
        // Each id is handed to OrderListVh for that tab's list, and the order of the add calls
        // sets the tab order.
        indicatorInfos.add(new IndicatorInfo(1, "接单大厅"));
        indicatorInfos.add(new IndicatorInfo(2, "我发布的"));
        indicatorInfos.add(new IndicatorInfo(10, "服务中"));
        indicatorInfos.add(new IndicatorInfo(100, "已完成"));
    }

    private void initMagicIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the titles across the navigator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guarded so the navigator reports zero tabs if it asks before the list exists.
                return indicatorInfos == null ? 0: indicatorInfos.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed 16dp line width below instead of the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 16.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(Color.parseColor("#01C466"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        // Normal and selected colors are set to the same value further down, so
                        // bold versus normal weight is the only sign of which tab is selected.
                        this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));;
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));;
                    }
                };
                simplePagerTitleView.setText(indicatorInfos.get(index).getTitle());
                simplePagerTitleView.setNormalColor(Color.parseColor("#222222"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#222222"));
                simplePagerTitleView.setTextSize(16);
                // index is the final parameter, so each title jumps to its own page.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.magic_view_pager);
        fragments = new ArrayList<>();
        for (IndicatorInfo info: indicatorInfos) {
            // An entry that already carries a fragment is used as is; otherwise a CommListFragment
            // is built for it.
            if (info.getFragment() != null) {
                fragments.add(info.getFragment());
            }else{
                CommListFragment fragment = new CommListFragment()
                        .setLayoutId(com.valsano.yny.comm.R.layout.fragment_comm_list)
                        .setDataList(new ArrayList<>())
                        .setCommListVh(new OrderListVh(this,info.getId()))
                        .setSearchConfig(new SearchConfig().setVisible(false).setHint("请输入订单名称/订单号"));
                // Turns on pull-to-refresh and load-more for every list page.
                fragment.enableRefresh(true).enableLoadMore(true).getViewType().setLayoutMagType(1);
                fragments.add(fragment);
            }
        }
        // Builds the pager adapter on the support fragment manager; the bind that follows keeps
        // swipes and tab clicks in step.
        new ViewPagerBuilder(viewPager,fragments).setFragmentManager(getSupportFragmentManager()).build();
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initTopBar() {
        setTitle("订单列表");
        // The inflated button layout is returned so the search button inside it can be found.
        View view = setTopBtns(R.layout.search_btn_layout);
        MyButton button = (MyButton) view.findViewById(R.id.search_order_btn);
        button.setIcon(com.valsano.yny.comm.R.mipmap.search_icon);
        button.setOnClickListener(this::onSearchClick);
    }
}
