/*
 * Shows a three-tab ranking screen in which each tab holds one ranking list page inside a
 * swipeable pager. onCreateView builds the tab strip first and the pager second, because the pager
 * reads the tab list and the indicator builder that the first step creates. Each tab's title view
 * is split into a text view and a corner image. Selection callbacks restyle these parts by their
 * index in that list. A helper then links the indicator builder to the pager builder so that the
 * tabs and the pages stay in step.
 */
package com.valsano.yny.aichat.rank;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.indicator.IndicatorConfig;
import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.MagicIndicatorBuilder;
import com.valsano.yny.comm.indicator.MagicIndicatorHelper;
import com.valsano.yny.comm.indicator.ViewPagerBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import unnamed.RankListFragment;

public class RankListActivity extends BaseActivity {

    public MagicIndicator indicator;
    public ViewPager viewPager;
    public MagicIndicatorBuilder indicatorBuilder;
    public ViewPagerBuilder viewPagerBuilder;
    /**
     * Filled in the same order as indicatorInfos, so page n always belongs to tab n.
     */
    public List<Fragment> fragments;
    /**
     * Each entry pairs a numeric id with a tab title, and initViewPager passes that id to the
     * page's RankListFragment.
     */
    public List<IndicatorInfo> indicatorInfos;

    @Override
    public int getLayout() {
        return R.layout.activity_rank_list;
    }

    @Override
    public void onCreateView() {
        setTitle("排行榜");

        // Must run before initViewPager, which iterates indicatorInfos and wraps indicatorBuilder;
        // swapping the two calls would hit null fields.
        initIndicator();

        initViewPager();
    }

    public void initIndicator() {
        indicator = findViewById(R.id.magic_indicator);

        indicatorInfos = new ArrayList<IndicatorInfo>();
        indicatorInfos.add(new IndicatorInfo(1, "周排行"));
        indicatorInfos.add(new IndicatorInfo(2, "月排行"));
        indicatorInfos.add(new IndicatorInfo(3, "年排行"));

        IndicatorConfig config = new IndicatorConfig();
        config.setTitleLayoutId(R.layout.magic_indicator_title_layout2);
        // The custom title layout is supplied through the config, and the builder receives the
        // list of tab infos to render.
        indicatorBuilder = new MagicIndicatorBuilder(this, indicator, indicatorInfos).config(config);

        indicatorBuilder.setIndicatorListener(new MagicIndicatorBuilder.IndicatorListener() {
                                                  @Override
                                                  public List<View> setCustomTitle(View view, IndicatorInfo indicatorInfo) {
                                                      TextView titleText = view.findViewById(R.id.title_text);
                                                      titleText.setText(indicatorInfo.getTitle());
                                                      ImageView titleConner = view.findViewById(R.id.title_conner);
                                                      List<View> views = new ArrayList<>();
                                                      views.add(titleText);
                                                      views.add(titleConner);
                                                      return views;
                                                  }

                                                  @Override
                                                  public void onPagerTitleClick(int position) {
                                                      // Reads the pager through the static accessor;
                                                      // viewPager is assigned in initViewPager, which also
                                                      // runs inside onCreateView, before any tap can
                                                      // arrive.
                                                      getViewPager(RankListActivity.this).setCurrentItem(position);
                                                  }

                                                  @Override
                                                  public void onEnter(int position, float enterPercent, boolean leftToRight, List<View> customViews,
                                                          IndicatorInfo indicatorInfo) {
                                                      // Hides the corner image at index 1, the same thing
                                                      // onLeave does.
                                                      customViews.get(1).setVisibility(View.GONE);
                                                  }

                                                  @Override
                                                  public void onLeave(int position, float leavePercent, boolean leftToRight, List<View> customViews,
                                                          IndicatorInfo indicatorInfo) {
                                                      customViews.get(1).setVisibility(View.GONE);
                                                  }

                                                  @Override
                                                  public void onSelected(int position, List<View> customViews, IndicatorInfo indicatorInfo) {
                                                      // A selected tab gets white 15sp bold text and a
                                                      // rounded drawable on the title's parent container.
                                                      TextView titleText = (TextView) customViews.get(0);
                                                      titleText.setTextColor(Color.parseColor("#FFFFFF"));
                                                      titleText.setTextSize(15);
                                                      titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                                      View view = (View) titleText.getParent();
                                                      view.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_01c466_100);
                                                  }

                                                  @Override
                                                  public void onDeselected(int position, List<View> customViews, IndicatorInfo indicatorInfo) {
                                                      // Undoes onSelected: dark grey 14sp normal text, and
                                                      // the parent's background is removed.
                                                      TextView titleText = (TextView) customViews.get(0);
                                                      titleText.setTextColor(Color.parseColor("#333333"));
                                                      titleText.setTextSize(14);
                                                      titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                                      View view = (View) titleText.getParent();
                                                      view.setBackground(null);
                                                  }
                                              }
        ).build();
    }

    public void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        fragments = new ArrayList<Fragment>();
        // Builds one page per tab in tab order, using the info's own fragment when it carries one,
        // otherwise a new RankListFragment built from its id (1, 2 or 3 here).
        for (IndicatorInfo item : indicatorInfos) {
            if (item.getFragment() != null) {
                fragments.add(item.getFragment());
            } else {
                RankListFragment rankListFragment = new RankListFragment(item.getId());
                fragments.add(rankListFragment);
            }
        }

        // Pages are hosted through the activity's support fragment manager.
        viewPagerBuilder = new ViewPagerBuilder(viewPager, fragments)
                .setFragmentManager(getSupportFragmentManager())
                .build();
        // Needs both the indicator builder and the pager builder, so it can only run once both
        // have been built.
        MagicIndicatorHelper helper = new MagicIndicatorHelper(indicatorBuilder);
        helper.bind(viewPagerBuilder);

    }

    /**
     * Static accessor that lets the anonymous tab listener reach the pager of the given activity.
     */
    public static ViewPager getViewPager(RankListActivity activity) {
        return activity.viewPager;
    }

}
