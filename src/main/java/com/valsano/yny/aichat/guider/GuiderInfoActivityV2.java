/*
 * Shows the signed-in guide's own profile screen: a collapsing header with portrait, background,
 * counts, badge, tags, resource statistics and meeting place, above a tabbed pager of list
 * fragments. onCreateView registers with the event bus, sets up the toolbar and top buttons, then
 * runs initViews, which fills the header from cached user data and starts loadGuiderInfo, and then
 * initTabs. A successful load stores the response in `guider`, which the refresh methods read, so
 * they run only after it is set. Collapsing the app bar changes toolbar colours and whether the
 * current list can refresh or load more. Meeting-place edits go through saveIpPlace, which
 * re-renders from the saved JSON on success.
 */
package com.valsano.yny.aichat.guider;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.order.OrderMainActivity;
import com.valsano.yny.beans.GuiderInfo;
import com.valsano.yny.beans.TravelResInfo;
import com.valsano.yny.beans.eventbean.OrderEvent;
import com.valsano.yny.beans.eventbean.UpdateGuiderInfoEvent;
import com.valsano.yny.client.user.MyAtentionsAndFunsActivity;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.custom.AppBarStateListener;
import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.indicator.IndicatorConfig;
import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.MagicIndicatorBuilder;
import com.valsano.yny.comm.indicator.MagicIndicatorHelper;
import com.valsano.yny.comm.indicator.ViewPagerBuilder;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.btn.MyButton2;
import com.valsano.yny.forms.edit.ImageUploadView;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.view.MyButtonView;
import com.valsano.yny.myinfo.setting.SettingActivity;
import com.valsano.yny.pay.WxPayUtil;
import com.valsano.yny.pay.WxXcxParam;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import unnamed.ApiClient;
import unnamed.AuthApi;
import unnamed.LogoutEvent;
import unnamed.InputDialog;
import unnamed.ItineraryListVh;
import unnamed.EventBusUtil;
import unnamed.GuiderMoneyAdapter;
import unnamed.ProductListVh;
import unnamed.JsonArray2;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.LoginInfoStore;
import unnamed.PostListVh;
import androidx.annotation.NonNull;
import unnamed.ResStatAdapter;
import unnamed.TravelResType;
import unnamed.CloseChatFormEvent;
import unnamed.GuiderFlagAdapter;
import unnamed.TravelResSelectDialog;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with the event bus from onCreateView until onDestroy, so the subscriber methods below
 * can run at any time in between, including before the first load has finished.
 */
public class GuiderInfoActivityV2 extends BaseActivity {

    @Override
    public int getLayout() {
        return com.valsano.yny.aichat.R.layout.activity_guider_info;
    }

    public Toolbar toolbar;
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * Created empty by initViewPager and filled about 100 ms later by initFragments. Position i
     * holds the page for tab i of indicatorInfos, and every element is a CommListFragment, which
     * the casts below rely on.
     */
    public List<Fragment> fragments;

    public MySelectView guiderFlagsView;
    public List<BaseSelectBean> flagItems;
    public MySelectView moneyView;
    public List<BaseSelectBean> moneyList;
    public MySelectView resView;

    public RoundImageView anchorImage;
    public TextView nameText;
    public TextView remarkText;
    public TextView fansText;
    public TextView attentionText;
    public TextView likeText;
    public TextView totalMoneyText;

    public ImageUploadView backgroundUpload;
    public MyButton2 goCrushButton;
    public MyButton2 authButton;

    public MyButtonView editButton;

    public ImageView searchButton;
    public ImageView settingButton;

    /**
     * Holds only the latest guider-info request; each loadGuiderInfo call overwrites it, and
     * onDestroy cancels whatever it holds last.
     */
    public Call reqCall;

    /**
     * Null until the first successful load. refreshJiheAddr, refreshInterestTags and
     * refreshResStats dereference it without a check.
     */
    public GuiderInfo guider;
    public AppBarLayout appBarLayout;
    public MyButton ipAddrButton;

    public ViewPagerBuilder viewPagerBuilder;
    public MagicIndicatorBuilder magicIndicatorBuilder;
    public List<IndicatorInfo> indicatorInfos;
    public MyButton constellationButton;
    public MyButtonView addressView;
    public TextView jiheNameText;
    public TextView unsetAddrText;

    @SuppressLint("HandlerLeak")
    public void initTabs() {

        // Only the first tab gets its fragment here. The others carry no fragment, and
        // initFragments builds theirs from the tab id, so the ids 0, 1, 2 and 4 decide which list
        // each tab shows.
        indicatorInfos = new ArrayList<>();

        CommListFragment fragment = new CommListFragment<>()
                .setLayoutId(R.layout.fragment_comm_list)
                .setDataList(new ArrayList<>())
                .setCommListVh(new ItineraryListVh(GuiderInfoActivityV2.this, 0))
                .enableRefresh(true);
        indicatorInfos.add(new IndicatorInfo(0, "行程").setFragment(fragment));
        indicatorInfos.add(new IndicatorInfo(1, "线路"));
        indicatorInfos.add(new IndicatorInfo(2, "房旅"));
        indicatorInfos.add(new IndicatorInfo(4, "图文"));

        // initMagicIndicator must run first, because the delayed initFragments binds the pager to
        // magicIndicatorBuilder, which is set only there.
        initMagicIndicator();
        initViewPager();

    }

    private void initFragments() {

        // Fragments are added in tab order, so the pager index and the indicator index line up.
        for (IndicatorInfo info : indicatorInfos) {
            if (info.getFragment() != null) {
                fragments.add(info.getFragment());
            } else {
                CommListFragment fragment;
                // Ids 4 and 5 get a post list and any other id gets a product list. With the
                // current tabs, id 4 gets PostListVh, and ids 1 and 2 get ProductListVh; id 0
                // already has its own fragment.
                if (info.getId() >= 4 && info.getId() <= 5) {
                    fragment = new CommListFragment<>()
                            .setLayoutId(R.layout.fragment_comm_list)
                            .setDataList(new ArrayList<>())
                            .setCommListVh(new PostListVh(GuiderInfoActivityV2.this, info.getId()))
                            .enableRefresh(true);
                    // Generated pages use layout type 2 with 20 left and right padding; the first
                    // tab's fragment from initTabs keeps its defaults.
                    fragment.getViewType().setLayoutMagType(2);
                    fragment.setPadding(20, 0, 20, 0);
                } else {
                    fragment = new CommListFragment<>()
                            .setLayoutId(R.layout.fragment_comm_list)
                            .setDataList(new ArrayList<>())
                            .setCommListVh(new ProductListVh(GuiderInfoActivityV2.this, info.getId()))
                            .enableRefresh(true);
                    fragment.getViewType().setLayoutMagType(2);
                    fragment.setPadding(20, 0, 20, 0);
                }

                fragments.add(fragment);
            }
        }

        // The adapter uses the activity's support fragment manager, and the helper then ties the
        // indicator to this pager so swipes and title taps stay in sync.
        viewPagerBuilder = new ViewPagerBuilder(viewPager, fragments).setFragmentManager(getSupportFragmentManager()).build();
        new MagicIndicatorHelper(magicIndicatorBuilder).bind(viewPagerBuilder);
    }

    public static final String TAG = GuiderInfoActivityV2.class.getName();
    /**
     * Set to true only by loadGuiderInfo when no background image can be found, and never reset in
     * this class. While true, the expanded app bar state keeps the dark icons.
     */
    public boolean backIconLight = false;

    /**
     * 打开小程序中的导游详情页
     */
    private static void shareToWxXcx(View v) {

        // The app id and the target id come from manifest meta-data. The path carries the current
        // user's uid as the `id` query value, so it always opens the signed-in user's own page.
        WxXcxParam param = new WxXcxParam();
        param.setAppId(ResourceUtil.getMetaDataString("WX_APPID"));
        param.setWxXcxId(ResourceUtil.getMetaDataString("SHARE_WX_XCXID"));
        param.setPath("subPackage/pages/guideDetail/guideDetail?id=" + UserUtil.getUid());

        WxPayUtil.getIns().openWxXcx(param);

    }

    /**
     * 认证信息
     */
    private void openAuthInfo(View v) {
        Map<String, Object> params = new HashMap<>();
        // Passes the current user's uid, not `guider`, so this works before the profile load
        // finishes.
        params.put("guiderId", UserUtil.getUid());
        IntentUtil.startActivity(GuiderInfoActivityV2.this, AuthInfoActivity.class, params);
    }

    /**
     * 导游认证
     */
    private void openGuiderAuth(View v) {
        IntentUtil.startActivity(GuiderInfoActivityV2.this, GuiderAuth2Activity.class);
    }

    /**
     * 导游详细信息
     */
    private void openInfoEdit(View v) {
        Map<String, Object> params = new HashMap<>();
        // Passes the loaded profile object; before the first successful load this is null.
        params.put("bean", guider);
        IntentUtil.startActivity(GuiderInfoActivityV2.this, GuiderInfoEditActivity.class, params);
    }

    /**
     * Only the first selected item is used. A null or empty selection saves nothing.
     */
    private void onTravelResSelected(int position, List returnDatas) {
        if (returnDatas != null) {
            if (returnDatas.size() > 0) {
                TravelResInfo travelResInfo = (TravelResInfo) returnDatas.get(0);

                // Builds the compact meeting-place JSON that refreshJiheAddr later reads through
                // keys c, n and a. For example, lat 30.5 and lon 114.3 give latLon "30.5,114.3".
                JsonObject ipPlace = new JsonObject();
                ipPlace.put("n", travelResInfo.getName());
                ipPlace.put("a", travelResInfo.getAddress());
                ipPlace.put("c", travelResInfo.getCity());
                ipPlace.put("t", travelResInfo.getType());
                ipPlace.put("latLon", travelResInfo.getLat() + "," + travelResInfo.getLon());

                saveIpPlace(ipPlace);
            }
        }
    }
    /**
     * 查看粉丝
     */
    private void openFans(View v) {
        // The follows-and-fans screen starts on its tab id: 2 for fans, 1 for follows.
        // `guider` is null until loadGuiderInfo succeeds.
        if (guider == null) {
            return;
        }
        // Integer.parseInt throws if the stored uid is not a plain number. The counts passed are
        // those from the last successful load.
        MyAtentionsAndFunsActivity.launch(this, Integer.parseInt(UserUtil.getUid()), 2, guider.getAttentionNum(), guider.getFansNum());
    }

    /**
     * 查看关注
     */
    private void openAttention(View v) {
        if (guider == null) {
            return;
        }
        MyAtentionsAndFunsActivity.launch(this, Integer.parseInt(UserUtil.getUid()), 1, guider.getAttentionNum(), guider.getFansNum());
    }


    /**
     * 查看订单
     */
    private void openOrders(View v) {
        IntentUtil.startActivity(GuiderInfoActivityV2.this, OrderMainActivity.class);
    }

    /**
     * 设置
     */
    private void openSettings(View v) {
        IntentUtil.startActivity(GuiderInfoActivityV2.this, SettingActivity.class);
    }

    public void initAppBarListener() {
        appBarLayout =  findViewById(com.valsano.yny.aichat.R.id.app_bar_layout);

        // The tint lists are built once and shared by every state change of the listener below.
        ColorStateList whiteStateList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"));
        ColorStateList blackStateList = ColorStateList.valueOf(Color.parseColor("#000000"));

        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                // State 1 makes the toolbar transparent and enables pull-to-refresh on the current
                // list. The black title set first is replaced by an empty white title unless
                // backIconLight is set.
                if (state == 1) {
                    toolbar.setBackgroundResource(R.color.transparent);
                    setTitle("我的", "#000000");
                    // backIconLight is set by loadGuiderInfo when there is no background image. In
                    // that case state 1 keeps the dark icons and the black title. The
                    // refresh/load-more switching below still runs.
                    if (!backIconLight) {
                        setBackImg(R.mipmap.icon_back_white, true);
                        settingButton.setImageTintList(whiteStateList);
                        searchButton.setImageTintList(whiteStateList);
                        setTitle("", "#FFFFFF");
                    }

                } else if (state == 2) {
                    toolbar.setBackgroundResource(R.color.white_alpha_50);
                    setTitle("我的", "#80222222");

                } else if (state == 3) {
                    toolbar.setBackgroundResource(R.color.white);
                    setBackImg(R.mipmap.icon_back_black, true);
                    setTitle("我的", "#222222");
                    settingButton.setImageTintList(blackStateList);
                    searchButton.setImageTintList(blackStateList);

                }


                // Guarded because fragments is null before initViewPager runs and stays empty
                // until the delayed initFragments fills it. Only the page currently on screen is
                // changed; other pages keep their earlier settings.
                if (fragments != null && fragments.size() > 0) {
                    CommListFragment fragment = (CommListFragment) fragments.get(viewPager.getCurrentItem());
                    if (state == 1) {
                        fragment.setEnableRefresh(true);
                        fragment.setEnableLoadMore(false);
                    } else {
                        fragment.setEnableRefresh(false);
                        // State 2 turns refresh off but leaves load-more as it was. For example,
                        // going 3 to 2 keeps load-more on, while going 1 to 2 keeps it off.
                        if (state == 3) {
                            fragment.setEnableLoadMore(true);
                        }
                    }
                }
            }
        });

    }

    @SuppressLint("HandlerLeak")
    public void loadGuiderInfo() {
        // The request is kept in reqCall so onDestroy can cancel it. If the result is not a
        // success, nothing on screen changes and no message is shown; a failure only shows a
        // toast.
        reqCall = AuthApi.getIns().getGuiderInfo(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String data, boolean isCache) {
                Result<GuiderInfo> result = HttpRequest.getIns().getResult(data, GuiderInfo.class);
                if (result.isSuccess()) {
                    guider = result.getResult();

                    fansText.setText(HtmlUtil.parseFont("粉丝 <font color='#222222' size='13px'>" + guider.getFansNum() + "</font>"));
                    attentionText.setText(HtmlUtil.parseFont("关注 <font color='#222222' size='13px'>" + guider.getAttentionNum() + "</font>"));
                    likeText.setText(HtmlUtil.parseFont("点赞 <font color='#222222' size='13px'>" + guider.getLikeNum() + "</font>"));

                    // If either auth field equals AUTH_S1, the area and both auth values are
                    // written to preferences and to the cached login info, and the badge switches
                    // to the authenticated look. Otherwise the badge stays as initViews set it.
                    if (guider.getIsAuth() == UserUtil.AUTH_S1 || guider.getAgentAuth() == UserUtil.AUTH_S1) {
                        SharedPreferencesUtil.save("my_area", guider.getArea());
                        ContextUtil.getIns().getLoginInfo().setIsAuth(guider.getIsAuth());
                        ContextUtil.getIns().getLoginInfo().setAgentAuth(guider.getAgentAuth());
                        LoginInfoStore.save(ContextUtil.getIns().getLoginInfo());

                        authButton.setStartIcon(R.mipmap.icon_safe1);
                        authButton.setEndIcon(R.mipmap.arr_right_1);
                        authButton.setText("已认证");
                        authButton.setOnClickListener(v -> openAuthInfo(v));
                    }

                    Glide.with(GuiderInfoActivityV2.this)
                            .load(guider.getPortrait())
                            .placeholder(R.mipmap.defailt_head)
                            .into(anchorImage);

                    // Background priority: the server background image, then the server portrait,
                    // then the cached user portrait. For example, an empty backimg and a non-empty
                    // portrait use the portrait.
                    String bgPortrait = guider.getPortrait();
                    if(!TextUtils.isEmpty(guider.getPortrait())){
                        bgPortrait = guider.getPortrait();
                    }else{
                        bgPortrait = UserUtil.getPortrait();
                    }

                    if(!TextUtils.isEmpty(guider.getBackimg())){
                        bgPortrait = guider.getBackimg();
                    }
                    // When all three sources are empty, the header has no image, so the dark back
                    // arrow and icons are kept, and backIconLight stops the expanded state from
                    // switching them to white.
                    if (TextUtils.isEmpty(bgPortrait)) {
                        ColorStateList blackStateList = ColorStateList.valueOf(Color.parseColor("#222222"));

                        setBackImg(R.mipmap.icon_back_black, true);
                        settingButton.setImageTintList(blackStateList);
                        searchButton.setImageTintList(blackStateList);
                        backIconLight = true;
                        setTitle("我的", "#000000");
                    }

                    // Glide is called even with an empty value, which leaves the view without a
                    // loaded image.
                    Glide.with(GuiderInfoActivityV2.this).load(bgPortrait).into(backgroundUpload.getImageView());
                    nameText.setText(guider.getNickname());

                    String remark = guider.getSignature();
                    // An empty signature is replaced by a fixed default text.
                    if(TextUtils.isEmpty(remark)){
                        remark = "世界那么大，我想去看看";
                    }

                    remarkText.setText(remark);

                    // These three read `guider`, so they are called only here and after it has
                    // been assigned.
                    refreshInterestTags();
                    refreshJiheAddr();
                    refreshResStats();

                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        });

    }

    /**
     * The raw value is saved to preferences even when it is empty. Only a string that starts with
     * { and ends with } is parsed as the address object; any other value shows the unset prompt.
     */
    public final void refreshJiheAddr() {
        String myJiheAddr = guider.getIp_place();
        SharedPreferencesUtil.save("my_jihe_addr", myJiheAddr);

        if (!TextUtils.isEmpty(myJiheAddr) && myJiheAddr.startsWith("{") && myJiheAddr.endsWith("}")) {
            JsonObject addrObj = JsonHelper.parseObject(myJiheAddr);
            // Shows the city and the name joined by a dash. For example, c "A" and n "B" display
            // "A-B".
            jiheNameText.setText(addrObj.getString("c") + "-" + addrObj.getString("n"));
            String address = addrObj.getString("a");
            if(TextUtils.isEmpty(address) == false){
                addressView.setText(HtmlUtil.parseHtml(address + "，<font color='#01C466'>点击完善</font>"));
            }else{
                addressView.setText(HtmlUtil.parseHtml("暂未获取到详细地址，<font color='#01C466'>点击完善</font>"));
            }
            // The listener captures this parsed addrObj, so an edit changes only its "a" key and
            // saves the whole object back.
            addressView.setOnClickListener(v -> showDetailAddressDialog(address, addrObj, v));
            // Hidden only when an address object exists. The else branch makes it visible again,
            // for example after a reload returns an empty value.
            unsetAddrText.setVisibility(View.GONE);
        } else {
            unsetAddrText.setVisibility(View.VISIBLE);
            unsetAddrText.setText(HtmlUtil.parseHtml("点击<font color='#222222'></font>完善集合地信息"));
        }
    }
    /**
     * The input dialog starts with the current detail address, which may be empty.
     */
    private void showDetailAddressDialog(String address, JsonObject addrObj, View v) {
        new InputDialog("详细地址")
                .setInputText(address)
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<String>) (position, returnDatas) -> saveDetailAddress(addrObj, position, returnDatas))
                .show("完善详细地址");
    }
    private void saveDetailAddress(JsonObject addrObj, int position, String returnDatas) {
        // Only the detail address changes; name, city, type and latLon from the earlier selection
        // stay in the object that is saved.
        addrObj.put("a", returnDatas);
        saveIpPlace(addrObj);
    }

    /**
     * Expects a JSON array of objects with value, iscust and selected keys. An empty string skips
     * the update entirely, so the view keeps any tags it already showed.
     */
    public void refreshInterestTags() {
        String myInterestTags = guider.getInsteresTags();
        if (!TextUtils.isEmpty(myInterestTags)) {

            List<BaseSelectBean> selectedList = new ArrayList<>();
            JsonArray2 jsonArray = JsonHelper.parseArray(myInterestTags);
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.getJsonObject(i);

                // Ids are 1-based array positions. For example, if only the second of three
                // entries is selected, one bean with id 2 is added.
                BaseSelectBean baseSelectBean = (BaseSelectBean) new BaseSelectBean()
                        .setText(jsonObject.getString("value"))
                        .setRemark(jsonObject.getString("iscust"))
                        .setSelected(jsonObject.getBoolean("selected"))
                        .setId((i + 1));

                selectedList.add(baseSelectBean);
            }

            List<BaseSelectBean> selectedList2 = selectedList.stream().filter(v -> v.isSelected()).collect(Collectors.toList());
            guiderFlagsView.addData(selectedList2, true);
        }
    }

    /**
     * The tabs come from indicatorInfos, so initTabs must have filled it before this runs.
     */
    public void initMagicIndicator() {
        magicIndicator =  findViewById(com.valsano.yny.aichat.R.id.magic_indicator);

        IndicatorConfig indicatorConfig = new IndicatorConfig().setAdjustMode(true);
        indicatorConfig.setTitleLayoutId(com.valsano.yny.aichat.R.layout.magic_indicator_title_layout3);

        magicIndicatorBuilder = new MagicIndicatorBuilder(this, magicIndicator, indicatorInfos)
                .config(indicatorConfig);
        magicIndicatorBuilder.setIndicatorListener(new MagicIndicatorBuilder.IndicatorListener() {
            @Override
            public void onPagerTitleClick(int index) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public void onEnter(int index, float enterPercent, boolean leftToRight, List<View> customLayoutViews, IndicatorInfo indicatorInfo) {
                // Index 1 is the corner image, by the order setCustomTitle returns its views; it
                // stays hidden while the tab is entered or left.
                ImageView conner = (ImageView) customLayoutViews.get(1);
                conner.setVisibility(View.GONE);
            }

            @Override
            public void onLeave(int index, float leavePercent, boolean leftToRight, List<View> customLayoutViews, IndicatorInfo indicatorInfo) {
                ImageView conner = (ImageView) customLayoutViews.get(1);
                conner.setVisibility(View.GONE);
            }

            @Override
            public void onDeselected(int index, List<View> customLayoutViews, IndicatorInfo indicatorInfo) {
                TextView titleText = (TextView) customLayoutViews.get(0);

                titleText.setTextColor(Color.parseColor("#666666"));
                titleText.setTextSize(14);
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                // The view two levels above the title text has, as its first child, a background
                // that is shown only for the selected tab. This depends on the nesting in
                // magic_indicator_title_layout3.
                View conner_bk = ((ViewGroup) titleText.getParent().getParent()).getChildAt(0);
                conner_bk.setVisibility(View.GONE);
            }

            @Override
            public void onSelected(int index, List<View> customLayoutViews, IndicatorInfo indicatorInfo) {
                TextView titleText = (TextView) customLayoutViews.get(0);

                titleText.setTextColor(Color.parseColor("#222222"));
                // A selected title is 17 bold #222222. onDeselected restores 14 normal #666666.
                titleText.setTextSize(17);
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                View conner_bk = ((ViewGroup) titleText.getParent().getParent()).getChildAt(0);
                conner_bk.setVisibility(View.VISIBLE);
            }

            @Override
            public List<View> setCustomTitle(View titleLayout, IndicatorInfo indicatorInfo) {
                // The order of this list (title at 0, corner at 1) is what the other callbacks
                // index into.
                TextView titleText = (TextView) titleLayout.findViewById(com.valsano.yny.aichat.R.id.title_text);
                titleText.setText(indicatorInfo.getTitle());

                ImageView conner = (ImageView) titleLayout.findViewById(com.valsano.yny.aichat.R.id.title_conner);

                List<View> customLayoutViews = new ArrayList<>();
                customLayoutViews.add(titleText);
                customLayoutViews.add(conner);

                return customLayoutViews;
            }
        }).build();
    }

    /**
     * Builds six entries in a fixed order. Each entry takes the count as a string, a unit remark,
     * an icon resource in its id and the TravelResType value as its view holder type. For example,
     * a hotel count of 3 becomes the text "3".
     */
    public void refreshResStats() {
        List<BaseSelectBean> resStats = new ArrayList<>();

        resStats.add((BaseSelectBean) new BaseSelectBean("" + guider.getHotalNum(), "民宿酒店")
                .setRemark("/家").setId(com.valsano.yny.aichat.R.mipmap.icon_my_hotel_res).setViewHolderType(TravelResType.HOTEL.getValue()));
        resStats.add((BaseSelectBean) new BaseSelectBean("" + guider.getSceneryNum(), "旅游景点")
                .setRemark("/个").setId(com.valsano.yny.aichat.R.mipmap.icon_my_site_res).setViewHolderType(TravelResType.SITE.getValue()));
        resStats.add((BaseSelectBean) new BaseSelectBean("" + guider.getRestaurantNum(), "餐饮美食")
                .setRemark("/家").setId(com.valsano.yny.aichat.R.mipmap.icon_my_eat_res).setViewHolderType(TravelResType.CANTEEN.getValue()));
        resStats.add((BaseSelectBean) new BaseSelectBean("" + guider.getShopNum(), "购物商店")
                .setRemark("/家").setId(com.valsano.yny.aichat.R.mipmap.icon_my_shop_res).setViewHolderType(TravelResType.SHOPPING.getValue()));
        resStats.add((BaseSelectBean) new BaseSelectBean("" + guider.getPlayNum(), "娱乐放松")
                .setRemark("/家").setId(com.valsano.yny.aichat.R.mipmap.icon_my_play_res).setViewHolderType(TravelResType.RECREATION.getValue()));
        resStats.add((BaseSelectBean) new BaseSelectBean("" + guider.getCarNum(), "交通出行")
                .setRemark("/辆").setId(com.valsano.yny.aichat.R.mipmap.icon_my_traffic_res).setViewHolderType(TravelResType.TRAFFIC.getValue()));
        resView.addData(resStats, true);
    }

    /**
     * The list is created at once so the null checks elsewhere pass, but it stays empty until the
     * posted initFragments runs.
     */
    public void initViewPager() {
        viewPager =  findViewById(com.valsano.yny.aichat.R.id.view_pager);
        fragments = new ArrayList<>();

        // The pages are built 100 ms later through a post on the pager, not right away; until then
        // the app bar listener and event handlers see an empty list.
        viewPager.postDelayed(() -> {
            initFragments();
        }, 100);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event){
        // Any logout event closes this screen.
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseChatFormEvent(CloseChatFormEvent event){
        // Every page reloads, not just the visible one. The null check covers events that arrive
        // before initViewPager has created the list.
        if(fragments != null){
            for (Fragment fragment : fragments) {
                ((CommListFragment) fragment).reLoadData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event){
        if(fragments != null){
            for (Fragment fragment : fragments) {
                ((CommListFragment) fragment).reLoadData();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGuiderInfoEvent(UpdateGuiderInfoEvent event){
        // A full reload re-renders the header, badge, tags, address and statistics from fresh
        // server data.
        loadGuiderInfo();
    }

    /**
     * The header is first filled from cached user data (portrait and nickname), and loadGuiderInfo
     * replaces it when the server responds.
     */
    public void initViews() {

        anchorImage = (RoundImageView) findViewById(com.valsano.yny.aichat.R.id.my_anchor);

        backgroundUpload = (ImageUploadView) findViewById(com.valsano.yny.aichat.R.id.user_bg);

        Glide.with(this)
                .load(UserUtil.getPortrait())
                .placeholder(R.mipmap.defailt_head)
                .into(anchorImage);
        // Tapping the portrait calls shareToWxXcx, which always targets the current user's uid.
        anchorImage.setOnClickListener(v -> shareToWxXcx(v));

        nameText =  findViewById(com.valsano.yny.aichat.R.id.guider_name);
        nameText.setText(UserUtil.getNickname());

        remarkText =  findViewById(com.valsano.yny.aichat.R.id.guider_remark);
        fansText =  findViewById(com.valsano.yny.aichat.R.id.fen_si_cnt);
        attentionText =  findViewById(com.valsano.yny.aichat.R.id.guan_zhu_cnt);
        likeText =  findViewById(com.valsano.yny.aichat.R.id.dian_zan_cnt);
        totalMoneyText =  findViewById(com.valsano.yny.aichat.R.id.my_total_money);

        editButton =  findViewById(com.valsano.yny.aichat.R.id.edit_btn);
        authButton =  findViewById(com.valsano.yny.aichat.R.id.flag_ren_zheng);
        constellationButton =  findViewById(com.valsano.yny.aichat.R.id.flag_xing_zuo);
        ipAddrButton =  findViewById(com.valsano.yny.aichat.R.id.flag_ip_addr);

        resView =  findViewById(com.valsano.yny.aichat.R.id.my_res_rv);

        jiheNameText =  findViewById(com.valsano.yny.aichat.R.id.jiheName);
        addressView =  findViewById(com.valsano.yny.aichat.R.id.address);
        unsetAddrText =  findViewById(com.valsano.yny.aichat.R.id.unSetJiheAddr);

        // 认证
        authButton.setPaddings("4,1,4,1");
        authButton.setRadius(5);
        // The first badge state comes from the cached auth flag. loadGuiderInfo can switch it to
        // authenticated but never switches it back.
        if (UserUtil.isAuth()) {
            authButton.setStartIcon(R.mipmap.icon_safe1);
            authButton.setEndIcon(R.mipmap.arr_right_1);
            authButton.setText("已认证");
            authButton.setOnClickListener(v -> openAuthInfo(v));
        } else {
            authButton.setOnClickListener(v -> openGuiderAuth(v));
        }

        // 星座
        constellationButton.setIcon(R.mipmap.sex_woman);

        // 旗标
        guiderFlagsView =  findViewById(com.valsano.yny.aichat.R.id.guider_flags);
        GuiderFlagAdapter flagsAdapter = new GuiderFlagAdapter(GuiderInfoActivityV2.this, new ArrayList<>());
        guiderFlagsView.setupList(flagsAdapter, new ViewType().setLayoutMagType(4));

        // The adapter is given the shared FormDataApi list itself, not a copy made here.
        moneyList = FormDataApi.moneyList;
        GuiderMoneyAdapter moneyAdapter = new GuiderMoneyAdapter(GuiderInfoActivityV2.this, moneyList);
        moneyView =  findViewById(com.valsano.yny.aichat.R.id.guider_money);
        moneyView.setupList(moneyAdapter, new ViewType().setLayoutMagType(3).setSpanCount(3));

        goCrushButton =  findViewById(com.valsano.yny.aichat.R.id.go_crush_btn);
        goCrushButton.setEndIcon(R.mipmap.arr_right_1);

        // 我的资源统计列表
        ResStatAdapter resAdapter = new ResStatAdapter(this, com.valsano.yny.aichat.R.layout.guider_res_stat_layout);
        resView.setupList(resAdapter, new ViewType().setOrientation(LinearLayout.HORIZONTAL));

        editButton.setOnClickListener(v -> openInfoEdit(v));
        ((View) unsetAddrText.getParent()).setOnClickListener(v -> showCollectionPlaceDialog(v));

        // Started only after all the views its callback writes to have been found.
        loadGuiderInfo();

        // Both handlers return early until `guider` is loaded, so taps before the load do nothing.
        fansText.setOnClickListener(v -> openFans(v));
        attentionText.setOnClickListener(v -> openAttention(v));

    }

    private void showCollectionPlaceDialog(View v) {
        // The picker offers every resource type. Its result goes to onTravelResSelected, which
        // saves the first item.
        new TravelResSelectDialog(this, TravelResType.ALL)
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<List>) (position, returnDatas) -> onTravelResSelected(position, returnDatas))
                .show("选择集合地");
    }


    @SuppressLint("HandlerLeak")
    public final void saveIpPlace(JsonObject ipPlace) {

        JsonObject params = new JsonObject();
        // The server receives ip_place as a serialized JSON string, not as a nested object. This
        // is the same string refreshJiheAddr later parses.
        params.put("ip_place", ipPlace.toJsonString());

        ApiClient.updateGuiderInfo(params, new HttpRequest.ReqCallback() {

            @Override
            public void onCallBack(String data, boolean isCache) {
                Result<String> result = HttpRequest.getIns().getResult(data, String.class);
                if (result.isSuccess()) {
                    ToastUtils.showShort("成功修改集合地！");
                    // On success the local copy is updated and re-rendered from the same string,
                    // with no new fetch. This is skipped while `guider` is not loaded yet.
                    if (guider != null) {
                        guider.setIp_place(ipPlace.toJsonString());
                        refreshJiheAddr();
                    }

                } else {
                    // A rejected save shows the server message and leaves the displayed address
                    // unchanged.
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }

        });

    }

    @Override
    public void onCreateView() {
        // Registration comes before any setup so subscriber events are received for the whole life
        // of the screen; onDestroy unregisters.
        EventBusUtil.getDefault().register(this);

        toolbar =  findViewById(com.valsano.yny.aichat.R.id.detail_toolbar);

        // The toolbar is set up before the app bar listener, which changes its background and
        // title on each state change.
        setToolbar2(false, R.color.white);
        initAppBarListener();

        setTopBtns(com.valsano.yny.aichat.R.layout.guider_top_btn);

        searchButton =  findViewById(com.valsano.yny.aichat.R.id.search_btn);
        settingButton =  findViewById(com.valsano.yny.aichat.R.id.setting_btn);

        // The search-looking top button opens the orders screen, and the settings button opens
        // settings.
        searchButton.setOnClickListener(v -> openOrders(v));
        settingButton.setOnClickListener(v -> openSettings(v));

        // initViews runs before initTabs, so the header views and the profile request are set up
        // before the pager's delayed fragment build.
        initViews();
        initTabs();
    }

    @Override
    public void onDestroy() {
        // Unregistering happens first so no events arrive while the activity is torn down. The
        // last profile request is then cancelled.
        EventBusUtil.getDefault().unregister(this);
        super.onDestroy();

        HttpRequest.cancelCall(reqCall);
    }

    /**
     * The override does not call super, so nothing is written to outState and the screen rebuilds
     * from scratch after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不保存实例状态
    }

}
