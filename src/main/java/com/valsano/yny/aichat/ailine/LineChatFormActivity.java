/*
 * Drives a four-pane travel-plan form and passes the collected answers to LineChatMainActivity as
 * JSON. The panes cover trip basics and destinations, preferences, sight interests, and a per-day
 * site list. onCreateView collects the panes and requests option lists from the server; the
 * option-backed views are built only when that answer succeeds, so the view fields stay null until
 * then. The next button validates the visible pane and slides to the next one; entering the second
 * pane starts a site lookup whose result fills siteMap and builds per-day rows in dayContainer,
 * and the last pane builds the parameter object. locationViews, siteMap, placeNames,
 * locationNames, loading and modified are shared state: destinations feed the day plan and the
 * request body, loading blocks submission during the site fetch, and modified decides whether
 * leaving asks for confirmation.
 */
package com.valsano.yny.aichat.ailine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.gif.GifUtil;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.edit.MyNumberEditText;
import com.valsano.yny.forms.edit.MyPopSelectView;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.step.MySeekBarView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import unnamed.CitySiteDialog;
import unnamed.CloseChatFormEvent;
import unnamed.DatePickerDialog;
import unnamed.GuideApi;
import unnamed.ItemSelectAdapter;
import unnamed.JsonArray2;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.LocationHelper;
import unnamed.SitePickDialog;
import unnamed.SiteSelectAdapter;
import unnamed.TreeSelectDialog;
import unnamed.ValueChangeListener;
import unnamed.b16;
import unnamed.l71;

/**
 * Setup runs in a fixed order: onCreateView, then requestFormOptions, then (on a 200 reply)
 * loadFormOptions, which calls initLocationViews, initPreferenceViews and initSightViews. Most
 * handlers below assume that sequence has finished, because they dereference views that those init
 * methods assign.
 */
public class LineChatFormActivity extends BaseActivity {
    public static final String LOG_TAG_CLASS = "com.valsano.yny.aichat.ailine.LineChatFormActivity";
    /**
     * Holds the four pane roots in display order, so an index into this list is the same number as
     * stepIndex.
     */
    public List<View> stepViews;

    public TextView topButton;
    /**
     * Zero-based index of the visible pane; it moves only in onNextClick (up) and onBack (down)
     * and stays within 0..stepViews.size()-1.
     */
    public int stepIndex = 0;
    public String pageTitle = "玩法基本信息";
    public String stepText = "";
    /**
     * Set by every picker and change listener when a value really changes, and cleared just before
     * the form is submitted; onBack reads it to decide whether to show the discard-confirmation
     * dialog.
     */
    public boolean modified = false;
    public MyButton nextButton;
    public MyPopSelectView startLocation;
    public MyPopSelectView startLocationEnd;
    public MyPopSelectView startDate;
    public MyPopSelectView endDate;
    public MyNumberEditText dayNum;
    public MyNumberEditText manNum;
    public MyNumberEditText childNum;
    public MySelectView groupType;
    public MySelectView bigWay;
    public LinearLayout endContainer;
    public MySelectView tasteView;
    public MySelectView eatTypeView;
    public MySelectView smallWayView;
    public MySeekBarView payBar;
    public MySelectView travelTagsView;
    public MySeekBarView degreeBar;
    public LinearLayout dayContainer;
    public MySelectView sightView;
    public MySelectView shopView;
    public MySelectView gameView;
    /**
     * Sum of the per-destination day counts, recomputed from zero on each getDayPlacesText call
     * and sent as "days" by buildFormParams, so it reflects the last time the second pane was
     * entered.
     */
    public double totalDays = 0;
    /**
     * All ten option lists stay null until loadFormOptions fills them from the server reply, and
     * the adapters in the init methods are built from these references, which is why the init
     * methods run only after that reply.
     */
    public List<BaseSelectBean> degreeList;
    public List<BaseSelectBean> tasteList;
    public List<BaseSelectBean> eatTypeList;
    public List<BaseSelectBean> bigWayList;
    public List<BaseSelectBean> smallWayList;
    public List<BaseSelectBean> siteTypeList;
    public List<BaseSelectBean> shopList;
    public List<BaseSelectBean> playList;
    public List<BaseSelectBean> groupTypeList;
    public List<BaseSelectBean> travelTagList;

    public TextView htmlText;
    /**
     * Only the most recent call is kept here, since each request method overwrites it; onDestroy
     * cancels whatever call this field holds at that moment.
     */
    public Call siteRequest;
    /**
     * One entry per trip day, in order; for example destinations A with 2 days and B with 1 give
     * "A,A,B", and buildDayItemsFromSites turns entry i into day i+1.
     */
    public String placeNames;//每天对应目的地的地址串
    public String locationNames;//已选目的地地址串
    /**
     * Raised by loadSitesByCity and lowered in its onFinish callback; while it is true the final
     * submit is ignored and the last pane shows a loading state instead of stale rows.
     */
    public boolean loading = false;//是否加载景点中
    /**
     * A single listener instance is shared by every number field, selector and seek bar, so any
     * real value change anywhere in the form marks it modified.
     */
    public ValueChangeListener changeListener = (oldValue, newValue) -> checkChanged(oldValue, newValue);

    /**
     * Keyed by destination name as returned in the "city" field of the site reply; the day rows
     * read from it when a site picker opens, and onSiteSelected writes an edited list back under
     * the same key.
     */
    public Map<String, List<BaseSelectBean>> siteMap = new HashMap<>();
    public int seq = 0;
    /**
     * The first entry is always startLocationEnd (added in initLocationViews and never removable);
     * further entries follow in the order they were added, and validation, day planning and the
     * "arr" parameter all iterate in this order.
     */
    public List<MyPopSelectView> locationViews = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_line_chat_form;
    }


    /**
     * Builds the trailing view attached to a destination row; when needDel is false the delete
     * icon keeps its layout default, so the first destination row gets no delete handler and
     * cannot be removed.
     */
    public View createMoreView(MyPopSelectView myPopSelectView, boolean needDel) {
        //删除按钮的View的操作
        View morView = LayoutInflater.from(this).inflate(R.layout.city_select_more_view, null, false);
        ImageView delBtn = morView.findViewById(R.id.del_btn);
        if (needDel) {
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(v -> {
                removeLocation(myPopSelectView, v);
            });
        }
        return morView;
    }

    /**
     * Needs groupTypeList and bigWayList to be loaded already, because the adapters capture those
     * list references at construction time.
     */
    public void initLocationViews() {
        endContainer = findViewById(R.id.location_end_more);
        dayContainer = findViewById(R.id.jing_dian_list);
        startLocation = findViewById(R.id.popu_location_start);
        startLocation.setIcon(R.mipmap.location_icon);
        startLocation.setText("全国");
        startLocation.setDialog(new TreeSelectDialog().setShowAll(true).setFragmentManager(getSupportFragmentManager()).setDialogListener((BaseDialog.IDialogListener<TreeItem>) (i, item) -> onStartLocationPicked(i, item)));


        startLocationEnd = findViewById(R.id.popu_location_end);
        startLocationEnd.setIcon(R.mipmap.location_icon);
        // The first destination defaults to whatever LocationHelper reports as the current city,
        // so it may already be non-empty and pass the destination check in validateCurrentStep
        // without user input.
        String locStr = LocationHelper.getCurrentCity();
        startLocationEnd.setText(locStr);
        startLocationEnd.setDialog(new TreeSelectDialog().setFragmentManager(getSupportFragmentManager()).setDialogListener((BaseDialog.IDialogListener<TreeItem>) (i, item) -> onEndLocationPicked(i, item)));

        TextView addBtn = new TextView(this);
        addBtn.setText("+新增");
        addBtn.setTextColor(Color.parseColor("#01C466"));
        addBtn.setBackgroundResource(R.drawable.round_shape_white_100_b_01c466);
        // setPadding takes raw pixels, so this padding does not scale with screen density.
        addBtn.setPadding(20, 5, 20, 8);
        startLocationEnd.addCustomButton(addBtn);
        View morView = createMoreView(startLocationEnd, false);
        startLocationEnd.addMoreView(morView);
        // Registering the built-in destination here makes it the first element of locationViews,
        // which every destination loop later relies on.
        locationViews.add(startLocationEnd);
        addBtn.setOnClickListener(v -> addLocationView(v));

        // The default start time is today at 07:00:00 and the default return is today at 18:00:00,
        // both built from the same formatted date string.
        String loginDate = DateUtils.formatDate();
        startDate = findViewById(R.id.popu_date);
        DatePickerDialog startDataDialog = new DatePickerDialog(this);
        startDataDialog.setType(6).setDefaultDateTime(loginDate + " 07:00:00").setOnDateSelectListener((l, l1) -> onStartDatePicked(l, l1));
        startDate.setDialog(startDataDialog);

        endDate = findViewById(R.id.popu_back_date);
        // The return-date dialog is given the start-date view, so it is tied to that view rather
        // than standing alone like the start-date dialog.
        DatePickerDialog endDataDialog = new DatePickerDialog(this, startDate);
        endDataDialog.setType(6).setDefaultDate(loginDate).setDefaultTime("18:00:00").setOnDateSelectListener((l, l1) -> onEndDatePicked(l, l1));
        endDate.setDialog(endDataDialog);
        dayNum = findViewById(R.id.travel_day_num);
        manNum = findViewById(R.id.travel_man_num);
        childNum = findViewById(R.id.travel_child_num);

        dayNum.setChangeListener(changeListener);
        manNum.setChangeListener(changeListener);
        childNum.setChangeListener(changeListener);
        groupType = findViewById(R.id.group_type);
        // The group-type selector is hidden but still fully set up, which keeps groupType non-null
        // so buildFormParams can call isEmpty on it without a null check.
        groupType.setVisibility(View.GONE);
        groupType.setupList(new ItemSelectAdapter(this, groupTypeList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(2));
        bigWay = findViewById(R.id.pianhao_bigway);
        bigWay.setupList(new ItemSelectAdapter(this, bigWayList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4));


    }

    /**
     * Both the container and locationViews must lose the view; if only the container did, the
     * removed destination would still be validated and included in the day plan and the "arr"
     * parameter.
     */
    private void removeLocation(MyPopSelectView v, View view) {
        endContainer.removeView(v);
        locationViews.remove(v);
    }


    /**
     * Updates only when the picked title differs from the current text, so picking the same city
     * again leaves modified untouched; the description is cleared on every real change.
     */
    private void onLocationPicked(MyPopSelectView locView, int ii, TreeItem treeItem) {
        if (!locView.getText().equals(treeItem.getTitle())) {
            locView.setText(treeItem.getTitle());
            modified = true;
            locView.setDesc("");

        }
    }


    /**
     * Creates a new removable destination row and registers it in both endContainer and
     * locationViews, the same pair that removeLocation later keeps in step.
     */
    private void addLocationView(View v) {
        int count = endContainer.getChildCount();
        // The cap counts all children of endContainer, so at most 15 rows live there; further taps
        // on the add button do nothing.
        if (count >= 15) return;
        MyPopSelectView locView = new MyPopSelectView(LineChatFormActivity.this);
        locView.setIcon(R.mipmap.location_icon);
        View morView = createMoreView(locView, true);
        locView.setNeedTitle(false).setHint("请选择目的地").setDesc("").setBold(true).setNeedStart(false).setHasBorder(false)
                .setTitleColor("#222222").setDescColor("#222222").setOrientation("1").setTextSize(16).setIcon(R.mipmap.location_icon).addMoreView(morView);
        // The lambda captures this specific row, so each row's picker writes back only to itself
        // even though all rows share onLocationPicked.
        locView.setDialog(new TreeSelectDialog().setFragmentManager(getSupportFragmentManager()).setDialogListener((BaseDialog.IDialogListener<TreeItem>) (i, item) -> onLocationPicked(locView, i, item)));
        endContainer.addView(locView);
        locationViews.add(locView);
    }

    /**
     * Same change-only rule as onLocationPicked, but for the departure view, and it does not clear
     * the description.
     */
    private void onStartLocationPicked(int i, TreeItem treeItem) {
        if (!startLocation.getText().equals(treeItem.getTitle())) {
            startLocation.setText(treeItem.getTitle());
            modified = true;
        }
    }

    private void onEndLocationPicked(int i, TreeItem treeItem) {
        if (!startLocationEnd.getText().equals(treeItem.getTitle())) {
            startLocationEnd.setText(treeItem.getTitle());
            modified = true;
            startLocationEnd.setDesc("");
        }
    }

    /**
     * Only the first of the two callback values is formatted and shown; the second is ignored here
     * and in onEndDatePicked.
     */
    private void onStartDatePicked(Long l, Long aLong) {
        startDate.setText(DateUtils.formatShortTime(l));
        modified = true;
    }

    private void onEndDatePicked(Long l, Long aLong) {
        endDate.setText(DateUtils.formatShortTime(l));
        modified = true;
    }


    /**
     * oldValue must be non-null because equals is called on it; equal old and new values leave
     * modified unchanged.
     */
    private void checkChanged(Object oldValue, Object newValue) {
        if (!oldValue.equals(newValue)) {
            modified = true;
        }
    }

    /**
     * Needs tasteList, eatTypeList, smallWayList and travelTagList to be loaded already, for the
     * same adapter-capture reason as initLocationViews.
     */
    public void initPreferenceViews() {
        tasteView = findViewById(R.id.pianhao_kouwei);
        eatTypeView = findViewById(R.id.pianhao_yinshi);
        smallWayView = findViewById(R.id.pianhao_chuxing);
        travelTagsView = findViewById(R.id.chuxing_tags);
        payBar = findViewById(R.id.pianhao_chengdu);
        payBar.setChangeListener(changeListener);
        tasteView.setupList(new ItemSelectAdapter(this, tasteList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        eatTypeView.setupList(new ItemSelectAdapter(this, eatTypeList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        smallWayView.setupList(new ItemSelectAdapter(this, smallWayList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        travelTagsView.setupList(new ItemSelectAdapter(this, travelTagList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));

    }


    /**
     * Builds the sight, shopping and activity selectors from their loaded lists; degreeBar is
     * assigned here, and loadSitesByCity reads it later, so this must have run before the second
     * pane is entered.
     */
    public void initSightViews() {
        sightView = findViewById(R.id.what_jingdian);
        shopView = findViewById(R.id.what_shopping);
        gameView = findViewById(R.id.what_game_proj);
        degreeBar = findViewById(R.id.what_sport_degree);
        degreeBar.setChangeListener(changeListener);

        sightView.setupList(new ItemSelectAdapter(this, siteTypeList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        shopView.setupList(new ItemSelectAdapter(this, shopList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        gameView.setupList(new ItemSelectAdapter(this, playList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
    }

    /**
     * Stores the call in siteRequest so onDestroy can cancel it if the activity closes before the
     * options arrive.
     */
    @SuppressLint("HandlerLeak")
    public void requestFormOptions() {
        siteRequest = FormDataApi.getFormOptions(r -> loadFormOptions(r));
    }

    /**
     * On any code other than 200 nothing is initialised, so startDate stays null and onNextClick
     * returns at its first check, leaving the form stuck on the first pane.
     */
    private void loadFormOptions(Result r) {
        if (r.getCode() == 200) {
            JsonObject jo = (JsonObject) r.getResult();
            degreeList = FormDataApi.toSelectList(jo.getJsonArray("degree"));
            tasteList = FormDataApi.toSelectList(jo.getJsonArray("taste"));
            eatTypeList = FormDataApi.toSelectList(jo.getJsonArray("eattype"));
            bigWayList = FormDataApi.toSelectList(jo.getJsonArray("bigway"));
            smallWayList = FormDataApi.toSelectList(jo.getJsonArray("smallway"));
            siteTypeList = FormDataApi.toSelectList(jo.getJsonArray("sitetype"));
            shopList = FormDataApi.toSelectList(jo.getJsonArray("shop"));
            playList = FormDataApi.toSelectList(jo.getJsonArray("play"));
            groupTypeList = FormDataApi.toSelectList(jo.getJsonArray("tourgrouptype"));
            travelTagList = FormDataApi.toSelectList(jo.getJsonArray("travel_tag"));
            // Each init method reads the lists assigned just above, so the lists must be filled
            // before these three calls.
            initLocationViews();
            initPreferenceViews();
            initSightViews();
        }
    }


    /**
     * Renders a fixed text with an animated GIF inline into the html_test view through GifUtil.
     */
    public void setGifIntro() {
        htmlText = findViewById(R.id.html_test);
        String intro = "“我最糟糕的时刻，就是我希望自己当初能与那个年轻人（科比-布莱恩特）有更好的沟通，”奥尼尔说道，“因为人们常说，如果我们俩没有分开，我们可能可以一起得到6、7个冠军。看着勒布朗（詹姆斯）过去7年做到的事情，我也常对自己说，如果我们当初能够解决好，我们可能会得到6、7个甚至8个冠军";
        GifUtil.setGifText(LineChatFormActivity.this, htmlText, intro, "dot_shake.gif", true);
    }

    /**
     * Feeds a fixed route text through HtmlUtil.parseHtml and shows the resulting spans in the
     * same html_test view that setGifIntro uses.
     */
    public final void setRouteHtml() {
        htmlText = findViewById(R.id.html_test);// 直接用html文本来展示，最简单
        String html = "#1\u20e3 \u7b2c\u4e00\u5929\uff1a\u957f\u6c99-\u5f20\u5bb6\u754c\uff08\u884c\u7a0b\u6807\u9898\uff09\n      \u957f\u6c99\u51fa\u53d1\ud83d\ude97\u3002\n      \u5f20\u5bb6\u754c\u5b8f\u9510\u5ba2\u6808\ud83c\udfe8\uff0c\u4f4d\u4e8e\u5929\u5b50\u5c71\u9547\u6cd7\u5357\u5cea\u5c45\u59d4\u4f1a\u6c5f\u52a1\u5cea\u7ec4\uff0c\u4ef7\u683c 100 \u5143\uff0c\u5ba2\u6808\u6709\u7a97\u5916\u597d\u666f\u7279\u8272\u3002\n      \u65e0\u65e9\u9910\ud83e\udd63\u3002\n      \u5f20\u5bb6\u754c\u56fd\u5bb6\u68ee\u6797\u516c\u56ed\ud83c\udfab248 \u5143\uff0c\u8fd9\u91cc\u5947\u5cf0\u5f02\u77f3\u6797\u7acb\uff0c\u68ee\u6797\u8302\u5bc6\uff0c\u5f53\u4f60\u6765\u5230\u8fd9\u91cc\u7684\u65f6\u5019\uff0c\u4f60\u4f1a\u611f\u5230\u65e0\u6bd4\u9707\u64bc\u548c\u9676\u9189\ud83d\ude32\u3002\u81ea\u9a7e\u524d\u5f80\uff0c9 \u70b9\u51fa\u53d1\uff0c\u5730\u5740\u5728\u5f20\u5bb6\u754c\u5e02\uff0c\u5efa\u8bae\u6e38\u73a9 1 \u5929\u3002\n      \u4e2d\u5348\u5728\u666f\u533a\u5185\u5c31\u9910\uff0c\u53ef\u9009\u62e9\u5f53\u5730\u5c0f\u5403\u5e97\uff0c\u4eba\u5747 30 \u5143\u3002\n      \u8881\u5bb6\u754c\ud83c\udfde\uff0c\u8fd9\u91cc\u7684\u77f3\u82f1\u7802\u5ca9\u67f1\u6797\u6c14\u52bf\u78c5\u7934\uff0c\u4ee4\u4eba\u53f9\u4e3a\u89c2\u6b62\ud83d\ude2e\uff0c\u81ea\u9a7e\u524d\u5f80\uff0c14 \u70b9\u51fa\u53d1\uff0c\u65e0\u95e8\u7968\uff0c\u5efa\u8bae\u6e38\u73a9 2 \u5c0f\u65f6\u3002\n      \u665a\u9910\u5728\u9644\u8fd1\u7684\u9910\u9986\u54c1\u5c1d\u5f53\u5730\u7279\u8272\u83dc\uff0c\u5982\u5f20\u5bb6\u754c\u4e09\u4e0b\u9505\u7b49\uff0c\u4eba\u5747 60 \u5143\u3002\n    \u9884\u8ba1\u603b\u6d88\u8d39\uff1a378 \u5143\n2\u20e3 \u7b2c\u4e8c\u5929\uff1a\u5929\u5b50\u5c71-\u5f20\u5bb6\u754c\u5e02\u533a\uff08\u884c\u7a0b\u6807\u9898\uff09\n      \u65e9\u4e0a 8 \u70b9\u51fa\u53d1\ud83d\ude97\u3002\n      \u56db\u5927\u540d\u7b51\u7f8e\u5b66\u5ba2\u6808\uff08\u5929\u95e8\u5c71\u56fd\u5bb6\u68ee\u6797\u516c\u56ed\u5e97\uff09\ud83c\udfe8\uff0c\u4f4d\u4e8e\u534e\u5929\u57ce\u94c2\u91d1\u516c\u5bd3 13 \u697c\uff0c\u4ef7\u683c 316 \u5143\uff0c\u6709\u7a97\u5916\u597d\u666f\u548c\u52a8\u4eba\u591c\u666f\u7279\u8272\u3002\n      \u5728\u5ba2\u6808\u9644\u8fd1\u5403\u65e9\u9910\uff0c\u4eba\u5747 15 \u5143\u3002\n      \u5929\u5b50\u5c71\ud83c\udfd4\uff0c\u4e91\u96fe\u7f2d\u7ed5\uff0c\u72b9\u5982\u4ed9\u5883\u4e00\u822c\uff0c\u8ba9\u4eba\u9676\u9189\u5176\u4e2d\ud83d\ude0d\uff0c\u81ea\u9a7e\u524d\u5f80\uff0c9 \u70b9\u51fa\u53d1\uff0c\u5730\u5740\u5728\u5f20\u5bb6\u754c\u5e02\uff0c\u95e8\u7968\u5305\u542b\u5728\u68ee\u6797\u516c\u56ed\u95e8\u7968\u5185\uff0c\u5efa\u8bae\u6e38\u73a9 3 \u5c0f\u65f6\u3002\n      \u5348\u9910\u5728\u666f\u533a\u5185\u7684\u9910\u5385\u89e3\u51b3\uff0c\u4eba\u5747 50 \u5143\u3002\n      \u8d3a\u9f99\u516c\u56ed\ud83c\udfab\u514d\u8d39\uff0c\u8fd9\u91cc\u53ef\u4ee5\u4e86\u89e3\u8d3a\u9f99\u5143\u5e05\u7684\u4e8b\u8ff9\uff0c\u81ea\u9a7e\u524d\u5f80\uff0c14 \u70b9\u51fa\u53d1\uff0c\u5efa\u8bae\u6e38\u73a9 1 \u5c0f\u65f6\u3002\n      \u665a\u9910\u5728\u5e02\u533a\u7684\u9910\u5385\u54c1\u5c1d\u5f53\u5730\u7f8e\u98df\uff0c\u4eba\u5747 80 \u5143\u3002\n    \u9884\u8ba1\u603b\u6d88\u8d39\uff1a461 \u5143\n3\u20e3 \u7b2c\u4e09\u5929\uff1a\u5929\u95e8\u5c71-\u8fd4\u7a0b\uff08\u884c\u7a0b\u6807\u9898\uff09\n      \u65e9\u4e0a 8 \u70b9\u51fa\u53d1\ud83d\ude97\u3002\n      \u5f20\u5bb6\u754c\u7554\u6eaa\u5ea6\u5047\u9152\u5e97\ud83c\udfe8\uff0c\u4f4d\u4e8e\u5929\u5b50\u5c71\u9547\u9ec4\u9f99\u6cc9\u7ec4\uff0c\u4ef7\u683c 144 \u5143\uff0c\u6709\u5ba0\u7269\u53cb\u597d\u7279\u8272\u3002\n      \u5728\u9152\u5e97\u5403\u65e9\u9910\ud83e\udd63\u3002\n      \u5929\u95e8\u5c71\u56fd\u5bb6\u68ee\u6797\u516c\u56ed\ud83c\udfab278 \u5143\uff0c\u8fd9\u91cc\u6709\u58ee\u89c2\u7684\u5947\u5cf0\u5f02\u77f3\u548c\u523a\u6fc0\u7684\u73bb\u7483\u6808\u9053\uff0c\u8ba9\u4f60\u611f\u53d7\u5fc3\u8df3\u7684\u611f\u89c9\ud83d\ude2e\uff0c\u81ea\u9a7e\u524d\u5f80\uff0c9 \u70b9\u51fa\u53d1\uff0c\u5730\u5740\u5728\u5f20\u5bb6\u754c\u5e02\uff0c\u5efa\u8bae\u6e38\u73a9 1 \u5929\u3002\n      \u5348\u9910\u5728\u666f\u533a\u5185\u7684\u9910\u9986\u5c31\u9910\uff0c\u4eba\u5747 50 \u5143\u3002\n      \u65e0\u665a\u9910\u3002\n    \u9884\u8ba1\u603b\u6d88\u8d39\uff1a472 \u5143#";
        SpannableStringBuilder content = HtmlUtil.parseHtml(html);
        htmlText.setText(content);
    }

    /**
     * Shows a one-based position; with stepIndex 0 and four panes the text is "STEP 1/4", and on
     * the last pane it is "STEP 4/4".
     */
    public void updateStepText() {
        stepText = "STEP " + (stepIndex + 1) + "/" + stepViews.size();
        topButton.setText(stepText);
    }

    /**
     * Advances one pane after validation or, on the last pane, builds the parameters and opens the
     * chat screen; the checks run in order: views ready, pane valid, then position.
     */
    private void onNextClick(View v) {
        // startDate is assigned only in initLocationViews, so a null here means the option lists
        // have not loaded yet and no pane can be validated.
        if (startDate == null) {
            return;
        }
        if (!validateCurrentStep()) {
            return;
        }

        if (stepIndex < stepViews.size() - 1) {
            // The pre-increment runs after the first argument is evaluated, so current is the old
            // pane and next is the new one, and stepIndex already holds the new index when
            // updateStepText runs.
            animateStep(stepViews.get(stepIndex), stepViews.get(++stepIndex), 0);
            updateStepText();

            // Entering the second pane (index 1) starts the site lookup from the destinations just
            // validated, so the later day-plan pane can be filled while the user works on
            // preferences.
            if (stepIndex == 1) {
                loadSitesByCity();
            }

            // Arriving on the last pane while the site lookup is still running clears the day rows
            // and shows the loading state; buildDayItemsFromSites fills them when the reply lands.
            if (stepIndex == stepViews.size() - 1) {
                resetDayItems();
            }
        } else {
            // Submission waits for the site lookup to finish so that dayContainer, siteMap and
            // totalDays are complete when the parameters are built.
            if (loading) {
                return;
            }
            // Cleared before leaving so that a later back press from this screen does not ask to
            // discard changes that were just submitted.
            modified = false;

            Map<String, String> data = new HashMap<>();
            data.put("LINE_OP", "2");
            data.put("CHAT_PARAMS", JsonHelper.toJson(buildFormParams()));

            IntentUtil.startActivity(LineChatFormActivity.this, LineChatMainActivity.class, data);
        }
    }

    public static void onTopButtonClick(View v) {
    }

    /**
     * Slides two panes horizontally over 500 ms. Mode 1 (back) moves the current pane right to
     * +width while the next enters from the left; any other mode (0 when advancing) negates the
     * width, so the current pane leaves to the left and the next enters from the right.
     */
    public void animateStep(View current, View next, int mode) {
        int screenWidth = DisplayUtils.getScreenWidth();
        if (mode != 1) {
            screenWidth = -screenWidth;
        }

        // ABSOLUTE deltas are in pixels, so the full screen width is used as the travel distance,
        // which takes the pane completely off-screen.
        final TranslateAnimation animation1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, screenWidth, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation1.setDuration(500);
        animation1.setRepeatMode(Animation.REVERSE);
        animation1.setRepeatCount(0);
        animation1.setFillAfter(true);    //动画执行完后保留在最后一帧
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the old pane and clearing its animation once the slide ends keeps it from
                // staying drawn off-screen in its fill-after position.
                current.setVisibility(View.GONE);
                current.clearAnimation();
            }
        });

        final TranslateAnimation animation2 = new TranslateAnimation(Animation.ABSOLUTE, -screenWidth, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation2.setDuration(500);
        animation2.setRepeatMode(Animation.REVERSE);
        animation2.setRepeatCount(0);
        animation2.setFillAfter(true);    //动画执行完后保留在最后一帧
        animation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                next.clearAnimation();
            }
        });

        current.startAnimation(animation1);
        next.startAnimation(animation2);
        // The incoming pane is made visible right after its animation starts, so it becomes
        // visible already at its off-screen starting offset and slides in.
        next.setVisibility(View.VISIBLE);
    }

    /**
     * Panes 0 to 2 check their step containers for required inputs; pane 0 also rejects any empty
     * destination. Index 3, the day-plan pane, has no branch and always passes.
     */
    public boolean validateCurrentStep() {
        boolean valid = true;
        if (stepIndex == 0) {
            ViewGroup viewGroup = findViewById(R.id.stepContainer1);
            valid = validateGroup(viewGroup);
            // Runs even when validateGroup already failed, and returns false on the first empty
            // destination, so one toast is shown for destinations.
            if (this.locationViews != null) {
                for (MyPopSelectView view : this.locationViews) {
                    if (view.isEmpty()) {
                        ToastUtils.showShort("目的地不能为空");
                        return false;
                    }
                }
            }
        } else if (stepIndex == 1) {
            ViewGroup viewGroup = findViewById(R.id.stepContainer2);
            valid = validateGroup(viewGroup);
        } else if (stepIndex == 2) {
            ViewGroup viewGroup = findViewById(R.id.stepContainer3);
            valid = validateGroup(viewGroup);
        }
        return valid;
    }

    /**
     * Looks at the container's direct children and one level of grandchildren only; deeper
     * BaseInput views are not checked. An empty container, or null, counts as valid.
     */
    public final boolean validateGroup(ViewGroup viewGroup) {
        boolean valid = true;
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof BaseInput) {
                    BaseInput child0 = (BaseInput) child;
                    if (child0.isRequired() && child0.isEmpty()) {
                        ToastUtils.showShort(child0.getLabel() + "不能为空");

                        valid = false;
                        break;
                    }
                } else if (child instanceof ViewGroup) {
                    ViewGroup children = (ViewGroup) child;
                    for (int vi = 0; vi < children.getChildCount(); vi++) {
                        View child1 = children.getChildAt(vi);
                        if (child1 instanceof BaseInput) {
                            BaseInput child2 = (BaseInput) child1;
                            if (child2.isRequired() && child2.isEmpty()) {
                                ToastUtils.showShort(child2.getLabel() + "不能为空");

                                valid = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Returns false as soon as any tagged site row has an empty selector; rows without a tag, such
     * as the day title area, are skipped. Child index 1 of a site row is read as the MySelectView,
     * which the row builders append after the inflated content.
     */
    public boolean isDayItemsFilled() {
        int dayCount = dayContainer.getChildCount();
        for (int i = 0; i < dayCount; i++) {
            LinearLayout itemLayout = (LinearLayout) dayContainer.getChildAt(i);
            int layoutCount = itemLayout.getChildCount();
            for (int j = 0; j < layoutCount; j++) {
                LinearLayout v = (LinearLayout) itemLayout.getChildAt(j);
                if (TextUtils.isEmpty((String) v.getTag())) {
                    continue;
                }
                MySelectView msv = (MySelectView) v.getChildAt(1);
                if (msv.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Does nothing when no lookup is running; otherwise it empties the day list so rows from an
     * older set of destinations are not shown while new ones load.
     */
    public void resetDayItems() {
        if (loading) {
            dayContainer.removeAllViews();
            showLoading(0);
        }
    }


    /**
     * 构建按天景点信息
     */
    @Deprecated
    public void buildDayItems() {
        // Rebuilds every day from scratch with one site row per destination for every day,
        // discarding earlier selections; the callers shown use syncDayItems or
        // buildDayItemsFromSites instead.
        int days = FormDataApi.getDayCount(startDate.getText(), endDate.getText());
        dayContainer.removeAllViews();
        // locationNames must already be set, as refreshCitySites does; its comma-separated parts
        // become the rows under each day.
        String[] names = locationNames.split(",");
        for (int i = 1; i <= days; i++) {
            LinearLayout dayItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
            MyButton dayItemTitle = dayItem.findViewById(R.id.item_title);
            dayItem.setTag("day_" + i);
            dayItemTitle.setIcon(R.mipmap.icon_line_order);
            dayItemTitle.setText("第" + i + "天");

            List<MySelectView> daySiteViews = new ArrayList<>();
            for (String locName : names) {
                LinearLayout siteItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton siteTitle = siteItem.findViewById(R.id.item_title);
                siteItem.setTag(locName + "_" + i);
                siteTitle.setIcon(R.mipmap.icon_jd);
                siteTitle.setText(locName + "游玩景点");
                dayItem.addView(siteItem);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(siteItem);

                lp.leftMargin = 40;
                siteItem.requestLayout();
                MySelectView siteSelect = new MySelectView<>(this);
                MySelectView selectView = siteSelect.setNeedTitle(false).setBold(true).setNeedStart(false).setMulti(true).setTextSize(16);
                SiteSelectAdapter adapter = new SiteSelectAdapter(this, new ArrayList<>());
                selectView.setupList(adapter, new ViewType().setLayoutMagType(4));
                siteItem.addView(siteSelect);
                daySiteViews.add(siteSelect);

                // The JSON round trip gives each row its own copy of the city's sites taken at
                // build time, so picks made in the dialog do not change siteMap, and later siteMap
                // changes are not seen by this row.
                List<BaseSelectBean> siteList = JsonHelper.parseList(JsonHelper.toJson(siteMap.get(locName)), BaseSelectBean.class);

                final View selectBtn = siteItem.findViewById(R.id.select_btn);
                selectBtn.setVisibility(View.VISIBLE);
                selectBtn.setOnClickListener(v -> showCityScenicDialog(locName, siteList, siteSelect, v));
            }
            dayContainer.addView(dayItem);
        }
    }

    /**
     * 同步/开启 行程景点列表
     */
    public void syncDayItems() {
        // Adds missing rows for every day and destination by looking them up through their tags
        // ("day_3", "A_3"), so rows that already exist keep their selections. It then prunes days
        // beyond the count and rows for destinations no longer listed.
        int days = FormDataApi.getDayCount(startDate.getText(), endDate.getText());
        String[] names = locationNames.split(",");
        for (int i = 1; i <= days; i++) {
            LinearLayout dayTag = dayContainer.findViewWithTag("day_" + i);
            if (dayTag == null) {
                LinearLayout dayItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton dayItemTitle = dayItem.findViewById(R.id.item_title);
                dayItem.setTag("day_" + i);
                dayItemTitle.setIcon(R.mipmap.icon_line_order);
                dayItemTitle.setText("第" + i + "天");
                dayContainer.addView(dayItem);
                dayTag = dayItem;
            }

            for (String locName : names) {
                LinearLayout siteTag = dayTag.findViewWithTag(locName + "_" + i);
                if (siteTag == null) {
                    LinearLayout siteItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                    MyButton siteTitle = siteItem.findViewById(R.id.item_title);
                    siteItem.setTag(locName + "_" + i);
                    siteTitle.setIcon(R.mipmap.icon_jd);
                    siteTitle.setText(locName + "游玩景点");
                    dayTag.addView(siteItem);

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(siteItem);

                    lp.leftMargin = 40;
                    siteItem.requestLayout();
                    MySelectView siteSelect = new MySelectView<>(this);
                    MySelectView selectView = siteSelect.setNeedTitle(false).setBold(true).setNeedStart(false).setMulti(true).setTextSize(16);
                    SiteSelectAdapter adapter = new SiteSelectAdapter(this, new ArrayList<>());
                    selectView.setupList(adapter, new ViewType().setLayoutMagType(4));

                    siteItem.addView(siteSelect);
                    final View selectBtn = siteItem.findViewById(R.id.select_btn);
                    selectBtn.setVisibility(View.VISIBLE);
                    List<BaseSelectBean> siteList = JsonHelper.parseList(JsonHelper.toJson(siteMap.get(locName)), BaseSelectBean.class);
                    selectBtn.setOnClickListener(view -> showCityScenicPicker(locName, siteList, siteSelect, view));

                }
            }
        }

        // Pruning runs after creation, so oldCount already includes any days just added; any day
        // whose index is at or beyond days is removed.
        int oldCount = dayContainer.getChildCount();
        List<View> removedViews = new ArrayList<>();
        for (int i = 0; i < oldCount; i++) {
            if (i >= days) {
                removedViews.add(dayContainer.getChildAt(i));
                continue;
            }
            List<View> removeLocViews = new ArrayList<>();
            LinearLayout itemLayout = (LinearLayout) dayContainer.getChildAt(i);
            int layoutCount = itemLayout.getChildCount();
            for (int j = 0; j < layoutCount; j++) {
                LinearLayout v = (LinearLayout) itemLayout.getChildAt(j);
                String tag = (String) v.getTag();
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                String loc = tag.split("_")[0];
                // This is a substring test on the joined name string, so a row is kept whenever
                // its name appears anywhere inside locationNames.
                if (this.locationNames.indexOf(loc) == -1) {
                    removeLocViews.add(v);
                }
            }

            for (View v : removeLocViews) {
                itemLayout.removeView(v);
            }
        }

        for (View v : removedViews) {
            dayContainer.removeView(v);
        }
    }

    /**
     * 按天分配景点地址
     */
    public void buildDayItemsFromSites() {
        // Mirrors syncDayItems but assigns exactly one destination per day from placeNames; with
        // "A,A,B", day 1 and day 2 each get an "A" row and day 3 gets a "B" row. Existing matching
        // rows are reused, so their selections survive a reload.
        String[] dayPlaces = this.placeNames.split(",");

        for (int i = 0; i < dayPlaces.length; i++) {
            int day = i + 1;
            String seiteName = dayPlaces[i];

            LinearLayout dayTag = dayContainer.findViewWithTag("day_" + day);
            if (dayTag == null) {
                LinearLayout dayItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton dayItemTitle = dayItem.findViewById(R.id.item_title);
                dayItem.setTag("day_" + day);
                dayItemTitle.setIcon(R.mipmap.icon_line_order);
                dayItemTitle.setText("第" + day + "天");
                dayContainer.addView(dayItem);
                dayTag = dayItem;
            }

            // The tag combines the place name and the day number, so the same city on two days
            // gets two independent rows such as "A_1" and "A_2".
            LinearLayout siteTag = dayTag.findViewWithTag(seiteName + "_" + day);
            if (siteTag == null) {
                LinearLayout siteItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton siteTitle = siteItem.findViewById(R.id.item_title);
                siteItem.setTag(seiteName + "_" + day);
                siteTitle.setIcon(R.mipmap.icon_jd);
                siteTitle.setText(seiteName + "游玩景点");
                dayTag.addView(siteItem);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(siteItem);
                lp.leftMargin = 40;
                siteItem.requestLayout();

                MySelectView siteSelect = new MySelectView<>(this);

                // Unlike the other builders, this adapter enables showSeq, and openSiteDialog
                // carries each site's seq back into the picker.
                siteSelect.setNeedTitle(false).setBold(true).setNeedStart(false).setMulti(true).setTextSize(16).setupList(new SiteSelectAdapter(this, new ArrayList<>()).setShowSeq(true), new ViewType().setLayoutMagType(4));

                siteItem.addView(siteSelect);
                final View selectBtn = siteItem.findViewById(R.id.select_btn);
                selectBtn.setVisibility(View.VISIBLE);
                // The picker opens from siteMap at click time rather than from a snapshot, so it
                // always shows the latest list for that city, including edits saved by
                // onSiteSelected.
                selectBtn.setOnClickListener(v -> openSiteDialog(seiteName, siteSelect, v));
            }
        }

        // Removes days past the new length and, within kept days, any tagged row whose name before
        // the first underscore differs from that day's place. For example, if day 2 changes from A
        // to B, the old "A_2" row is dropped and the new "B_2" row stays.
        int oldCount = dayContainer.getChildCount();
        List<View> removedViews = new ArrayList<>();
        for (int i = 0; i < oldCount; i++) {
            if (i >= dayPlaces.length) {
                removedViews.add(dayContainer.getChildAt(i));
                continue;
            }
            List<View> removeLocViews = new ArrayList<>();
            LinearLayout itemLayout = (LinearLayout) dayContainer.getChildAt(i);
            int layoutCount = itemLayout.getChildCount();
            for (int j = 0; j < layoutCount; j++) {
                LinearLayout v = (LinearLayout) itemLayout.getChildAt(j);
                String tag = (String) v.getTag();
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                String loc = tag.split("_")[0];
                if (!dayPlaces[i].equals(loc)) {
                    removeLocViews.add(v);
                }
            }

            for (View v : removeLocViews) {
                itemLayout.removeView(v);
            }
        }

        for (View v : removedViews) {
            dayContainer.removeView(v);
        }
    }

    /**
     * Walks destinations in list order and repeats each name once per day from its travel_days
     * field, while also resetting and summing totalDays. Empty destinations add nothing.
     */
    public String getDayPlacesText() {
        totalDays = 0.0d;
        StringBuffer sb = new StringBuffer();
        for (MyPopSelectView myPopSelectView : this.locationViews) {
            if (!myPopSelectView.isEmpty()) {
                MyNumberEditText midDays = myPopSelectView.findViewById(R.id.travel_days);
                Double dayNum = midDays.getText();
                this.totalDays += dayNum;

                // The loop counter is compared against a Double, so a value such as 1.5 appends
                // the name twice (i = 0 and 1) while adding 1.5 to totalDays.
                for (int i = 0; i < dayNum; i++) {
                    sb.append(",");
                    sb.append(myPopSelectView.getText());
                }
            }
        }
        // Each name is appended with a leading comma, so dropping the first character leaves
        // "A,A,B" instead of ",A,A,B"; an empty buffer is left as is and the method returns "".
        if (sb.length() > 0) sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * Joins the non-empty destination names once each in list order; for A and B the result is
     * "A,B", and with no destinations it is "".
     */
    public String getLocationsText() {
        StringBuffer sb = new StringBuffer();
        for (MyPopSelectView myPopSelectView : this.locationViews) {
            if (!myPopSelectView.isEmpty()) {
                sb.append(myPopSelectView.getText());
                sb.append(",");
            }

        }
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Goes back one pane when not on the first pane; on the first pane it leaves directly, or asks
     * for confirmation first when modified is set.
     */
    @Override
    public void onBack() {
        if (stepIndex > 0) {
            animateStep(stepViews.get(stepIndex), stepViews.get(--stepIndex), 1);
            updateStepText();
        } else if (modified) {
            DialogUtil.Config config = new DialogUtil.Config();

            config.setTitle("退出编辑提示").setRemark("退出后修改的数据将丢失，确认退出吗？");

            // The activity is left only from the dialog's confirm callback, after the dialog is
            // dismissed; otherwise the user stays on the form.
            DialogUtil.showDialog(LineChatFormActivity.this, config, (baseDialog, s) -> {
                baseDialog.dismiss();
                super.onBack();
            });
        } else {
            super.onBack();
        }
    }

    /**
     * Routes the system back key through onBack so it follows the same pane-by-pane and
     * confirmation rules as the in-page back action.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Builds the step counter in the title bar, collects the four panes in order, wires the next
     * button and starts the option request; the form views themselves are built later, in
     * loadFormOptions.
     */
    @Override
    public void onCreateView() {
        l71.f().v(this);
        setTitle(pageTitle);
        topButton = new TextView(this);
        setTopBtns(topButton);
        topButton.setOnClickListener(v -> onTopButtonClick(v));
        stepViews = new ArrayList<>();
        // The order added here decides which pane each stepIndex shows, and validateCurrentStep
        // assumes these are the panes that hold stepContainer1 to 3.
        stepViews.add(findViewById(R.id.form_step1));
        stepViews.add(findViewById(R.id.form_step2));
        stepViews.add(findViewById(R.id.form_step3));
        stepViews.add(findViewById(R.id.form_step4));
        updateStepText();

        nextButton = findViewById(R.id.my_button);
        nextButton.setOnClickListener(v -> onNextClick(v));
        requestFormOptions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpRequest.cancelCall(siteRequest);
        l71.f().A(this);
    }

    /**
     * Annotated with the main thread mode, so finish() runs on the UI thread when a
     * CloseChatFormEvent is received.
     */
    @b16(threadMode = ThreadMode.MAIN)
    public void onCloseChatFormEvent(CloseChatFormEvent event) {
        finish();
    }

    /**
     * Reads the current value of every form view into one object, so all views must have been
     * initialised. "days" comes from totalDays as last computed, and the day-plan keys are read
     * from whatever rows dayContainer holds at this moment.
     */
    public JsonObject buildFormParams() {
        JsonObject formParams = new JsonObject();

        formParams.put("start", startLocation.getText());

        formParams.put("begindate", startDate.getText());
        formParams.put("begin", startDate.getText());
        formParams.put("enddate", endDate.getText());
        formParams.put("end", endDate.getText());
        // totalDays is the sum of the per-destination day counts from the last getDayPlacesText
        // call, not a difference between the two dates.
        formParams.put("days", totalDays);
        formParams.put("ad", manNum.getText());
        formParams.put("ch", childNum.getText());
        // Taste, sight type, shop and play are always sent, as "" when nothing is picked, while
        // the optional selectors below are added only when they have a selection.
        formParams.put("taste", joinValues(tasteView.getSelectList()));
        if (!eatTypeView.isEmpty()) {
            formParams.put("eattype", joinValues(eatTypeView.getSelectList()));
        }

        if (!groupType.isEmpty()) {
            // Single-choice selectors send the chosen item's text, whereas multi-choice ones send
            // comma-joined values through joinValues.
            formParams.put("group_type", groupType.getSelect().getText());
        }
        if (!bigWay.isEmpty()) {
            formParams.put("bigway", bigWay.getSelect().getText());
        }
        if (!travelTagsView.isEmpty()) {
            formParams.put("travel_tag", joinValues(travelTagsView.getSelectList()));
        }
        if (!smallWayView.isEmpty()) {
            formParams.put("smallway", smallWayView.getSelect().getText());
        }

        formParams.put("pay", payBar.getProcess());

        formParams.put("sitetype", joinValues(sightView.getSelectList()));
        formParams.put("degree", degreeBar.getProcess());
        formParams.put("shop", joinValues(shopView.getSelectList()));
        formParams.put("play", joinValues(gameView.getSelectList()));

        // Builds the same comma-joined, non-empty destination list as getLocationsText, for
        // example "A,B".
        StringBuffer sb = new StringBuffer();
        for (MyPopSelectView myPopSelectView : this.locationViews) {
            if (!myPopSelectView.isEmpty()) {
                sb.append(",");
                sb.append(myPopSelectView.getText());
            }
        }
        if (sb.length() > 0) sb.deleteCharAt(0);
        formParams.put("arr", sb.toString());

        // Three views of the same day rows are sent: per-day value strings, per-row value#text
        // pairs keyed by row tag, and a flat list of site objects.
        formParams.put("sitelist", buildDayTagsJson());
        formParams.put("citysites", buildCitySitesJson());
        formParams.put("sites", buildSiteList());
        formParams.put("autoFlag", 1);

        JsonObject travelFeature = new JsonObject();
        travelFeature.put("siteFeature", joinRemarks(sightView.getSelectList()));
        travelFeature.put("shopFeature", joinRemarks(shopView.getSelectList()));
        travelFeature.put("playFeature", joinRemarks(gameView.getSelectList()));
        formParams.put("travelFeature", travelFeature);

        return formParams;
    }

    /**
     * Joins remarks with semicolons; for remarks "x" and "y" the result is "x;y", and a null or
     * empty list gives "".
     */
    public String joinRemarks(List<BaseSelectBean> data) {
        if (data == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (BaseSelectBean bean : data) {
            sb.append(";");
            sb.append(bean.getRemark());
        }
        if (sb.length() > 0) sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * Flattens every tagged row of every day into one array of site objects in day-then-row order,
     * so a site picked on two days appears twice.
     */
    public final JsonArray2 buildSiteList() {
        JsonArray2 siteList = new JsonArray2();
        int dayCount = dayContainer.getChildCount();
        for (int i = 0; i < dayCount; i++) {
            LinearLayout itemLayout = (LinearLayout) dayContainer.getChildAt(i);
            int layoutCount = itemLayout.getChildCount();
            for (int j = 0; j < layoutCount; j++) {
                LinearLayout v = (LinearLayout) itemLayout.getChildAt(j);
                if (TextUtils.isEmpty((String) v.getTag())) {
                    continue;
                }
                MySelectView msv = (MySelectView) v.getChildAt(1);
                List<BaseSelectBean> selects = msv.getSelectList();
                for (int k = 0; k < selects.size(); k++) {
                    JsonObject siteOne = new JsonObject();
                    siteOne.put("id", selects.get(k).getId());
                    siteOne.put("name", selects.get(k).getValue());
                    String priceStr = selects.get(k).getText();
                    if (TextUtils.isEmpty(priceStr)) {
                        priceStr = "0";
                    }
                    // An empty price becomes 0, but any other non-numeric text makes
                    // Float.parseFloat throw NumberFormatException and aborts building the
                    // parameters.
                    siteOne.put("price", Float.parseFloat(priceStr));
                    siteOne.put("address", selects.get(k).getRemark());
                    siteList.add(siteOne);
                }
            }
        }
        return siteList;
    }

    /**
     * 按天拼接已选景点值，形如 ["a,b","c"]
     */
    public String buildDayTagsJson() {
        StringBuffer tagJsonSb = new StringBuffer();
        int dayCount = dayContainer.getChildCount();
        for (int i = 0; i < dayCount; i++) {
            List<BaseSelectBean> daySelectList = new ArrayList<>();
            LinearLayout itemLayout = (LinearLayout) dayContainer.getChildAt(i);
            int layoutCount = itemLayout.getChildCount();
            for (int j = 0; j < layoutCount; j++) {
                LinearLayout v = (LinearLayout) itemLayout.getChildAt(j);
                if (TextUtils.isEmpty((String) v.getTag())) {
                    continue;
                }
                MySelectView msv = (MySelectView) v.getChildAt(1);
                if (!msv.isEmpty()) {
                    List<BaseSelectBean> siteList = msv.getSelectList();
                    daySelectList.addAll(siteList);
                }
            }

            tagJsonSb.append("\"");
            tagJsonSb.append(joinValues(daySelectList));
            tagJsonSb.append("\"");
            tagJsonSb.append(",");
        }

        if (tagJsonSb.length() > 0) {
            tagJsonSb.deleteCharAt(tagJsonSb.length() - 1);
        }
        tagJsonSb.insert(0, "[");
        tagJsonSb.append("]");

        return tagJsonSb.toString();
    }

    /**
     * Produces one entry per tagged row, where "city" holds the full row tag such as "A_2" and
     * "site" holds value#text pairs from joinValueText.
     */
    public String buildCitySitesJson() {
        JsonArray2 toolTipTips = new JsonArray2();

        int dayCount = dayContainer.getChildCount();
        for (int i = 0; i < dayCount; i++) {
            LinearLayout itemLayout = (LinearLayout) dayContainer.getChildAt(i);
            int layoutCount = itemLayout.getChildCount();
            for (int j = 0; j < layoutCount; j++) {
                LinearLayout v = (LinearLayout) itemLayout.getChildAt(j);
                String tag = (String) v.getTag();
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                MySelectView msv = (MySelectView) v.getChildAt(1);
                JsonObject siteTips = new JsonObject();
                siteTips.put("city", tag);
                siteTips.put("site", joinValueText(msv.getSelectList()));
                toolTipTips.add(siteTips);
            }
        }
        return JsonHelper.toJson(toolTipTips);
    }

    /**
     * 开通新增地址后加载景点
     */
    public void refreshCitySites() {
        String currLocationNames = getLocationsText();
        String newLocationNames = currLocationNames;

        if (!TextUtils.isEmpty(this.locationNames)) {
            String[] lastLocArr = this.locationNames.split(",");
            for (String loc : lastLocArr) {
                // Known names are removed from the new string with replace, which leaves the
                // separators; for previous "A,B" and current "B,C", A is dropped from siteMap and
                // the request string becomes ",C".
                int idx = newLocationNames.indexOf(loc);
                if (idx > -1) {
                    newLocationNames = newLocationNames.replace(loc, "");
                } else {
                    //上次选择的城市,这次已经不存在
                    siteMap.remove(loc);
                }
            }
        }
        this.locationNames = currLocationNames;

        if (!TextUtils.isEmpty(newLocationNames)) {
            // loadCitySites merges the reply into siteMap without clearing it, so entries for
            // unchanged cities are kept.
            siteRequest = FormDataApi.getCitySites(newLocationNames, result -> loadCitySites(result));
        }
    }

    /**
     * Joins values with commas; for values "a" and "b" the result is "a,b", and a null or empty
     * list gives "".
     */
    public String joinValues(List<BaseSelectBean> data) {
        if (data == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (BaseSelectBean bean : data) {
            sb.append(bean.getValue());
            sb.append(",");
        }
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Pairs each value with its text as value#text and joins the pairs with commas; for (a, 10)
     * and (b, 20) the result is "a#10,b#20".
     */
    public String joinValueText(List<BaseSelectBean> data) {
        if (data == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (BaseSelectBean bean : data) {
            sb.append(bean.getValue());
            sb.append("#");
            sb.append(bean.getText());
            sb.append(",");
        }
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    /**
     * 根据地址加载景点
     */
    @SuppressLint("HandlerLeak")
    public void loadSitesByCity() {
        String begin = startDate.getText();
        this.placeNames = getDayPlacesText();
        int degree = degreeBar.getProcess();

        // Clearing first means cities dropped since the last lookup leave no stale site lists
        // behind.
        siteMap.clear();
        loading = true;

        siteRequest = GuideApi.getSiteByCity(page, placeNames, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String response, boolean fromCache) {
                Result r = HttpRequest.getIns().getResult(response, JsonObject.class);
                if (r.isSuccess()) {
                    List<JsonObject> result = (List<JsonObject>) r.getResult();
                    if (result != null) {
                        for (int di = 0; di < result.size(); di++) {
                            JsonObject maproute = result.get(di);
                            String cityName = maproute.getString("city");
                            List<BaseSelectBean> siteList = FormDataApi.toSiteList(maproute.getJsonArray("siteslist"));
                            siteMap.put(cityName, siteList);
                        }

                    }
                    // Day rows are rebuilt only on a successful reply, even when the result list
                    // is null; on failure the existing rows stay as they were.
                    buildDayItemsFromSites();
                }

            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onFinish(int code) {
                // onFinish lowers loading and hides the loading view whether the reply succeeded
                // or failed, which unblocks the final submit.
                loading = false;
                LineChatFormActivity.this.hidLoading();
            }

        });
    }

    /**
     * Adds or replaces one siteMap entry per city in the reply and does not touch day rows; a 200
     * reply with a null result list would throw on size().
     */
    private void loadCitySites(Result r) {
        if (r.getCode() == 200) {
            List<JsonObject> result = (List<JsonObject>) r.getResult();
            for (int i = 0; i < result.size(); i++) {
                JsonObject maproute = result.get(i);
                String cityName = maproute.getString("city");
                List<BaseSelectBean> siteList = FormDataApi.toSiteList(maproute.getJsonArray("siteslist"));
                siteMap.put(cityName, siteList);
            }
        }
    }


    /**
     * Opens the city site dialog over the list snapshot captured when the row was built, and adds
     * whatever the dialog returns to this row's selector.
     */
    private void showCityScenicDialog(String city, List<BaseSelectBean> siteList, MySelectView
            siteSelect, View view) {
        CitySiteDialog dialog = (CitySiteDialog) new CitySiteDialog(city, siteList).setFragmentManager(getSupportFragmentManager());
        dialog.setDialogListener((BaseDialog.IDialogListener<List>) (ii, items) -> {
            applyDialogSelection(siteSelect, ii, items);
        });
        dialog.show("景点选择");
    }

    /**
     * Passes true to addData together with the picked items; the click index is not used.
     */
    public static void applyDialogSelection(MySelectView siteSelect, int ii, List<BaseSelectBean> items) {
        siteSelect.addData(items, true);
    }

    /**
     * Same flow as showCityScenicDialog, used by rows built in syncDayItems.
     */
    private void showCityScenicPicker(String city, List<BaseSelectBean> siteList, MySelectView siteSelect, View view) {
        CitySiteDialog dialog = (CitySiteDialog) new CitySiteDialog(city, siteList).setFragmentManager(getSupportFragmentManager());
        dialog.setDialogListener((BaseDialog.IDialogListener<List>) (ii, items) -> applyDialogSelectionAlt(siteSelect, ii, items));
        dialog.show("景点选择");

    }

    public static void applyDialogSelectionAlt(MySelectView siteSelect, int ii, List<BaseSelectBean> items) {
        siteSelect.addData(items, true);
    }

    /**
     * 按地址分类选择景点
     */
    private void openSiteDialog(String locName, MySelectView siteSelect, View view) {
        // Works on a JSON copy of the city's list, so marking items selected here does not change
        // the objects stored in siteMap.
        List<BaseSelectBean> sites = JsonHelper.parseList(JsonHelper.toJson(siteMap.get(locName)), BaseSelectBean.class);
        Collection<BaseSelectBean> selectedSites = siteSelect.getSelectList();
        if (selectedSites != null) {
            for (BaseSelectBean site : sites) {
                // Matches by value only, and copies the sequence number of the first existing pick
                // with that value, so the picker restores the previous order.
                List<BaseSelectBean> lastSite = selectedSites.stream().filter(f -> LineChatFormActivity.sameValue(site, f)).collect(Collectors.toList());
                if (lastSite != null && lastSite.size() > 0) {
                    site.setSelected(true).setSeq(lastSite.get(0).getSeq());
                }
            }
        }

        // The dialog gets the marked copy, not siteMap's list, so closing it without confirming
        // leaves siteMap unchanged.
        SitePickDialog dialog = (SitePickDialog) new SitePickDialog(locName).setSiteList(sites).setFragmentManager(getSupportFragmentManager());
        dialog.setDialogListener((BaseDialog.IDialogListener<List>) (ii, items) -> {
            onSiteSelected(siteSelect, locName, ii, items);
        });
        dialog.show("景点选择");
    }

    /**
     * Compares by value through f's equals, so f must have a non-null value; other fields such as
     * text or seq are not compared.
     */
    public static boolean sameValue(BaseSelectBean site, BaseSelectBean f) {
        return f.getValue().equals(site.getValue());
    }

    /**
     * Any result code other than 1 or 2 is ignored.
     */
    private void onSiteSelected(MySelectView siteSelect, String locName, int ii, List<BaseSelectBean> items) {
        if (1 == ii) {
            siteSelect.addData(items, true);
        } else if (2 == ii) {
            //交进去的siteList对象要与siteMap要分离
            List<BaseSelectBean> allSites = JsonHelper.parseList(JsonHelper.toJson(items), BaseSelectBean.class);
            allSites.forEach(b -> LineChatFormActivity.clearSelection(b));
            siteMap.put(locName, allSites);
            JsonHelper.toJson(siteMap);
        }
    }

    /**
     * Resets seq to 0 and selected to false so items stored back in siteMap carry no selection
     * state from the dialog.
     */
    public static void clearSelection(BaseSelectBean b) {
        b.setSeq(0).setSelected(false);
    }


}
