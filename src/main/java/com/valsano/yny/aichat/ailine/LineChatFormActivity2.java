/*
 * Drives a four-step trip-customisation form and hands the collected answers to
 * LineChatMainActivity as JSON. onCreateView gathers the four step layouts and calls loadOptions;
 * when the option lists arrive, onOptionsLoaded wires the widgets of the first three steps. Each
 * tap on the next button runs isStepValid for the current stepIndex and then slides to the next
 * layout with animateStep. Arriving at index 1 calls loadCitySites, which fills citySitesMap and
 * selectedCities; arriving at the last step calls updateDayViews, which builds per-day, per-city
 * sight pickers from them. The modified flag, the single request field (cancelled in onDestroy)
 * and stepIndex are shared by the change callbacks, onBack and onNextStep.
 */
package com.valsano.yny.aichat.ailine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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

import unnamed.DatePickerDialog;
import unnamed.ItemSelectAdapter;
import unnamed.JsonArray2;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.TreeSelectDialog;
import unnamed.ValueChangeListener;
import okhttp3.Call;
import unnamed.SiteListAdapter;
import unnamed.SiteSelectDialog;
import unnamed.CurrentLocation;

/**
 * 聊天形式定制下线路
 */
public class LineChatFormActivity2 extends BaseActivity {

    public static final String CLASS_NAME = "com.valsano.yny.aichat.ailine.LineChatFormActivity2";


    /**
     * Page title set once in onCreateView.
     */
    public String basicInfoTitle = "基本信息";
    /**
     * Last text written to stepLabel by updateStepLabel, for example "STEP 2/4".
     */
    public String stepText = "";

    public TextView stepLabel;
    /**
     * Position in this list equals stepIndex, so the order the layouts are added in onCreateView
     * is the step order.
     */
    public List<View> stepViews;
    public MyButton nextButton;
    /**
     * Zero-based current step, raised only by onNextStep and lowered only by onBack, both keeping
     * it within 0 to stepViews.size() - 1.
     */
    public int stepIndex = 0;
    /**
     * Set by the change callbacks when a value really differs, cleared only when the form is
     * submitted; onBack checks it at step 0 to decide whether to ask before leaving.
     */
    public boolean modified = false;
    /**
     * One listener shared by the number fields, seek bars and option adapters, so every edit
     * funnels into checkChanged.
     */
    public ValueChangeListener changeListener = (o, o1) -> checkChanged(o, o1);

    /**
     * Calls equals on the old value, so old must not be null; the flag is only ever raised here,
     * never lowered, so setting a value back to its original still leaves the form marked
     * modified.
     */
    private void checkChanged(Object old, Object newObj) {
        new StringBuilder().append("对象是否相等：").append(old.equals(newObj));
        if (!old.equals(newObj)) {
            modified = true;
        }
    }

    /**
     * The order matters: stepViews must be filled before updateStepLabel reads its size, and
     * loadOptions runs last because its callback looks up the step widgets.
     */
    @Override
    public void onCreateView() {

        setTitle(basicInfoTitle);

        // The step counter lives in the top bar as a plain TextView created in code rather than
        // from the layout.
        stepLabel = new TextView(this);

        setTopBtns(stepLabel);
        stepLabel.setOnClickListener(view -> onTopButtonClick(view));

        // Four layouts are added, giving indices 0 to 3.
        stepViews = new ArrayList<>();
        // stepIndex==0
        View stepView = findViewById(R.id.form_step1);
        stepViews.add(stepView);

        // stepIndex==1
        stepView = findViewById(R.id.form_step2);
        stepViews.add(stepView);

        // stepIndex==2
        stepView = findViewById(R.id.form_step3);
        stepViews.add(stepView);

        // stepIndex==3
        stepView = findViewById(R.id.form_step4);
        stepViews.add(stepView);


        // Shows "STEP 1/4" at start.
        updateStepLabel();
        nextButton = findViewById(R.id.my_button);
        nextButton.setOnClickListener(view -> onNextStep(view));


        // Options arrive asynchronously; until the response lands the step widgets stay null, and
        // isStepValid treats null widgets as not filled in.
        loadOptions();
    }

    /**
     * Three outcomes: a toast when the current step is incomplete, a slide forward when a later
     * step exists, and submission to the chat screen on the last step.
     */
    private void onNextStep(View view) {
        // 定制过程预处理
        if (!isStepValid()) {
            ToastUtils.showShort("请完善本阶段的基本信息！");
        } else if (stepIndex < stepViews.size() - 1) {
            // The outgoing view is fetched before ++stepIndex runs, because Java evaluates
            // arguments left to right; type 0 makes the old view slide out to the left and the new
            // one enter from the right.
            animateStep(stepViews.get(stepIndex), stepViews.get(++stepIndex), 0);
            updateStepLabel();
            // City sights are requested when step index 1 opens, once the destinations from the
            // first step are fixed.
            if (stepIndex == 1) {
                loadCitySites();
            }
            // Day rows are refreshed on every arrival at the last step, so changed dates or
            // destinations are picked up when the user goes back and forward again.
            if (stepIndex == stepViews.size() - 1) {
                updateDayViews();
            }
        } else {
            // Clearing the flag first means a later back press at step 0 exits without the discard
            // prompt.
            modified = false;
            // 定制完成进入聊天

            Map<String, String> params = new HashMap<>();
            // The form is sent as a JSON string under CHAT_PARAMS together with a fixed LINE_OP
            // value of "2".
            params.put("LINE_OP", "2");
            params.put("CHAT_PARAMS", JsonHelper.toJsonString(buildFormValues()));
            IntentUtil.startActivity(this, LineChatMainActivity.class, params);
        }
    }

    /**
     * 加载选项内容，分别为：
     * 1，口味偏好
     * 2，吃饭偏好
     * 3，出行偏好
     * 4，景点偏好
     * 5，购物偏好
     * 6，娱乐偏好
     */
    @SuppressLint("HandlerLeak")
    public void loadOptions() {
        // The call is stored in request so onDestroy can cancel it; loadCitySites later writes to
        // the same field, so only the most recent call is held there.
        request = FormDataApi.loadFormOptions(
                (result) -> onOptionsLoaded(result));
    }


    // 选项数据加载后，统一设置到各组件列表内，呈现给用户
    public List<BaseSelectBean> tasteOptions, eatTypeOptions, wayOptions, sightTypeOptions, shopOptions, playOptions;

    /**
     * Only a 200 response is handled; with any other code nothing is assigned and the step widgets
     * stay unwired. Keys map as taste, eattype, way, sitetype to sightTypeOptions, shop to
     * shopOptions and play to playOptions.
     */
    private void onOptionsLoaded(Result result) {
        if (result.getCode() == 200) {
            JsonObject jsonObject = (JsonObject) result.getResult();
            tasteOptions = FormDataApi.toSelectBeans(jsonObject.getJsonArray("taste"));
            eatTypeOptions = FormDataApi.toSelectBeans(jsonObject.getJsonArray("eattype"));
            wayOptions = FormDataApi.toSelectBeans(jsonObject.getJsonArray("way"));
            sightTypeOptions = FormDataApi.toSelectBeans(jsonObject.getJsonArray("sitetype"));
            shopOptions = FormDataApi.toSelectBeans(jsonObject.getJsonArray("shop"));
            playOptions = FormDataApi.toSelectBeans(jsonObject.getJsonArray("play"));
            // The lists are assigned before the init methods run because the adapters are built
            // from them.
            initStepOneViews();
            initStepTwoViews();
            initStepThreeViews();
        }
    }

    // 第一步所有组件
    public TextView htmlTextView;
    /**
     * Holds the city chosen with a TreeSelectDialog and defaults to the current city.
     */
    public MyPopSelectView startLocationView;
    public MyPopSelectView endLocationView;
    public MyPopSelectView beginDateView;
    public MyPopSelectView endDateView;
    public MyNumberEditText dayNumView, manNumView, childNumView;
    public LinearLayout endLocationContainer;
    /**
     * Extra destination pickers added with the "+新增" button, kept in step with the children of
     * endLocationContainer; validation and location joining read this list.
     */
    public List<MyPopSelectView> locationViews;

    // 第二步所有组件
    public MySelectView tasteView;
    public MySelectView eatTypeView;
    public MySelectView wayView;
    public MySeekBarView paySeekBar;

    //第三步景点和运动选项
    public MySelectView sightView;
    public MySelectView shoppingView;
    public MySelectView gameView;
    public MySeekBarView sportDegreeSeekBar;

    //第四步景点游玩选择
    public LinearLayout dayListContainer;

    /**
     * Listener target for the sight dialog opened by buildDayViews; hands the list chosen in the
     * dialog to the select view through addData with true.
     */
    public static void applySightSelection(MySelectView view, int position, List list) {
        view.addData(list, true);
    }

    /**
     * Opens a SiteSelectDialog for one city over the given copy of its sights, titled "景点选择", and
     * routes the result to applySightSelection for that row's select view.
     */
    private void showSightDialog(String city, List list, MySelectView view, View btnView) {
        SiteSelectDialog catSelectDialog = new SiteSelectDialog(city, list);
        ((SiteSelectDialog) catSelectDialog
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<List>) (position, value) -> applySightSelection(view, position, value)))
                .show("景点选择");
    }

    /**
     * Listener target for the dialog opened from updateDayViews; passes the chosen list to addData
     * in the same way.
     */
    public static void applyTasteSelection(MySelectView view, int position, List list) {
        view.addData(list, true);
    }

    /**
     * Same dialog as showSightDialog but routed to applyTasteSelection; this is the one the day
     * rows built by updateDayViews use.
     */
    private void showAttractionDialog(String city, List list, MySelectView view, View btnView) {
        SiteSelectDialog catSelectDialog = new SiteSelectDialog(city, list);
        ((SiteSelectDialog) catSelectDialog
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<List>) (position, value) -> applyTasteSelection(view, position, value)))
                .show("景点选择");
    }

    /**
     * The result is expected to be a list of objects, each with a "city" name and a "siteslist"
     * array; each list is stored under its city name, replacing any earlier entry. On a non-200
     * code the map is left unchanged, so those cities stay absent and loadCitySites asks for them
     * again next time.
     */
    private void onCitySitesLoaded(Result result) {
        if (result.getCode() == 200) {
            List<JsonObject> jsonObjectList = (List<JsonObject>) result.getResult();
            for (int i = 0; i < jsonObjectList.size(); i++) {
                JsonObject jsonObject = jsonObjectList.get(i);
                String name = jsonObject.getString("city");
                List<BaseSelectBean> sites = FormDataApi.toSiteBeans(jsonObject.getJsonArray("siteslist"));
                citySitesMap.put(name, sites);
            }


        }
    }

    /**
     * 第一步所有所需资源
     */
    private void onEndLocationChanged(int position, TreeItem item) {
        // The title comparison means choosing the same city again does not mark the form modified;
        // a real change also switches the description to "更换城市".
        if (!endLocationView.getText().equals(item.getTitle())) {
            endLocationView.setText(item.getTitle());
            modified = true;
            endLocationView.setDesc("更换城市");
        }
    }

    /**
     * Same logic as onEndLocationChanged, applied to the extra picker captured by the dialog
     * listener in addLocationItem.
     */
    private void onAddedLocationChanged(MyPopSelectView locationView, int position, TreeItem item) {
        if (!locationView.getText().equals(item.getTitle())) {
            locationView.setText(item.getTitle());
            modified = true;
            locationView.setDesc("更换城市");
        }
    }

    /**
     * Removes the picker from both the container and locationViews so the two stay matched.
     */
    private void removeLocationItem(MyPopSelectView locationView, View view) {
        endLocationContainer.removeView(locationView);
        locationViews.remove(locationView);
    }


    /**
     * New pickers are added only while the container has fewer than two children, so with an empty
     * container at start the user gets at most two extra destinations.
     */
    private void addLocationItem(View view) {
        if (endLocationContainer.getChildCount() < 2) {
            TextView removeView = new TextView(this);
            removeView.setText("删除");
            MyPopSelectView locationView = new MyPopSelectView(this);
            locationView.setIcon(R.mipmap.location_icon);
            locationView.setNeedTitle(false)
                    .setHint("请选择你的目的地").setDesc("选择城市").
                    setBold(true).setNeedStart(false).setHasBorder(false).setTitleColor("#222222")
                    .setDescColor("#222222").setOrientation("1").setTextSize(16)
                    .setIcon(R.mipmap.location_icon).addMoreView(removeView);
            // Each extra picker gets its own TreeSelectDialog whose listener captures that picker,
            // so a selection updates only the row it came from.
            locationView.setDialog(new TreeSelectDialog()
                    .setFragmentManager(getSupportFragmentManager())
                    .setDialogListener((BaseDialog.IDialogListener<TreeItem>) (position, value) -> onAddedLocationChanged(locationView, position, value)));
            endLocationContainer.addView(locationView);
            locationViews.add(locationView);

            // The remove button captures its own picker, so tapping it deletes exactly that row.
            removeView.setOnClickListener(view1 -> {
                removeLocationItem(locationView, view1);
            });
        }
    }

    /**
     * Writes the first time of the picked pair, formatted by DateUtils, into the departure field.
     */
    private void onBeginDateChanged(Long beginTime, Long endTime) {
        beginDateView.setText(DateUtils.formatTime(beginTime));
        modified = true;
    }


    /**
     * Writes the first time of the picked pair into the return field.
     */
    private void onEndDateChanged(Long beginTime, Long endTime) {
        endDateView.setText(DateUtils.formatTime(beginTime));
        modified = true;
    }

    /**
     * Updates the start city only when the picked title differs, so reselecting the current city
     * does not count as a change.
     */
    private void onStartLocationChanged(int position, TreeItem item) {
        if (!startLocationView.getText().equals(item.getTitle())) {
            startLocationView.setText(item.getTitle());
            modified = true;
        }
    }

    /**
     * Runs once, after the options load; it creates a fresh locationViews list, so joinLocations
     * and buildFormValues must not be reached before this has run.
     */
    public void initStepOneViews() {
        endLocationContainer = findViewById(R.id.location_end_more);
        dayListContainer = findViewById(R.id.jing_dian_list);

        locationViews = new ArrayList<>();


        startLocationView = findViewById(R.id.popu_location_start);
        startLocationView.setIcon(R.mipmap.location_icon);
        // The start city defaults to the name from the CurrentLocation singleton.
        String currCity = CurrentLocation.getInstance().getCityName();
        startLocationView.setText(currCity);
        startLocationView.setDialog(new TreeSelectDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<TreeItem>) (position, value) -> onStartLocationChanged(position, value)));

        endLocationView = findViewById(R.id.popu_location_end);
        endLocationView.setIcon(R.mipmap.location_icon);
        endLocationView.setDialog(new TreeSelectDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<TreeItem>) (position, value) -> onEndLocationChanged(position, value)));
        // 目的地自定义按钮
        TextView textView = new TextView(this);
        // Adds a green "+新增" button beside the main destination; each tap runs addLocationItem.
        textView.setText("+新增");
        textView.setTextColor(Color.parseColor("#01C466"));
        textView.setBackgroundResource(R.drawable.round_shape_white_100_b_01c466);
        textView.setPadding(20, 5, 20, 8);
        endLocationView.addCustomButton(textView);
        textView.setOnClickListener(view -> addLocationItem(view));


        // 日期选择 设置默认日期初始值
        String dateDef = DateUtils.formatDate();

        beginDateView = findViewById(R.id.popu_date);
        beginDateView.setIcon(com.valsano.yny.comm.R.mipmap.calend_icon);
        beginDateView.setDialog(new DatePickerDialog(this)
                .setDateType(4)
                .setDefaultDateTime(dateDef + " 07:00:00")
                .setOnSelectListener((begin, end) -> onBeginDateChanged(begin, end))
        );
        endDateView = findViewById(R.id.popu_back_date);
        endDateView.setIcon(com.valsano.yny.comm.R.mipmap.calend_icon);
        endDateView.setDialog(new DatePickerDialog(this, beginDateView)
                .setDateType(4)
                .setDefaultDate(dateDef).setDefaultTime("18:00:00")
                .setOnSelectListener((begin, end) -> onEndDateChanged(begin, end))
        );

        dayNumView = findViewById(R.id.travel_day_num);
        manNumView = findViewById(R.id.travel_man_num);
        childNumView = findViewById(R.id.travel_child_num);

        // The day, adult and child counts report edits through the shared change listener.
        dayNumView.setChangeListener(changeListener);
        manNumView.setChangeListener(changeListener);
        childNumView.setChangeListener(changeListener);
    }

    /**
     * Builds the three preference lists of step two, each a four-column option grid whose adapter
     * reports edits to changeListener.
     */
    public void initStepTwoViews() {

        tasteView = findViewById(R.id.pianhao_kouwei);
        eatTypeView = findViewById(R.id.pianhao_yinshi);
        wayView = findViewById(R.id.pianhao_chuxing);
        paySeekBar = findViewById(R.id.pianhao_chengdu);


        paySeekBar.setChangeListener(changeListener);


        tasteView.setupList(
                new ItemSelectAdapter(this, tasteOptions).setChangeListener(
                        changeListener),
                new ViewType().setLayoutMagType(3).setSpanCount(4));
        eatTypeView.setupList(new ItemSelectAdapter(this, eatTypeOptions).setChangeListener(
                changeListener),
                new ViewType().setLayoutMagType(3).setSpanCount(4));
        wayView.setupList(
                new ItemSelectAdapter(this, wayOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(3).setSpanCount(4));

    }


    /**
     * Builds the sight, shopping and play option grids of step three the same way, with a seek bar
     * for how active the trip should be.
     */
    public void initStepThreeViews() {
        sightView = findViewById(R.id.what_jingdian);
        shoppingView = findViewById(R.id.what_shopping);
        gameView = findViewById(R.id.what_game_proj);
        sportDegreeSeekBar = findViewById(R.id.what_sport_degree);


        sportDegreeSeekBar.setChangeListener(changeListener);


        sightView.setupList(new ItemSelectAdapter(this, sightTypeOptions).setChangeListener(
                changeListener),
                new ViewType().setLayoutMagType(3).setSpanCount(4));
        shoppingView.setupList(new ItemSelectAdapter(this, shopOptions).setChangeListener(
                changeListener),
                new ViewType().setLayoutMagType(3).setSpanCount(4));
        gameView.setupList(
                new ItemSelectAdapter(this, playOptions)
                        .setChangeListener(changeListener),
                new ViewType().setLayoutMagType(3).setSpanCount(4));
    }


    /**
     * Past step 0 the back action slides one step back with type 1 (for example from index 2 to
     * 1); at step 0 it asks before leaving if anything changed, otherwise it leaves at once.
     */
    @Override  // 退出回调
    public void onBack() {
        if (stepIndex > 0) {
            animateStep(stepViews.get(stepIndex), stepViews.get(--stepIndex), 1);
            updateStepLabel();
        } else if (modified) {
            DialogUtil.Config config = new DialogUtil.Config();
            config.setTitle("退出编辑页面提示").setRemark("退出后修改的数据将丢失，确认退出吗？");
            // The confirm dialog's callback runs exitAfterConfirm, so leaving happens only after
            // the user confirms.
            DialogUtil.showDialog(this, config, (dialog, value) -> exitAfterConfirm(dialog, value));
        } else {
            super.onBack();
        }
    }

    /**
     * Closes the dialog before leaving the page.
     */
    private void exitAfterConfirm(Dialog dialog, String value) {
        dialog.dismiss();
        super.onBack();
    }


    /**
     * Cancels the HTTP call in request when the page is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpRequest.cancelCall(request);
    }

    /**
     * Sends the system back key through onBack so it follows the same step-by-step rules.
     */
    @Override
    public void onBackPressed() { // 退出回调
        onBack();
    }

    /**
     * 当前步骤数据验证
     */

    public boolean isStepValid() {
        // A null widget counts as incomplete, since widgets are assigned only after the options
        // load. Step 0 requires start, destination, both dates and the adult count, plus every
        // extra destination; day and child counts are not checked. The last step (index 3) always
        // passes.
        if (stepIndex == 0) {
            if (startLocationView == null || startLocationView.isEmpty() ||
                    endLocationView == null || endLocationView.isEmpty() ||
                    beginDateView == null || beginDateView.isEmpty()
                    || endDateView == null || endDateView.isEmpty()
                    || manNumView == null || manNumView.isEmpty()
            ) {
                return false;
            }
            if (locationViews != null) {
                for (MyPopSelectView v : locationViews) {
                    if (v.isEmpty()) {
                        return false;
                    }
                }
            }
        } else if (stepIndex == 1) {
            if (tasteView == null || tasteView.isEmpty()) {
                return false;
            }
            if (eatTypeView == null || eatTypeView.isEmpty()) {
                return false;
            }
            if (wayView == null || wayView.isEmpty()) {
                return false;
            }
            if (paySeekBar == null || paySeekBar.isEmpty()) {
                return false;
            }
        } else if (stepIndex == 2) {
            if (sightView == null || sightView.isEmpty()) {
                return false;
            }
            if (shoppingView == null || shoppingView.isEmpty()) {
                return false;
            }
            if (gameView == null || gameView.isEmpty()) {
                return false;
            }
            if (sportDegreeSeekBar == null || sportDegreeSeekBar.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int getLayout() {
        // Layout that holds the four step containers and the widgets looked up by id.
        return R.layout.activity_line_chat_form;
    }

    // 按照完整的行程控件结构，定义结构
    public final void setItineraryHtml() {
        // Renders a fixed sample itinerary through HtmlUtil.parseHtml into the html_test view.
        htmlTextView = findViewById(R.id.html_test);

        String tes = "#1⃣ 第一天：长沙-张家界（行程标题）\n" +
                "      长沙出发🚗。\n" +
                "      张家界宏锐客栈🏨，位于天子山镇泗南峪居委会江务峪组，价格 100 元，客栈有窗外好景特色。\n" +
                "      无早餐🥣。\n" +
                "      张家界国家森林公园🎫248 元，这里奇峰异石林立，森林茂密，当你来到这里的时候，你会感到无比震撼和陶醉😲。自驾前往，9 点出发，地址在张家界市，建议游玩 1 天。\n" +
                "      中午在景区内就餐，可选择当地小吃店，人均 30 元。\n" +
                "      袁家界🏞，这里的石英砂岩柱林气势磅礴，令人叹为观止😮，自驾前往，14 点出发，无门票，建议游玩 2 小时。\n" +
                "      晚餐在附近的餐馆品尝当地特色菜，如张家界三下锅等，人均 60 元。\n" +
                "    预计总消费：378 元\n" +
                "2⃣ 第二天：天子山-张家界市区（行程标题）\n" +
                "      早上 8 点出发🚗。\n" +
                "      四大名筑美学客栈（天门山国家森林公园店）🏨，位于华天城铂金公寓 13 楼，价格 316 元，有窗外好景和动人夜景特色。\n" +
                "      在客栈附近吃早餐，人均 15 元。\n" +
                "      天子山🏔，云雾缭绕，犹如仙境一般，让人陶醉其中😍，自驾前往，9 点出发，地址在张家界市，门票包含在森林公园门票内，建议游玩 3 小时。\n" +
                "      午餐在景区内的餐厅解决，人均 50 元。\n" +
                "      贺龙公园🎫免费，这里可以了解贺龙元帅的事迹，自驾前往，14 点出发，建议游玩 1 小时。\n" +
                "      晚餐在市区的餐厅品尝当地美食，人均 80 元。\n" +
                "    预计总消费：461 元\n" +
                "3⃣ 第三天：天门山-返程（行程标题）\n" +
                "      早上 8 点出发🚗。\n" +
                "      张家界畔溪度假酒店🏨，位于天子山镇黄龙泉组，价格 144 元，有宠物友好特色。\n" +
                "      在酒店吃早餐🥣。\n" +
                "      天门山国家森林公园🎫278 元，这里有壮观的奇峰异石和刺激的玻璃栈道，让你感受心跳的感觉😮，自驾前往，9 点出发，地址在张家界市，建议游玩 1 天。\n" +
                "      午餐在景区内的餐馆就餐，人均 50 元。\n" +
                "      无晚餐。\n" +
                "    预计总消费：472 元#";

        SpannableStringBuilder builder = HtmlUtil.parseHtml(tes);
        htmlTextView.setText(builder);
    }

    public void showGifText() {
        // Shows a fixed text in the html_test view together with the dot_shake.gif animation via
        // GifUtil.
        htmlTextView = findViewById(R.id.html_test);
        String src = "“我最糟糕的时刻，就是我希望自己当初能与那个年轻人（科比-布莱恩特）有更好的沟通，”奥尼尔说道，“因为人们常说，如果我们俩没有分开，我们可能可以一起得到6、7个冠军。看着勒布朗（詹姆斯）过去7年做到的事情，我也常对自己说，如果我们当初能够解决好，我们可能会得到6、7个甚至8个冠军";
        String gifName = "dot_shake.gif";
        GifUtil.setGifText(this, htmlTextView, src, gifName, true);

    }

    public void updateStepLabel() {
        // Counts steps from one, for example stepIndex 2 with four views gives "STEP 3/4".
        stepText = "STEP " + (stepIndex + 1) + "/" + stepViews.size();
        stepLabel.setText(stepText);
    }

    // a: 动画的位移距离
    public void animateStep(final View removeView, final View addView, int type) {
        // With a screen width of 1080, type 1 gives a = 1080: the old view slides right to 1080
        // while the new one enters from -1080. Any other type gives a = -1080, so the old view
        // leaves to the left and the new one enters from 1080.
        int a = DisplayUtils.getScreenWidth();
        if (type != 1) {
            a = -a;
        }

        TranslateAnimation out = new TranslateAnimation(0, a, 0, 0);
        out.setDuration(500);
        out.setRepeatMode(Animation.REVERSE);
        out.setRepeatCount(0);
        // fillAfter keeps the view at its end position until clearAnimation runs in the end
        // listener.
        out.setFillAfter(true);
        out.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The outgoing view is hidden only after its slide finishes, so it stays visible
                // while moving out.
                removeView.setVisibility(View.GONE);
                removeView.clearAnimation();
            }
        });

        TranslateAnimation in = new TranslateAnimation(-a, 0, 0, 0);
        in.setDuration(500);
        in.setRepeatMode(Animation.REVERSE);
        in.setRepeatCount(0);
        in.setFillAfter(true);
        in.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addView.clearAnimation();
            }
        });

        removeView.startAnimation(out);
        addView.startAnimation(in);
        // The incoming view is made visible right away so its slide-in is seen.
        addView.setVisibility(View.VISIBLE);
    }


    /**
     * City name to sight list, filled by onCitySitesLoaded, pruned by loadCitySites and read when
     * a day row's sight dialog opens.
     */
    public Map<String, List<BaseSelectBean>> citySitesMap = new HashMap<>();


    /**
     * 初始化数据
     */

    @Deprecated
    public void buildDayViews() {
        // 按照天数，城市分别初始化
        int days = FormDataApi.countDays(beginDateView.getText(), endDateView.getText());
        // 移除所有子View
        dayListContainer.removeAllViews();
        // Clears the container and rebuilds every day and city row from scratch, so earlier
        // selections are dropped; the sight list for each city is copied when the row is built.
        String citys = selectedCities;
        String[] citysArr = citys.split(",");
        LinearLayout ll_day;
        // Days are numbered from 1; day rows are tagged "day_N" and city rows "City_N", the same
        // tags updateDayViews searches for.
        for (int i = 1; i <= days; i++) {
            ll_day = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
            MyButton title = ll_day.findViewById(R.id.item_title);
            ll_day.setTag("day_" + i);
            title.setIcon(R.mipmap.icon_line_order);

            title.setText("第" + i + "天");

            LinearLayout ll_city;
            List<MySelectView> tmpViewList = new ArrayList<>();
            for (String city : citysArr) {
                ll_city = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton btn_city = ll_city.findViewById(R.id.item_title);
                ll_city.setTag(city + "_" + i);
                btn_city.setIcon(R.mipmap.icon_jd);
                btn_city.setText(city + "游玩景点");
                ll_day.addView(ll_city);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(ll_city);
                // A 40 pixel left margin indents city rows under their day; requestLayout applies
                // the changed margin.
                layoutParams.leftMargin = 40;
                ll_city.requestLayout();

                MySelectView siteSelectView = new MySelectView(this);
                siteSelectView.setNeedTitle(false).setBold(true).setNeedStart(false).setMulti(true).setTextSize(16);
                siteSelectView.setupList(new SiteListAdapter(this, new ArrayList<>()), new ViewType().setLayoutMagType(4));
                ll_city.addView(siteSelectView);
                tmpViewList.add(siteSelectView);
                List<BaseSelectBean> sssr = citySitesMap.get(city);
                // 复制该城市的景点列表
                String ssss = JsonHelper.toJsonString(sssr);
                // Writing the list to JSON and parsing it back yields a separate copy, so the
                // dialog works on its own list instead of the one in citySitesMap.
                List<BaseSelectBean> bsbl = JsonHelper.parseArray(ssss, BaseSelectBean.class);
                View btn = ll_city.findViewById(R.id.select_btn);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(btnView -> showSightDialog(city, bsbl, siteSelectView, btnView));

            }

            dayListContainer.addView(ll_day);
        }
    }

    // 按照天数更新游玩地点
    public void updateDayViews() {
        // 按照天数，城市分别初始化
        int days = FormDataApi.countDays(beginDateView.getText(), endDateView.getText());
        // Works incrementally: existing day and city rows are found by tag and kept with their
        // selections, missing ones are added, then surplus ones are removed. selectedCities must
        // already be set by loadCitySites, which runs when step index 1 opens.
        String citys = selectedCities;
        String[] citysArr = citys.split(",");
        for (int i = 1; i <= days; i++) {
            // findViewWithTag matches with equals, so "day_2" finds only the row tagged exactly
            // that.
            LinearLayout ll_day = dayListContainer.findViewWithTag("day_" + i);
            if (ll_day == null) {
                ll_day = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                MyButton title = ll_day.findViewById(R.id.item_title);
                ll_day.setTag("day_" + i);
                title.setIcon(R.mipmap.icon_line_order);
                title.setText("第" + i + "天");
                dayListContainer.addView(ll_day);
            }

            // 天已经存在了更新城市集合
            for (String city : citysArr) {
                LinearLayout view_city = ll_day.findViewWithTag(city + "_" + i);
                if (view_city == null) {
                    view_city = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_site_by_day_item, null, false);
                    MyButton btn_city = view_city.findViewById(R.id.item_title);
                    view_city.setTag(city + "_" + i);
                    btn_city.setIcon(R.mipmap.icon_jd);
                    btn_city.setText(city + "游玩景点");
                    ll_day.addView(view_city);
                    // A 40 pixel left margin indents the city row under its day; requestLayout
                    // applies the change.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(view_city);
                    layoutParams.leftMargin = 40;
                    view_city.requestLayout();

                    MySelectView siteSelectView = new MySelectView(this);
                    siteSelectView.setNeedTitle(false).setBold(true).setNeedStart(false).setMulti(true).setTextSize(16);
                    siteSelectView.setupList(new SiteListAdapter(this, new ArrayList<>()), new ViewType().setLayoutMagType(4));
                    view_city.addView(siteSelectView);
                    View btn = view_city.findViewById(R.id.select_btn);
                    btn.setVisibility(View.VISIBLE);
                    // 每天，每个城市的景点列表集合
                    btn.setOnClickListener(btnView -> {
                        // The copy is made when the button is tapped, so sights loaded after the
                        // row was built are included.
                        String ssss = JsonHelper.toJsonString(citySitesMap.get(city));
                        List<BaseSelectBean> bsbl = JsonHelper.parseArray(ssss, BaseSelectBean.class);
                        showAttractionDialog(city, bsbl, siteSelectView, btnView);
                    });
                }
            }
        }


        // 移除没有天或者不包含选中城市的布局
        int dayzS = dayListContainer.getChildCount();
        List<View> daysViewsTmp = new ArrayList<>();
        for (int i = 0; i < dayzS; i++) {
            // Child i is taken to be day i + 1, which holds because day rows are appended in order
            // and removed only from the end.
            if (i >= days) {
                daysViewsTmp.add(dayListContainer.getChildAt(i));
            } else {
                List<View> dayCitysTmp = new ArrayList<>();
                LinearLayout tmpView = (LinearLayout) dayListContainer.getChildAt(i);
                int citys_childs = tmpView.getChildCount();
                for (int ci = 0; ci < citys_childs; ci++) {
                    LinearLayout city_item_view = (LinearLayout) tmpView.getChildAt(ci);
                    String city_tag = (String) city_item_view.getTag();
                    if (!TextUtils.isEmpty(city_tag)) {
                        String city_name = city_tag.split("_")[0];
                        // The city test is a substring search in the comma-joined selectedCities,
                        // so a row stays whenever its name occurs anywhere in that string.
                        int idx = selectedCities.indexOf(city_name);
                        if (idx == -1) { // 当前选择城市不包含
                            dayCitysTmp.add(city_item_view);
                        }

                    }
                }
                for (View v : dayCitysTmp) {
                    tmpView.removeView(v);
                }
            }
        }
        for (View v : daysViewsTmp) {
            dayListContainer.removeView(v);
        }


    }

    public void loadCitySites() {
        // 拼接已选城市，只请求新增城市的景点
        String locs = joinLocations();
        // Example: with selectedCities "A,B" and destinations now "B,C", A is dropped from
        // citySitesMap, only C is requested if B is already loaded, and selectedCities becomes
        // "B,C". On the first call everything in locs is requested.
        String allLocs = locs;
        if (TextUtils.isEmpty(selectedCities)) {
            selectedCities = locs;
        } else {
            String[] selArr = selectedCities.split(",");
            List<String> locList = Arrays.asList(allLocs.split(","));
            for (String s : selArr) {
                int idx = locList.indexOf(s);
                if (idx == -1) {
                    citySitesMap.remove(s);
                }
            }
            List<String> newLocs = new ArrayList<>();
            for (String s : locList) {
                // Empty names, cities already in the map and repeats are skipped, so each missing
                // city is requested once.
                if (!TextUtils.isEmpty(s) && !citySitesMap.containsKey(s) && !newLocs.contains(s)) {
                    newLocs.add(s);
                }
            }
            locs = TextUtils.join(",", newLocs);
            selectedCities = allLocs;

        }

        // 有新增城市时加载其景点
        if (!TextUtils.isEmpty(locs)) {
            request = FormDataApi.loadCitySites(locs, (result) -> onCitySitesLoaded(result));
        }
    }


    public String joinValues(List<BaseSelectBean> values) {
        // Null or empty input gives "", and a list with values 3 and 7 gives "3,7".
        if (values == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (BaseSelectBean v : values) {
            sb.append(v.getValue());
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public String joinLocations() {
        // Needs initStepOneViews to have run. With destination A, one empty extra picker and
        // another set to B, the result is "A,B"; empty pickers are skipped.
        StringBuffer sb = new StringBuffer();
        if (!endLocationView.isEmpty()) {
            sb.append(endLocationView.getText());
            sb.append(",");
        }

        for (MyPopSelectView v : locationViews) {
            if (!v.isEmpty()) {
                sb.append(v.getText());
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public JsonObject buildFormValues() {
        JsonObject jsonObject = new JsonObject();
        // Taste, sight, shopping and play are sent as comma-joined values, while eating type and
        // travel mode are sent as the text of their single selection and only when one is made.
        jsonObject.put("start", startLocationView.getText());
        jsonObject.put("begin", beginDateView.getText());
        jsonObject.put("end", endDateView.getText());
        jsonObject.put("days", FormDataApi.countDays(beginDateView.getText(), endDateView.getText()));
        jsonObject.put("ad", manNumView.getText());
        jsonObject.put("ch", childNumView.getText());
        jsonObject.put("taste", joinValues(tasteView.getSelectList()));
        if (!eatTypeView.isEmpty()) {
            jsonObject.put("eattype", eatTypeView.getSelect().getText());
        }
        if (!wayView.isEmpty()) {
            jsonObject.put("way", wayView.getSelect().getText());
        }
        jsonObject.put("pay", paySeekBar.getProcess());

        jsonObject.put("sitetype", joinValues(sightView.getSelectList()));
        jsonObject.put("degree", sportDegreeSeekBar.getProcess());
        jsonObject.put("shop", joinValues(shoppingView.getSelectList()));
        jsonObject.put("play", joinValues(gameView.getSelectList()));

        // Unlike joinLocations, the main destination is always written first, even when empty;
        // only filled extra pickers are appended after it with a comma.
        StringBuffer arr = new StringBuffer();
        arr.append(endLocationView.getText());
        for (MyPopSelectView v : locationViews) {
            if (!v.isEmpty()) {
                arr.append(",");
                arr.append(v.getText());
            }
        }
        jsonObject.put("arr", arr.toString());
        // 天景点表格
        jsonObject.put("sitelist", buildSiteList());
        jsonObject.put("citysites", buildCitySites());
        new StringBuilder().append("form values：").append(JsonHelper.toJsonString(jsonObject));
        return jsonObject;
    }

    public String buildSiteList() {
        // 每天一项，内容为该天所选景点值
        StringBuffer sb = new StringBuffer();
        int dayzS = dayListContainer.getChildCount();
        for (int i = 0; i < dayzS; i++) {
            List<BaseSelectBean> list = new ArrayList<>();
            LinearLayout tmpView = (LinearLayout) dayListContainer.getChildAt(i);
            int citys_childs = tmpView.getChildCount();
            for (int ci = 0; ci < citys_childs; ci++) {
                LinearLayout city_item_view = (LinearLayout) tmpView.getChildAt(ci);
                String city_tag = (String) city_item_view.getTag();
                // Only children with a city tag are read; the sight selector is taken from child
                // index 1 of the city row.
                if (!TextUtils.isEmpty(city_tag)) {
                    MySelectView siteSelectView = (MySelectView) city_item_view.getChildAt(1);
                    // 值不为空加入到集合中
                    if (!siteSelectView.isEmpty()) {
                        list.addAll(siteSelectView.getSelectList());
                    }
                }
            }
            // 该天的景点加入到结果
            sb.append("\"");
            sb.append(joinValues(list));
            sb.append("\"");
            sb.append(",");
        }
        // Removes the trailing comma, if any, before the brackets are added.
        if (sb.length() > 0) { // 删除最后一个符号
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.insert(0, "[");
        sb.append("]");
        return sb.toString();
    }


    public String buildCitySites() {
        // One JSON object per city row that has selections. The "city" value is the full row tag,
        // for example "A_2" for city A on day 2, so the day is encoded in it.
        JsonArray2 jsonArray = new JsonArray2();
        int dayzS = dayListContainer.getChildCount();
        for (int i = 0; i < dayzS; i++) {
            LinearLayout tmpView = (LinearLayout) dayListContainer.getChildAt(i);
            int citys_childs = tmpView.getChildCount();
            for (int ci = 0; ci < citys_childs; ci++) {
                LinearLayout city_item_view = (LinearLayout) tmpView.getChildAt(ci);
                String city_tag = (String) city_item_view.getTag();
                if (!TextUtils.isEmpty(city_tag)) {
                    MySelectView siteSelectView = (MySelectView) city_item_view.getChildAt(1);
                    // 值不为空加入到集合中
                    if (!siteSelectView.isEmpty()) {
                        JsonObject item = new JsonObject();
                        item.put("city", city_tag);
                        item.put("site", joinValues(siteSelectView.getSelectList()));
                        jsonArray.add(item);
                    }
                }
            }
        }
        return JsonHelper.toJsonString(jsonArray);
    }

    // 目的地变化，变化时影响天的景点选择项目
    public String selectedCities;
    /**
     * The most recent HTTP call started by this page, cancelled in onDestroy.
     */
    public Call request;

    public static void onTopButtonClick(View view) {
    }
}
