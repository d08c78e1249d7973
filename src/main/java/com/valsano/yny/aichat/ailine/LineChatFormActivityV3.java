/*
 * Drives a four-step form that collects a trip request and hands it to LineChatMainActivity as
 * JSON. The request covers origin, destination cities with day counts, dates, party size,
 * preferences, and sight, shopping and play choices. Option lists are fetched first; only after
 * they arrive are the inputs wired up and, if the launching intent carries a playId or playParams,
 * prefilled. Next runs validateCurrentStep, which also sets travelTypes; a non-empty travelTypes
 * sends the step through a server check in submitCreate before advanceStep, and Back walks the
 * steps in reverse. Shared flags record edits: dirty drives the exit prompt, changed tells the
 * plan panel that cities or days changed, and submitted marks that the plan was shown once.
 */
package com.valsano.yny.aichat.ailine;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.valsano.yny.aichat.guider.GuiderInfoActivityV2;
import com.valsano.yny.beans.PlayFormVo;
import com.valsano.yny.beans.StatVo;
import com.valsano.yny.beans.eventbean.SiteChangeEvent;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.edit.MyNumberEditText;
import com.valsano.yny.forms.edit.MyPopSelectView;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.step.MySeekBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import okhttp3.Call;
import unnamed.CloseChatFormEvent;
import unnamed.DatePickerDialog;
import unnamed.GuideApi;
import unnamed.ItemSelectAdapter;
import unnamed.LinePlanPanel;
import unnamed.LocationHelper;
import unnamed.TreeSelectDialog;
import unnamed.ValueChangeListener;

/**
 * AI填写行程表单
 */
public class LineChatFormActivityV3 extends BaseActivity {

    /**
     * Fully qualified class name, returned by getClassName.
     */
    public static final String className = LineChatFormActivityV3.class.getName();

    /**
     * cityContainer holds the extra destination rows added by addCityView; spotContainer is read
     * by validateSelectedItems as rows of LinearLayouts. Both are looked up in initTopViews, so
     * they stay null until the option data has loaded.
     */
    public LinearLayout cityContainer, spotContainer;

    //出发到地点
    public MyPopSelectView startPopSelect, endPopSelect;
    //日期
    public MyPopSelectView startDate, endDate;
    //天数，人数
    public MyNumberEditText dayNum, manNum, childNum;

    //行程基础兴趣
    public MySelectView groupTypeSelect, bigWaySelect, tasteSelect, eatTypeSelect, smallWaySelect, travelTagSelect;
    /**
     * Spending-level slider on the preference step; its progress is sent as "pay" and can be
     * preset from PlayFormVo.getPay.
     */
    public MySeekBarView paySeekBar;

    //日常项目
    public MySelectView siteTypeSelect, shopSelect, playSelect;
    /**
     * Activity-intensity slider; its progress is sent as "degree" and can be preset from
     * PlayFormVo.getDegree.
     */
    public MySeekBarView degreeSeekBar;
    //跟团游，自由行
    public List<BaseSelectBean> tourGroupTypes;
    /**
     * Option lists built in onFormResult from the server's form data and handed to the adapters of
     * the matching select views.
     */
    public List<BaseSelectBean> degrees, tastes, eatTypes, bigWays, smallWays, travelTags;
    public List<BaseSelectBean> siteTypes, shops, plays;

    /**
     * Next/submit button; submitCreate makes it unclickable while its request runs.
     */
    public MyButton submitButton;

    /**
     * Label added to the title bar showing the current step, kept current by updateStepLabel.
     */
    public TextView topStepText;
    //表单输入步骤
    public List<View> stepViews;
    /**
     * Zero-based index into stepViews of the step on screen, from 0 to stepViews.size() - 1.
     */
    public int stepIndex = 0;
    public String title = "线路基本信息";
    /**
     * Last text written by updateStepLabel.
     */
    public String stepText = "";
    /**
     * Shared listener attached to the counters, sliders and select adapters; a reported value that
     * differs from the previous one marks the form dirty.
     */
    public ValueChangeListener changeListener = (value, object) -> onValueChanged(value, object);
    /**
     * value must be non-null, since equals is called on it; equal values leave dirty untouched, so
     * picking the same option again is not an edit.
     */
    private void onValueChanged(Object value, Object object){
        if (!value.equals(object)){
            dirty = true;
        }
    }
    //是否编辑过
    public boolean dirty = false;
    /**
     * Runs from the exit confirmation dialog: closes it, then calls the base class back handling
     * directly, bypassing this class's step navigation.
     */
    private void onExitConfirmed(Dialog dialog, String s){
        dialog.dismiss();
        super.onBack();
    }
    /**
     * Plan panel bound to the fourth step view; it supplies the per-day cities, day count, sites
     * and city sites used when building the request.
     */
    public LinePlanPanel planner;
    /**
     * Site names per numeric city id, filled from a prefill's citysites and passed to the planner
     * on reaching the last step.
     */
    public Map<Integer, List<String>> cityIdSites;
    /**
     * Selected site beans keyed by the full "name_id" city string from citysites.
     */
    public Map<String, List<BaseSelectBean>> citySiteMap;

    //目的城市选项
    public List<MyPopSelectView> cityViews = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_line_chat_form_v3;
    }

    public static void onTopButtonClick(View v) {
    }

    @Override
    public void onBack() {
        // stepIndex-- is a post-decrement: fromView is the current step, and the index then points
        // at the previous one, which slides back in with direction 1.
        if (stepIndex > 0) {
            View fromView = stepViews.get(stepIndex--);
            animateStep(fromView, stepViews.get(stepIndex), 1);
            updateStepLabel();
        } else {
            // On the first step Back leaves the screen; after any recorded edit the user must
            // confirm first, because leaving drops the entered data.
            if (dirty){
                DialogUtil.Config config = new DialogUtil.Config();
                config.setTitle("退出编辑提示").setRemark("退出后修改的数据将丢失，确认退出吗？");
                DialogUtil.showDialog(this, config, (dialog, s) -> onExitConfirmed(dialog, s));
            }else {
                super.onBack();
            }
        }
    }

    /**
     * Closes the form when a CloseChatFormEvent is posted; delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseChatFormEvent(CloseChatFormEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteChangeEvent(SiteChangeEvent event) {
        // A null or empty site list is ignored, so the planner keeps its current sites for that
        // day and city.
        if (event.getSelSiteList() != null && event.getSelSiteList().size() > 0) {
            planner.updateSites(event.getDay(), event.getCity(), event.getSelSiteList());
        }
    }

    @Override
    public void onCreateView() {
        // Paired with unregister in onDestroy; the two subscriber methods receive events only in
        // between.
        EventBus.getDefault().register(this);
        setTitle(title);
        topStepText = new TextView(this);
        setTopBtns(topStepText);
        topStepText.setOnClickListener((v) -> onTopButtonClick(v));
        // The four step containers are added in layout order, so the list index is stepIndex, and
        // the last one hosts the planner.
        stepViews = new ArrayList<>();
        stepViews.add(findViewById(R.id.form_step1));
        stepViews.add(findViewById(R.id.form_step2));
        stepViews.add(findViewById(R.id.form_step3));
        stepViews.add(findViewById(R.id.form_step4));
        planner = new LinePlanPanel(this, stepViews.get(3));
        updateStepLabel();
        submitButton = findViewById(R.id.my_button);
        submitButton.setOnClickListener((v) -> onNextClick(v));
        // The inputs are wired up only when this request answers, in onFormResult.
        loadFormData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the double-submit guard set on the final step, so coming back from
        // LineChatMainActivity lets the user submit again.
        submitting = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the form-data request kept from loadFormData.
        HttpRequest.cancelCall(requestCall);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static accessor for the submit button of the given screen.
     */
    public static MyButton getSubmitButton(LineChatFormActivityV3 activity) {
        return activity.submitButton;
    }

    private void onNextClick(View view){
        // Validation runs first on every step because it also recomputes travelTypes, which
        // decides the branch below.
        if (!validateCurrentStep()){
            return;
        }
        // Leaving the first step also needs a gathering address stored for the chosen destination;
        // checkGatheringAddress shows its own dialog when it fails.
        if (stepIndex == 0 && !checkGatheringAddress()){
            return;
        }
        if (stepIndex < stepViews.size() - 1){
            // cityPlan is rebuilt only when leaving step one, where cities and day counts are
            // entered, and is later shown by the planner.
            if (stepIndex == 0){
                this.cityPlan = buildCityPlan();
            }
            // An empty travelTypes advances locally; otherwise the server must accept the
            // destinations, and submitCreate advances on success. Step two always sets "2,3", so
            // it always goes through the check.
            if (TextUtils.isEmpty(this.travelTypes)){
                advanceStep();
            }else {
                submitCreate();
            }
        }else {
            // Final step: the submitting guard blocks a second launch until onResume clears it,
            // and dirty is cleared so backing out later does not prompt.
            if (submitting){
                return;
            }
            dirty = false;
            Map<String, String> pm = new HashMap<>();
            // Parameters for LineChatMainActivity: LINE_OP fixed at "2", and the whole form
            // serialized by buildFormParams into CHAT_PARAMS.
            pm.put("LINE_OP", "2");
            pm.put("CHAT_PARAMS", JSON.toJSONString(buildFormParams()));
            submitting = true;
            IntentUtil.startActivity(this, LineChatMainActivity.class, pm);
        }
    }
    public String cityPlan, travelTypes;
    public boolean submitting = false, changed = false;
    //校验所选目的地后进入下一步
    @SuppressLint("HandlerLeak")
    public final void submitCreate(){
        // Unclickable while the check runs, so it cannot be started twice; onFinish makes it
        // clickable again. The check sends travelTypes, cityPlan and the selected big-way text.
        submitButton.setClickable(false);
        GuideApi.checkAimCities(travelTypes, cityPlan, bigWaySelect.getSelect().getText(), new HttpRequest.ReqCallback(){
            @Override
            public void onCallBack(String resultStr, boolean succ) {
                Result result = HttpRequest.getIns().getResult(resultStr, Boolean.class);
                // On success the form advances one step; otherwise the server message is shown
                // after "您所选目的地", and the confirm button opens GuiderInfoActivityV2.
                if (result.isSuccess()) {
                    getClassName();
                    new StringBuilder().append("onCallBack: ").append(result.getResult());
                    goNextStep(LineChatFormActivityV3.this);
                }else {
                    DialogUtil.Config config = new DialogUtil.Config();
                    config.setTitle("系统提示").setRemark("您所选目的地" + result.getMessage()).setConfirmTxt("去添加");
                    DialogUtil.showDialog(LineChatFormActivityV3.this, config, (dialog, s) -> openGuiderInfo(dialog, s));
                }
            }
            private void openGuiderInfo(Dialog dialog, String s){
                IntentUtil.startActivity(LineChatFormActivityV3.this, GuiderInfoActivityV2.class);
            }
            @Override
            public void onFinish(int resp) {
                submitButton.setClickable(true);
            }
        });
    }
    /**
     * Static route into advanceStep, used from the anonymous callback in submitCreate.
     */
    public static void goNextStep(LineChatFormActivityV3 holder){
        holder.advanceStep();
    }
    public final void advanceStep(){
        // Both views are read around the increment, so the current step slides out and the next
        // slides in with direction 0.
        View from = stepViews.get(stepIndex);
        stepIndex++;
        View to = stepViews.get(stepIndex);
        animateStep(from, to, 0);
        updateStepLabel();
        // Reaching the last step hands the city data to the planner. showPlan gets the previous
        // submitted and changed values, so the first display sees submitted false; afterwards
        // changed is reset and set again only by later city or day edits.
        if (stepIndex == stepViews.size() - 1){
            planner.setCitySiteMap(citySiteMap).setCityIdSites(cityIdSites).showPlan(cityPlan, submitted, changed);
            submitted = true;
            changed = false;
        }
    }
    /**
     * Becomes true once the plan has been shown, and is passed to showPlan on later visits.
     */
    public boolean submitted = false;
    public static String getClassName(){
        return className;
    }

    public Call requestCall;
    @SuppressLint("HandlerLeak")
    public void loadFormData() {
        // The returned Call is kept so onDestroy can cancel it.
        requestCall = FormDataApi.requestFormData((Result result) -> onFormResult(result));
    }

    private void onFormResult(Result result){
        // Only code 200 fills the lists; any other result leaves the form uninitialised. The order
        // below matters: the lists must exist before the init methods build their adapters, and
        // those views must exist before loadPlanOrParams prefills them.
        if (result.getCode() == 200) {
            JSONObject jobj = (JSONObject) result.getResult();
            this.degrees = FormDataApi.toSelectList(jobj.getJSONArray("degree"));
            this.tastes = FormDataApi.toSelectList(jobj.getJSONArray("taste"));
            this.eatTypes = FormDataApi.toSelectList(jobj.getJSONArray("eattype"));
            this.bigWays = FormDataApi.toSelectList(jobj.getJSONArray("bigway"));
            this.smallWays = FormDataApi.toSelectList(jobj.getJSONArray("smallway"));
            this.siteTypes = FormDataApi.toSelectList(jobj.getJSONArray("sitetype"));
            this.shops = FormDataApi.toSelectList(jobj.getJSONArray("shop"));
            this.plays = FormDataApi.toSelectList(jobj.getJSONArray("play"));
            this.tourGroupTypes = FormDataApi.toSelectList(jobj.getJSONArray("tourgrouptype"));
            this.travelTags = FormDataApi.toSelectList(jobj.getJSONArray("travel_tag"));
            
            initTopViews();
            initPreferenceViews();
            initSpotViews();
            loadPlanOrParams();
        }
    }
    
    public void updateStepLabel() {
        // Shows a one-based position, e.g. stepIndex 1 of four steps gives "STEP 2/4".
        this.stepText = "STEP " + (stepIndex + 1) + "/" + stepViews.size();
        topStepText.setText(this.stepText);
    }

    //切换表单步骤的动画
    public void animateStep(View fromView, View toView, int direction) {
        // Direction 1 (back) moves the old step right by the screen width and brings the new one
        // in from the left. Any other value negates the offset, e.g. a width of 1080 moves the old
        // view from 0 to -1080 and the new one from 1080 to 0.
        int offset = DisplayUtils.getScreenWidth();
        if (direction != 1) {
            offset = -offset;
        }
        Animation outAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, offset, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        outAnimation.setDuration((long) 500);
        // With a repeat count of 0 the animation plays once, so the reverse repeat mode has no
        // effect; fillAfter holds the end position until the listener clears the animation.
        outAnimation.setRepeatMode(Animation.REVERSE);
        outAnimation.setRepeatCount(0);
        outAnimation.setFillAfter(true);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The outgoing step is hidden only after its slide ends, and its animation is
                // cleared so it is no longer drawn at the slid-out position.
                fromView.setVisibility(View.GONE);
                fromView.clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        Animation inAnimation = new TranslateAnimation(Animation.ABSOLUTE, -offset, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        inAnimation.setDuration((long) 500);
        inAnimation.setRepeatMode(Animation.REVERSE);
        inAnimation.setRepeatCount(0);
        inAnimation.setFillAfter(true);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toView.clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        fromView.startAnimation(outAnimation);
        toView.startAnimation(inAnimation);
        // The incoming step is made visible at once so its slide-in is seen.
        toView.setVisibility(View.VISIBLE);
    }

    //判断是否允许进入下一步，即验证表单输入
    public boolean validateCurrentStep() {
        // Reset on every call, so each step carries only the types it sets below; empty means no
        // server check.
        this.travelTypes = "";
        boolean ret = true;
        if (this.stepIndex == 0) {
            ViewGroup container = findViewById(R.id.stepContainer1);
            ret = validateGroup(container);
            if (cityViews != null) {
                for (MyPopSelectView cv : cityViews) {
                    // A destination whose isValid() returns true is reported as empty and fails
                    // the step.
                    if (cv.isValid()) {
                        com.blankj.utilcode.util.ToastUtils.showShort("目的地不能为空");
                        ret = false;
                        break;
                    }
                }
            }
            // If the selected big-way text is not found in the string "自驾游,自由行", travelTypes
            // becomes "10" and the server check runs. indexOf matches substrings, so a text such
            // as "自驾" also counts as found.
            if (ret && "自驾游,自由行".indexOf(bigWaySelect.getSelect().getText()) == -1){
                this.travelTypes = "10";
            }
        } else if (this.stepIndex == 1) {
            ViewGroup container = findViewById(R.id.stepContainer2);
            ret = validateGroup(container);
            this.travelTypes = "2,3";
        } else if (this.stepIndex == 2) {
            ViewGroup container = findViewById(R.id.stepContainer3);
            ret = validateGroup(container);
            if (ret){
                // The joined selections decide the types: shopping other than exactly "无购物" adds
                // 6, and play other than exactly "无娱乐" adds 7. E.g. shopping "无购物" with any other
                // play value builds ",7", and dropping the leading comma gives "7". Both none
                // values leave travelTypes empty, and the step advances without the check.
                String shopStr = joinValues(shopSelect.getSelectList());
                String playStr = joinValues(playSelect.getSelectList());
                StringBuffer travelTypeBuff = new StringBuffer();
                if (!"无购物".equals(shopStr)){
                    travelTypeBuff.append(",");
                    travelTypeBuff.append("6");
                }
                if (!"无娱乐".equals(playStr)){
                    travelTypeBuff.append(",");
                    travelTypeBuff.append("7");
                }
                if (travelTypeBuff.length() > 0){
                    travelTypeBuff.deleteCharAt(0);
                    this.travelTypes = travelTypeBuff.toString();
                }
            }
        }
        return ret;
    }

    public final boolean validateGroup(ViewGroup container) {
        // Scans the direct children and one level of nested ViewGroups; deeper inputs are not
        // checked. An input where isFilled() and isValid() both return true shows a "不能为空" toast
        // with its label and fails the group. The nested break leaves only that loop, so scanning
        // goes on with the next child.
        boolean ret = true;
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View vv = container.getChildAt(i);
                if (vv instanceof BaseInput) {
                    BaseInput ti = (BaseInput) vv;
                    if (ti.isFilled() && ti.isValid()) {
                        ToastUtils.showShort(ti.getLabel() + "不能为空");
                        ret = false;
                        break;
                    }
                } else if (vv instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) vv;
                    for (int j = 0; j < vg.getChildCount(); j++) {
                        View cj = vg.getChildAt(j);
                        if (cj instanceof BaseInput) {
                            BaseInput ti = (BaseInput) cj;
                            if (ti.isFilled() && ti.isValid()) {
                                ToastUtils.showShort(ti.getLabel() + "不能为空");
                                ret = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    public final boolean checkGatheringAddress(){
        // The stored gathering address must be a JSON object string with a non-empty city "c" and
        // address "a". The city passes when either name is a prefix of the other, e.g. stored
        // "杭州市" against destination "杭州". An empty or non-object value, a mismatch, or a true
        // endPopSelect.isValid() fails.
        String jiheAddr = SharedPreferencesUtil.get("my_jihe_addr");
        boolean ret = true;
        if (TextUtils.isEmpty(jiheAddr) || !jiheAddr.startsWith("{") || !jiheAddr.endsWith("}")){
            ret = false;
        }else {
            JSONObject json = JSON.parseObject(jiheAddr);
            String city = json.getString("c");
            String endPath = endPopSelect.getText();
            if (TextUtils.isEmpty(city) || endPopSelect.isValid() || (!endPath.startsWith(city) && !city.startsWith(endPath)) || TextUtils.isEmpty(json.getString("a"))){
                ret = false;
            }
        }
        // On failure a dialog names the destination, and its confirm button opens
        // GuiderInfoActivityV2 to set the address.
        if (!ret){
            DialogUtil.Config config = new DialogUtil.Config();
            config.setTitle("系统提示").setRemark("您所选目的地“" + endPopSelect.getText() + "”"+ "未设置集合地址").setConfirmTxt("去设置");
            DialogUtil.showDialog(this, config, (dialog, s) -> openGuiderInfo(dialog, s));
        }
        return ret;
    }
    private void openGuiderInfo(Dialog dialog, String s){
        IntentUtil.startActivity(LineChatFormActivityV3.this, GuiderInfoActivityV2.class);
    }
    public boolean validateSelectedItems(){
        // Each row of spotContainer is walked. Every child with a non-empty String tag must be a
        // LinearLayout whose second child is a MySelectView, and any such select whose isValid()
        // returns true makes the result false. The break exits only the inner row loop.
        boolean ret = true;
        int childCount = spotContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout container = (LinearLayout) spotContainer.getChildAt(i);
            int colCnt = container.getChildCount();
            for (int j = 0; j < colCnt; j++){
                LinearLayout vi = (LinearLayout) container.getChildAt(j);
                if (!TextUtils.isEmpty((String) vi.getTag())){
                    MySelectView itei = (MySelectView) vi.getChildAt(1);
                    if (itei.isValid()){
                        ret = false;
                        break;
                    }
                }
            }
        }
        return ret;
    }
    private void onNumberChanged(Double value1, Double value2){
        // Objects.equals also handles nulls; a changed day count sets changed, which is passed to
        // showPlan, but not dirty.
        if (!Objects.equals(value1, value2)) {
            changed = true;
        }
    }
    private void removeCityView(MyPopSelectView cv, View view){
        // Removed from the layout and from cityViews together, so the city builders no longer
        // count this row.
        cityContainer.removeView(cv);
        cityViews.remove(cv);
        changed = true;
    }
    public View createCityItemView(MyPopSelectView cv, boolean needDel, String days){
        // Inflated without a parent; the caller attaches it through addMoreView, which is why
        // travel_days can later be found through the city view.
        View cdView = LayoutInflater.from(this).inflate(R.layout.city_select_more_view, null, false);
        MyNumberEditText travelDaysView = cdView.findViewById(R.id.travel_days);
        if (!TextUtils.isEmpty(days)) {
            travelDaysView.setText(days);
        }
        travelDaysView.setChangeListener((a1, a2) -> onNumberChanged(a1, a2));
        // Only added rows get a delete button; the fixed first destination is created with needDel
        // false.
        if (needDel) {
            ImageView delView = cdView.findViewById(R.id.del_btn);
            delView.setVisibility(View.VISIBLE);
            delView.setOnClickListener((v) -> removeCityView(cv, v));
        }
        return cdView;
    }
    private void onAddCityClick(View button) {
        // Extra destinations are capped: a row is added only while cityContainer has fewer than 15
        // children.
        if (cityContainer.getChildCount() < 15) {
            addCityView("", "");
        }
    }
    public final void addCityView(String startCity, String remainDays) {
        //组装PopView
        MyPopSelectView cityView = new MyPopSelectView(this);
        cityView.setIcon(R.mipmap.location_icon);
        if (!TextUtils.isEmpty(startCity)) {
            cityView.setText(startCity);
        }
        View moreView = createCityItemView(cityView, true, remainDays);
        cityView.setNeedTitle(false)
                .setHint("请选择目的地")
                .setDesc("")
                .setBold(true)
                .setNeedStart(false)
                .setHasBorder(false)
                .setTitleColor("#222222")
                .setDescColor("#222222")
                .setOrientation("1")
                .setTextSize(16f)
                .setIcon(R.mipmap.location_icon)
                .addMoreView(moreView);
        TreeSelectDialog cityDialog = new TreeSelectDialog();
        cityDialog.setFragmentManager(getSupportFragmentManager())
                .setDialogListener((position, item) -> onCityPicked(cityView, position, (TreeItem) item));
        //选择地点
        cityView.setDialog(cityDialog);

        //添加到视图
        cityContainer.addView(cityView);
        // cityViews keeps the order of addition after endPopSelect; this order sets the city order
        // in cityPlan and aimCity.
        cityViews.add(cityView);
    }
    private void onCityPicked(MyPopSelectView cityView, int position, TreeItem item) {
        // Picking the same title changes nothing; a new city clears the description and sets both
        // dirty and changed.
        if (!cityView.getText().equals(item.getTitle())) {
            cityView.setText(item.getTitle());
            dirty = true;
            cityView.setDesc("");
            changed = true;
        }
    }
    private void onStartPicked(int position, TreeItem item){
        // The origin only sets dirty, since it is not part of the city plan.
        if (!startPopSelect.getText().equals(item.getTitle())) {
            startPopSelect.setText(item.getTitle());
            dirty = true;
        }
    }
    private void onEndPicked(int position, TreeItem item){
        // Like a destination row: a new title clears the description and sets dirty and changed.
        if (!endPopSelect.getText().equals(item.getTitle())) {
            endPopSelect.setText(item.getTitle());
            dirty = true;
            endPopSelect.setDesc("");
            changed = true;
        }
    }
    private void onStartDatePicked(Long s1, Long s2){
        // Shown in DateUtils' short format; only the first callback argument is used.
        startDate.setText(DateUtils.formatShortTime(s1.longValue()));
        dirty = true;
    }
    private void onEndDatePicked(Long s1, Long s2){
        endDate.setText(DateUtils.formatShortTime(s1.longValue()));
        dirty = true;
    }
    public void initTopViews() {
        // Must run before fillForm, which writes into these views.
        cityContainer = findViewById(R.id.location_end_more);
        spotContainer = findViewById(R.id.jing_dian_list);
        startPopSelect = findViewById(R.id.popu_location_start);
        startPopSelect.setIcon(R.mipmap.location_icon);
        // The origin defaults to "全国", and its dialog offers a nationwide choice.
        startPopSelect.setText("全国");
        TreeSelectDialog startCityDialog = new TreeSelectDialog();
        startCityDialog.setNationwide(true)
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((position, item) -> onStartPicked(position, (TreeItem) item));
        startPopSelect.setDialog(startCityDialog);

        endPopSelect = findViewById(R.id.popu_location_end);
        endPopSelect.setIcon(R.mipmap.location_icon);
        //默认当前所在城市
        String loc = LocationHelper.getCurrentCity();
        endPopSelect.setText(loc);
        TreeSelectDialog endCityDialog = new TreeSelectDialog();
        endCityDialog.setFragmentManager(this.getSupportFragmentManager()).setDialogListener((position, item) -> onEndPicked(position, (TreeItem) item));
        endPopSelect.setDialog(endCityDialog);

        TextView button = new TextView(this);
        button.setText("+新增");
        button.setTextColor(Color.parseColor("#01C466"));
        button.setBackgroundResource(R.drawable.round_shape_white_100_b_01c466);
        button.setPadding(20, 5, 20, 8);
        endPopSelect.addCustomButton(button);
        // The first destination gets a day-count field without a delete button and becomes the
        // first entry of cityViews.
        View moreView = createCityItemView(endPopSelect, false, "");
        endPopSelect.addMoreView(moreView);
        cityViews.add(endPopSelect);
        button.setOnClickListener((v) -> this.onAddCityClick(v));

        // Both pickers default to today, the start at 07:00:00 and the end at 18:00:00; the end
        // dialog is also given startDate.
        String dateStr = DateUtils.formatDate();
        startDate = findViewById(R.id.popu_date);
        DatePickerDialog startDateDialog = new DatePickerDialog(this);
        startDateDialog.setMode(6)
                .setDefaultDateTime(dateStr + " 07:00:00")
                .setOnDateListener((s1, s2) -> onStartDatePicked(s1, s2));
        startDate.setDialog(startDateDialog);

        endDate = findViewById(R.id.popu_back_date);
        DatePickerDialog endDateDialog = new DatePickerDialog(this, startDate);
        endDateDialog.setMode(6)
                .setDefaultDate(dateStr)
                .setDefaultTime("18:00:00")
                .setOnDateListener((s1, s2) -> onEndDatePicked(s1, s2));
        endDate.setDialog(endDateDialog);

        dayNum = findViewById(R.id.travel_day_num);
        manNum = findViewById(R.id.travel_man_num);
        childNum = findViewById(R.id.travel_child_num);

        dayNum.setChangeListener(changeListener);
        manNum.setChangeListener(changeListener);
        childNum.setChangeListener(changeListener);

        groupTypeSelect = findViewById(R.id.group_type);
        // Hidden but still set up; buildFormParams sends group_type only when its isValid()
        // returns false.
        groupTypeSelect.setVisibility(View.GONE);
        groupTypeSelect.setupList(new ItemSelectAdapter(this, tourGroupTypes).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(2));
        bigWaySelect = findViewById(R.id.pianhao_bigway);
        bigWaySelect.setupList(new ItemSelectAdapter(this, bigWays).setChangeListener(changeListener), new ViewType().setLayoutMagType(4));

    }

    public void initPreferenceViews() {
        // Preference step: each select gets a four-column list, and every input reports edits
        // through changeListener.
        tasteSelect = findViewById(R.id.pianhao_kouwei);
        eatTypeSelect = findViewById(R.id.pianhao_yinshi);
        smallWaySelect = findViewById(R.id.pianhao_chuxing);
        travelTagSelect = findViewById(R.id.chuxing_tags);

        paySeekBar = findViewById(R.id.pianhao_chengdu);
        paySeekBar.setChangeListener(changeListener);

        tasteSelect.setupList(new ItemSelectAdapter(this, tastes).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        eatTypeSelect.setupList(new ItemSelectAdapter(this, eatTypes).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        smallWaySelect.setupList(new ItemSelectAdapter(this, smallWays).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        travelTagSelect.setupList(new ItemSelectAdapter(this, travelTags).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
    }

    public void initSpotViews() {
        // Third step: sight types, shopping and play; the latter two decide travelTypes in
        // validateCurrentStep.
        siteTypeSelect = findViewById(R.id.what_jingdian);
        shopSelect = findViewById(R.id.what_shopping);
        playSelect = findViewById(R.id.what_game_proj);
        degreeSeekBar = findViewById(R.id.what_sport_degree);
        degreeSeekBar.setChangeListener(changeListener);
        siteTypeSelect.setupList(new ItemSelectAdapter(this, siteTypes).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        shopSelect.setupList(new ItemSelectAdapter(this, shops).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        playSelect.setupList(new ItemSelectAdapter(this, plays).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
    }
    
    @SuppressLint("HandlerLeak")
    public final void loadPlanOrParams() {
        // A non-zero playId takes priority, and the fetched saved form fills the inputs on
        // success. Otherwise a playParams JSON string is parsed into PlayFormVo; a parse error is
        // printed, and the defaults stay.
        int playId = getIntent().getIntExtra("playId", 0);
        String fParams = getIntent().getStringExtra("playParams");
        if (playId != 0){
            ApiClient.getPlayForm(playId, new HttpRequest.ReqCallback() {
                @Override
                public void onCallBack(String resultStr, boolean succ) {
                    Result result = HttpRequest.getIns().getResult(resultStr, PlayFormVo.class);
                    if (result != null && result.isSuccess()) {
                        fillForm((PlayFormVo) result.getResult());
                    }
                }
            });
        }else if (!TextUtils.isEmpty(fParams)) {
            try {
                fillForm(JSON.parseObject(fParams, PlayFormVo.class));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Fills the inputs from a saved form. aimCity holds comma-separated "name_days" entries, e.g.
     * "A_2.0,B_1.5", as produced by buildAimCity. The first entry goes into endPopSelect and its
     * day field, and the rest become new rows through addCityView. Each entry needs its "_" part,
     * since index 1 is read.
     */
    public final void fillForm(PlayFormVo data){
        startPopSelect.setText(data.getStart());
        String aimCity = data.getAimCity();
        if (!TextUtils.isEmpty(aimCity)){
            String[] citys = aimCity.split(",");
            if (citys != null && citys.length > 0){
                String[] firstCity = citys[0].split("_");
                endPopSelect.setText(firstCity[0]);
                MyNumberEditText cityDaysView = endPopSelect.findViewById(R.id.travel_days);
                cityDaysView.setText(firstCity[1]);
                for (int i = 1; i < citys.length; i++) {
                    String[] citysEach = citys[i].split("_");
                    addCityView(citysEach[0], citysEach[1]);
                }
            }
        }
        startDate.setText(data.getBegin());
        String endText = data.getEnd();
        if (!TextUtils.isEmpty(endText)){
            // End values longer than five characters are parsed as "yyyy-MM-dd HH:mm:ss" and
            // shortened; shorter ones are shown as given.
            if (endText.length() > 5){
                endText = DateUtils.formatShortTime(DateUtils.parseCalendar(endText, "yyyy-MM-dd HH:mm:ss"));
            }
        }
        endDate.setText(endText);
        String bigway = data.getBigway();
        // A tag containing "房车" replaces the saved big way with the text of the first big-way
        // option.
        if (!TextUtils.isEmpty(data.getTag()) && data.getTag().indexOf("房车") > -1){
            BaseSelectBean rv = (BaseSelectBean) bigWaySelect.getListHelper().getDataList().get(0);
            bigway = rv.getText();
        }
        bigWaySelect.selectByText(bigway, true);
        if (data.getDegree() != null) {
            degreeSeekBar.setProcess(data.getDegree());
        }
        tasteSelect.selectByText(data.getTaste());
        travelTagSelect.selectByText(data.getTravel_tag());
        if (data.getPay() != null){
            paySeekBar.setProcess(data.getPay());
        }
        siteTypeSelect.selectByText(data.getSitetype());
        shopSelect.selectByText(data.getShop());
        playSelect.selectByText(data.getPlay());
        //加载可选的景点
        String citysites = data.getCitysites();
        JSONArray sites = JSON.parseArray(data.getSites());
        // citysites is a JSON array of objects whose "city" is "name_id" and whose "site" is a
        // comma list of site names; anything from a "#" onward in a name is cut off. Names are
        // collected under the numeric id. Each name found in the sites array becomes a selected
        // bean with price as text, name as value, the city name as remark, and the site id.
        if (!TextUtils.isEmpty(citysites)){
            JSONArray cs = JSON.parseArray(citysites);
            if (cs != null && cs.size() > 0){
                cityIdSites = new HashMap<>();
                citySiteMap = new HashMap<>();
                for (int i = 0; i < cs.size(); i++) {
                    String city = cs.getJSONObject(i).getString("city");
                    int cityId = Integer.parseInt(city.split("_")[1]);
                    List<String> ids = null;
                    // Entries sharing a city id add to one list; citySiteMap is keyed by the full
                    // city string, so a repeated key keeps only the last entry's beans.
                    if (cityIdSites.containsKey(cityId)){
                        ids = cityIdSites.get(cityId);
                    }else {
                        ids = new ArrayList<>();
                    }
                    String siteStr = cs.getJSONObject(i).getString("site");
                    List<BaseSelectBean> datas = new ArrayList<>();
                    if (!TextUtils.isEmpty(siteStr)){
                        String[] ccs = siteStr.split(",");
                        for (String item: ccs) {
                            if (item.indexOf("#") > -1){
                                item = item.substring(0, item.indexOf("#"));
                            }
                            ids.add(item);
                            // Only the first site with a matching name is used; a name missing
                            // from sites is still recorded in ids but gets no bean.
                            for (int m = 0; m < sites.size(); m++){
                                JSONObject js = sites.getJSONObject(m);
                                if (item.equals(js.getString("name"))){
                                    datas.add((BaseSelectBean) new BaseSelectBean().setText(js.getString("price"))
                                            .setValue(js.getString("name")).setRemark(city.split("_")[0])
                                            .setSelected(true).setId(js.getInteger("id").intValue()));
                                    break;
                                }
                            }
                        }
                    }
                    cityIdSites.put(cityId, ids);
                    citySiteMap.put(city, datas);
                }
            }
        }
    }
    
    public final String buildAimCity() {
        // With planner days, each day listing n cities gives each city 1/n, and consecutive
        // stretches of one city merge. E.g. days "A", "A;B", "B" give A 1 + 0.5 and B 0.5 + 1, so
        // the output is "A_1.5,B_1.5". A city that returns after another city starts a new entry.
        // Without planner days, the city rows supply name_days with their entered counts.
        StringBuilder sb = new StringBuilder();
        String[] arr = this.planner.getDayCities();
        if (arr != null && arr.length > 0){
            List<StatVo> vos = new ArrayList<>();
            AtomicInteger index = new AtomicInteger(1);
            String last = null;
            for (int i = 0; i < arr.length; i++) {
                String[] arr2 = arr[i].split(";");
                for (String city: arr2) {
                    float num = 1f / arr2.length;
                    if (!city.equals(last)){
                        vos.add(new StatVo().setName(city).setValue(num).setId(index.get()));
                        index.addAndGet(1);
                        last = city;
                    }else {
                        // The entry added last has id index - 1, because index is bumped right
                        // after each add, so this finds the running stretch of the repeated city.
                        List<StatVo> list = vos.stream().filter((item) -> isLastStat(index, item)).collect(Collectors.toList());
                        StatVo vo = list.get(0);
                        vo.setValue(vo.getValue() + num);
                    }
                }
            }
            for (StatVo statVo : vos) {
                sb.append(",");
                sb.append(statVo.getName());
                sb.append("_");
                sb.append(statVo.getValue());
            }
        }else {
            // Only rows whose isValid() returns false are included.
            for (MyPopSelectView cityView : cityViews) {
                MyNumberEditText numberView = cityView.findViewById(R.id.travel_days);
                double num = numberView.getText();
                if (!cityView.isValid()) {
                    sb.append(",");
                    sb.append(cityView.getText());
                    sb.append("_");
                    sb.append(num);
                }
            }
        }
        // Each part is written with a leading comma, so dropping the first character removes the
        // extra one; an empty builder stays empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }
    /**
     * True for the most recently added entry, whose id is one less than the counter.
     */
    public static boolean isLastStat(AtomicInteger index, StatVo vi){
        return vi.getId().intValue() == index.get() - 1;
    }
    public final String buildArrivalCity(){
        // With planner days, every city across all days is split on ";" and de-duplicated in
        // first-seen order, e.g. days "A" and "A;B" give "A,B". Otherwise it uses the names of
        // city rows whose isValid() returns false.
        String[] arr = this.planner.getDayCities();
        if (arr != null && arr.length > 0){
            List<String> cityList = new ArrayList<>();
            for (String day: arr) {
                cityList.addAll(Arrays.asList(day.split(";")));
            }
            List<String> list = cityList.stream().distinct().collect(Collectors.toList());
            return String.join(",", list);
        }
        StringBuffer sb = new StringBuffer();
        for (MyPopSelectView cityView: cityViews) {
            if (!cityView.isValid()) {
                sb.append(",");
                sb.append(cityView.getText());
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }
    public String buildCityPlan() {
        // Spreads the city rows over numbered days; a day shared by two cities holds "A;B". A
        // fractional count leaves part of the last day open, and lastNum then holds the row's step
        // size; the next city subtracts it and joins that day. E.g. with a step size of 0.5, A 1.5
        // and B 1.5 give day 1 A and day 2 A. B's remaining 1.0 then joins day 2 and adds day 3 B,
        // giving "A,A;B,B".
        Map<Integer, String> days = new HashMap<>();
        int day = 0;
        double lastNum = 0;
        for (int i = 0; i < cityViews.size(); i++) {
            MyPopSelectView cityView = cityViews.get(i);
            if (!cityView.isValid()) {
                MyNumberEditText numberView = cityView.findViewById(R.id.travel_days);
                double num = numberView.getText();
                if (lastNum != 0) {
                    num = num - lastNum;
                }
                // A city whose whole count is used by the shared day, e.g. 0.5 after a half day,
                // only joins the current day and adds no new one.
                if (num == 0 && lastNum > 0) {
                    days.put(day, days.get(day) + ";" + cityView.getText());
                }
                for (int j = 0; j < num; j++) {
                    if (i > 0 && j == 0 && lastNum != 0){
                        days.put(day, days.get(day) + ";" + cityView.getText());
                    }
                    day++;
                    days.put(day, cityView.getText());
                }
                // A whole count clears the carry, so the next city starts on a new day.
                if (num == (int)num) {
                    lastNum = 0;
                }else {
                    lastNum = numberView.getStepSize();
                }
            }
        }
        StringBuffer sb = new StringBuffer();
        // Days are joined with commas in the map's iteration order.
        for (Map.Entry<Integer, String> entry: days.entrySet()) {
            System.out.println(entry.getValue());
            sb.append(",");
            sb.append(entry.getValue());
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }


    public JSONObject buildFormParams() {
        // Sends the same start date as begin and begindate, and the same end date as end and
        // enddate. Optional selects are added only when their isValid() returns false.
        // Multi-selects are joined by joinValues, and the city fields come from the planner and
        // the builders above. playId, strategy_id and templateId are copied from the launching
        // intent.
        JSONObject pm = new JSONObject();
        pm.put("start", startPopSelect.getText());
        pm.put("begindate", startDate.getText());
        pm.put("begin", startDate.getText());
        pm.put("enddate", endDate.getText());
        pm.put("end", endDate.getText());
        pm.put("days", this.planner.getDays());
        pm.put("ad", manNum.getText());
        pm.put("ch", childNum.getText());

        pm.put("taste", joinValues(tasteSelect.getSelectList()));
        if (!eatTypeSelect.isValid()) {
            pm.put("eattype", joinValues(eatTypeSelect.getSelectList()));
        }

        if (!groupTypeSelect.isValid()) {
            pm.put("group_type", groupTypeSelect.getSelect().getText());
        }
        if (!bigWaySelect.isValid()) {
            pm.put("bigway", bigWaySelect.getSelect().getText());
        }
        if (!travelTagSelect.isValid()) {
            pm.put("travel_tag", joinValues(travelTagSelect.getSelectList()));
        }
        if (!smallWaySelect.isValid()) {
            pm.put("smallway", smallWaySelect.getSelect().getText());
        }
        pm.put("pay", paySeekBar.getProcess());
        pm.put("sitetype", joinValues(siteTypeSelect.getSelectList()));
        pm.put("degree", degreeSeekBar.getProcess());
        pm.put("shop", joinValues(shopSelect.getSelectList()));
        pm.put("play", joinValues(playSelect.getSelectList()));
        pm.put("arr", this.buildArrivalCity());
        pm.put("aimCity", this.buildAimCity());
        pm.put("citysites", this.planner.getCitySites());
        pm.put("sites", this.planner.getSites());
        pm.put("autoFlag", 1);
        // Collects the remarks of the chosen sight, shop and play options, each list joined with
        // ";".
        JSONObject travelFeature = new JSONObject();
        travelFeature.put("siteFeature", joinRemarks(this.siteTypeSelect.getSelectList()));
        travelFeature.put("shopFeature", joinRemarks(this.shopSelect.getSelectList()));
        travelFeature.put("playFeature", joinRemarks(this.playSelect.getSelectList()));
        pm.put("travelFeature", travelFeature);
        int playId = getIntent().getIntExtra("playId", 0);
        String strategyId = getIntent().getStringExtra("strategy_id");
        pm.put("playId", playId);
        pm.put("strategy_id", strategyId);
        pm.put("templateId", getIntent().getStringExtra("templateId"));
        new StringBuilder().append("form values" + "：").append(JSON.toJSONString(pm));
        return pm;
    }

    /**
     * Joins option values with commas and drops the trailing one, e.g. values a and b give "a,b";
     * a null or empty list gives "".
     */
    public String joinValues(List<BaseSelectBean> selectList) {
        if (selectList == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (BaseSelectBean ib : selectList) {
            sb.append(ib.getValue());
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Like joinValues but with remarks and ";", writing the separator first and dropping the
     * leading one.
     */
    public String joinRemarks(List<BaseSelectBean> selectList) {
        if (selectList == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (BaseSelectBean ib : selectList) {
            sb.append(";");
            sb.append(ib.getRemark());
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }
}
