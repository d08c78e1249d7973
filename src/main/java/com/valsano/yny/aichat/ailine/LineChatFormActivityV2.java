/*
 * Drives a four-step trip-planning form that collects origin, destinations with day counts, dates,
 * traveller numbers, preferences and per-day site picks, then hands them as one JSON string to
 * LineChatMainActivity. Option lists arrive asynchronously from FormDataApi, and the selector
 * views are wired up only after they arrive. The next button validates the current step and slides
 * to the next one. It builds the day plan string after the first step and the per-day site list on
 * reaching the last. The day plan string (days joined by commas, cities within a day by
 * semicolons) links buildDayPlan, applyTemplate, rebuildDayList and the payload builders, and day
 * and city layouts are found again through their view tags.
 */
package com.valsano.yny.aichat.ailine;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import com.valsano.yny.beans.YouLiangInfo;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.http.HttpRequest;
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
import com.valsano.yny.forms.view.MyButtonView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.SiteSelectAdapter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.JsonObject;
import unnamed.ItemSelectAdapter;
import unnamed.GuideApi;
import unnamed.ChatConfig;
import unnamed.EventBusUtil;
import unnamed.DatePickerDialog;
import okhttp3.Call;
import unnamed.TreeSelectDialog;
import unnamed.ValueChangeListener;
import unnamed.JsonHelper;
import unnamed.JsonArray2;
import unnamed.SuggestPlayLoader;
import unnamed.CloseChatFormEvent;
import unnamed.CityHelper;
import unnamed.SiteSelectDialog;

/**
 * The position in the wizard is held only in stepIndex. onNextClicked and onBack are the only
 * methods that change it, each by exactly one step.
 */
public class LineChatFormActivityV2 extends BaseActivity {
    public static final String T = "com.valsano.yny.aichat.ailine.LineChatFormActivityV2";
    /**
     * Comma-separated days, each a semicolon-separated list of city names, e.g. "A,A;B,B". It is
     * written by buildDayPlan or applyTemplate and read by rebuildDayList and buildArrValue.
     */
    public String dayPlan;
    /**
     * Holds only the most recently started request, so loadRecommend replaces the options request
     * here and onDestroy cancels just the latest one.
     */
    public Call requestCall;
    /**
     * Id of the last template applied from the suggestion list. It stays 0 when none was applied
     * and is sent as templateId.
     */
    public int templateId;
    public MyPopSelectView startLocationView;
    public MyPopSelectView endLocationView;
    public MyPopSelectView dateView;
    public MyPopSelectView backDateView;
    public MyNumberEditText dayNumInput;
    public MyNumberEditText manNumInput;
    public MyNumberEditText childNumInput;
    public LinearLayout endMoreContainer;
    public LinearLayout dayListContainer;

    public MySelectView groupTypeSelect;
    public MySelectView tasteSelect;
    public MySelectView eatTypeSelect;
    public MySelectView bigWaySelect;
    public MySelectView smallWaySelect;
    public MySelectView travelTagSelect;
    public MySeekBarView payBar;

    public MySelectView siteSelect;
    public MySelectView shopSelect;
    public MySelectView playSelect;
    public MySeekBarView degreeBar;
    public MySelectView suggestPlaySelect;
    public MyButton nextButton;
    /**
     * Index into stepViews of the visible step, from 0 to stepViews.size() - 1.
     */
    public int stepIndex = 0;
    public List<View> stepViews;
    public TextView stepIndicator;
    public String title = "线路基本信息";
    public String stepLabel = "";
    /**
     * Set by the change listeners and pickers and cleared on submit. When true, backing out of the
     * first step shows a confirmation dialog.
     */
    public boolean modified = false;
    public List<BaseSelectBean> degreeOptions;
    public List<BaseSelectBean> tasteOptions;
    public List<BaseSelectBean> eatTypeOptions;
    public List<BaseSelectBean> bigWayOptions;
    public List<BaseSelectBean> smallWayOptions;
    public List<BaseSelectBean> travelTagOptions;
    public List<BaseSelectBean> siteTypeOptions;
    public List<BaseSelectBean> shopOptions;
    public List<BaseSelectBean> playOptions;
    public List<BaseSelectBean> groupTypeOptions;
    /**
     * Number of day entries in dayPlan at the last rebuildDayList, sent as "days".
     */
    public int dayCount = 0;

    /**
     * Shared by the number inputs, seek bars and option selectors, so any of them reporting a
     * differing value marks the form modified.
     */
    public ValueChangeListener changeListener = this::markIfChanged;
    /**
     * Destination pickers in screen order. Index 0 is endLocationView, which gets no delete
     * button. Extra pickers come and go through addDestination and removeDestination.
     */
    public List<MyPopSelectView> destinationViews = new ArrayList<>();
    /**
     * Guards the final submit against repeated taps until onResume runs again.
     */
    public boolean submitting = false;

    @Override
    public int getLayout() {
        return R.layout.activity_line_chat_form_v2;
    }

    @Override
    public void onCreateView() {
        // Registration lets a CloseChatFormEvent close this screen; onDestroy unregisters it.
        EventBusUtil.getDefault().register(this);
        setTitle(title);
        stepIndicator = new TextView(this);
        setTopBtns(stepIndicator);
        stepIndicator.setOnClickListener(LineChatFormActivityV2::onTopButtonClick);

        // 初始化步骤视图
        stepViews = new ArrayList<>();
        // The list order defines the step order: stepIndex 0 maps to form_step1, 1 to form_step2,
        // and so on.
        stepViews.add(findViewById(R.id.form_step1));
        stepViews.add(findViewById(R.id.form_step2));
        stepViews.add(findViewById(R.id.form_step3));
        stepViews.add(findViewById(R.id.form_step4));

        // Needs stepViews filled first, because the label shows the total number of steps.
        updateStepLabel();

        nextButton = findViewById(R.id.my_button);
        nextButton.setOnClickListener(this::onNextClicked);

        // Selectors are set up only when the options response arrives, so the location and
        // selector fields stay null until then.
        loadOptions();
    }

    // The step indicator has no click action
    private static void onTopButtonClick(View view) {

    }

    /**
     * Validates the visible step, then either advances one step or, on the last step, submits the
     * form.
     */
    private void onNextClicked(View view) {
        if (!validateCurrentStep()) {
            return;
        }

        // stepIndex is incremented before the label update and the step checks below, so they all
        // see the new step.
        if (stepIndex < stepViews.size() - 1) {
            View fromView = stepViews.get(stepIndex);
            View toView = stepViews.get(++stepIndex);
            animateStep(fromView, toView, 0);
            updateStepLabel();
            // Entering the second step takes a fresh snapshot of the destinations into dayPlan and
            // fetches suggestions for the primary destination. Because this runs on every entry,
            // it replaces any plan set earlier by a template.
            if (stepIndex == 1) {
                dayPlan = buildDayPlan();
                loadRecommend();
            }
            // The day list is built without clearing, so existing layouts and site picks for a
            // matching day and city are kept.
            if (stepIndex == stepViews.size() - 1) {
                rebuildDayList(null, false);
            }
        } else {
            // 最后一步：提交表单
            if (submitting) {
                return;
            }
            submitting = true;
            // Cleared so that backing out of the first step after a submit does not prompt again.
            modified = false;
            Map<String, Object> bundle = new HashMap<>();
            bundle.put("LINE_OP", "2");
            // The whole form is serialised once here through buildFormParams and passed as a
            // string.
            bundle.put("CHAT_PARAMS", JsonHelper.toJsonString(buildFormParams()));
            IntentUtil.startActivity(LineChatFormActivityV2.this, LineChatMainActivity.class, new Map[]{bundle});
        }
    }


    @Override
    public void onBack() {
        // Back moves one step with the reverse slide. Only at the first step does it leave the
        // screen, asking first when anything changed.
        if (stepIndex > 0) {
            View fromView = stepViews.get(stepIndex);
            View toView = stepViews.get(--stepIndex);
            animateStep(fromView, toView, 1);
            updateStepLabel();
        } else {
            if (modified) {
                DialogUtil.Config config = new DialogUtil.Config();
                config.setTitle("退出编辑提示").setRemark("退出后修改的数据将丢失，确认退出吗？");
                // The screen is left only when this dialog callback fires.
                DialogUtil.showDialog(this, config, (dialog, key) -> {
                    dialog.dismiss();
                    super.onBack();
                });
            } else {
                super.onBack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same step-aware logic.
        onBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the chat screen re-enables submitting.
        submitting = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseChatFormEvent(CloseChatFormEvent event) {
        // Another screen can close this form by posting this event, which is delivered on the main
        // thread.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the call currently held in requestCall.
        HttpRequest.cancelCall(requestCall);
        EventBusUtil.getDefault().unregister(this);
    }

    @SuppressLint("HandlerLeak")
    public final void loadRecommend() {
        requestCall = GuideApi.loadGuideList(1, "推荐", "", endLocationView.getText(), new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String result, boolean success) {
                List<YouLiangInfo> result2 = (List<YouLiangInfo>) HttpRequest.getIns().getResult(result, YouLiangInfo.class).getResult();
                // Only a non-empty parsed list reaches the selector; otherwise the current
                // suggestions stay as they are.
                if (result2 != null && result2.size() > 0) {
                    suggestPlaySelect.addData(result2, true);
                }
            }
        });
    }


    /**
     * i selects the direction. With 1 the slide goes backward: the outgoing view moves right and
     * the incoming one enters from the left. Any other value slides forward. Both views travel one
     * screen width over 500 ms.
     */
    public void animateStep(View fromView, View toView, int i) {
        int screenWidth = DisplayUtils.getScreenWidth();
        Animation outAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, i == 1 ? screenWidth : -screenWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        outAnimation.setDuration(500);
        outAnimation.setRepeatMode(Animation.REVERSE);
        outAnimation.setRepeatCount(0);
        // Fill-after keeps the outgoing view at its off-screen end position until its end listener
        // hides it and clears the animation.
        outAnimation.setFillAfter(true);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view before clearing the animation stops it from reappearing at its
                // layout position.
                fromView.setVisibility(View.GONE);
                fromView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation inAnimation = new TranslateAnimation(Animation.ABSOLUTE, i == 1 ? -screenWidth : screenWidth, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        inAnimation.setDuration(500);
        inAnimation.setRepeatMode(Animation.REVERSE);
        inAnimation.setRepeatCount(0);
        inAnimation.setFillAfter(true);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation leaves the incoming view at its normal layout
                // position.
                toView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fromView.startAnimation(outAnimation);
        toView.startAnimation(inAnimation);
        // Made visible at once so that it is drawn while sliding in.
        toView.setVisibility(View.VISIBLE);
    }

    public void updateStepLabel() {
        // For example, stepIndex 0 with four step views gives "STEP 1/4".
        stepLabel = "STEP " + (stepIndex + 1) + "/" + stepViews.size();
        stepIndicator.setText(stepLabel);
    }

    /**
     * Step 0 also requires every destination picker to be filled. Steps 1 and 2 check only the
     * required inputs in their containers. The last step always passes.
     */
    public boolean validateCurrentStep() {
        if (stepIndex == 0) {
            boolean valid = validateGroup(findViewById(R.id.stepContainer1));
            // The result from validateGroup is kept alongside this check, so both checks can each
            // show a toast.
            if (destinationViews != null) {
                for (MyPopSelectView view : destinationViews) {
                    if (view.isEmpty()) {
                        ToastUtils.showShort("目的地不能为空");
                        valid = false;
                        break;
                    }
                }
            }

            return valid;
        } else if (stepIndex == 1) {
            return validateGroup(findViewById(R.id.stepContainer2));
        } else if (stepIndex == 2) {
            return validateGroup(findViewById(R.id.stepContainer3));
        }

        return true;
    }

    /**
     * Returns false as soon as a child with a non-empty tag has an empty selector at child index
     * 1. Children without a tag are skipped.
     */
    public boolean validateDayItems() {
        int dayCount = dayListContainer.getChildCount();
        for (int i = 0; i < dayCount; i++) {
            LinearLayout dayLayout = (LinearLayout) dayListContainer.getChildAt(i);
            int siteCount = dayLayout.getChildCount();
            for (int j = 0; j < siteCount; j++) {
                LinearLayout siteLayout = (LinearLayout) dayLayout.getChildAt(j);
                String city = (String) siteLayout.getTag();
                if (!TextUtils.isEmpty(city)) {
                    MySelectView sites = (MySelectView) siteLayout.getChildAt(1);
                    if (sites.isEmpty()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Checks required BaseInput views among the direct children and one level below them; deeper
     * nesting is not inspected. A null or empty group passes.
     */
    public final boolean validateGroup(ViewGroup group) {
        boolean valid = true;
        if (group == null || group.getChildCount() <= 0) {
            return valid;
        }

        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BaseInput) {
                BaseInput input = (BaseInput) child;
                // An empty required direct child stops the scan at once, with a single toast.
                if (input.isRequired() && input.isEmpty()) {
                    ToastUtils.showShort(input.getLabel() + "不能为空");
                    return false;
                }
            } else if (child instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) child;
                for (int j = 0; j < childGroup.getChildCount(); j++) {
                    View grandChild = childGroup.getChildAt(j);
                    if (grandChild instanceof BaseInput) {
                        BaseInput input = (BaseInput) grandChild;
                        if (input.isRequired() && input.isEmpty()) {
                            ToastUtils.showShort(input.getLabel() + "不能为空");
                            // An empty nested input ends only that child's scan. Later children
                            // are still checked, so several toasts can appear.
                            valid = false;
                            break;
                        }
                    }
                }
            }
        }

        return valid;
    }

    @SuppressLint("HandlerLeak")
    public void loadOptions() {
        requestCall = FormDataApi.loadFormOptions(result -> {
            if (result.getCode() == 200) {
                JsonObject jsonObject = (JsonObject) result.getResult();
                degreeOptions = FormDataApi.toSelectList(jsonObject.getJsonArray("degree"));
                tasteOptions = FormDataApi.toSelectList(jsonObject.getJsonArray("taste"));
                eatTypeOptions = FormDataApi.toSelectList(jsonObject.getJsonArray("eattype"));
                bigWayOptions = FormDataApi.toSelectList(jsonObject.getJsonArray("bigway"));
                smallWayOptions = FormDataApi.toSelectList(jsonObject.getJsonArray("smallway"));
                siteTypeOptions = FormDataApi.toSelectList(jsonObject.getJsonArray("sitetype"));
                shopOptions = FormDataApi.toSelectList(jsonObject.getJsonArray("shop"));
                playOptions = FormDataApi.toSelectList(jsonObject.getJsonArray("play"));
                groupTypeOptions = FormDataApi.toSelectList(jsonObject.getJsonArray("tourgrouptype"));
                travelTagOptions = FormDataApi.toSelectList(jsonObject.getJsonArray("travel_tag"));
                // The order matters: initTopViews sets endLocationView, which initSuggestPlay
                // reads for its city.
                initTopViews();
                initTasteViews();
                initPlayViews();
                initSuggestPlay();
            }
        });

    }

    /**
     * Sets up the horizontal suggestion list with a transparent refresh button. Choosing a
     * suggestion applies it as a template through applyTemplate.
     */
    public final void initSuggestPlay() {
        suggestPlaySelect = findViewById(R.id.suggestPlayRv);
        View refreshBtn = getLayoutInflater().inflate(R.layout.refresh_btn, suggestPlaySelect, false);
        MyButtonView refresh = refreshBtn.findViewById(R.id.refreshBtn);
        refresh.setBgColor(Color.parseColor("#00000000"));
        suggestPlaySelect.setCustomButtons(refreshBtn);
        suggestPlaySelect.setBackground(null);
        // The loader starts with the end city as it is at setup time.
        SuggestPlayLoader suggestPlayLoader = new SuggestPlayLoader(this).setCity(endLocationView.getText());
        suggestPlayLoader.setChangeListener((selectedList, itemChanged) -> {
            // Only the first selected item is applied.
            applyTemplate((YouLiangInfo) selectedList.get(0));
        });
        suggestPlaySelect.setupList(suggestPlayLoader, new ViewType().setOrientation(LinearLayout.HORIZONTAL));
        refreshBtn.setOnClickListener(v -> {
            refresh.startRotateAnimation();
            // The city is read again on each refresh, so a later change of end location is used.
            // The spinner stops when the request callback reports back.
            suggestPlayLoader.setCity(endLocationView.getText());
            suggestPlayLoader.request(1, suggestPlaySelect.getListHelper().getAdapter(), code -> refresh.stopRotateAnimation());
        });

    }

    /**
     * Wires the first step's location pickers, date pickers, traveller counts and single-choice
     * selectors.
     */
    public void initTopViews() {
        endMoreContainer = findViewById(R.id.location_end_more);
        dayListContainer = findViewById(R.id.jing_dian_list);


        //start
        startLocationView = findViewById(R.id.popu_location_start);
        startLocationView.setIcon(R.mipmap.location_icon);
        startLocationView.setText("全国");

        // The start picker includes a nationwide entry, and its picks go to onStartLocationPicked.
        startLocationView.setDialog(new TreeSelectDialog()
                .setIncludeNationwide(true)
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener(this::onStartLocationPicked));

        // end
        endLocationView = findViewById(R.id.popu_location_end);
        endLocationView.setIcon(R.mipmap.location_icon);
        String city = CityHelper.getCurrentCity();
        // The end location starts as the current city.
        endLocationView.setText(city);

        endLocationView.setDialog(new TreeSelectDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener(this::onEndLocationPicked));

        //end more
        TextView addBtn = new TextView(this);
        addBtn.setText("+新增");
        addBtn.setTextColor(Color.parseColor("#01C466"));
        addBtn.setBackgroundResource(R.drawable.round_shape_white_100_b_01c466);
        addBtn.setPadding(20, 5, 20, 8);
        endLocationView.addCustomButton(addBtn);
        // The primary destination's extension view is created without a delete button, so it
        // cannot be removed.
        View moreView = createDestinationView(endLocationView, false);
        endLocationView.addMoreView(moreView);
        // Registers the primary destination first, so it sits at index 0.
        destinationViews.add(endLocationView);

        addBtn.setOnClickListener(v -> {
            addDestination(v);
        });

        // Both date dialogs default to today: departure at 07:00 and return at 18:00.
        String nowDate = DateUtils.formatDate();
        dateView = findViewById(R.id.popu_date);
        dateView.setDialog(new DatePickerDialog(this)
                .setMode(6)
                .setDefaultDateTime(nowDate + " 07:00:00")
                .setOnSelectListener(this::onDatePicked));

        backDateView = findViewById(R.id.popu_back_date);
        DatePickerDialog backDateDialog = new DatePickerDialog(this, dateView);
        backDateView.setDialog(backDateDialog.setMode(6)
                .setDefaultDate(nowDate)
                .setDefaultTime("18:00:00")
                .setOnSelectListener(this::onBackDatePicked));

        dayNumInput = findViewById(R.id.travel_day_num);
        manNumInput = findViewById(R.id.travel_man_num);
        childNumInput = findViewById(R.id.travel_child_num);
        dayNumInput.setChangeListener(changeListener);
        manNumInput.setChangeListener(changeListener);
        childNumInput.setChangeListener(changeListener);

        groupTypeSelect = findViewById(R.id.group_type);
        // The group type selector is hidden but still set up. buildFormParams sends its value only
        // when something is selected.
        groupTypeSelect.setVisibility(View.GONE);
        groupTypeSelect.setupList(new ItemSelectAdapter(this, groupTypeOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(4).setSpanCount(2));
        bigWaySelect = findViewById(R.id.pianhao_bigway);
        bigWaySelect.setupList(new ItemSelectAdapter(this, bigWayOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(4));
    }

    public void initTasteViews() {
        // Sets up the multi-choice preference selectors, four per row, and the spending seek bar.
        tasteSelect = findViewById(R.id.pianhao_kouwei);
        eatTypeSelect = findViewById(R.id.pianhao_yinshi);
        smallWaySelect = findViewById(R.id.pianhao_chuxing);
        travelTagSelect = findViewById(R.id.chuxing_tags);
        payBar = findViewById(R.id.pianhao_chengdu);
        payBar.setChangeListener(changeListener);


        tasteSelect.setupList(new ItemSelectAdapter(this, tasteOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(4).setSpanCount(4));

        eatTypeSelect.setupList(new ItemSelectAdapter(this, eatTypeOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(4).setSpanCount(4));
        smallWaySelect.setupList(new ItemSelectAdapter(this, smallWayOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(4).setSpanCount(4));
        travelTagSelect.setupList(new ItemSelectAdapter(this, travelTagOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(4).setSpanCount(4));
    }

    public void initPlayViews() {
        // Sets up the scenic, shopping and activity option selectors and the exertion seek bar.
        siteSelect = findViewById(R.id.what_jingdian);
        shopSelect = findViewById(R.id.what_shopping);
        playSelect = findViewById(R.id.what_game_proj);
        degreeBar = findViewById(R.id.what_sport_degree);
        degreeBar.setChangeListener(changeListener);

        siteSelect.setupList(new ItemSelectAdapter(this, siteTypeOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(4).setSpanCount(4));

        shopSelect.setupList(new ItemSelectAdapter(this, shopOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(4).setSpanCount(4));

        playSelect.setupList(new ItemSelectAdapter(this, playOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(4).setSpanCount(4));


    }

    private void onStartLocationPicked(int id, TreeItem treeItem) {
        // Only a different title updates the text and marks the form modified.
        if (!startLocationView.getText().equals(treeItem.getTitle())) {
            startLocationView.setText(treeItem.getTitle());
            modified = true;
        }

    }

    private void onEndLocationPicked(int id, TreeItem treeItem) {
        if (!endLocationView.getText().equals(treeItem.getTitle())) {
            endLocationView.setText(treeItem.getTitle());
            modified = true;
            endLocationView.setDesc("");
        }

    }

    /**
     * Adds one removable destination picker, up to 15 extra pickers in endMoreContainer. Taps
     * beyond that limit do nothing.
     */
    private void addDestination(View view) {
        if (endMoreContainer.getChildCount() < 15) {
            MyPopSelectView locationView = new MyPopSelectView(this);
            locationView.setIcon(R.mipmap.location_icon);
            View moreView = createDestinationView(locationView, true);
            locationView.setNeedTitle(false)
                    .setHint("请选择目的地")
                    .setDesc("")
                    .setBold(true)
                    .setNeedStart(false)
                    .setHasBorder(false)
                    .setTitleColor("#222222")
                    .setDescColor("#222222")
                    .setOrientation("1")
                    .setTextSize(16.0F)
                    .setIcon(R.mipmap.location_icon)
                    .addMoreView(moreView);


            // Each dialog callback captures its own picker, so a pick updates only that row.
            locationView.setDialog(new TreeSelectDialog()
                    .setFragmentManager(getSupportFragmentManager())
                    .setDialogListener((id, treeItem) -> onDestinationPicked(locationView, id, treeItem)));
            endMoreContainer.addView(locationView);
            // Kept in step with endMoreContainer, so validation and day planning see the same
            // destinations as the screen.
            destinationViews.add(locationView);
        }
    }

    /**
     * Inflates the extension row attached under a destination picker. withDelete shows its delete
     * button, which removes that picker.
     */
    public View createDestinationView(MyPopSelectView locationView, boolean withDelete) {
        View moreView = LayoutInflater.from(this).inflate(R.layout.city_select_more_view, null, false);
        if (withDelete) {
            ImageView delBtn = moreView.findViewById(R.id.del_btn);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(v -> removeDestination(locationView, v));
        }
        return moreView;
    }

    private void removeDestination(MyPopSelectView locationView, View v) {
        // Removes the picker both from the screen and from destinationViews, so later plans no
        // longer include it.
        endMoreContainer.removeView(locationView);
        destinationViews.remove(locationView);
    }

    private void onDestinationPicked(MyPopSelectView locationView, int id, TreeItem treeItem) {
        if (!locationView.getText().equals(treeItem.getTitle())) {
            locationView.setText(treeItem.getTitle());
            modified = true;
            locationView.setDesc("");
        }

    }

    private void onDatePicked(Long start, Long end) {
        // Only the start time is formatted into the field.
        dateView.setText(DateUtils.formatShortTime(start));
        modified = true;
    }

    private void onBackDatePicked(Long start, Long end) {
        backDateView.setText(DateUtils.formatShortTime(start));
        modified = true;
    }

    /**
     * Turns a suggested itinerary into dayPlan and pre-filled site picks. info.getList() maps day
     * keys to city objects whose keys are site entries. Each city becomes its own day, so the
     * counter is bumped per city rather than per day key. Walked in order, {d1:{A:..},
     * d2:{A:..,B:..}} gives dayPlan "A,A,B" and site keys A_1, A_2 and B_3. These keys match the
     * city tags that rebuildDayList looks up.
     */
    public final void applyTemplate(YouLiangInfo info) {
        StringBuffer stringBuffer = new StringBuffer();
        Map<String, List<BaseSelectBean>> siteMaps = new HashMap<>();
        JsonObject list = info.getList();
        AtomicInteger dayIndex = new AtomicInteger(0);
        list.keySet().forEach(d -> {
            JsonObject cityJsons = list.getJsonObject(d);
            cityJsons.keySet().forEach(city -> {
                dayIndex.addAndGet(1);
                stringBuffer.append(",");
                stringBuffer.append(city);
                List<BaseSelectBean> siteSources = new ArrayList<>();
                cityJsons.getJsonObject(city).keySet().forEach(e -> {
                    // Keys are either "name" or "id#name"
                    String[] innerKyes = e.split("#");
                    int id = ChatConfig.idHolder.nextId();
                    String name = e;
                    if (innerKyes.length == 1) {
                        name = innerKyes[0];
                    } else if (innerKyes.length == 2) {
                        id = Integer.parseInt(innerKyes[0]);
                        name = innerKyes[1];
                    }
                    // Template sites are pre-selected and given view holder type 1, which
                    // buildSiteList sends as srcFlag.
                    siteSources
                            .add((BaseSelectBean) new BaseSelectBean(name, "0")
                                    .setSelected(true)
                                    .setId(id)
                                    .setViewHolderType(1));
                });
                siteMaps.put(city + "_" + dayIndex.get(), siteSources);
            });
        });
        if (stringBuffer.length() > 0) {
            // Drops the comma added before the first city.
            stringBuffer.deleteCharAt(0);
        }
        this.dayPlan = stringBuffer.toString();
        this.templateId = info.getId();
        // Rebuilds from scratch, so the template's site lists replace all earlier rows and picks.
        rebuildDayList(siteMaps, true);
    }


    /**
     * Adds a titled multi-select row, indented 50 px, under siteParent and returns its selector. A
     * null list gives an empty selector.
     */
    public MySelectView addSiteSelect(LinearLayout siteParent, String title, int icon, List<BaseSelectBean> siteList) {
        LinearLayout tstLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
        LinearLayout.LayoutParams tstLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tstLayoutParams.leftMargin = 50;
        tstLayout.setLayoutParams(tstLayoutParams);

        MyButton titleBtn = tstLayout.findViewById(R.id.item_title);
        titleBtn.setIcon(icon);
        titleBtn.setText(title);

        MySelectView tst = new MySelectView(this);
        tst.setNeedTitle(false)
                .setBold(true)
                .setNeedStart(false)
                .setMulti(true)
                .setTextSize(16.0F);
        SiteSelectAdapter adapterMySelectView = new SiteSelectAdapter(this, siteList == null ? new ArrayList<>() : siteList);
        tst.setupList(adapterMySelectView.setMultiSelect(true), new ViewType().setLayoutMagType(4));
        tstLayout.addView(tst);
        siteParent.addView(tstLayout);
        return tst;
    }

    /**
     * Makes dayListContainer match dayPlan. With reBuild the container is cleared first. Otherwise
     * day layouts tagged "day_N" and city layouts tagged "city_N" are reused together with their
     * picks, missing ones are created, and surplus ones are pruned afterwards. siteMaps uses the
     * same keys as the city tags and only fills newly created scenic selectors.
     */
    public void rebuildDayList(Map<String, List<BaseSelectBean>> siteMaps, boolean reBuild) {
        if (reBuild) {
            dayListContainer.removeAllViews();
        }
        // Example: "A,A;B,B" gives day_1 holding A_1, day_2 holding A_2 and B_2, and day_3 holding
        // B_3.
        String[] daysArr = dayPlan.split(",");
        dayCount = daysArr.length;
        for (int index = 0; index < daysArr.length; index++) {
            int day = index + 1;
            String jingdianStrs = daysArr[index];
            LinearLayout dayLayout = (LinearLayout) dayListContainer.findViewWithTag("day_" + day);
            if (dayLayout == null) {
                dayLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton titleBtn = dayLayout.findViewById(R.id.item_title);
                dayLayout.setTag("day_" + day);
                titleBtn.setIcon(R.mipmap.icon_line_order);
                titleBtn.setText("第" + day + "天");
                dayListContainer.addView(dayLayout);
            }
            String[] arrV = jingdianStrs.split(";");
            for (String jingdian : arrV) {
                LinearLayout tstLayout = (LinearLayout) dayLayout.findViewWithTag(jingdian + "_" + day);
                if (tstLayout == null) {
                    tstLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                    MyButton titleBtn = tstLayout.findViewById(R.id.item_title);
                    tstLayout.setTag(jingdian + "_" + day);

                    titleBtn.setIcon(R.mipmap.icon_jd);
                    titleBtn.setText(jingdian);
                    dayLayout.addView(tstLayout);

                    // The 40 px indent is written into the row's params after it is attached,
                    // followed by requestLayout.
                    LinearLayout.LayoutParams tstLayoutParams = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(tstLayout);
                    tstLayoutParams.leftMargin = 40;
                    tstLayout.requestLayout();
                    List<BaseSelectBean> siteDatas = siteMaps != null ? siteMaps.get(jingdian + "_" + day) : null;
                    // The first row receives the prefilled scenic picks; the shop row starts
                    // empty. The select button edits only the scenic selector.
                    MySelectView tst = addSiteSelect(tstLayout, "游玩景区", R.mipmap.icon_my_site_res, siteDatas);

                    addSiteSelect(tstLayout, "购物店", R.mipmap.icon_my_shop_res, null);
                    View selectBtn = tstLayout.findViewById(R.id.select_btn);
                    selectBtn.setVisibility(View.VISIBLE);
                    selectBtn.setOnClickListener(v -> showSiteDialog(jingdian, tst, v));
                }
            }
        }

        // Pruning pass: days past the plan length are removed whole. In the days that remain, a
        // city layout is removed when the text before "_" in its tag is not found within that
        // day's plan string, using a substring search.
        int removeCount = dayListContainer.getChildCount();

        // Removals are collected first and applied after each loop, so child indices stay valid
        // while iterating.
        List<View> removeDays = new ArrayList<>();
        for (int index = 0; index < removeCount; index++) {
            if (index >= daysArr.length) {
                removeDays.add(dayListContainer.getChildAt(index));
            } else {
                List<View> removeSubViews = new ArrayList<>();
                LinearLayout childCon = (LinearLayout) dayListContainer.getChildAt(index);
                int subViewCount = childCon.getChildCount();
                for (int subViewIndex = 0; subViewIndex < subViewCount; subViewIndex++) {
                    LinearLayout sv = (LinearLayout) childCon.getChildAt(subViewIndex);
                    String tag = (String) sv.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        String city = tag.split("_")[0];
                        if (daysArr[index].indexOf(city) == -1) {
                            removeSubViews.add(sv);
                        }
                    }
                }
                for (View rv : removeSubViews) {
                    childCon.removeView(rv);
                }
            }
        }
        for (View ghostDataView : removeDays) {
            dayListContainer.removeView(ghostDataView);
        }

    }

    private void showSiteDialog(String jingdian, MySelectView tst, View v) {
        // Opens the site picker for the city with "市" removed from its name, seeded with the
        // current scenic selection. The result is merged by mergeSelected.
        List<BaseSelectBean> selectList = tst.getSelectList();
        SiteSelectDialog siteDialog = new SiteSelectDialog(jingdian.replace("市", ""));
        ((SiteSelectDialog) siteDialog.setSelectedList(selectList).setFragmentManager(getSupportFragmentManager())
                .setDialogListener((id, itemDatas) -> mergeSelected(selectList, tst, id, itemDatas))).show("景点选择");
    }

    /**
     * Acts only when id is 1 and items came back. Existing picks whose value matches a returned
     * item are dropped, then every returned item is appended and the selector refreshed. Example:
     * [X,Y] with picks [Y,Z] gives [X,Y,Z], where Y is the newly returned bean.
     */
    public static void mergeSelected(List<BaseSelectBean> selectList, MySelectView tst, int id, List<BaseSelectBean> itemDatas) {
        if (1 == id && itemDatas != null && itemDatas.size() > 0) {
            if (selectList != null && selectList.size() > 0) {
                // Drop already selected items that are picked again, then append the picks
                List<BaseSelectBean> deletes = new ArrayList<>();
                selectList.forEach(s -> {
                    List<BaseSelectBean> r = itemDatas.stream().filter(k -> LineChatFormActivityV2.isSameValue(s, k)).collect(Collectors.toList());
                    if (r != null && r.size() > 0) {
                        deletes.add(s);
                    }
                });
                selectList.removeAll(deletes);
            }
            selectList.addAll(itemDatas);
            tst.addData(selectList, true);
        }
    }

    private static boolean isSameValue(BaseSelectBean s, BaseSelectBean k) {
        // Items are matched by value alone.
        return k.getValue().equals(s.getValue());
    }

    /**
     * Gathers every field into one JSON object. Optional selectors are added only when non-empty.
     * Single-choice ones send their selected text, and multi-choice ones send comma-joined values.
     * days and the site arrays come from the day list, so they reflect the last rebuildDayList.
     */
    public JsonObject buildFormParams() {
        JsonObject formValues = new JsonObject();
        formValues.put("start", startLocationView.getText());
        formValues.put("begindate", dateView.getText());
        // The departure and return texts are each sent under two keys.
        formValues.put("begin", dateView.getText());
        formValues.put("enddate", backDateView.getText());
        formValues.put("end", backDateView.getText());
        formValues.put("days", this.dayCount);
        formValues.put("ad", manNumInput.getText());
        formValues.put("ch", childNumInput.getText());

        formValues.put("taste", joinValues(tasteSelect.getSelectList()));
        if (!eatTypeSelect.isEmpty()) {
            formValues.put("eattype", joinValues(eatTypeSelect.getSelectList()));
        }
        if (!groupTypeSelect.isEmpty()) {
            formValues.put("group_type", groupTypeSelect.getSelect().getText());
        }
        if (!bigWaySelect.isEmpty()) {
            formValues.put("bigway", bigWaySelect.getSelect().getText());
        }
        if (!travelTagSelect.isEmpty()) {
            formValues.put("travel_tag", joinValues(travelTagSelect.getSelectList()));
        }
        if (!smallWaySelect.isEmpty()) {
            formValues.put("smallway", smallWaySelect.getSelect().getText());
        }
        formValues.put("pay", payBar.getProcess());

        formValues.put("sitetype", joinValues(siteSelect.getSelectList()));
        formValues.put("degree", degreeBar.getProcess());
        formValues.put("shop", joinValues(shopSelect.getSelectList()));
        formValues.put("play", joinValues(playSelect.getSelectList()));
        // arr is the de-duplicated day plan. sitelist, citysites and sites are three shapes of the
        // same per-day scenic picks.
        formValues.put("arr", buildArrValue());
        formValues.put("sitelist", buildSitelistJson());
        formValues.put("citysites", buildCitySitesJson());

        formValues.put("sites", buildSiteList());

        formValues.put("autoFlag", 1);

        JsonObject travelFeature = new JsonObject();
        // Each category's feature text is the semicolon-joined remarks of its chosen options.
        travelFeature.put("siteFeature", joinRemarks(siteSelect.getSelectList()));
        travelFeature.put("shopFeature", joinRemarks(shopSelect.getSelectList()));
        travelFeature.put("playFeature", joinRemarks(playSelect.getSelectList()));
        formValues.put("travelFeature", travelFeature);
        formValues.put("templateId", this.templateId);
        new StringBuilder().append("form values：").append(JsonHelper.toJsonString(formValues));
        return formValues;
    }

    /**
     * Semicolon-joins the remarks: remarks r1 and r2 give "r1;r2", and a null or empty list gives
     * "".
     */
    public String joinRemarks(List<BaseSelectBean> selectList) {
        if (selectList == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        selectList.forEach(s -> {
            stringBuffer.append(";");
            stringBuffer.append(s.getRemark());
        });
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(0);
        }
        return stringBuffer.toString();
    }

    /**
     * Builds one JSON object per picked scenic site across all days and cities, in screen order.
     * The casts assume that child 1 of a city layout is a row whose child 1 is a MySelectView.
     */
    public final JsonArray2 buildSiteList() {
        JsonArray2 jsonArray = new JsonArray2();
        int dayCount = dayListContainer.getChildCount();
        for (int dayIndex = 0; dayIndex < dayCount; dayIndex++) {
            LinearLayout dayLayout = (LinearLayout) dayListContainer.getChildAt(dayIndex);
            int siteCount = dayLayout.getChildCount();
            for (int siteIndex = 0; siteIndex < siteCount; siteIndex++) {
                LinearLayout siteLayout = (LinearLayout) dayLayout.getChildAt(siteIndex);
                String city = (String) siteLayout.getTag();
                if (!TextUtils.isEmpty(city)) {
                    LinearLayout sv = (LinearLayout) siteLayout.getChildAt(1);
                    MySelectView tst = (MySelectView) sv.getChildAt(1);
                    List<BaseSelectBean> selectList = tst.getSelectList();


                    for (int k = 0; k < selectList.size(); k++) {
                        JsonObject siteJson = new JsonObject();
                        siteJson.put("id", selectList.get(k).getId());
                        siteJson.put("name", selectList.get(k).getValue());
                        // The text field carries the price. Empty becomes 0, and a non-numeric
                        // value makes parseFloat throw NumberFormatException.
                        String price = selectList.get(k).getText();
                        if (TextUtils.isEmpty(price)) {
                            price = "0";
                        }
                        siteJson.put("price", Float.parseFloat(price));
                        siteJson.put("address", selectList.get(k).getRemark());
                        siteJson.put("srcFlag", selectList.get(k).getViewHolderType());
                        jsonArray.add(siteJson);
                    }


                }
            }

        }

        return jsonArray;
    }

    /**
     * Builds a JSON array of strings by hand, one per day, each the comma-joined values of that
     * day's non-empty scenic selections. Example: day 1 picks a and b and day 2 picks c, giving
     * ["a,b","c"]. With no days the result is "[]".
     */
    public String buildSitelistJson() {
        StringBuffer stringBuffer = new StringBuffer();
        int dayCount = dayListContainer.getChildCount();
        for (int dayIndex = 0; dayIndex < dayCount; dayIndex++) {
            List<BaseSelectBean> selectDayData = new ArrayList<>();
            LinearLayout dayLayout = (LinearLayout) dayListContainer.getChildAt(dayIndex);
            int siteCount = dayLayout.getChildCount();
            for (int siteIndex = 0; siteIndex < siteCount; siteIndex++) {
                LinearLayout siteLayout = (LinearLayout) dayLayout.getChildAt(siteIndex);
                String city = (String) siteLayout.getTag();
                if (!TextUtils.isEmpty(city)) {
                    LinearLayout sv = (LinearLayout) siteLayout.getChildAt(1);
                    MySelectView tst = (MySelectView) sv.getChildAt(1);
                    if (!tst.isEmpty()) {
                        List<BaseSelectBean> selectList = tst.getSelectList();
                        selectDayData.addAll(selectList);
                    }
                }
            }
            stringBuffer.append("\"");
            stringBuffer.append(joinValues(selectDayData));
            stringBuffer.append("\"");
            stringBuffer.append(",");

        }
        if (stringBuffer.length() > 0) {
            // Removes the comma after the last day's entry.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        stringBuffer.insert(0, "[");
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    /**
     * Adds one node per city layout, in screen order, including cities with nothing picked. The
     * city value is the full tag, such as "A_2".
     */
    public String buildCitySitesJson() {
        JsonArray2 citySubArr = new JsonArray2();
        int dayCount = dayListContainer.getChildCount();
        for (int dayIndex = 0; dayIndex < dayCount; dayIndex++) {
            LinearLayout dayLayout = (LinearLayout) dayListContainer.getChildAt(dayIndex);
            int siteCount = dayLayout.getChildCount();
            for (int siteIndex = 0; siteIndex < siteCount; siteIndex++) {
                LinearLayout siteLayout = (LinearLayout) dayLayout.getChildAt(siteIndex);
                String city = (String) siteLayout.getTag();
                if (!TextUtils.isEmpty(city)) {
                    LinearLayout sv = (LinearLayout) siteLayout.getChildAt(1);
                    MySelectView tst = (MySelectView) sv.getChildAt(1);
                    JsonObject cityNode = new JsonObject();
                    cityNode.put("city", city);
                    cityNode.put("site", FormDataApi.getSites(tst.getSelectList()));
                    citySubArr.add(cityNode);
                }
            }

        }
        return JsonHelper.toJsonString(citySubArr);
    }

    /**
     * Comma-joins the values: values a and b give "a,b", and a null or empty list gives "".
     */
    public String joinValues(List<BaseSelectBean> selectList) {
        if (selectList == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        selectList.forEach(f -> {
            stringBuffer.append(f.getValue());
            stringBuffer.append(",");
        });
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    private void markIfChanged(Object value, Object newValue) {
        // Marks the form modified when the old and new values differ.
        if (!value.equals(newValue)) {
            modified = true;
        }
    }

    //城市+景点
    public String buildDayPlan() {
        // Expands the filled destinations in order into days keyed 1, 2 and onward. A fractional
        // count takes one extra day, and the next destination then shares that last day, with the
        // step size counted as already used. Example with a step size of 0.5: A 1.5 and B 1.5 give
        // day 1 A, day 2 A;B, day 3 B. A 1.5 then B 0.5 puts B on day 2 with A and adds no day.
        Map<Integer, String> sum = new HashMap<>();
        float lastSub = 0;
        int day = 0;
        for (int i = 0; i < destinationViews.size(); i++) {
            MyPopSelectView locationView = destinationViews.get(i);
            if (!locationView.isEmpty()) {
                MyNumberEditText travelTime = locationView.findViewById(R.id.travel_days);
                double num = travelTime.getText();
                if (lastSub != 0) {
                    num = num - lastSub;
                }
                if (num == 0 && lastSub > 0) {
                    sum.put(day, sum.get(day) + ";" + locationView.getText());
                }
                for (int k = 0; k < num; k++) {
                    // Only the first new day of a destination that follows a fractional stay
                    // appends that destination to the shared day.
                    if (i > 0 && k == 0 && lastSub != 0) {
                        sum.put(day, sum.get(day) + ";" + locationView.getText());
                    }
                    day++;
                    sum.put(day, locationView.getText());
                }
                if (num == (int) num) {
                    lastSub = 0;
                } else {
                    lastSub = travelTime.getStepSize();
                }
            }
        }

        StringBuffer planBuffer = new StringBuffer();
        // Joins the day texts with commas in the map's iteration order.
        for (Map.Entry<Integer, String> entry : sum.entrySet()) {
            System.out.println(entry.getValue());
            planBuffer.append(",");
            planBuffer.append(entry.getValue());
        }
        if (planBuffer.length() > 0) {
            planBuffer.deleteCharAt(0);
        }

        return planBuffer.toString();
    }

    /**
     * When dayPlan is set, its day entries are de-duplicated as whole strings, keeping first
     * occurrences. "A,A,B" gives "A,B", while "A,A;B,B" keeps "A", "A;B" and "B". Otherwise it
     * falls back to the filled destination names.
     */
    public final String buildArrValue() {
        if (!TextUtils.isEmpty(dayPlan)) {
            String[] arrs = dayPlan.split(",");
            List<String> multiArrs = Arrays.stream(arrs).distinct().collect(Collectors.toList());
            return String.join(",", multiArrs);
        }
        StringBuffer data = new StringBuffer();
        for (MyPopSelectView view : destinationViews) {
            if (!view.isEmpty()) {
                data.append(",");
                data.append(view.getText());
            }
        }
        if (data.length() > 0) {
            data.deleteCharAt(0);
        }
        return data.toString();
    }

    /**
     * Comma-joins the filled destination names in screen order.
     */
    public String buildDestinationText() {
        StringBuffer data = new StringBuffer();
        for (MyPopSelectView view : destinationViews) {
            if (!view.isEmpty()) {
                data.append(view.getText());
                data.append(",");
            }
        }
        if (data.length() > 0) {
            data.deleteCharAt(data.length() - 1);
        }
        return data.toString();
    }

    /**
     * Repeats each filled destination once per started day, since the loop runs while i < num. A
     * count of 2 gives two copies, and 1.5 also gives two.
     */
    public String buildTravelDaysText() {
        StringBuffer data = new StringBuffer();
        for (MyPopSelectView view : destinationViews) {
            if (!view.isEmpty()) {
                MyNumberEditText travelTime = view.findViewById(R.id.travel_days);
                double num = travelTime.getText();
                for (int i = 0; i < num; i++) {
                    data.append(",");
                    data.append(view.getText());
                }
            }
        }
        if (data.length() > 0) {
            data.deleteCharAt(0);
        }
        return data.toString();
    }

}
