/*
 * Drives a four-step form that gathers a trip-plan request and posts it to the server.
 * onCreateView only builds the step panels and starts loadFormOptions. The selectors, destination
 * rows and date picker are built only after the options reply returns code 200, and then a saved
 * plan from the Intent may prefill them. onNextClick validates the current panel, slides to the
 * next one with animateStepSwitch, and on the last panel sends buildRequestForm through
 * GuideApi.generateGonglue. stepIndex, dirty, generating, destinationViews and cityNames are
 * shared across these calls; cityNames is computed when leaving the first panel and read again at
 * submit time.
 */
package com.valsano.yny.aichat.ailine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.R;
import com.valsano.yny.aichat.guider.GuiderInfoActivityV2;
import com.valsano.yny.beans.PlayFormVo;
import com.valsano.yny.beans.StatVo;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.indicator.IndicatorInfo;
import com.valsano.yny.comm.indicator.MagicIndicatorBuilder;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.list.ItemCfg;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.comm.viewpage2.Indicator2Helper;
import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.edit.MyNumberEditText;
import com.valsano.yny.forms.edit.MyPopSelectView;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.step.MySeekBarView;
import com.valsano.yny.mycomm.SampleSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import unnamed.CloseChatFormEvent;
import unnamed.DatePickerDialog;
import unnamed.EventBusUtil;
import unnamed.GuideApi;
import unnamed.ItemSelectAdapter;
import unnamed.JsonArray2;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TreeSelectDialog;
import unnamed.TripDayListVh;
import unnamed.ValueChangeListener;

/**
 * Activity holding the whole form; most view fields stay null until loadFormOptions has received
 * its option lists and run the init methods.
 */
public class GonglueFormActivity extends BaseActivity {
    public static final String TAG = "com.valsano.yny.aichat.ailine.GonglueFormActivity";
    public TextView topButton;
    /**
     * Panels in display order; position in this list is the value stepIndex refers to, and its
     * size drives the step counter and the last-step check.
     */
    public List<View> stepViews;
    public MyButton nextButton;
    public MySelectView groupTypeView;//组队类型
    public MySelectView bigWayView; //出行方式-大
    public MySelectView transportView; //出行方式-具体
    public MySelectView travelTagView; //出行TAG
    public MySeekBarView paySeekBar;//价格
    public LinearLayout endMoreLayout; //目的地添加
    public MySelectView tasteView; //口味偏好
    public MySelectView eatTypeView; //饮食偏好
    public MySelectView siteTypeView; //景点
    public MySelectView shopView; //购物
    public MySelectView playView; //游玩
    public MySeekBarView degreeSeekBar;//运动程度
    public MyNumberEditText dayNumInput;
    public MyNumberEditText manNumInput;
    public MyNumberEditText childNumInput;
    public MyPopSelectView dateView; //日期
    public LinearLayout sceneListLayout; //景点列表
    public EditText remarkInput;//备注
    public TextView textCountView;//输入字数显示
    public List<BaseSelectBean> degreeList;
    public List<BaseSelectBean> tasteList;
    public List<BaseSelectBean> eatTypeList;
    public List<BaseSelectBean> bigWayList;
    public List<BaseSelectBean> smallWayList;
    public List<BaseSelectBean> travelTagList;
    public List<BaseSelectBean> siteTypeList;
    public List<BaseSelectBean> shopList;
    public List<BaseSelectBean> playList;
    public List<BaseSelectBean> tourGroupTypeList;
    public MyPopSelectView startPopView; //出发地
    public MyPopSelectView endPopView; //目的地
    /**
     * endPopView is always the first entry, followed by rows added with the add button or from a
     * prefilled plan; this order is the travel order used by buildCityString, buildStatVo and
     * buildIndicatorInfos.
     */
    public List<MyPopSelectView> destinationViews = new ArrayList<>();
    /**
     * Day-by-day city list set when leaving the first panel: days separated by ',', cities sharing
     * one day joined by ';', for example "A,A;B,B".
     */
    public String cityNames;
    /**
     * Filled only by fillFormFromPlay: day number parsed from a "city_day" label, mapped to the
     * site names chosen for that day.
     */
    public Map<Integer,List<String>> citySiteNames;//每天选择的景点
    /**
     * Filled only by fillFormFromPlay, keyed by the full "city_day" label, each value holding
     * beans for the sites matched by name.
     */
    public Map<String, List<BaseSelectBean>> citySites;//城市选择过的景点
    public List<IndicatorInfo> indicatorInfos;
    public Indicator2Helper indicatorHelper;

    @Override
    public int getLayout(){
        return R.layout.activity_gonglue_form;
    }
    /**
     * Zero-based index into stepViews; onNextClick and onBack keep it between 0 and
     * stepViews.size() - 1.
     */
    public int stepIndex=0;//当前的步骤
    public String titleText = "攻略基本信息";
    public String stepText = "";
    /**
     * Set by every change callback when a value really changes; at the first panel a true value
     * makes onBack ask before leaving, and it is cleared just before submitting.
     */
    public boolean dirty=false;
    /**
     * Blocks a second submit while a request is pending; only the failure paths reset it, because
     * on success the activity finishes.
     */
    public boolean generating=false;


    /**
     * Spreads each filled destination over numbered days, so a half day can share one day between
     * two cities. Example, assuming getStepSize() returns 0.5, with A at 1.5 days then B at 2: A
     * loops j=0,1 (both below 1.5) and puts days 1 and 2 as "A", leaving preStep 0.5. B becomes
     * 2-0.5=1.5, appends ";B" to day 2 on its first pass, then puts days 3 and 4. The result is
     * "A,A;B,B,B".
     */
    public String buildCityString() {
        int dayIndex=0; //第几天
        float preStep=0.0f; //是否有半天
        Map<Integer, String> daystrs = new HashMap<>();
        for (int i = 0; i < destinationViews.size(); i++) {
            MyPopSelectView subView = destinationViews.get(i);
            // A destination is counted only when isValid() returns false; the other rows add no
            // days here.
            if (!subView.isValid()) {
                MyNumberEditText days = subView.findViewById(R.id.travel_days);//停留天数
                double numDouble =days.getText();
                // Removes the part of this stay already spent on the day shared with the previous
                // city.
                if(preStep!=0.0f){
                    numDouble=numDouble-preStep;
                }
                // The stay fits entirely in the shared day (for example 0.5 after a half day), so
                // the city is added to that day without opening a new one.
                if(numDouble==0&&preStep>0) {
                    daystrs.put(dayIndex, daystrs.get(dayIndex)+";"+subView.getText());
                }
                // Comparing an int to a double makes a fractional count run one extra pass, so 1.5
                // days fills two day slots.
                for (int j = 0; j < numDouble; j++) {

                    if (i>0&&j==0&&preStep!=0.0f) {

                        daystrs.put(dayIndex, daystrs.get(dayIndex)+";"+subView.getText());
                    }
                    dayIndex++;
                    daystrs.put(dayIndex, subView.getText());
                }
                // A whole-number stay ends cleanly; a fractional one tells the next destination to
                // start inside the last day.
                if(numDouble==(int)numDouble){
                    preStep=0.0f;
                }else{
                    preStep=days.getStepSize();
                }

            }
        }

        // Each entry is written with a leading comma and the first comma is dropped afterwards,
        // which also leaves an empty string when there are no days.
        StringBuffer city = new StringBuffer();
        for (Map.Entry<Integer, String> entry : daystrs.entrySet()) {
            System.out.println(entry.getValue());
            city.append(",");
            city.append(entry.getValue());
        }

        if (city.length() > 0) {
            city.deleteCharAt(0);
        }
        return city.toString();
    }
    /**
     * Builds the request JSON from the current view values. It relies on cityNames from the first
     * panel and on the views created after the options load, so it only works once the last panel
     * is reached.
     */
    public JsonObject buildRequestForm() {
        JsonObject joForm = new JsonObject();
        joForm.put("start", startPopView.getText());//出发地
        // Seconds are appended to the date text shown by dateView before it is sent.
        joForm.put("begin", dateView.getText()+":00");//出发时间
        StatVo vo = buildStatVo();
        // The end time adds the total stay in hours, cut to an int: 2.5 days gives 60 hours after
        // the start.
        joForm.put("end", FormDataApi.addHours(dateView.getText(),(int)(vo.getValue()*24))+":00");//结束时间
        joForm.put("arr", vo.getName());//目的地
        joForm.put("days", vo.getValue());//天
        joForm.put("ad", manNumInput.getText().intValue());//成年
        joForm.put("ch", childNumInput.getText().intValue());//孩子

        joForm.put("taste", joinValues(tasteView.getSelectList()));//偏好 口味
        // The food type, main transport and travel tag fields are sent only when their views
        // report isValid() false; the other selectors are always sent, possibly as empty strings.
        if (!eatTypeView.isValid()) {
            joForm.put("eattype", joinValues(eatTypeView.getSelectList()));//饮食
        }
        if (!bigWayView.isValid()) {
            joForm.put("bigway", bigWayView.getSelect().getText());//大交通方式
        }
        if (!travelTagView.isValid()) {
            joForm.put("travel_tag", joinValues(travelTagView.getSelectList()));//交通的个性偏好
        }
        joForm.put("pay", paySeekBar.getProcess());//预算价格
        joForm.put("sitetype", joinValues(siteTypeView.getSelectList()));//景点
        joForm.put("degree", degreeSeekBar.getProcess());//运动程度

        joForm.put("shop", joinValues(shopView.getSelectList()));//购物
        joForm.put("play", joinValues(playView.getSelectList()));//“游玩项目选择”
        joForm.put("citysites", buildCitySites());
        joForm.put("extra_request", remarkInput.getText());
        joForm.put("hot_activity", "");
        new StringBuilder().append("form values：").append(JsonHelper.toJsonString(joForm));

        return joForm;
    }

    /**
     * Turns cityNames into one JSON object per city per day, labelled "city_day" with a 1-based
     * day and an empty site. Example: "A,A;B" gives A_1, A_2 and B_2. Requires cityNames to be
     * set, which happens only when leaving the first panel.
     */
    public final String buildCitySites(){
        JsonArray2 joSites=new JsonArray2();
        String [] citys = cityNames.split(",");
        for(int i=0;i<citys.length;i++) {
            String citysite =citys[i];
            citysite=citysite.trim();
            String cts[] =  citysite.split(";");
            for(String ct:cts) {
                JsonObject jo= new JsonObject();
                jo.put("city",ct+"_"+(i+1));
                jo.put("site","");
                joSites.add(jo);
            }
        }
        return JsonHelper.toJsonString(joSites);
    }

    /**
     * The order matters: the window style is applied before anything is shown, and stepViews must
     * be filled before updateStepUi reads its size. Loading the options comes last because its
     * callback builds the rest of the views.
     */
    @Override
    public void onCreateView() {
        applyWindowStyle();
        // Registered here so onCloseChatFormEvent can close the form; onDestroy unregisters it.
        EventBusUtil.getDefault().register(this);
        setTitle(titleText);
        topButton = new TextView(this);
        setTopBtns(topButton);
        topButton.setOnClickListener(view -> onTopButtonClick(view));

        stepViews = new ArrayList<>();
        stepViews.add(findViewById(R.id.form_step1));
        stepViews.add(findViewById(R.id.form_step2));
        stepViews.add(findViewById(R.id.form_step3));
        stepViews.add(findViewById(R.id.form_step4));
        nextButton = (MyButton) findViewById(R.id.my_button);
        updateStepUi();
        nextButton.setOnClickListener(view -> onNextClick(view));
        loadFormOptions();
    }

    /**
     * Plays the custom enter animation and stretches the window to the full screen, anchored at
     * the bottom.
     */
    public final void applyWindowStyle() {
        overridePendingTransition(R.anim.set_anim_gonglue_enter, 0);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = android.view.Gravity.BOTTOM; // 底部显示
            params.width = WindowManager.LayoutParams.MATCH_PARENT; // 全宽
            params.height = WindowManager.LayoutParams.MATCH_PARENT; // 全高
            window.setAttributes(params);
        }
    }

    public static void onTopButtonClick(View view) {
    }


    /**
     * Back first walks back one panel, sliding with direction 1 so the panels move the opposite
     * way from going forward; only at the first panel does it confirm or leave.
     */
    @Override public void onBack() {
        if (stepIndex > 0) {
            View currentStep = stepViews.get(stepIndex);
            stepIndex--;
            animateStepSwitch(currentStep, stepViews.get(stepIndex), 1);
            updateStepUi();
            return;
        }
        if (dirty) {
            DialogUtil.Config cfg = new DialogUtil.Config();
            cfg.setTitle("退出编辑提示").setRemark("退出后修改的数据将丢失，确认退出吗？");
            DialogUtil.showDialog(this, cfg, (dg, value) -> onExitConfirmed(dg, value));
            return;
        }
        super.onBack();
    }

    /**
     * Lets another screen close this form through the event bus; it runs on the main thread
     * because it calls finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseChatFormEvent(CloseChatFormEvent event) {
        finish();
    }

    /**
     * For example, stepIndex 0 with four panels shows "STEP 1/4"; only the last panel's button
     * reads as the generate action.
     */
    public void updateStepUi() {
        stepText = "STEP " + (stepIndex + 1) + "/" + stepViews.size();
        topButton.setText(stepText);
        nextButton.setText(stepIndex < stepViews.size() - 1 ? "下一步" : "生成攻略");
    }

    /**
     * Cancels the options request kept in formRequest and removes the event bus registration made
     * in onCreateView.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        HttpRequest.cancelCall(formRequest);
        EventBusUtil.getDefault().unregister(this);
    }

    /**
     * Builds the location panel; it must run after the option lists are loaded because the
     * group-type and transport adapters are built from them.
     */
    public void initLocationViews() {
        endMoreLayout = findViewById(R.id.location_end_more);//动态添加的目的地父容器
        sceneListLayout = findViewById(R.id.jing_dian_list);//动态添加的景点列表
        startPopView = findViewById(R.id.popu_location_start);
        startPopView.setIcon(R.mipmap.location_icon);
        startPopView.setText("全国");
        // Only the start picker is built with setNationwide(true). The start defaults to "全国".
        startPopView.setDialog(new TreeSelectDialog()
                .setNationwide(true)
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<TreeItem>) (index, item) -> onStartItemSelected(index, item)));

        endPopView = (MyPopSelectView) findViewById(R.id.popu_location_end);
        endPopView.setIcon(R.mipmap.location_icon);
        endPopView.setDialog(new TreeSelectDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<TreeItem>) (index, item) -> onEndItemSelected(index, item)));

        TextView btn_add=new TextView(this);
        btn_add.setText("+新增");
        btn_add.setTextColor(Color.parseColor("#01C466"));
        btn_add.setBackgroundResource(R.drawable.round_shape_white_100_b_01c466);
        btn_add.setPadding(20,5,20,8);
        endPopView.addCustomButton(btn_add);

        // The fixed first destination gets its days row without a delete button or preset days; it
        // is added to destinationViews so it counts as day one's city.
        View view = inflateDestinationView(endPopView,false,"");
        endPopView.addMoreView(view);
        destinationViews.add(endPopView);

        btn_add.setOnClickListener(view1 -> onAddDestinationClick(view1));

        // The date picker opens at today's date, 07:00, until the user picks another time.
        String nowDay = DateUtils.formatDate();

        dateView = findViewById(R.id.popu_date);
        dateView.setIcon(com.valsano.yny.comm.R.mipmap.calend_icon);

        dateView.setDialog(new DatePickerDialog(this)
                .setType(4)
                        .setDefaultTime(nowDay + " 07:00:00")
                .setOnTimeSelectListener((startTime, endTime) -> onDateSelected(startTime, endTime))
        );

        dayNumInput=(MyNumberEditText)findViewById(R.id.travel_day_num);
        manNumInput=(MyNumberEditText)findViewById(R.id.travel_man_num);
        childNumInput=(MyNumberEditText)findViewById(R.id.travel_child_num);

        // All three number inputs share changeListener, so any count change marks the form dirty.
        dayNumInput.setChangeListener(changeListener);
        manNumInput.setChangeListener(changeListener);
        childNumInput.setChangeListener(changeListener);

        //组队方式 - 选项
        groupTypeView = (MySelectView) findViewById(R.id.group_type);
        // The group-type selector is filled with options but hidden, so validation or submission
        // only sees it if it becomes visible elsewhere.
        groupTypeView.setVisibility(View.GONE);
        groupTypeView.setupList(new ItemSelectAdapter(this,tourGroupTypeList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(2));

        //大交通 - 选项
        bigWayView = (MySelectView) findViewById(R.id.pianhao_bigway);
        bigWayView.setupList(new ItemSelectAdapter(this,bigWayList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4));
    }

    /**
     * Sets up the preference selectors from the loaded lists; each adapter reports through
     * changeListener so edits set dirty.
     */
    public void initTasteViews() {

        //饮食偏好 - 选项
        tasteView = (MySelectView) findViewById(R.id.pianhao_kouwei);
        eatTypeView = (MySelectView) findViewById(R.id.pianhao_yinshi);
        transportView = (MySelectView) findViewById(R.id.pianhao_chuxing);
        travelTagView = (MySelectView) findViewById(R.id.chuxing_tags);
        paySeekBar = (MySeekBarView) findViewById(R.id.pianhao_chengdu);

        paySeekBar.setChangeListener(changeListener);
        tasteView.setupList(new ItemSelectAdapter(this,tasteList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        eatTypeView.setupList(new ItemSelectAdapter(this,eatTypeList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        transportView.setupList(new ItemSelectAdapter(this,smallWayList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        travelTagView.setupList(new ItemSelectAdapter(this,travelTagList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
    }

    /**
     * Sets up the sightseeing, shopping, activity and exertion inputs for the third panel, wired
     * to the same change listener.
     */
    public void initSceneViews() {
        //景点 - 选项
        siteTypeView = (MySelectView) findViewById(R.id.what_jingdian);
        shopView = (MySelectView) findViewById(R.id.what_shopping);
        playView = (MySelectView) findViewById(R.id.what_game_proj);
        degreeSeekBar = (MySeekBarView) findViewById(R.id.what_sport_degree);

        degreeSeekBar.setChangeListener(changeListener);
        siteTypeView.setupList(new ItemSelectAdapter(this,siteTypeList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        shopView.setupList(new ItemSelectAdapter(this,shopList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
        playView.setupList(new ItemSelectAdapter(this,playList).setChangeListener(changeListener), new ViewType().setLayoutMagType(4).setSpanCount(4));
    }

    /**
     * Wires the free-text remark box: tapping a sample chip adds its text, tapping the count label
     * clears the box, and refresh rebuilds the day tabs.
     */
    public final void initRemarkAndSamples() {
        remarkInput = findViewById(R.id.tv_remark);
        textCountView = findViewById(R.id.tv_text_count);
        MySelectView sampleRv = findViewById(R.id.sample_rv);

        ItemCfg cfg = new ItemCfg();
        cfg.setReadonly(false);    // 是否只读
        cfg.setBorderColor(Color.parseColor("#E5F9EF"));// 边框颜色
        cfg.setDefBgColor(Color.parseColor("#E5F9EF"));
        cfg.setBgColor(Color.parseColor("#E5F9EF"));
        cfg.setDefTextColor(Color.parseColor("#01C466"));
        cfg.setTextColor(Color.parseColor("#01C466"));
        cfg.setIconSize(DisplayUtils.DP_15);
        // The sample chips use fixed colors set in cfg and the shared sampleList from FormDataApi.
        sampleRv.setItemSpace(10).setupList(new SampleSelectAdapter(this, FormDataApi.sampleList).setItemCfg(cfg)
                .setChangeListener((selectedList, lastList) -> onSampleSelected(selectedList, lastList)), new ViewType().setLayoutMagType(4));

        textCountView.setOnClickListener(view -> onClearRemarkClick(view));
        TextView aioptimizeTv = findViewById(R.id.tv_ai_optimize);
        aioptimizeTv.setOnClickListener(view -> onAiOptimizeClick(view));
        MyButton refreshBtn = findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(view -> onRefreshClick(view));
    }

    /**
     * Stops on the first failed check. The first panel also needs a matching meeting address.
     * cityNames is fixed when leaving the first panel and the day tabs are built when leaving the
     * third, so going back and forward again recomputes both.
     */
    private void onNextClick(View view) {
        if (!validateCurrentStep()) {
            return;
        }
        if (stepIndex == 0 && !checkCollectAddress()) {
            return;
        }
        if (stepIndex < stepViews.size() - 1) {
            if (stepIndex==0) {
                cityNames = buildCityString();
            }
            if(stepIndex==2){
                buildIndicatorInfos();
            }
            goNextStep();
            return;
        }
        nextButton.setText("生成攻略");
        // On the last panel a repeated tap while a request is pending is ignored.
        if(generating){
            return;
        }
        // dirty is cleared first so leaving after a failed submit does not ask for confirmation.
        dirty=false;
        generating=true;
        submitForm();
    }

    /**
     * The pre-increment makes the current panel the exiting view and the next one the entering
     * view; direction 0 slides them toward the left.
     */
    public final void goNextStep() {
        animateStepSwitch(stepViews.get(stepIndex), stepViews.get(++stepIndex), 0);
        updateStepUi();
    }

    @SuppressLint("HandlerLeak")
    public final void submitForm() {
        // On success it shows the server's message, opens the plan list by class name and closes
        // this form. On any failure it resets generating so the user can tap again.
        GuideApi.generateGonglue(buildRequestForm(), new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String resultStr, boolean fromCache) {
                Result submitResult = HttpRequest.getIns().getResult(resultStr, String.class);
                if (submitResult.isSuccess()) {
                    ToastUtils.showLong((CharSequence) submitResult.getResult());
                    IntentUtil.startActivity(GonglueFormActivity.this, "com.valsano.yny.client.gonglue.GonglueListActivity");
                    GonglueFormActivity.this.finish();
                } else {
                    generating=false;
                    ToastUtils.showLong("生成攻略失败");
                }
            }

            @Override
            public void onFailure(Exception ex) {
                generating=false;
                ToastUtils.showLong("生成攻略失败:" + ex.getMessage());
            }
        });
    }

    /**
     * Checks only the panel at stepIndex; the last panel always passes. On the first panel any
     * destination whose isValid() returns true stops the step, even after its group check has
     * passed.
     */
    public boolean validateCurrentStep() {
        if (stepIndex == 0) {
            ViewGroup container = (ViewGroup) findViewById(R.id.stepContainer1);
            boolean valid = validateGroup(container);
            if (destinationViews != null) {
                for (MyPopSelectView subView : destinationViews) {
                    if(subView.isValid()){
                        ToastUtils.showShort("目的地不能为空");
                        return false;
                    }
                }
            }
            return valid;
        }
        if (stepIndex == 1) {
            ViewGroup container = (ViewGroup) findViewById(R.id.stepContainer2);
            return validateGroup(container);
        }
        if (stepIndex == 2) {
            ViewGroup container = (ViewGroup) findViewById(R.id.stepContainer3);
            return validateGroup(container);
        }
        return true;
    }

    /**
     * Searches the container's children and one level of grandchildren for BaseInput views. A view
     * fails when both isFilled() and isValid() are true. A direct child returns at once, but a
     * nested failure only ends that inner loop, so later children are still checked.
     */
    public final boolean validateGroup(ViewGroup container) {
        boolean valid = true;
        if (container != null && container.getChildCount() > 0) {
            for (int index = 0; index < container.getChildCount(); index++) {
                View child = container.getChildAt(index);
                if (child instanceof BaseInput) {
                    BaseInput baseInput = (BaseInput) child;
                    if (baseInput.isFilled() && baseInput.isValid()) {
                        ToastUtils.showShort(baseInput.getLabel()+"不能为空");
                        return false;
                    }

                } else if (child instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) child;
                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                        View innerView = viewGroup.getChildAt(j);
                        if (innerView instanceof BaseInput) {
                            BaseInput baseInput = (BaseInput) innerView;
                            if (baseInput.isFilled() && baseInput.isValid()) {
                                ToastUtils.showShort(baseInput.getLabel()+"不能为空");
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
     * Reads the saved meeting address, which must look like a JSON object. It passes only when its
     * "c" value and the first destination's text start with one another (for example "X" and
     * "XY"), the destination is filled, and "a" is non-empty. Otherwise a dialog offers to open
     * the guide info screen.
     */
    public final boolean checkCollectAddress() {
        // 校验集合地
        String cAddr = SharedPreferencesUtil.get("my_jihe_addr");
        boolean cValid = true;
        if (TextUtils.isEmpty(cAddr) || !cAddr.startsWith("{") || !cAddr.endsWith("}")) {
            cValid = false;
        } else {
            JsonObject jo = JsonHelper.parseObject(cAddr); // 校验地址
            String localCityCode = jo.getString("c"); //设置的城市
            String cityCode = endPopView.getText();
            if (!TextUtils.isEmpty(localCityCode) &&
                    !endPopView.isValid() && (cityCode.startsWith(localCityCode) || localCityCode.startsWith(cityCode)) &&
                    !TextUtils.isEmpty(jo.getString("a"))) {
                cValid = true;
            } else {
                cValid = false;
            }
        }

        //未设置集合地址
        if (!cValid) {
            DialogUtil.showDialog(this, new DialogUtil.Config()
                            .setTitle("系统提示")
                            .setRemark("您所选目的地“" + endPopView.getText() + "”未设置集合地址")
                            .setConfirmTxt("去设置"),
                    (dialog, value) -> openGuiderInfo(dialog, value));
        }
        return cValid;
    }

    private void openGuiderInfo(Dialog dialog, String value) {
        IntentUtil.startActivity(this, GuiderInfoActivityV2.class);
    }

    /**
     * Kept so onDestroy can cancel the options request.
     */
    public Call formRequest;
    @SuppressLint("HandlerLeak")
    public void loadFormOptions() {
        formRequest=FormDataApi.requestFormOptions(result -> {
                    if(result.getCode()==200){
                        JsonObject jo = (JsonObject) result.getResult();
                        degreeList= FormDataApi.toSelectBeans(jo.getJsonArray("degree"));
                        tasteList= FormDataApi.toSelectBeans(jo.getJsonArray("taste"));
                        eatTypeList= FormDataApi.toSelectBeans(jo.getJsonArray("eattype"));
                        bigWayList= FormDataApi.toSelectBeans(jo.getJsonArray("bigway"));
                        smallWayList= FormDataApi.toSelectBeans(jo.getJsonArray("smallway"));
                        siteTypeList= FormDataApi.toSelectBeans(jo.getJsonArray("sitetype"));
                        shopList= FormDataApi.toSelectBeans(jo.getJsonArray("shop"));
                        playList= FormDataApi.toSelectBeans(jo.getJsonArray("play"));
                        tourGroupTypeList= FormDataApi.toSelectBeans(jo.getJsonArray("tourgrouptype"));
                        travelTagList= FormDataApi.toSelectBeans(jo.getJsonArray("travel_tag"));

                        initLocationViews();
                        initTasteViews();
                        initSceneViews();
                        initRemarkAndSamples();
                        loadPlayFromIntent();
                    }
                });
    }
    /**
     * Only the first selected sample is appended; an empty selection changes nothing.
     */
    private void onSampleSelected(List selectedList, List lastList) {
        if (selectedList != null && !selectedList.isEmpty()) {
            appendRemark(((BaseSelectBean) selectedList.get(0)).getText());
            return;
        }
    }

    private void onClearRemarkClick(View view) {
        appendRemark("");
    }

    /**
     * Empty text clears the box; any other text is appended to what is already there. Afterwards
     * the counter is refreshed, for example 35 characters shows "35/200 清空".
     */
    public void appendRemark(String text) {
        remarkInput.setText(TextUtils.isEmpty(text) ? "" : remarkInput.getText().toString() + text);
        String baseMsg="%d/200";
        textCountView.setText(String.format(baseMsg+" 清空", remarkInput.getText().length()));
    }

    public static void onAiOptimizeClick(View view) {
    }

    private void onRefreshClick(View view) {
        buildIndicatorInfos();
    }

    /**
     * Direction 1 keeps pw positive: the old panel leaves to the right and the new one enters from
     * the left. Any other value flips the sign. With a 1080px screen going forward, the old panel
     * goes 0 to -1080 and the new one comes from 1080 to 0, both over 500 ms.
     */
    public void animateStepSwitch(View exitView, View enterView, int intoLeft) {
        int pw = DisplayUtils.getScreenWidth();
        if (intoLeft != 1) {
            pw = -pw;
        }
        TranslateAnimation exitAnim = new TranslateAnimation(0, pw, 0.0f, 0.0f);
        exitAnim.setDuration(500L);
        exitAnim.setRepeatMode(2);
        exitAnim.setRepeatCount(0);
        exitAnim.setFillAfter(true);
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            // The exiting panel is hidden only after its slide ends; the entering panel is made
            // visible right away so both are seen moving.
            @Override public void onAnimationEnd(Animation animation) {
                exitView.setVisibility(View.GONE);
                exitView.clearAnimation();
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        TranslateAnimation enterAnim = new TranslateAnimation(-pw, 0, 0.0f, 0.0f);
        enterAnim.setDuration(500L);
        enterAnim.setRepeatMode(2);
        enterAnim.setRepeatCount(0);
        enterAnim.setFillAfter(true);
        enterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                enterView.clearAnimation();
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        exitView.startAnimation(exitAnim);
        enterView.startAnimation(enterAnim);
        enterView.setVisibility(View.VISIBLE);
    }

    /**
     * Calls the base back handler directly, skipping this class's onBack so the confirmation is
     * not shown again.
     */
    private void onExitConfirmed(Dialog dg, String value) {
        dg.dismiss();
        super.onBack();
    }

    /**
     * Shared by most inputs; it is assigned when the activity object is created, so it exists
     * before the init methods pass it to adapters.
     */
    public ValueChangeListener changeListener = (left, right) -> onValueChanged(left, right);

    private void onDateSelected(Long startTime, Long endTime) {
        dateView.setText(DateUtils.formatShortTime(startTime));
        dirty = true;
    }

    /**
     * Marks the form dirty only when the old and new values differ.
     */
    private void onValueChanged(Object left, Object right) {
        if (!left.equals(right)) {
            dirty = true;
        }
    }

    /**
     * Picking the same title again changes nothing and does not set dirty.
     */
    private void onStartItemSelected(int index, TreeItem item) {
        if (!startPopView.getText().equals(item.getTitle())) {
            startPopView.setText(item.getTitle());
            dirty = true;
        }
    }

    /**
     * A new destination clears the description shown under the picker.
     */
    private void onEndItemSelected(int index, TreeItem item) {
        if (!endPopView.getText().equals(item.getTitle())) {
            endPopView.setText(item.getTitle());
            dirty = true;
            endPopView.setDesc("");
        }
    }

    private void onDestinationItemSelected(MyPopSelectView subView, int index, TreeItem item) {
        if (!subView.getText().equals(item.getTitle())) {
            subView.setText(item.getTitle());
            dirty = true;
            subView.setDesc("");
        }
    }

    /**
     * The inflated row carries the travel_days input, which buildCityString, buildStatVo and
     * fillFormFromPlay later find by id inside the destination view. With canDel set it also gets
     * a delete button bound to ctView.
     */
    public View inflateDestinationView(MyPopSelectView ctView,boolean canDel,String days) {

        View view = LayoutInflater.from(this).inflate(R.layout.city_select_more_view, null, false);
        MyNumberEditText dayNum=(MyNumberEditText)view.findViewById(R.id.travel_days);

        if(!TextUtils.isEmpty(days)) {
            dayNum.setText(days);
        }
        dayNum.setChangeListener((left, right) -> onDoubleChanged(left, right));
        if(canDel) {
            dayNum.setPadding(0,0,DisplayUtils.DP_5,0);
            ImageView imageView = view.findViewById(R.id.del_btn);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(view1 -> removeDestination(ctView,view1));
        }

        return view;
    }

    public static void onDoubleChanged(Double left, Double right) {
    }

    private void onAddDestinationClick(View view) {
        // Limits added rows to 15; endPopView sits outside endMoreLayout, so it is not counted.
        if(endMoreLayout.getChildCount()<15) {
            addDestinationView("", "");
        }
    }

    /**
     * Removes the row from both the layout and destinationViews so later day counts and tabs match
     * what is shown.
     */
    private void removeDestination(MyPopSelectView subView,View view) {
        endMoreLayout.removeView(subView);
        destinationViews.remove(subView);
    }

    /**
     * ctName and days are used when prefilling a saved plan; an empty name leaves the hint
     * visible. The new view is appended after all existing destinations.
     */
    public final void addDestinationView(String ctName,String days) {
        MyPopSelectView ctView = new MyPopSelectView(this);
        ctView.setIcon(R.mipmap.location_icon);
        if(!TextUtils.isEmpty(ctName)) {
            ctView.setText(ctName);
        }

        View view = inflateDestinationView(ctView,true,days);

        //目的地
        ctView.setNeedTitle(false).setHint("请选择目的地").setDesc("")
                .setBold(true).setNeedStart(false).setHasBorder(false).setTitleColor("#222222").setDescColor("#222222")
                .setOrientation("1").setTextSize(16.0F).setIcon(R.mipmap.location_icon)
                .addMoreView(view);
        ctView.setDialog(new TreeSelectDialog().setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<TreeItem>) (index, item) -> onDestinationItemSelected(ctView, index, item)));
        endMoreLayout.addView(ctView);
        destinationViews.add(ctView);

    }

    /**
     * Scans each day row of the scene list; items whose tag is a non-empty String hold a
     * MySelectView at child index 1, and any of these reporting isValid() true makes the whole
     * check false.
     */
    public boolean isSelectionValid() {
        int childCount = sceneListLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            LinearLayout dayLayout = (LinearLayout) sceneListLayout.getChildAt(index);
            int itemCount = dayLayout.getChildCount();
            for (int j = 0; j < itemCount; j++) {
                LinearLayout itemLayout = (LinearLayout) dayLayout.getChildAt(j);
                if(!TextUtils.isEmpty((String)itemLayout.getTag())){
                    MySelectView popSelectView = (MySelectView) itemLayout.getChildAt(1);
                    if (popSelectView.isValid()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Prefills the form from a saved plan, so the views must already exist. aimCity is read as
     * "city_days" pairs joined by ',', for example "A_2,B_1.5": the first pair fills endPopView
     * and each later pair adds a row.
     */
    public final void fillFormFromPlay(PlayFormVo result) {
        startPopView.setText(result.getStart());//出发地
        String aimCity = result.getAimCity();
        if(!TextUtils.isEmpty(aimCity)) {
            String [] aimCs=aimCity.split(",");
            if(aimCs!=null&&aimCs.length>0) {
                String[] ctLab1 = aimCs[0].split("_");
                endPopView.setText(ctLab1[0]);
                MyNumberEditText dayNum=(MyNumberEditText)endPopView.findViewById(R.id.travel_days);
                dayNum.setText(ctLab1[1]);
                for(int i=1;i<aimCs.length;i++) {
                    String[] ctLab = aimCs[i].split("_");
                    addDestinationView(ctLab[0],ctLab[1]);
                }
            }
        }

        dateView.setText(result.getBegin());//出发时间

        String bigway=result.getBigway();

        // When the tag contains "房车", the first main-transport option replaces the saved value.
        if(!TextUtils.isEmpty(result.getTag())&&result.getTag().indexOf("房车")>-1) {
            bigway=((BaseSelectBean) bigWayView.getListHelper().getDataList().get(0)).getText();
        }
        bigWayView.selectByText(bigway,true);

        if(result.getDegree()!=null)
            degreeSeekBar.setProcess(result.getDegree());


        tasteView.selectByText(result.getTaste());
        travelTagView.selectByText(result.getTravel_tag());

        if(result.getPay()!=null)
            paySeekBar.setProcess(result.getPay());

        siteTypeView.selectByText(result.getSitetype());
        shopView.selectByText(result.getShop());
        playView.selectByText(result.getPlay());

        // Each citysites entry is labelled "city_day". Its comma-separated site names, trimmed at
        // any '#', are stored per day and matched by name against the plan's sites list. A match
        // becomes a selected bean with price as text, name as value and the city as remark.
        String citySitesStr =result.getCitysites();
        JsonArray2 joSites = JsonHelper.parseArray(result.getSites());
        if(!TextUtils.isEmpty(citySitesStr)) {
            JsonArray2 ja = JsonHelper.parseArray(citySitesStr);
            if (ja != null && ja.size() > 0) {
                citySiteNames = new HashMap<>();
                citySites = new HashMap<>();
                for (int i = 0; i < ja.size(); i++) {
                    String ct = ja.getJsonObject(i).getString("city");
                    // The day number comes from the text after the first '_' in the label.
                    Integer dayNum = Integer.parseInt(ct.split("_")[1]);
                    List<String> siteNames;
                    if (citySiteNames.containsKey(dayNum)) {
                        siteNames = citySiteNames.get(dayNum);
                    } else {
                        siteNames = new ArrayList<>();
                    }
                    String site = ja.getJsonObject(i).getString("site");
                    List<BaseSelectBean> lst = new ArrayList<BaseSelectBean>();
                    if (!TextUtils.isEmpty(site)) {
                        String[] slName = site.split(",");
                        for (String sl : slName) {
                            // 去掉“#”之后的部分
                            if (sl.indexOf("#") > -1) {
                                sl = sl.substring(0, sl.indexOf("#"));
                            }

                            siteNames.add(sl);
                            for (int x = 0; x < joSites.size(); x++) {
                                JsonObject joSite = joSites.getJsonObject(x);
                                if (sl.equals(joSite.getString("name"))) {
                                    BaseSelectBean item = (BaseSelectBean) new BaseSelectBean().setText(joSite.getString("price")).setValue(joSite.getString("name")).setRemark(ct.split("_")[0]).setSelected(true).setId(joSite.getInteger("id").intValue());
                                    lst.add(item);
                                    break;
                                }
                            }
                        }
                    }
                    citySiteNames.put(dayNum, siteNames);
                    citySites.put(ct, lst);
                }
            }
        }
    }
    
    /**
     * Creates one list fragment per entry in indicatorInfos, each starting with an empty list and
     * a TripDayListVh titled by that tab. The helper then links the tab strip to the pager.
     * Selecting a tab makes its text dark and shows the marker image; deselecting greys the text
     * and clears the background.
     */
    public final void setupIndicator() {
        for (IndicatorInfo indicator : indicatorInfos) {
            CommListFragment fragment = new CommListFragment();
            fragment.setLayoutId(com.valsano.yny.comm.R.layout.fragment_comm_list)
                    .setDataList(new ArrayList<>()).setCommListVh(new TripDayListVh(this,indicator.getTitle()));
            fragment.setPadding(DisplayUtils.DP_15, 0, DisplayUtils.DP_15, 0);
            fragment.getViewType().setItemSpace(0);
            indicator.setFragment(fragment);
        }

        Indicator2Helper.Config hc = new Indicator2Helper.Config()
                .setFragmentActivity(this)
                .setMagicIndicator((MagicIndicator) findViewById(R.id.dayIndicator))
                .setViewPager((ViewPager2) findViewById(R.id.siteViewPager))
                .setIndicatorLayout(R.layout.magic_day_indicator_title)
                .setAdjustMode(false)
                .setIndicatorList(indicatorInfos)
                .setIndicatorListener(new MagicIndicatorBuilder.IndicatorListener() {
                    @Override
                    public void onSelected(int index, List<View> list, IndicatorInfo indicatorInfo) {
                        // The callback's view list is read as the title TextView at index 0 and
                        // the marker ImageView at index 1.
                        TextView tv = (TextView) list.get(0);
                        tv.setTextColor(Color.parseColor("#222222"));
                        tv.setTextSize(16);
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        ImageView imageView = (ImageView) list.get(1);
                        imageView.setImageResource(R.mipmap.ic_indecate);
                        View topView = (View) tv.getParent().getParent();
                        topView.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_white_20_top);
                    }

                    @Override
                    public void onDeselected(int index, List<View> list, IndicatorInfo indicatorInfo) {
                        TextView tv = (TextView) list.get(0);
                        tv.setTextColor(Color.parseColor("#666666"));
                        tv.setTextSize(16);
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        ImageView imageView = (ImageView) list.get(1);
                        imageView.setImageResource(0);
                        View topView = (View) tv.getParent().getParent();
                        topView.setBackground(null);
                    }
                });

        indicatorHelper = new Indicator2Helper(this, hc);
        indicatorHelper.build();
    }

    /**
     * Joins bean values with commas, for example "a" and "b" give "a,b"; null or an empty list
     * gives an empty string.
     */
    public String joinValues(List<BaseSelectBean> selectList) {
        if(selectList==null){
            return "";
        }
        StringBuffer tastes = new StringBuffer();
        for (BaseSelectBean bean : selectList) {
            tastes.append(bean.getValue());
            tastes.append(",");
        }
        if (tastes.length() > 0) {
            tastes.deleteCharAt(tastes.length() - 1);
        }
        return tastes.toString();
    }

    /**
     * Joins bean remarks with ';', for example "X;Y"; null or an empty list gives an empty string.
     */
    public String joinRemarks(List<BaseSelectBean> selectList) {
        if(selectList==null){
            return "";
        }
        StringBuffer tastes = new StringBuffer();
        for (BaseSelectBean bean : selectList) {
            tastes.append(";");
            tastes.append(bean.getRemark());
        }
        if (tastes.length() > 0) {
            tastes.deleteCharAt(0);
        }
        return tastes.toString();
    }
    /**
     * The name lists each filled destination as "city_days" using the Double's text, for example
     * "A_2.0,B_1.5". The value sums the days of every row, including rows left out of the name.
     */
    public final StatVo buildStatVo() {
        StatVo dynamicInfoVo = new StatVo();
        StringBuilder sbText = new StringBuilder();
        float num = 0;
        for (int i = 0; i < destinationViews.size(); i++) {
            MyPopSelectView subView = destinationViews.get(i);
            MyNumberEditText days = subView.findViewById(R.id.travel_days);//停留天数
            Double numDouble =days.getText();
            if (!subView.isValid()) {

                sbText.append(",");
                sbText.append(subView.getText());
                sbText.append("_");
                sbText.append(numDouble);
            }

            num += numDouble.floatValue();
        }
        if (sbText.length() > 0) {
            sbText.deleteCharAt(0);
        }

        dynamicInfoVo.setName(sbText.toString());
        dynamicInfoVo.setValue(num);
        return dynamicInfoVo;
    }

    /**
     * A non-zero playId wins and loads the plan from the server; otherwise a playParams JSON
     * string is parsed locally. A parse error is printed and the form is left as is.
     */
    @SuppressLint("HandlerLeak")
    public final void loadPlayFromIntent() {
        int playId = getIntent().getIntExtra("playId", 0);
        String playParams = getIntent().getStringExtra("playParams");
        if (playId != 0) {
            GuideApi.getPlayForm(playId, new HttpRequest.ReqCallback() {
                @Override
                public void onCallBack(String resultStr, boolean fromCache) {
                    Result<PlayFormVo> playResult = HttpRequest.getIns().getResult(resultStr, PlayFormVo.class);
                    if (playResult != null && playResult.isSuccess()) {
                        applyPlayForm(GonglueFormActivity.this, playResult.getResult());
                    }
                }
            });
        } else if (!TextUtils.isEmpty(playParams)) {
            try {
                PlayFormVo result = JsonHelper.parseObject(playParams, PlayFormVo.class);
                fillFormFromPlay(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Lets the anonymous callback pass the result to fillFormFromPlay.
     */
    public static void applyPlayForm(GonglueFormActivity activity, PlayFormVo result) {
        activity.fillFormFromPlay(result);
    }
    /**
     * Builds one tab per destination, not per day, with 1-based ids and the destination text as
     * title. It is rebuilt each time the third panel is left or refresh is tapped.
     */
    public final void buildIndicatorInfos() {
        indicatorInfos = new ArrayList<IndicatorInfo>();
        for (int i = 0; i < destinationViews.size(); i++) {
            MyPopSelectView subView = destinationViews.get(i);
            IndicatorInfo indicatorInfo1 = new IndicatorInfo(i + 1, subView.getText());
            indicatorInfos.add(indicatorInfo1);

        }
        setupIndicator();

    }
}
