/*
 * Shows one tour guide's profile above two tabbed lists of that guide's items, with follow and
 * chat actions. onCreateView reads the guide id and type from the intent extras, binds the views,
 * requests the guide info and builds the tabs. The info callback stores guideAuthInfo, which the
 * follow and contact handlers read; while it is null they do nothing. The tabs are built 100 ms
 * after the pager is found, and each built list fragment reports its loaded view, which appends a
 * selector record to selectViewBeans. A tag callback later binds a tag selector to the record at
 * its tab position, and a successful follow flips the stored attention flag and relabels the
 * button.
 */
package com.valsano.yny.client.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.valsano.timim.activity.ChatActivity;
import com.valsano.yny.beans.GuideAuthInfo;
import com.valsano.yny.beans.SaveMySelectViewBean;
import com.valsano.yny.client.R;
import com.valsano.yny.client.play.ApiManager;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.AbsCommItem;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.custom.AppBarStateListener;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.indicator.IndicatorConfig;
import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.MagicIndicatorBuilder;
import com.valsano.yny.comm.indicator.MagicIndicatorHelper;
import com.valsano.yny.comm.indicator.ViewPagerBuilder;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.ItemCfg;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.TimerUtil;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.glogin.LoginUtil;
import com.valsano.yny.login.LoginActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import net.lucode.hackware.magicindicator.MagicIndicator;

import unnamed.AttentionApi;
import unnamed.GuideListHolder;
import unnamed.LoginChecker;
import androidx.annotation.NonNull;
import unnamed.SelectorPopup;

/**
 * 导游详情
 */
public class TourGuideDetailsActivity extends BaseActivity {

    public AppBarLayout appBarLayout;
    public ImageView headImage;
    public ImageView backgroundImage;
    public TextView nameText;
    public TextView addrSexText;
    public TextView signatureText;
    public TextView followersCountText;
    public TextView fansCountText;
    public TextView followButton;
    public RelativeLayout contactLayout;

    public MagicIndicator magicIndicator;
    public MagicIndicatorBuilder indicatorBuilder;
    public List<IndicatorInfo> indicatorInfos;
    public ViewPager viewPager;
    public ViewPagerBuilder viewPagerBuilder;
    public List<Fragment> fragments;
    /**
     * Read from the intent extras in onCreateView and passed both to loadGuideInfo and to each
     * GuideListHolder built in setupTabs.
     */
    public int guideId;
    public int guideType;
    /**
     * Stays null until the guide info callback runs, and stays null or without data after a failed
     * load; checkAndFollow and onContactClick return early in both cases.
     */
    public GuideAuthInfo guideAuthInfo;

    /**
     * Created in initViewPager before the tabs exist. Gets one record per loaded list view and is
     * read by TagListener by tab position.
     */
    public List<SaveMySelectViewBean> selectViewBeans;

    /**
     * Runs from the delayed post in initViewPager, after initMagicIndicator has set
     * indicatorBuilder, which it binds at the end.
     */
    private void setupTabs() {
        // The fragment check below reads this first indicator on every pass, so all tabs take the
        // same branch.
        IndicatorInfo indicatorInfo = indicatorInfos.get(0);
        for (int i = 0; i < indicatorInfos.size(); i++) {
            if (indicatorInfo.getFragment() != null) {
                fragments.add(indicatorInfo.getFragment());
            } else {
                // The fifth argument is i + 1, so tab 0 gets 1 and tab 1 gets 2, the same values
                // as the indicator ids set in initTabData.
                GuideListHolder holder = new GuideListHolder(i, this, "", guideId, i + 1, guideType,
                        new TagListener(TourGuideDetailsActivity.this, i));
                CommListFragment fragment = new CommListFragment<>().setLayoutId(R.layout.layout_tour_guide_list)
                        .setDataList(new ArrayList<>()).enableLoadMore(true).enableRefresh(false)
                        .setCommListVh(holder)
                        .setOnViewLoaded((view, value) -> onGuideItemViewLoaded(holder, view, value));

                fragment.getViewType().setLayoutMagType(2).setSpanCount(2)
                        .setItemSpace(5);

                fragments.add(fragment);

            }
        }

        // The pager is built only after the fragment list is filled; the helper then ties
        // indicator selection to pager paging.
        viewPagerBuilder = (new ViewPagerBuilder(viewPager, fragments))
                .setFragmentManager(getSupportFragmentManager()).build();
        (new MagicIndicatorHelper(indicatorBuilder)).bind(viewPagerBuilder);
    }

    @NonNull
    public static List<BaseSelectBean> createTagBeans(List<String> tags) {
        List<BaseSelectBean> beans = new ArrayList<>();
        BaseSelectBean bean = (BaseSelectBean) new BaseSelectBean("1", "全部").setIcon("id:" + R.mipmap.icon_travel_tag_all_selected).setId(1);
        beans.add(bean);
        for (int i = 0; i < tags.size(); i++) {
            beans.add((BaseSelectBean) new BaseSelectBean(i + 2 + "", tags.get(i)).setId(i + 2));
        }
        beans.get(0).setSelected(true);
        return beans;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_tour_guide_details;
    }

    @SuppressLint("HandlerLeak")
    public void initTabData() {
        indicatorInfos = new ArrayList<>();
        indicatorInfos.add(new IndicatorInfo(1, "进行中"));
        indicatorInfos.add(new IndicatorInfo(2, "已结束"));
        initMagicIndicator();
        initViewPager();
    }

    /**
     * Shows the tags in a horizontal list; each change is sent to onTagChanged with the fragment
     * this selector belongs to.
     */
    public final void bindSelector(CommListFragment fragment, MySelectView selectView, List<BaseSelectBean> beans, ItemCfg itemCfg) {
        selectView.setupList(new SelectorPopup(this, beans).setItemCfg(itemCfg).setChangeListener((befs, selects)
                -> onTagChanged(fragment, befs, selects)), new ViewType().setOrientation(LinearLayoutManager.HORIZONTAL));
    }

    /**
     * Only the first entry of befs is used. "全部" clears the title filter to an empty string, and
     * any other text filters by that text before the list reloads; a null or empty befs leaves the
     * list unchanged.
     */
    public static void onTagChanged(CommListFragment fragment, List<BaseSelectBean> befs, List<BaseSelectBean> selects) {
        if (befs != null && !befs.isEmpty()) {
            String key = befs.get(0).getText();
            fragment.addQryParam("title", TextUtils.equals("全部", key) ? "" : key);
            fragment.reLoadData();
        }
    }

    @Override
    public void onCreateView() {
        setTitle("导游详情");
        guideId = (int) getIntent().getExtras().get("extra_guide_id");
        guideType = (int) getIntent().getExtras().get("GUIDE_TYPE");
        initView();
        loadGuideInfo(guideId, guideType);
        initTabData();
    }

    public final void initView() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        headImage = findViewById(R.id.iv_head);
        backgroundImage = findViewById(R.id.iv_tour_guide_bg);
        nameText = findViewById(R.id.tv_tour_guide_name);
        addrSexText = findViewById(R.id.tv_addr_or_sex);
        signatureText = findViewById(R.id.tv_tour_guide_signature);
        followersCountText = findViewById(R.id.tv_number_of_followers);
        fansCountText = findViewById(R.id.tv_number_of_fans);
        followButton = findViewById(R.id.tv_followers);
        contactLayout = findViewById(R.id.layout_contact);

        // State 1 switches to the white back icon and a white title, state 2 only greys the title,
        // and state 3 switches to the black icon and a black title. Any other state changes
        // nothing.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                if (state == 1) {
                    setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_white);
                    setTitle("导游详情", "#FFFFFF");
                } else if (state == 2) {
                    setTitle("导游详情", "#888888");
                } else if (state == 3) {

                    setBackImg(com.valsano.yny.comm.R.mipmap.icon_back_black);
                    setTitle("导游详情", "#000000");
                }
            }
        });

        followButton.setOnClickListener(v -> onFollowClick(v));
        contactLayout.setOnClickListener(v -> onContactClick(v));
    }

    /**
     * The holder's position decides which tab index the new selector record is stored under.
     */
    private void onGuideItemViewLoaded(GuideListHolder holder, View view, Object value) {
        addSelectViewBean(holder.getPosition(), view, (CommListFragment) value);
    }

    private void onFollowClick(View view) {
        checkAndFollow();
    }

    @SuppressLint("HandlerLeak")
    public final void checkAndFollow() {
        if (guideAuthInfo == null || guideAuthInfo.getData() == null) {
            return;
        }
        Date nowDate = new Date();
        Date endDate = DateUtils.addDate(nowDate, 3, 13);
        TimerUtil timerUtil = new TimerUtil().setLimitDate(endDate);
        timerUtil.viewClickable(followButton);

        LoginUtil.onClickCheck(TourGuideDetailsActivity.this, 0, LoginActivity.class,
                ((requestCode, resultCode) -> {
                    requestFollow(requestCode, resultCode);
                }));

    }

    /**
     * The request and result codes are not used. The outcome arrives in FollowCallback, which
     * updates guideAuthInfo.
     */
    private void requestFollow(int requestCode, int resultCode) {
        // Following uses the member id, as chat does.
        AttentionApi.attentionPerson(guideAuthInfo.getData().getMemberid(), new FollowCallback(this));
    }

    public final void loadGuideInfo(int friendId, int userType) {
        ApiManager.getInstance().getGuideInfo(friendId, userType, (v) -> onGuideInfoLoaded(v));
    }

    /**
     * A null result or one without data shows a failure toast and leaves the header views empty.
     */
    private void onGuideInfoLoaded(AbsCommItem value) {
        guideAuthInfo = (GuideAuthInfo) value;
        if (guideAuthInfo == null || guideAuthInfo.getData() == null) {
            ToastUtils.showLong("获取导游信息失败");
        } else {
            showGuideInfo(guideAuthInfo);
        }
    }

    /**
     * Does nothing until the guide info has loaded. Otherwise the same login check as following
     * leads to openChatAfterLogin.
     */
    private void onContactClick(View view) {
        if (guideAuthInfo == null || guideAuthInfo.getData() == null) {
            return;
        }
        LoginUtil.onClickCheck(TourGuideDetailsActivity.this, 0, LoginActivity.class,
                ((requestCode, resultCode) -> {
                    openChatAfterLogin(requestCode, resultCode);
                }));
    }

    private void openChatAfterLogin(int requestCode, int resultCode) {
        // Runs a second check through LoginChecker with the current user's uid before the chat
        // opens.
        LoginChecker.getInstance().check(this, UserUtil.getUid(), () -> {
            openChat();
        });
    }

    private void openChat() {
        String myUid = UserUtil.getUid();
        // The guide's numeric member id is passed to chat as a string; the chat is with it.
        String guideUid = guideAuthInfo.getData().getMemberid() + "";
        ChatActivity.start(TourGuideDetailsActivity.this, guideUid, myUid, guideAuthInfo.getData().getHeadimg(),
                guideAuthInfo.getData().getName());
    }

    public final void initMagicIndicator() {
        // Uses a custom title layout. A title click moves the pager to that index.
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        IndicatorConfig indicatorConfig = new IndicatorConfig();
        indicatorConfig.setTitleLayoutId(R.layout.tour_guider_indicator_title_layout);

        indicatorBuilder = new MagicIndicatorBuilder(this, magicIndicator, indicatorInfos).config(indicatorConfig);
        indicatorBuilder.setIndicatorListener(new MagicIndicatorBuilder.IndicatorListener() {
            @Override
            public void onPagerTitleClick(int index) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public List<View> setCustomTitle(View titleView, IndicatorInfo indicatorInfo) {
                TextView title = titleView.findViewById(R.id.title_text);
                title.setText(indicatorInfo.getTitle());
                List<View> views = new ArrayList<>();
                views.add(title);
                return views;
            }

            @Override
            public void onSelected(int index, List<View> customViews, IndicatorInfo indicatorInfo) {
                TextView textView = (TextView) customViews.get(0);
                textView.setTextColor(Color.parseColor("#222222"));
                textView.setTextSize(16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ViewParent view = textView.getParent();
                ViewGroup parent = (ViewGroup) view.getParent();
                View viewVline = parent.getChildAt(0);
                viewVline.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeselected(int index, List<View> customViews, IndicatorInfo indicatorInfo) {
                TextView textView = (TextView) customViews.get(0);
                textView.setTextColor(Color.parseColor("#222222"));
                textView.setTextSize(16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                ViewParent view = textView.getParent();
                ViewGroup parent = (ViewGroup) view.getParent();
                View viewVline = parent.getChildAt(0);
                viewVline.setVisibility(View.GONE);
            }
        }).build();
    }

    /**
     * Blurs the background image with radius 25. Gender and area are joined by two spaces, and the
     * two counts become text by concatenation with "".
     */
    public final void showGuideInfo(GuideAuthInfo userInfo) {
        Glide.with(TourGuideDetailsActivity.this).load(userInfo.getData().getHeadimg()).into(headImage);

        Glide.with(TourGuideDetailsActivity.this).load(userInfo.getData().getBackimg()).apply(RequestOptions.bitmapTransform(
                new MultiTransformation<>(new BlurTransformation(25)))).into(backgroundImage);

        nameText.setText(userInfo.getData().getName());
        addrSexText.setText(userInfo.getData().getGender() + "  " + userInfo.getData().getPointarea());
        signatureText.setText(userInfo.getData().getSignature());
        followersCountText.setText("" + userInfo.getData().getAttentionNum());
        fansCountText.setText("" + userInfo.getData().getFansNum());
        updateFollowText(userInfo);

    }

    public final void updateFollowText(GuideAuthInfo userInfo) {
        // An attention flag of 1 shows "取消关注" and any other value shows "+ 关注".
        if (userInfo.getData().getIsAttention() == 1) {
            followButton.setText("取消关注");
        } else {
            followButton.setText("+ 关注");
        }
    }


    /**
     * Looks up the play_type selector inside the loaded list view. The selected colours are a
     * black background with white text, the def colours are a white background with black text,
     * corners use a 12 dp radius, and both text sizes are 14.
     */
    public final void addSelectViewBean(int position, View view, CommListFragment commListFragment) {
        SaveMySelectViewBean saveMySelectViewBean = new SaveMySelectViewBean();
        saveMySelectViewBean.setCommListFragment(commListFragment);
        saveMySelectViewBean.setPosition(position);
        saveMySelectViewBean.setMySelectView((MySelectView) view.findViewById(R.id.play_type));
        ItemCfg itemCfg = new ItemCfg();
        itemCfg.setRadius(DisplayUtils.dip2px(12.0F));
        itemCfg.setReadonly(false);
        itemCfg.setChangeBg(true);
        itemCfg.setBorderColor(Color.parseColor("#CCCCCC"));
        itemCfg.setBgColor(Color.parseColor("#000000"));
        itemCfg.setTextColor(Color.parseColor("#FFFFFF"));
        itemCfg.setDefBgColor(Color.parseColor("#FFFFFF"));
        itemCfg.setDefTextColor(Color.parseColor("#000000"));
        itemCfg.setTextSize(14);
        itemCfg.setDefTextSize(14);
        itemCfg.setIconSize(DisplayUtils.DP_15);
        saveMySelectViewBean.setItemCfg(itemCfg);
        selectViewBeans.add(saveMySelectViewBean);
    }

    /**
     * The list and selector records are created here, before the 100 ms delayed setupTabs, so
     * later callbacks find them non-null.
     */
    public void initViewPager() {
        selectViewBeans = new ArrayList<>();

        viewPager = findViewById(R.id.magic_view_pager);
        fragments = new ArrayList<>();
        viewPager.postDelayed(() -> {
            setupTabs();
        }, 100);
    }

    private static class FollowCallback extends HttpRequest.ReqCallback {
        /**
         * Holds the activity so the result can update guideAuthInfo and the follow button.
         */
        private TourGuideDetailsActivity guideActivity;

        public FollowCallback(TourGuideDetailsActivity view) {
            this.guideActivity = view;
        }

        @Override
        public void onCallBack(String result, boolean success) {
            new StringBuilder().append("attentionPerson: ").append(result);
            Result res = HttpRequest.getIns().getResult(result, Object.class);
            if (res.isSuccess()) {
                guideActivity.guideAuthInfo.getData()
                        .setIsAttention(guideActivity.guideAuthInfo.getData().getIsAttention() == 1 ? 0 : 1);

                guideActivity.updateFollowText(guideActivity.guideAuthInfo);
            }
            ToastUtils.showLong(res.getMessage());
        }

        @Override
        public void onFailure(Exception e) {
            ToastUtils.showLong(e.getMessage());
        }
    }

    private static class TagListener implements GuideListHolder.TagSelectListener {
        private final TourGuideDetailsActivity activity;
        /**
         * The tab index this listener was created for, used to find that tab's selector record.
         */
        int position;

        private TagListener(TourGuideDetailsActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onTagsSelected(List<String> selectedTags) {
            List<BaseSelectBean> beans = createTagBeans(selectedTags);
            if (activity.selectViewBeans != null && !activity.selectViewBeans.isEmpty() &&
                    position < activity.selectViewBeans.size()) {
                SaveMySelectViewBean saveMySelectViewBean = activity.selectViewBeans.get(position);
                activity.bindSelector(saveMySelectViewBean.getCommListFragment(), (MySelectView) saveMySelectViewBean.getMySelectView(),
                        beans, saveMySelectViewBean.getItemCfg());
            }
        }

    }

}
