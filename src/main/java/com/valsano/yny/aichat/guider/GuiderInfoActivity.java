/*
 * Shows the signed-in guider's own profile screen: a header with portrait, follower/like counts,
 * an auth badge, a meeting place and resource statistics, above a tabbed pager of list fragments.
 * onCreateView sets up the toolbar and app bar listener, then initViews fills the header from
 * UserUtil and starts loadGuiderInfo, then initIndicatorList builds the tab list, the indicator
 * and, after a 100 ms delay, the pages. The loaded GuiderInfo is kept in guiderInfo and shared by
 * the header renderers, the edit-screen launch and the meeting-place update. A place picked in the
 * dialog is sent to the server as a JSON string and re-rendered locally on success. Annotated
 * handlers reload the lists, refresh the profile or close the screen.
 */
package com.valsano.yny.aichat.guider;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.order.OrderMainActivity;
import com.valsano.yny.beans.GuiderInfo;
import com.valsano.yny.beans.TravelResInfo;
import com.valsano.yny.beans.eventbean.OrderEvent;
import com.valsano.yny.beans.eventbean.UpdateGuiderInfoEvent;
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
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.btn.MyButton2;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.view.MyButtonView;
import com.valsano.yny.myinfo.setting.SettingActivity;
import com.valsano.yny.pay.WxPayUtil;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AuthApi;
import unnamed.ApiClient;
import okhttp3.Call;
import unnamed.CloseChatFormEvent;
import unnamed.GuiderFlagVh;
import unnamed.GuiderMoneyVh;
import unnamed.GuiderOrderVh;
import unnamed.GuiderPublishVh;
import unnamed.GuiderResStatVh;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.LoginInfoStore;
import unnamed.LogoutEvent;
import unnamed.TravelResSelectDialog;
import unnamed.TravelResType;
import unnamed.b16;
import unnamed.l71;
import unnamed.p95;
import unnamed.wy3;

public class GuiderInfoActivity extends BaseActivity {
	/**
	 * Returned unchanged by getClassName.
	 */
	public static final String TAG = GuiderInfoActivity.class.getName();

	@Override
	public int getLayout() {
		return com.valsano.yny.aichat.R.layout.activity_guider_info;
	}

	/**
	 * Only the first selected item is used; a null or empty selection does nothing. The short keys
	 * written here are the same keys that updateIpPlaceView reads back.
	 */
	private void onPlaceChosen(int id, List<TravelResInfo> data) {
		if (data != null && data.size() > 0) {
			TravelResInfo gb = data.get(0);
			JsonObject json = new JsonObject();
			json.put("n", gb.getName());
			json.put("a", gb.getAddress());
			json.put("c", gb.getCity());
			json.put("t", gb.getType());
			// Stored as one "lat,lon" string, for example latitude 30.5 and longitude 114.3 give
			// "30.5,114.3".
			json.put("latLon", gb.getLat() + "," + gb.getLon());
			updateIpPlace(json);
		}
	}

	/**
	 * Opens the resource picker over all resource types and routes the chosen list to
	 * onPlaceChosen; the id argument is ignored there.
	 */
	private void showPlacePicker(View v) {
		TravelResSelectDialog dialog = (TravelResSelectDialog) new TravelResSelectDialog(this, TravelResType.ALL).setFragmentManager(getSupportFragmentManager())
				.setDialogListener((BaseDialog.IDialogListener<List>) (id, data) -> onPlaceChosen(id, data));
		dialog.show("选择集合地");
	}

	public Toolbar toolbar;
	public AppBarLayout appBarLayout;

	@Override
	public void onCreateView() {
		// Paired with the call on the same object in onDestroy, which is what lets the annotated
		// handlers below receive events.
		l71.f().v(this);

		toolbar = (Toolbar) findViewById(com.valsano.yny.aichat.R.id.detail_toolbar);
		setToolbar2(false, R.color.white);
		// The app bar listener is attached before the pager exists; it guards against the empty
		// fragment list itself.
		initAppBar();

		// setTopBtns returns the inflated top-button layout, so its two buttons are looked up in
		// that view, not in the activity.
		View view = setTopBtns(com.valsano.yny.aichat.R.layout.guider_top_btn);

		view.findViewById(com.valsano.yny.aichat.R.id.search_btn).setOnClickListener((v) -> gotoOrderMain(v));
		view.findViewById(com.valsano.yny.aichat.R.id.setting_btn).setOnClickListener((v) -> gotoSetting(v));

		// initViews must come first because it starts loadGuiderInfo, whose callback writes into
		// the views found here; initIndicatorList then builds the tabs and pager.
		initViews();
		initIndicatorList();
	}

	public RoundImageView anchorImage;
	public TextView nameText;
	public TextView remarkText;

	public TextView fansText;
	public TextView attentionText;
	public TextView likeText;
	public TextView totalMoneyText;
	public TextView jiheNameText;
	public TextView unsetAddrText;

	public MyButtonView editButton;
	public MyButton constellationButton;
	public MyButton2 authButton;

	public MyButton ipAddrButton;
	public MySelectView resView;
	public MySelectView flagsView;
	public MySelectView moneyView;
	public MyButton2 crushButton;

	public MyButtonView addressView;

	public GuiderInfo guiderInfo;

	public List<BaseSelectBean> flagList;
	public List<BaseSelectBean> moneyList;

	/**
	 * Binds every header view, shows cached user data from UserUtil at once, then requests the
	 * full profile which overwrites these values when it arrives.
	 */
	public void initViews() {
		anchorImage = (RoundImageView) findViewById(com.valsano.yny.aichat.R.id.my_anchor);
		((p95) Glide.with(this).
				load(UserUtil.getPortrait())
				.E0(R.mipmap.defailt_head))
				.y1(anchorImage);

		anchorImage.setOnClickListener((v) -> gotoGuideDetail(v));

		nameText = (TextView) findViewById(com.valsano.yny.aichat.R.id.guider_name);
		nameText.setText(UserUtil.getNickname());

		remarkText = (TextView) findViewById(com.valsano.yny.aichat.R.id.guider_remark);

		fansText = (TextView) findViewById(com.valsano.yny.aichat.R.id.fen_si_cnt);
		attentionText = (TextView) findViewById(com.valsano.yny.aichat.R.id.guan_zhu_cnt);
		likeText = (TextView) findViewById(com.valsano.yny.aichat.R.id.dian_zan_cnt);

		totalMoneyText = (TextView) findViewById(com.valsano.yny.aichat.R.id.my_total_money);
		editButton = (MyButtonView) findViewById(com.valsano.yny.aichat.R.id.edit_btn);

		authButton = (MyButton2) findViewById(com.valsano.yny.aichat.R.id.flag_ren_zheng);
		constellationButton = (MyButton) findViewById(com.valsano.yny.aichat.R.id.flag_xing_zuo);
		ipAddrButton = (MyButton) findViewById(com.valsano.yny.aichat.R.id.flag_ip_addr);

		resView = (MySelectView) findViewById(com.valsano.yny.aichat.R.id.my_res_rv);

		jiheNameText = (TextView) findViewById(com.valsano.yny.aichat.R.id.jiheName);
		addressView = (MyButtonView) findViewById(com.valsano.yny.aichat.R.id.address);
		unsetAddrText = (TextView)findViewById(com.valsano.yny.aichat.R.id.unSetJiheAddr);

		// Padding is passed as a comma-separated string of four numbers to MyButton2.
		authButton.setPaddings("4,1,4,1");
		authButton.setRadius(5f);
		// Sets the authenticated look from the cached flag; loadGuiderInfo repeats the same setup
		// if the server reports auth, but never reverts it.
		if (UserUtil.isAuth()) {
			authButton.setStartIcon(R.mipmap.icon_safe1);
			authButton.setEndIcon(R.mipmap.arr_right_1);

			authButton.setText("已认证");

			authButton.setOnClickListener((v) -> gotoAuthInfo(v));
		} else {
			authButton.setOnClickListener((v) -> gotoGuiderAuth(v));

		}

		constellationButton.setIcon(R.mipmap.sex_woman);

		// flagList and moneyList are the shared static lists from FormDataApi, not copies made
		// here.
		flagList = FormDataApi.guiderFlags;


		flagsView = (MySelectView) findViewById(com.valsano.yny.aichat.R.id.guider_flags);
		flagsView.setupList(new GuiderFlagVh(this, flagList), new ViewType().setLayoutMagType(4));

		moneyList = FormDataApi.guiderMoney;

		moneyView = (MySelectView) findViewById(com.valsano.yny.aichat.R.id.guider_money);
		// Money options are laid out in three columns via setSpanCount(3).
		moneyView.setupList(new GuiderMoneyVh(this, moneyList), new ViewType().setLayoutMagType(3).setSpanCount(3));

		crushButton = (MyButton2) findViewById(com.valsano.yny.aichat.R.id.go_crush_btn);
		crushButton.setEndIcon(R.mipmap.arr_right_1);

		// The resource statistics row scrolls horizontally and stays empty until updateStatItems
		// fills it.
		resView.setupList(new GuiderResStatVh(this, com.valsano.yny.aichat.R.layout.guider_res_stat_layout), new ViewType().setOrientation(RecyclerView.HORIZONTAL));

		editButton.setOnClickListener((v) -> gotoEditInfo(v));
		((View) unsetAddrText.getParent()).setOnClickListener((v)->showPlacePicker(v));

		loadGuiderInfo();
	}

	private void gotoOrderMain(View v) {
		IntentUtil.startActivity(this, OrderMainActivity.class);
	}

	private void gotoSetting(View v) {
		IntentUtil.startActivity(this, SettingActivity.class);
	}

	public ViewPager viewPager;
	public MagicIndicator magicIndicator;
	public ViewPagerBuilder pagerBuilder;
	public MagicIndicatorBuilder indicatorBuilder;
	public List<IndicatorInfo> indicatorInfos;
	public List<Fragment> fragments;

	public void initViewPager() {
		viewPager = (ViewPager) findViewById(com.valsano.yny.aichat.R.id.view_pager);

		// Created synchronously so getFragments and the event handlers see a non-null list; it
		// stays empty until initPages runs.
		fragments = new ArrayList<>();

		// Pages are built 100 ms later on the main thread through the view's post queue, not
		// inside onCreateView.
		viewPager.postDelayed(() -> {
			initPages();
		}, 100);
	}

	/**
	 * Needs indicatorInfos and indicatorBuilder, so it relies on initMagicIndicator having run
	 * first.
	 */
	private void initPages() {
		for (IndicatorInfo info : indicatorInfos) {
			// A tab that already carries a fragment (the published tab) is used as is; the others
			// get an order list.
			if (info.getFragment() != null) {
				fragments.add(info.getFragment());
				continue;
			}

			// The tab id (10, 100 or 50) is handed to GuiderOrderVh, so each order tab lists a
			// different status.
			CommListFragment commFragment = new CommListFragment()
					.setLayoutId(R.layout.fragment_comm_list)
					.setDataList(new ArrayList())
					.setCommListVh(new GuiderOrderVh(this, info.getId()))
					.enableRefresh(true);

			commFragment.getViewType().setLayoutMagType(1);
			fragments.add(commFragment);
		}

		pagerBuilder = new ViewPagerBuilder(viewPager, fragments)
				.setFragmentManager(this.getSupportFragmentManager())
				.build();

		// Links the indicator to the pager so tab selection and page swipes stay in step.
		new MagicIndicatorHelper(indicatorBuilder).bind(pagerBuilder);
	}

	/**
	 * Static so it needs no instance; it opens a fixed page path with the current user's uid
	 * appended as id.
	 */
	public static void gotoGuideDetail(View v) {
		WxPayUtil.getIns()
				.gotoXcxPage("subPackage/pages/guideDetail/guideDetail?id=" + UserUtil.getUid());
	}

	private void gotoAuthInfo(View v) {
		Map param = new HashMap();
		param.put("guiderId", UserUtil.getUid());

		IntentUtil.startActivity(this, AuthInfoActivity.class, param);
	}

	private void gotoGuiderAuth(View v) {
		IntentUtil.startActivity(this, GuiderAuth2Activity.class);
	}

	/**
	 * Passes the current guiderInfo, which is still null if the first load has not succeeded.
	 */
	private void gotoEditInfo(View v) {
		Map param = new HashMap();
		param.put("bean", guiderInfo);
		IntentUtil.startActivity(this, GuiderInfoEditActivity.class, param);
	}


	/**
	 * Defines the four tabs in display order; index 0 is the published tab, which onSelected gives
	 * a white pager background.
	 */
	@SuppressLint("HandlerLeak")
	public void initIndicatorList() {
		indicatorInfos = new ArrayList<>();

		CommListFragment commFragment = new CommListFragment()
				.setLayoutId(R.layout.fragment_comm_list)
				.setDataList(new ArrayList())
				.setCommListVh(new GuiderPublishVh(this, 1))
				.enableRefresh(true);

		// Layout type 2 and 20 px side padding distinguish the published list from the order lists
		// built with type 1 in initPages.
		commFragment.getViewType().setLayoutMagType(2);
		commFragment.setPadding(20, 0, 20, 0);
		indicatorInfos.add(new IndicatorInfo(1, "我发布的").setFragment(commFragment));

		indicatorInfos.add(new IndicatorInfo(10, "服务中"));
		indicatorInfos.add(new IndicatorInfo(100, "已完成"));
		indicatorInfos.add(new IndicatorInfo(50, "取消/售后"));

		// The indicator must be built before initViewPager, because the delayed initPages binds to
		// indicatorBuilder.
		initMagicIndicator();
		initViewPager();
	}

	/**
	 * Holds the latest profile request so onDestroy can cancel it.
	 */
	public Call pendingCall;

	@SuppressLint("HandlerLeak")
	public void loadGuiderInfo() {
		// Parses the response into GuiderInfo; an unsuccessful result is ignored silently, while
		// only a transport failure shows a toast.
		pendingCall = AuthApi.getIns().getGuiderInfo(new HttpRequest.ReqCallback() {
			@Override
			public void onCallBack(String resp, boolean val) {
				Result nResult = HttpRequest.getIns().getResult(resp, GuiderInfo.class);

				if (nResult.isSuccess()) {
					guiderInfo = (GuiderInfo) nResult.getResult();
					fansText.setText(HtmlUtil.parseFont("粉丝 <font color='#222222' size='13px'>" + guiderInfo.getFansNum() + "</font>"));
					attentionText.setText(HtmlUtil.parseFont("关注 <font color='#222222' size='13px'>" + guiderInfo.getAttentionNum() + "</font>"));
					likeText.setText(HtmlUtil.parseFont("点赞 <font color='#222222' size='13px'>" + guiderInfo.getLikeNum() + "</font>"));

					// When the server reports auth, the area and auth flag are written into the
					// stored login info and saved, and the badge switches to the authenticated
					// style and click target.
					if (guiderInfo.getIsAuth() == 1) {
						SharedPreferencesUtil.save("my_area", guiderInfo.getArea());
						ContextUtil.getIns().getLoginInfo().setIsAuth(guiderInfo.getIsAuth());
						LoginInfoStore.save(ContextUtil.getIns().getLoginInfo());
						authButton.setStartIcon(R.mipmap.icon_safe1);
						authButton.setEndIcon(R.mipmap.arr_right_1);

						authButton.setText("已认证");

						authButton.setOnClickListener((v) -> gotoAuthInfo(v));
					}

					((p95) Glide.with(GuiderInfoActivity.this).load(guiderInfo.getPortrait())
							.E0(R.mipmap.defailt_head))
							.y1(anchorImage);

					nameText.setText(guiderInfo.getNickname());

					String signature = guiderInfo.getSignature();
					// An empty or null signature falls back to a fixed default text.
					if (TextUtils.isEmpty(signature)) {
						signature = "世界那么大，我想去看看";
					}

					remarkText.setText(signature);

					// Both renderers read guiderInfo, so they run only after it has been assigned
					// above.
					updateIpPlaceView();

					updateStatItems();
				}
			}

			@Override
			public void onFailure(Exception e) {
				ToastUtils.showShort(e.getMessage());
			}
		});
	}

	/**
	 * Precondition: guiderInfo is non-null; both callers in this class only reach it after a
	 * successful load.
	 */
	public final void updateIpPlaceView() {
		String region = guiderInfo.getIp_place();
		// A value counts as a saved place only when it is non-empty and wrapped in braces;
		// anything else shows the hint.
		if (!TextUtils.isEmpty(region) && region.startsWith("{") && region.endsWith("}")) {
			JsonObject obj = JsonHelper.parseObject(region);
			// For example c "Hangzhou" and n "West Lake" display "Hangzhou-West Lake", with the a
			// value on the address line.
			jiheNameText.setText(obj.getString("c") + "-"+obj.getString("n"));
			addressView.setText(obj.getString("a"));

			unsetAddrText.setVisibility(View.GONE);
		} else {
			// The hint text is left visible and its parent row stays clickable, opening the place
			// picker.
			unsetAddrText.setVisibility(View.VISIBLE);

			String lab = "点击<font color='#222222'>“编辑资料”</font>完善集合地信息";
			unsetAddrText.setText(HtmlUtil.parseHtml(lab));
		}
	}

	public void initMagicIndicator() {
		magicIndicator = (MagicIndicator) findViewById(com.valsano.yny.aichat.R.id.magic_indicator);
		IndicatorConfig config = new IndicatorConfig();

		config.setTitleLayoutId(com.valsano.yny.aichat.R.layout.magic_indicator_title_layout2);

		// The indicator takes the same indicatorInfos list as the pager, so tab index and page
		// index match.
		indicatorBuilder = new MagicIndicatorBuilder(this, magicIndicator, indicatorInfos)
				.config(config);
		indicatorBuilder
				.setIndicatorListener(new MagicIndicatorBuilder.IndicatorListener() {
					@Override
					public List<View> setCustomTitle(View customView, IndicatorInfo info) {
						TextView tv = customView.findViewById(com.valsano.yny.aichat.R.id.title_text);
						tv.setText(info.getTitle());

						ImageView imageView = customView.findViewById(com.valsano.yny.aichat.R.id.title_conner);

						List<View> views = new ArrayList<>();
						views.add(tv);
						views.add(imageView);
						return views;
					}

					@Override
					public void onSelected(int index, List<View> views, IndicatorInfo info) {
						TextView titleView = (TextView) views.get(0);
						titleView.setTextColor(Color.parseColor("#01C466"));
						titleView.setTextSize(14);

						titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

						View parentView = (View) titleView.getParent();
						parentView.setBackgroundResource(R.drawable.round_shape_e5f9ef_100);

						// Index 0 matches ",0," and gives a white pager background; index 2
						// becomes ",2,", does not match, and gives #F5F5F5.
						String showBgTabs = ",0,";
						String color = showBgTabs.contains("," + index + ",") ? "#FFFFFF" : "#F5F5F5";
						viewPager.setBackgroundColor(Color.parseColor(color));
					}

					@Override
					public void onDeselected(int index, List<View> views, IndicatorInfo info) {
						TextView titleView = (TextView) views.get(0);
						titleView.setTextColor(Color.parseColor("#222222"));
						titleView.setTextSize(14);

						titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

						View parentView = (View) titleView.getParent();
						parentView.setBackgroundResource(R.drawable.round_shape_e1e1e1_100_b);


					}

					@Override
					public void onEnter(int index, float v, boolean b, List<View> views, IndicatorInfo info) {
						ImageView coner = (ImageView) views.get(1);

						coner.setVisibility(View.GONE);
					}

					@Override
					public void onLeave(int index, float v, boolean b, List<View> views, IndicatorInfo info) {
						ImageView coner = (ImageView) views.get(1);

						coner.setVisibility(View.GONE);
					}

					@Override
					public void onPagerTitleClick(int index) {
						viewPager.setCurrentItem(index);
					}
				})
				.build();
	}

	/**
	 * Icon resources in the same order as the six entries built in updateStatItems.
	 */
	private static final int[] DATA = {com.valsano.yny.aichat.R.mipmap.icon_my_hotel_res, com.valsano.yny.aichat.R.mipmap.icon_my_site_res, com.valsano.yny.aichat.R.mipmap.icon_my_eat_res, com.valsano.yny.aichat.R.mipmap.icon_my_shop_res, com.valsano.yny.aichat.R.mipmap.icon_my_play_res, com.valsano.yny.aichat.R.mipmap.icon_my_traffic_res};

	/**
	 * Builds six statistic entries, each holding the count as text, a label, a unit remark, an
	 * icon id from DATA and its resource type, then replaces the row's data.
	 */
	public void updateStatItems() {
		List<BaseSelectBean> moneyList = new ArrayList<>();

		// Starts at -1 so each ++index yields 0 to 5 across the six entries, one per DATA element.
		int index = -1;

		moneyList.add((BaseSelectBean) new BaseSelectBean("" + guiderInfo.getHotalNum(), "民宿酒店").setRemark("/家").setId(DATA[++index]).setViewHolderType(TravelResType.HOTEL.getValue()));
		moneyList.add((BaseSelectBean) new BaseSelectBean("" + guiderInfo.getSceneryNum(), "旅游景点").setRemark("/个").setId(DATA[++index]).setViewHolderType(TravelResType.SITE.getValue()));
		moneyList.add((BaseSelectBean) new BaseSelectBean("" + guiderInfo.getRestaurantNum(), "餐饮美食").setRemark("/家").setId(DATA[++index]).setViewHolderType(TravelResType.CANTEEN.getValue()));
		moneyList.add((BaseSelectBean) new BaseSelectBean("" + guiderInfo.getShopNum(), "购物商店").setRemark("/家").setId(DATA[++index]).setViewHolderType(TravelResType.SHOPPING.getValue()));
		moneyList.add((BaseSelectBean) new BaseSelectBean("" + guiderInfo.getPlayNum(), "娱乐放松").setRemark("/家").setId(DATA[++index]).setViewHolderType(TravelResType.RECREATION.getValue()));
		moneyList.add((BaseSelectBean) new BaseSelectBean("" + guiderInfo.getCarNum(), "交通出行").setRemark("/辆").setId(DATA[++index]).setViewHolderType(TravelResType.TRAFFIC.getValue()));

		resView.addData(moneyList, true);
	}

	@Override
	public void onSaveInstanceState(@wy3 Bundle outState) {

	}

	/**
	 * Switches toolbar background, back arrow and title across the three states reported by
	 * AppBarStateListener, and adjusts pull behaviour of the visible list.
	 */
	public void initAppBar() {
		appBarLayout = (AppBarLayout) findViewById(com.valsano.yny.aichat.R.id.app_bar_layout);

		appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, int state) {
				if (state == 1) {
					GuiderInfoActivity.getToolbar(GuiderInfoActivity.this).setBackgroundResource(R.color.transparent);
					//返回箭头
					GuiderInfoActivity.applyBackImage(GuiderInfoActivity.this, R.mipmap.icon_back_white, false);
					GuiderInfoActivity.applyTitle(GuiderInfoActivity.this, "", "#FFFFFF");
				} else if (state == 2) {
					GuiderInfoActivity.getToolbar(GuiderInfoActivity.this).setBackgroundResource(R.color.white_alpha_50);

					GuiderInfoActivity.applyTitleText(GuiderInfoActivity.this, "我的", "#80222222");
				} else if (state == 3) {
					GuiderInfoActivity.getToolbar(GuiderInfoActivity.this).setBackgroundResource(R.color.white);
					// 返回箭头
					GuiderInfoActivity.applyBackImageFlag(GuiderInfoActivity.this, R.mipmap.icon_back_black, true);
					GuiderInfoActivity.applyTitleStyle(GuiderInfoActivity.this, "我的", "#222222");
				}

				// Skipped while the fragment list is empty, before initPages runs after its delay.
				if (GuiderInfoActivity.getFragments(GuiderInfoActivity.this) != null && GuiderInfoActivity.getFragments(GuiderInfoActivity.this).size() > 0) {
					// The current pager index selects the fragment; every fragment in the list is
					// a CommListFragment.
					CommListFragment fragment = (CommListFragment) GuiderInfoActivity.getFragments(GuiderInfoActivity.this).get(GuiderInfoActivity.getViewPager(GuiderInfoActivity.this).getCurrentItem());
					// State 1 allows refresh but not load-more; state 3 allows load-more but not
					// refresh; state 2 turns refresh off and leaves load-more as it was.
					if (state == 1) {
						fragment.setEnableRefresh(true);
						fragment.setEnableLoadMore(false);
					} else {
						fragment.setEnableRefresh(false);

						if (state == 3) {
							fragment.setEnableLoadMore(true);
						}

					}
				}
			}
		});
	}

	/**
	 * This and the static accessors below read or write instance fields and methods for code given
	 * only an activity reference, as the app bar listener does.
	 */
	public static Toolbar getToolbar(GuiderInfoActivity activity) {
		return activity.toolbar;
	}

	@SuppressLint("HandlerLeak")
	public final void updateIpPlace(JsonObject ipPlace) {
		JsonObject json = new JsonObject();
		json.put("ip_place", ipPlace.toJsonString());

		ApiClient.updateGuiderInfo(json, new HttpRequest.ReqCallback() {
			@Override
			public void onCallBack(String resp, boolean val) {
				Result result = HttpRequest.getIns().getResult(resp, String.class);

				if (result.isSuccess()) {
					ToastUtils.showShort("成功修改集合地！");


					// If the profile has not loaded yet, the server value is saved but the view is
					// left as it is until the next load.
					if (guiderInfo != null) {
						guiderInfo.setIp_place(ipPlace.toJsonString());
						updateIpPlaceView();
					}
				} else {
					ToastUtils.showShort(result.getMessage());
				}
			}

			@Override
			public void onFailure(Exception e) {
				ToastUtils.showShort(e.getMessage());
			}
		});
	}

	/**
	 * Returns TAG, the fully qualified class name.
	 */
	public static String getClassName() {
		return TAG;
	}

	public static List getFragments(GuiderInfoActivity activity){
		return activity.fragments;
	}

	public static RoundImageView getAnchorImage(GuiderInfoActivity activity){
		return activity.anchorImage;
	}

	public static ViewPager getViewPager(GuiderInfoActivity activity){
		return activity.viewPager;
	}

	public static TextView getNameText(GuiderInfoActivity activity){
		return activity.nameText;
	}

	public static TextView getFansText(GuiderInfoActivity activity){
		return activity.fansText;
	}

	public static TextView getLikeText(GuiderInfoActivity activity){
		return activity.likeText;
	}

	public static TextView getAttentionText(GuiderInfoActivity activity){
		return activity.attentionText;
	}

	public static TextView getRemarkText(GuiderInfoActivity activity){
		return activity.remarkText;
	}

	public static void setGuiderInfo(GuiderInfoActivity activity,GuiderInfo guiderInfo){
		activity.guiderInfo = guiderInfo;
	}

	public static GuiderInfo getGuiderInfo(GuiderInfoActivity activity){
		return activity.guiderInfo;
	}

	public static MyButton2 getAuthButton(GuiderInfoActivity activity){
		return activity.authButton;
	}

	/**
	 * Calls updateIpPlaceView directly, so the activity's guiderInfo must be set.
	 */
	public static void refreshIpPlaceView(GuiderInfoActivity activity){
		activity.updateIpPlaceView();
	}

	/**
	 * applyBackImage and applyBackImageFlag both forward unchanged to setBackImg.
	 */
	public static void applyBackImage(GuiderInfoActivity activity,int resId,boolean flag){
		activity.setBackImg(resId,flag);
	}

	/**
	 * applyTitle, applyTitleText and applyTitleStyle all forward unchanged to setTitle.
	 */
	public static void applyTitle(GuiderInfoActivity activity,String title,String color){
		activity.setTitle(title,color);
	}

	public static void applyTitleText(GuiderInfoActivity activity,String title,String color){
		activity.setTitle(title,color);
	}

	public static void applyBackImageFlag(GuiderInfoActivity activity,int resId,boolean flag){
		activity.setBackImg(resId,flag);
	}

	public static void applyTitleStyle(GuiderInfoActivity activity,String title,String color){
		activity.setTitle(title,color);
	}

	/**
	 * Reloads every tab's list, including the published tab, when an order event arrives.
	 */
	@b16(threadMode = ThreadMode.MAIN)
	public void onOrderEvent(OrderEvent e) {
		if (fragments != null) {
			for (Fragment item : fragments) {
				((CommListFragment) item).reLoadData();
			}
		}
	}

	/**
	 * Same full reload as onOrderEvent, triggered by a CloseChatFormEvent.
	 */
	@b16(threadMode = ThreadMode.MAIN)
	public void onCloseChatFormEvent(CloseChatFormEvent e) {
		if (fragments != null) {
			for (Fragment item : fragments) {
				((CommListFragment) item).reLoadData();
			}
		}
	}

	/**
	 * Closes this screen when a logout event arrives.
	 */
	@b16(threadMode = ThreadMode.MAIN)
	public void onLogoutEvent(LogoutEvent event) {
		finish();
	}

	/**
	 * Refetches the whole profile, which re-renders the header and stats.
	 */
	@b16(threadMode = ThreadMode.MAIN)
	public void onUpdateGuiderInfoEvent(UpdateGuiderInfoEvent e) {
		loadGuiderInfo();
	}

	/**
	 * Undoes the onCreateView call on the same object before super.onDestroy, then cancels the
	 * last profile request held in pendingCall.
	 */
	@Override
	public void onDestroy() {
		l71.f().A(this);
		super.onDestroy();

		// 取消未完成的请求
		HttpRequest.cancelCall(pendingCall);
	}
}
