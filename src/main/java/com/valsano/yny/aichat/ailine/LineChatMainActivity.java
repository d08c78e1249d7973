/*
 * Hosts the line-chat screen: a single-page ViewPager with one LineChatFragment under a
 * MagicIndicator title strip. It is set up in the same order and with the same title styling as
 * ChatMainActivity. The fragment receives the LINE_OP and CHAT_PARAMS string extras from the
 * launching Intent. From onCreateView until onDestroy the activity is registered on the default
 * EventBus, and it closes itself when a CloseChatFormEvent is posted. initTopButtons wires a top
 * button that opens LineChatFormActivityV3 and finishes this screen.
 */
package com.valsano.yny.aichat.ailine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsano.yny.aichat.ImagePagerIndicator;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.util.IntentUtil;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CloseChatFormEvent;
import unnamed.LineChatFragment;

public class LineChatMainActivity extends BaseActivity {

    public static String TAG = "LineChatMainActivity";
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public List<IndicatorInfo> tabs;
    public ViewPagerAdapter pagerAdapter;

    /**
     * Returns the field directly, so it is null until initViewPager has run.
     */
    public static ViewPager getViewPager(LineChatMainActivity v) {
        return v.viewPager;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_line_chat_main;
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish() runs there whichever thread
     * posted it. Events only arrive while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseChatFormEvent(CloseChatFormEvent event) {
        finish();
    }

    @Override
    public void onCreateView() {
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, and both calls pass this same instance.
        EventBus.getDefault().register(this);
        setTitle("线路生成中");
        // initIndicator must run first, because initViewPager passes magicIndicator to ViewPagerHelper.bind and
        // the field would be null in the other order.
        initIndicator();
        initViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the default EventBus from keeping a reference to the destroyed
        // activity and delivering further events to it.
        EventBus.getDefault().unregister(this);
    }

    //#################### base start ##############

    /**
     * init tab
     */
    public void initIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setScrollPivotX(0.65f);
        tabs = new ArrayList<>();
        // A single tab to match the single fragment, since a clicked title's index is used
        // directly as the page index.
        tabs.add(new IndicatorInfo("对话"));
        commonNavigator.setAdapter(new TitleAdapter(tabs));
        magicIndicator.setNavigator(commonNavigator);
    }

    public final void initTopButtons() {
        // The view returned by setTopBtns must contain btn_fancy, otherwise findViewById returns
        // null and setting the listener throws.
        View view = setTopBtns(R.layout.line_chat_top_btn_layout);
        view.findViewById(R.id.btn_fancy).setOnClickListener(v -> openLineChatForm(v));
    }

    private void openLineChatForm(View v) {
        IntentUtil.startActivity(this, LineChatFormActivityV3.class);
        // Finishing right after the start call means the form replaces this screen instead of
        // stacking above it, so back from the form does not return here.
        finish();
    }

    public void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        List<Fragment> fragmentList = new ArrayList<>();

        // getStringExtra returns null for a missing key, so either value can reach the fragment as
        // null.
        String lineOp = getIntent().getStringExtra("LINE_OP");
        String params = getIntent().getStringExtra("CHAT_PARAMS");

        // Both values are applied to the new fragment before it goes into the list handed to the
        // adapter.
        fragmentList.add(new LineChatFragment().setLineOp(lineOp).setChatParams(params));
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // bind relays the pager's scroll and selection callbacks to the indicator, which is what
        // moves the ImagePagerIndicator bitmap.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }



    /**
     * Inner class so the click listener below can reach this activity's viewPager; it keeps the
     * activity's tabs list by reference.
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
            // Each call builds a fresh ImagePagerIndicator, which decodes indicator_blue itself.
            return new ImagePagerIndicator(context, R.mipmap.indicator_blue);
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // index has to lie in 0..getCount()-1, since get throws for anything outside it.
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
                    // The title position is taken as the page number, so title order must match
                    // fragment order.
                    viewPager.setCurrentItem(index);
                }
            });
            return commonPagerTitleView;
        }
    }

    //#################################### base end #########################
}
