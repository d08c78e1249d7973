/*
 * Shows a user's follow list and fans list as two tabs: a MagicIndicator title strip bound to a
 * ViewPager of list fragments. launch packs the starting tab, the user id and both counts into
 * intent extras. onCreateView reads them back and builds indicatorInfos, whose titles carry the
 * counts. It then builds the title navigator from that list and the pages from the same list. When
 * a tab's view loads, bindTabContent adds the query parameters; on the follow tab it also fills a
 * horizontal strip of users to follow. Following one of them reloads the list and fetches fresh
 * counts, which are written back into indicatorInfos and redrawn in the navigator.
 */
package com.valsano.yny.client.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.beans.GuiderInfo;
import com.valsano.yny.beans.client.AttentionUser;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.ViewPagerBuilder;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.TimerUtil;
import com.valsano.yny.forms.btn.MyButtonX;
import com.valsano.yny.forms.selector.CommSelectVh;
import com.valsano.yny.forms.selector.MySelectView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.AttentionApi;
import unnamed.AuthApi;

public class MyAtentionsAndFunsActivity extends BaseActivity {

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    public List<IndicatorInfo> indicatorInfos;

    public int initialTab;
    public int userId;

    public int attentionNum;
    public int fansNum;

    /**
     * type picks the starting tab: 1 opens the follow page (index 0) and 2 opens the fans page
     * (index 1), because initViewPager subtracts one.
     */
    public static void launch(Context context, int userId, int type, int attentionNum, int fansNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("userId", userId);
        params.put("attentionNum", attentionNum);
        params.put("fansNum", fansNum);
        IntentUtil.startActivity(context, MyAtentionsAndFunsActivity.class, params);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_atentions_and_funs;
    }

    @Override
    public void onCreateView() {
        setTitle("好友列表");
        // initExtras must run first, because initIndicator and initViewPager both read
        // indicatorInfos. initIndicator must come before initViewPager, which binds magicIndicator
        // to the pager.
        initExtras();
        initIndicator();
        initViewPager();
    }

    public void initExtras() {
        // A missing type defaults to 1, so the follow tab opens.
        initialTab = getIntent().getIntExtra("type", 1);
        userId = getIntent().getIntExtra("userId", 0);
        attentionNum = getIntent().getIntExtra("attentionNum", 0);
        fansNum = getIntent().getIntExtra("fansNum", 0);

        indicatorInfos = new ArrayList<>();
        // Ids 1 and 2 are the keys that bindTabContent and applyGuiderInfo switch on. The titles
        // embed the counts, so attentionNum 5 gives "关注（5）".
        indicatorInfos.add(new IndicatorInfo(1, "关注（" + attentionNum + "）"));
        indicatorInfos.add(new IndicatorInfo(2, "粉丝（" + fansNum + "）"));
    }

    public void initIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // In adjust mode the titles share the strip's full width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against the adapter being asked for its count before indicatorInfos
                // exists.
                return indicatorInfos == null ? 0 : indicatorInfos.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 46dp width set below, not at the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 46));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(Color.parseColor("#00E89A"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // The title is read from indicatorInfos each time a title view is built, which is
                // what lets refreshNavigator show updated counts.
                simplePagerTitleView.setText(indicatorInfos.get(index).getTitle());
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager. ViewPagerHelper.bind in initViewPager
                        // wires the opposite direction, from pager scrolls back to the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    public void initViewPager() {
        viewPager = findViewById(R.id.magic_view_pager);

        fragments = new ArrayList<>();
        for (IndicatorInfo indicatorInfo : indicatorInfos) {
            // A fragment already attached to an info is used as is. Otherwise a refreshable,
            // pageable list fragment is built for that tab.
            if (indicatorInfo.getFragment() != null) {
                fragments.add(indicatorInfo.getFragment());
            } else {
                // The row view holder receives the tab id and loadGuiderInfo as a callback. The
                // view-loaded hook captures this tab's info for bindTabContent.
                CommListFragment fragment = new CommListFragment<>()
                        .setLayoutId(R.layout.fragment_atentions_funs)
                        .setDataList(new ArrayList<>())
                        .setCommListVh(new AttentionFansVh(this, indicatorInfo.getId(), this::loadGuiderInfo))
                        .setOnViewLoaded((view, object) -> bindTabContent(indicatorInfo, view, object))
                        .enableRefresh(true)
                        .enableLoadMore(true);

                // 设置Item间距
                fragment.getViewType().setItemSpace(0);
                fragments.add(fragment);
            }
        }
        // fragments is filled in indicatorInfos order, so page i always matches title i.
        new ViewPagerBuilder(viewPager, fragments).setFragmentManager(getSupportFragmentManager()).build();

        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Converts the one-based type to a page index, e.g. type 2 selects page 1, the fans tab.
        viewPager.setCurrentItem(initialTab - 1);
    }

    /**
     * Runs when a tab's fragment view is ready; object is that fragment itself. Both tabs get a
     * userId query parameter, and the type parameter ("follow" or "fans") selects which list the
     * fragment requests.
     */
    private void bindTabContent(IndicatorInfo info, View view, Object object) {
        View feelLikeLl = view.findViewById(R.id.feel_like_ll);
        CommListFragment fragment = (CommListFragment) object;

        // 设置用户ID参数
        fragment.addQryParam("userId", userId);

        if (info.getId() == 1) {
            // Only the follow tab shows feel_like_ll, so its loading indicator is pushed down 300
            // below that strip.
            fragment.setLoadingMarginTop(300);
            // 关注
            fragment.addQryParam("type", "follow");
            feelLikeLl.setVisibility(View.VISIBLE);
            MySelectView userRv = view.findViewById(R.id.user_rv);
            // Builds the strip as a horizontal list, since orientation 0 is horizontal. Each row's
            // attention button follows that row's user.
            userRv.setupList(
                    new CommSelectVh(this, new ArrayList<CommSelectVh.Item>())//实例化自定义viewholder
                            .setLayoutAndClickListener(R.layout.feel_like_item, (View itemView,
                                                                                 CommSelectVh.Item item,
                                                                                 int pos,
                                                                                 CommListAdapter adapter) -> {

                                MyButtonX attentionBtn = itemView.findViewById(R.id.attention_btn);
                                attentionBtn.setOnClickListener(v -> {
                                    // pos is captured when the row is bound, and attend later
                                    // removes the item at that position.
                                    attend(item.getId(), attentionBtn, pos, fragment, userRv);
                                });
                            }),
                    new ViewType().setOrientation(0)
            );

            // 加载关注用户列表
            loadAttentionUsers(userRv);
        } else {
            // 粉丝
            fragment.addQryParam("type", "fans");
            // The fans tab hides the suggestion strip.
            feelLikeLl.setVisibility(View.GONE);
        }
    }

    /**
     * Follows user id. A TimerUtil limit and viewClickable are applied to the button before the
     * request. On success it removes the strip item at pos, reloads the follow list and refetches
     * both counts.
     */
    @SuppressLint("HandlerLeak")
    public final void attend(int id, MyButtonX attentionBtn, int pos, CommListFragment fragment, MySelectView userRv) {
        TimerUtil timer = new TimerUtil().setLimitDate(DateUtils.addDate(new Date(), 3, 13));
        timer.viewClickable(attentionBtn);
        AttentionApi.addAttention(id, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String subUrl, boolean isCache) {
                // Parsed as Object because only the success flag and the message are used.
                Result result = HttpRequest.getIns().getResult(subUrl, Object.class);
                if (result.isSuccess()) {
                    userRv.removeItem(pos);

                    fragment.reLoadData();

                    loadGuiderInfo();
                }

                // The server message is shown for both successful and rejected responses.
                ToastUtils.showLong(result.getMessage());
            }

            @Override
            public void onFailure(Exception e) {
                // Transport failures show the exception message instead.
                ToastUtils.showLong(e.getMessage());
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public void loadGuiderInfo() {
        AuthApi.getInstance().getGuiderInfo(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String subUrl, boolean isCache) {
                applyGuiderInfo(subUrl);

            }
        });
    }

    @SuppressLint("HandlerLeak")
    public final void loadAttentionUsers(MySelectView userRv) {
        // The user id is sent as a string.
        AttentionApi.getAttentionUsers(userId + "", new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String subUrl, boolean isCache) {
                Result result = HttpRequest.getIns().getResult(subUrl, AttentionUser.class);

                if (result.isSuccess()) {
                    // Each user becomes a strip item with portrait, nickname and id. That id is
                    // what attend later sends to addAttention.
                    List<AttentionUser> result1 = (List<AttentionUser>) result.getResult();
                    List<CommSelectVh.Item> items = new ArrayList<>();
                    for (AttentionUser user : result1) {
                        items.add((CommSelectVh.Item) new CommSelectVh.Item()
                                .setIcon(user.getPortrait())
                                .setText(user.getNickname())
                                .setId(user.getId())
                        );
                    }

                    userRv.addData(items, true);

                }
            }
        });
    }

    /**
     * Parses the response as GuiderInfo. On success it rewrites both tab titles with the new
     * counts and redraws the navigator; on failure the titles are left unchanged.
     */
    public final void applyGuiderInfo(String subUrl) {
        StringBuilder stringBuilder = new StringBuilder("getGuiderInfo(): ").append(subUrl);
        Result result = HttpRequest.getIns().getResult(subUrl, GuiderInfo.class);
        if (result.isSuccess()) {
            int attentionNum = ((GuiderInfo) result.getResult()).getAttentionNum();
            int fansNum = ((GuiderInfo) result.getResult()).getFansNum();

            if (indicatorInfos != null && !indicatorInfos.isEmpty()) {
                for (IndicatorInfo info : indicatorInfos) {
                    // Titles are matched by id rather than by position, so the order of
                    // indicatorInfos does not matter here.
                    if (info.getId() == 1) {
                        info.setTitle("关注（" + attentionNum + "）");
                    } else if (info.getId() == 2) {
                        info.setTitle("粉丝（" + fansNum + "）");
                    }
                }
            }

            // The titles were changed in place, so the navigator must rebuild its title views to
            // show them.
            refreshNavigator();
        }
    }

    public final void refreshNavigator() {
        CommonNavigator commonNavigator = (CommonNavigator) magicIndicator.getNavigator();
        if (commonNavigator != null) {
            commonNavigator.getAdapter();
            // Makes the adapter's getTitleView run again, so the new text from indicatorInfos is
            // shown.
            commonNavigator.notifyDataSetChanged();
        }
    }
}
