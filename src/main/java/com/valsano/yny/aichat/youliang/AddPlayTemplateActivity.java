/*
 * Drives a three-panel form for creating a play template: panel one takes a category, sub-tags,
 * destinations with travel days and a cover image, panel two hands a per-day city sequence to
 * RoutePlanner, and panel three takes an AI-written description and a detail image before the
 * whole form is posted to the server. currentStep indexes the steps list. onNextStep validates the
 * current panel, slides to the next one with animateStep, and on the last panel calls submitSave,
 * while onBack slides back or asks before leaving. Destination rows live in locationViews, and
 * their travel-days fields feed buildSiteSequence, buildArr, buildAimCity and buildSiteNames. The
 * flags edited, pendingSave and hasFetched are shared between the input listeners, the back
 * handling and the moment panel two is entered.
 */
package com.valsano.yny.aichat.youliang;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.R;
import com.valsano.yny.beans.StatVo;
import com.valsano.yny.beans.eventbean.PlayTemplateEvent;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.dialog.CommListDialog;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.media.ImageGetUtil;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.edit.ImageUploadView;
import com.valsano.yny.forms.edit.MyEditText;
import com.valsano.yny.forms.edit.MyNumberEditText;
import com.valsano.yny.forms.edit.MyPopSelectView;
import com.valsano.yny.forms.selector.CommSelectVh;
import com.valsano.yny.forms.selector.MyConditionSelect;
import com.valsano.yny.forms.selector.MySelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import unnamed.AiImageApi;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.EventBusUtil;
import unnamed.GuideApi;
import unnamed.ItemSelectAdapter;
import unnamed.JsonArray2;
import unnamed.JsonConverter;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.LineTemplateDialog;
import unnamed.LocationHelper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.RoutePlanner;
import unnamed.ServerApi;
import com.bumptech.glide.request.transition.Transition;
import unnamed.TreeSelectDialog;

/**
 * 新增模板
 */
public class AddPlayTemplateActivity extends BaseActivity {
    private static final String TAG = AddPlayTemplateActivity.class.getName();
    /**
     * Set by any user change to the category, sub-tags or a destination, and again when a save
     * fails; onBack only consults it on the first panel to decide whether to ask before leaving.
     */
    private boolean edited = false;
    /**
     * The three step panels in display order; currentStep indexes this list, and its size drives
     * both the indicator text and the last-step check.
     */
    private List<View> steps;// 可滑动的view
    private List<JsonObject> tags;// tag
    /**
     * Index into steps, kept between 0 and steps.size() - 1 by the bounds checks in onNextStep and
     * onBack.
     */
    private int currentStep = 0;
    private ImageUploadView coverImage;//封面图片
    /**
     * Set only by UploadCallback after a successful upload or AI generation; panel one cannot be
     * left while it is empty, and it is sent as the cover field.
     */
    private String coverUrl;// 封面url

    private View addCoverButton, addDetailButton;
    private MyConditionSelect tagSelect;
    private MySelectView subTagSelect;
    private MyButton nextButton;// 下一步按钮
    private String lastSites;
    private MyEditText description;
    private ImageUploadView detailImage;
    /**
     * Starts empty; the description handler fills it from the text after the title marker, and
     * onAddDetailClick falls back to destinations plus sub-tags when it is still empty.
     */
    private String titleText ="";
    /**
     * Only set when the detail-template dialog returns a URL; panel three requires it before
     * saving.
     */
    private String detailUrl;//详情地址
    /**
     * Raised by a changed destination, a changed travel-day count or a removed row, passed to
     * planner.savePlan on entering panel two and then cleared.
     */
    private boolean pendingSave = false;   // 标记目的地或出行天数是否改动过
    /**
     * False until panel two has been entered once; after that every savePlan call receives true.
     */
    private boolean hasFetched = false; // 是否已经进入过规划步骤
    private LinearLayout locationContainer;
    private String stepLabel = "";// 步骤提示文案
    /**
     * Ordered destination rows: endLocationView first, then each row added with the +新增 button;
     * every builder below walks this list in this order.
     */
    private List<MyPopSelectView> locationViews = new ArrayList<>();
    private MyPopSelectView endLocationView;
    private RoutePlanner planner;// 规划路线
    // AI 生成描述信息的回调
    @SuppressLint("HandlerLeak") private Handler titleHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only messages with what 100000 are handled; msg.obj carries the raw reply, which may
            // be a JSON object whose data field holds the text.
            if (msg.what == 100000) {
                String result = ValueGetUtil.getValue(msg.obj);
                if (!TextUtils.isEmpty(result)) {
                    JsonObject rspBean = JsonHelper.fromJson(result);
                    if (rspBean != null && rspBean.getString("data") != null) {
                        result = rspBean.getString("data");
                    }
                    // The title is everything from the 标题： marker to the end, and it is removed
                    // from the description before the marker itself is stripped, so '游记…标题：海边之旅'
                    // puts '游记…' in the description and '海边之旅' in titleText; without a marker
                    // titleText keeps its earlier value.
                    if (result.contains("标题：")) {
                        titleText = result.substring(result.indexOf("标题："));
                    }
                    description.setText(result.replace(titleText, ""));
                    titleText = titleText.replaceFirst("标题：", "");
                } else {
                    ToastUtils.showLong("服务异常，请重试！");
                }
                // The loading state is cleared on both the reply path and the empty-reply path,
                // which lets onGenerateDescClick send another request.
                description.hideLoading();
            }
        }
    };

    /**
     * Passes the tag tree as one JSON string extra under tagList, which readTagList parses back in
     * onCreateView.
     */
    public static void start(Context mContext, List<JsonObject> tagList) {
        Map<String, Object> map = new HashMap<>();
        map.put("tagList", JsonHelper.toJson(tagList));
        IntentUtil.startActivity(mContext, AddPlayTemplateActivity.class, map);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_add_play_template;
    }

    @Override
    public void onBack() {
        // On a later panel, back slides one step back instead of leaving; type 1 makes the current
        // panel exit to the right, and the button text is reset because only the last panel shows
        // 保存.
        if (currentStep > 0) {
            animateStep(steps.get(currentStep), steps.get(--currentStep), 1);
            updateStepIndicator();
            nextButton.setText("下一步");
        } else if (edited) {
            DialogUtil.Config config = new DialogUtil.Config();
            config.setTitle("退出编辑提示").setRemark("退出后修改的数据将丢失，确认退出吗？");
            DialogUtil.showDialog(this, config, (dialog, s) -> onExitConfirmed(dialog, s));
        } else {
            super.onBack();
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same panel-aware logic.
        onBack();
    }

    @Override
    public void onCreateView() {
        // Order matters: tags must be read before initViews builds the category list, and
        // initSteps must fill steps and create the indicator before initPlanner takes panel two.
        setTitle("新增玩法模板");
        readTagList();
        initSteps();
        initViews();
        initPlanner();
        initDetailViews();
        bindNextButton();
    }

    /** 从 Intent 中取出 tagList 并反序列化 */
    private void readTagList() {
        String tagListJson = getIntent().getStringExtra("tagList");
        // A missing or empty extra yields an empty list, so the category dialog simply has no
        // entries.
        if (!TextUtils.isEmpty(tagListJson)) {
            tags = JsonHelper.fromJsonArray(tagListJson, JsonObject.class);
        } else {
            tags = new ArrayList<>();
        }
    }

    /** 初始化三步面板 */
    private void initSteps() {
        steps = new ArrayList<>();
        steps.add(findViewById(R.id.form_step1));
        steps.add(findViewById(R.id.form_step2));
        steps.add(findViewById(R.id.form_step3));
        // The indicator is a plain TextView placed in the top bar; it must exist before
        // updateStepIndicator runs.
        stepIndicator = new TextView(this);
        setTopBtns(stepIndicator);
        stepIndicator.setOnClickListener(v -> AddPlayTemplateActivity.onIndicatorClick(v));
        updateStepIndicator();
    }

    /** 初始化步骤 1 的 UI 组件和交互 */
    public void initViews() {
        tagSelect = (MyConditionSelect) findViewById(R.id.tag);
        subTagSelect = (MySelectView) findViewById(R.id.subTag);
        locationContainer = (LinearLayout) findViewById(R.id.location_end_more);
        endLocationView = (MyPopSelectView) findViewById(R.id.popu_location_end);
        endLocationView.setIcon(R.mipmap.location_icon);
        List<BaseSelectBean> beans1 = new ArrayList<>();
        // Each tag becomes a selectable bean carrying its name and id; the id is later used to
        // find that tag's children.
        tags.forEach(t -> {
            beans1.add((BaseSelectBean) new BaseSelectBean().setText(t.getString("name")).setId(t.getInteger("id")));
        });
        tagSelect.setClickListener(v -> {
            new CommListDialog(beans1).setFragmentManager(getSupportFragmentManager()).setDialogListener((BaseDialog.IDialogListener<BaseSelectBean>) (i, item) -> {
                // Only callback code 1 applies the choice: the category text is set, and the
                // sub-tag grid appears and is refilled with the children of the first tag whose id
                // matches.
                if (i == 1) {
                    edited = true;
                    tagSelect.setText(item.getText());
                    subTagSelect.setVisibility(View.VISIBLE);
                    List<JsonObject> list = tags.stream().filter(t -> t.getInt("id") == item.getId()).collect(Collectors.toList());
                    subTagSelect.addData(JsonConverter.toList(list.get(0).getArray("children")), true);
                }
            }).show("分类选择");
        });
        // Any sub-tag change marks the form as edited; the grid shows four items per row.
        subTagSelect.setupList(new ItemSelectAdapter(this, FormDataApi.formType).setChangeListener((o, n) -> edited =
                true), new ViewType().setLayoutMagType(4).setSpanCount(4));
        String defaultCity = LocationHelper.getDefaultLocation();
        endLocationView.setText(defaultCity);
        // Picking the same city again is ignored; a different one clears the row's description and
        // raises pendingSave for the next savePlan call.
        endLocationView.setDialog(new TreeSelectDialog().setFragmentManager(getSupportFragmentManager()).setDialogListener((BaseDialog.IDialogListener<TreeItem>) (i, item) -> {
            if (!endLocationView.getText().equals(item.getTitle())) {
                endLocationView.setText(item.getTitle());
                edited = true;
                endLocationView.setDesc("");
                pendingSave = true;
            }
        }));
        TextView button = new TextView(this);
        button.setText("+新增");
        button.setTextColor(Color.parseColor("#01C466"));
        button.setBackgroundResource(R.drawable.round_shape_white_100_b_01c466);
        button.setPadding(20, 5, 20, 8);
        endLocationView.addCustomButton(button);
        // The first destination's travel-days view has no delete button, so that row cannot be
        // removed; it is added into the row so later findViewById(R.id.travel_days) calls on the
        // row reach it.
        View view = createLocationItemView(endLocationView, false, "");
        endLocationView.addMoreView(view);
        locationViews.add(endLocationView);
        button.setOnClickListener(view1 -> {
            // New rows are added only while the container holds fewer than 15 children.
            if (locationContainer.getChildCount() < 15) {
                addLocationView("", "");
            }
        });
        coverImage = (ImageUploadView) findViewById(R.id.cover_img);
        addCoverButton = findViewById(R.id.addCoverImg);
        addCoverButton.setOnClickListener(v -> AddPlayTemplateActivity.this.onAddCoverClick(v));
    }

    /** 初始化 RoutePlanner */
    private void initPlanner() {
        // The planner is built on panel two; this activity feeds it a site sequence and reads back
        // days, sites, city sites, sequences and a prompt.
        planner = new RoutePlanner(this, steps.get(1));
    }

    /** 初始化步骤 3 的 UI 组件和交互 */
    @SuppressLint("HandlerLeak")
    private void initDetailViews() {
        description = (MyEditText) findViewById(R.id.et_description);
        detailImage = (ImageUploadView) findViewById(R.id.detail_img);
        addDetailButton = findViewById(R.id.addDetailImg);
        // Once the description field's extra view is loaded, tapping it starts AI generation of
        // the description.
        description.setViewLoadListener((int index, View view) -> {
            view.setOnClickListener(v -> AddPlayTemplateActivity.this.onGenerateDescClick(v));
        });
        addDetailButton.setOnClickListener(v -> AddPlayTemplateActivity.this.onAddDetailClick(v));
    }

    /** 绑定 下一步/保存 按钮 */
    private void bindNextButton() {
        nextButton = findViewById(R.id.my_button);
        nextButton.setOnClickListener(v -> AddPlayTemplateActivity.this.onNextStep(v));
    }

    /** 组装表单并提交保存*/
    @SuppressLint("HandlerLeak")
    private void submitSave() {
        ServerApi.saveTemplate(buildFormData(), new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String response, boolean isCache) {
                // On success, listeners are notified with the category text and the first selected
                // sub-tag's text, then the activity closes.
                Result<String> rspBean = HttpRequest.getIns().getResult(response, String.class);
                if (rspBean.isSuccess()) {
                    ToastUtils.showShort("保存成功");
                    EventBusUtil.getInstance().post(new PlayTemplateEvent().setTag(tagSelect.getText()).setSubTag(((CommSelectVh.Item) subTagSelect.getSelectList().get(0)).getText()));
                    finish();
                }else {
                    // A failed save keeps edited set, so a later back press on the first panel still
                    // asks for confirmation.
                    edited = true;
                    ToastUtils.showShort(rspBean.getMessage());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // A network failure is handled like a rejected save: the form stays marked edited
                // and the exception message is shown.
                edited = true;
                ToastUtils.showShort(ex.getMessage());
            }
        });
    }

    /** 组装表单数据 */
    public JsonObject buildFormData() {
        // Collects the whole form for saving and as input to the detail-template dialog; days,
        // sites and citysites come from the planner, while arr and aimCity come from the planner's
        // sequences or, when it has none, from the destination rows.
        JsonObject map = new JsonObject();
        map.put("tag", tagSelect.getText());// 一级项目tag
        map.put("subtag", FormDataApi.joinSelected(subTagSelect.getSelectList()));// 二级项目
        map.put("cover", coverUrl);
        map.put("days", planner.getDays());// 行程天数
        map.put("arr", buildArr());// 规划路线
        map.put("aimCity", buildAimCity());// 行程
        map.put("citysites", planner.getCitySites());// 地点
        map.put("sites", planner.getSites());// 地点
        map.put("notes", description.getText());
        map.put("title", titleText);
        map.put("detailImg", detailUrl);
        return map;
    }

    /** 更新步骤提示 */
    public void updateStepIndicator() {
        // For example, on the second of three panels this shows STEP 2/3.
        stepLabel = "STEP " + (currentStep + 1) + "/" + steps.size();
        stepIndicator.setText(stepLabel);
    }

    /**
     * 切换步骤的滑动动画
     *
     * @param sv1  当前显示的步骤
     * @param sv2  将要显示的步骤
     * @param type 为 1 时当前步骤向右滑出（返回上一步），否则向左滑出（进入下一步）
     */
    public void animateStep(final View sv1, View sv2, int type) {
        // Going back (type 1) moves the current panel from 0 to +screen width and the new one from
        // -width to 0; going forward flips the sign, so the current panel leaves to the left and
        // the new one enters from the right.
        int width = DisplayUtils.getScreenWidth();
        if (type != 1) {
            width = -width;
        }
        // 消失
        TranslateAnimation animation1 = new TranslateAnimation(0, width, 0, 0);
        animation1.setDuration(500);// 动画持续时间
        animation1.setRepeatMode(Animation.REVERSE);// 反向
        animation1.setRepeatCount(0);// 重复次数
        // fillAfter keeps the panel at its end position until onAnimationEnd hides it and clears
        // the animation.
        animation1.setFillAfter(true);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                sv1.setVisibility(View.GONE); // 隐藏
                sv1.clearAnimation();
            }
        });
        // 出现
        TranslateAnimation animation2 = new TranslateAnimation(-width, 0, 0, 0);
        animation2.setDuration(500);
        animation2.setRepeatMode(Animation.REVERSE);
        animation2.setRepeatCount(0);
        animation2.setFillAfter(true);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                sv2.clearAnimation();
            }
        });
        sv1.startAnimation(animation1);
        sv2.startAnimation(animation2);
        // The incoming panel is made visible right after its animation starts, so it is first
        // drawn at its off-screen start position.
        sv2.setVisibility(View.VISIBLE); // 显示
    }

    /** 校验每个步骤的必填项 */
    public boolean validateStep() {
        // Each panel has its own checks; a failed check shows a toast and returns false, and an
        // index outside 0 to 2 passes.
        boolean pass = false;
        if (currentStep == 0) {// 步骤 1
            ViewGroup vg = findViewById(R.id.stepContainer1);
            pass = validateGroup(vg);
            // 检查是否有目的地为空
            for (MyPopSelectView view : locationViews) {
                // A destination row whose isValid() returns true is reported as empty and fails
                // the panel, even if the container checks passed.
                if (view.isValid()) {
                    ToastUtils.showShort("目的地不能为空");
                    pass = false;
                    break;
                }
            }
            // The cover check runs only after the container and destination checks passed.
            if (pass && TextUtils.isEmpty(coverUrl)) {
                ToastUtils.showShort("请上传封面图");
                return false;
            }
        }else if (currentStep == 1){
            // 步骤 2 至少要有一个景点
            JsonArray2 poiArray = planner.getSites();
            // Panel two passes only if the planner returns a non-null, non-empty site array.
            pass = poiArray != null && poiArray.size() > 0;
            if (!pass) {
                ToastUtils.showShort("请选择景点");
            }
            return pass;
        } else if (currentStep == 2) {
            // 步骤 3 表单验证
            ViewGroup vg = findViewById(R.id.stepContainer3);
            pass = validateGroup(vg);

            if (pass) {
                // The detail image URL is only checked once the panel's inputs pass.
                if (TextUtils.isEmpty(detailUrl)) {
                    ToastUtils.showShort("请生成详情图");
                    return false;
                }
            }
        }else {
            return true;}
        return pass;
    }

    /** 校验每个步骤ViewGroup必填项 */
    private boolean validateGroup(ViewGroup vg) {
        // A missing or empty container has nothing to check and passes.
        if (vg == null || vg.getChildCount() <= 0){
            return true;
        }
        boolean pass = true;
        // 遍历 ViewGroup 中的控件，依次使用 BaseInput 的校验器
        int count = vg.getChildCount();
        // Only direct children and their direct children are scanned; a BaseInput for which both
        // isFilled() and isValid() return true is reported by its label.
        for (int i = 0; i < count; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof BaseInput) {
                BaseInput in = (BaseInput) child;
                if (in.isFilled() && in.isValid()) {
                    ToastUtils.showShort(in.getLabel() + "不能为空");
                    return false;
                }
            } else if (child instanceof ViewGroup) {
                ViewGroup vg2 = (ViewGroup) child;
                for (int j = 0; j < vg2.getChildCount(); j++) {
                    View c2 = vg2.getChildAt(j);
                    if (c2 instanceof BaseInput) {
                        BaseInput in2 = (BaseInput) c2;
                        if (in2.isFilled() && in2.isValid()) {
                            ToastUtils.showShort(in2.getLabel() + "不能为空");
                            pass = false;
                            break;
                        }
                    }
                }
            }
        }
        return pass;
    }

    /** 步骤提示不响应点击 */
    public static void onIndicatorClick(View v) {}

    /** 校验当前步骤后进入下一步，最后一步时保存 */
    private void onNextStep(View v) {
        if (!validateStep()) return;
        // On any panel but the last, move forward; on the last, save instead.
        if (currentStep < steps.size() - 1) {
            animateStep(steps.get(currentStep), steps.get(++currentStep), 0);
            updateStepIndicator();
            // Entering panel two rebuilds the per-day site sequence and hands it to the planner
            // together with whether the panel was entered before and whether destinations or days
            // changed since; both flags are then updated for the next visit.
            if (currentStep == 1) {
                lastSites = buildSiteSequence();
                planner.savePlan(lastSites, hasFetched, pendingSave);
                hasFetched = true;
                pendingSave = false;
            }
            if (currentStep == steps.size() - 1) {
                nextButton.setText("保存");
            } else {
                nextButton.setText("下一步");
            }
        } else {
            submitSave();
        }
    }

    private void onAddCoverClick(View v) {
        showImagePicker();
    }

    /** 选择封面图：上传本地图片或用 AI 生成 */
    public void showImagePicker() {
        // The picker returns either a local File, which is uploaded, or the extra AI option passed
        // below; both paths share one UploadCallback, whose onFinish clears the progress shown
        // here.
        ImageGetUtil.show(AddPlayTemplateActivity.this, false, (i, object) -> {
            UploadCallback uploadCallback = new UploadCallback();
            if (object instanceof File) {
                coverImage.showProgress();
                ServerApi.uploadFile((File) object, uploadCallback);
            } else {
                BaseSelectBean bean = (BaseSelectBean) object;
                // Only the AI option (view holder type 4) is handled; it needs a category,
                // sub-tags and a non-empty site sequence before a cover is requested.
                if (bean.getViewHolderType() == 4) {
                    if (tagSelect.isValid()) {
                        ToastUtils.showLong("请模板分类");
                        return;
                    }
                    if (subTagSelect.isValid()) {
                        ToastUtils.showLong("请选择玩法标签");
                        return;
                    }
                    // The sequence is empty when no row passes its check or every included row has
                    // zero travel days.
                    String aimSiteName = buildSiteSequence();
                    if (TextUtils.isEmpty(aimSiteName)) {
                        ToastUtils.showLong("请选择目的地");
                        return;
                    }
                    coverImage.showProgress();
                    requestImageGeneration(uploadCallback);
                }
            }
        }, (BaseSelectBean) new BaseSelectBean().setValue("3").setText("AI生图").setId(3).setViewHolderType(4));
    }

    /** 封面图上传或生成的回调 */
    private class UploadCallback extends HttpRequest.ReqCallback {
        @Override
        public void onCallBack(String response, boolean isCache) {
            Result<String> rspBean = HttpRequest.getIns().getResult(response, String.class);
            if (rspBean.isSuccess()) {
                // The returned string is the image URL; it is kept for the form and shown with a
                // placeholder until loaded.
                coverUrl = rspBean.getResult();
                Glide.with(AddPlayTemplateActivity.this).load(coverUrl).placeholder(com.valsano.yny.comm.R.mipmap.img_default).into(coverImage.getImageView());
            } else {
                ToastUtils.showShort(rspBean.getMessage());
            }
        }

        @Override
        public void onFailure(Exception ex) {
            ToastUtils.showShort(ex.getMessage());
        }

        @Override
        public void onFinish(int id) {
            // Clears the progress overlay that showImagePicker put up before either request.
            coverImage.removeProgress();
        }
    }

    /** 按目的地和玩法标签请求 AI 生成封面图 */
    @SuppressLint("HandlerLeak")
    private void requestImageGeneration(HttpRequest.ReqCallback callback) {
        String aimSiteName = buildSiteNames();
        String subTag = FormDataApi.joinSelected(subTagSelect.getSelectList());
        // The prompt joins destination names and sub-tags; for destinations A and B it starts with
        // 'A,B,' followed by the joined sub-tags.
        String prompt = aimSiteName + "," + subTag;
        GuideApi.generate(prompt, "", 0, callback);
    }

    /** 构建规划路线（列表项）*/
    private String buildArr() {
        // With planner sequences, each entry is one day whose cities are separated by ';'; all
        // cities are flattened and deduplicated in first-seen order, so ['A', 'A;B', 'B'] gives
        // 'A,B'.
        String[] seqArr = planner.getSequences();
        if (seqArr != null && seqArr.length > 0) {
            List<String> citys = new ArrayList<>();
            for (String f : seqArr) {
                String[] st = f.split(";");
                List<String> stList = Arrays.asList(st);
                citys.addAll(stList);
            }
            citys = citys.stream().distinct().collect(Collectors.toList());
            return String.join(",", citys);
        } else {
            StringBuffer buffer = new StringBuffer();
            for (MyPopSelectView view : locationViews) {
                // Only rows whose isValid() returns false are included; the leading comma is
                // removed afterwards.
                if (!view.isValid()) {
                    buffer.append(",");
                    buffer.append(view.getText());
                }
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(0);
            }
            return buffer.toString();
        }
    }

    /** 构建行程（天数）*/
    private String buildAimCity() {
        StringBuffer buffer = new StringBuffer();
        String[] seqArr = planner.getSequences();
        // Consecutive days in the same city merge into one entry, and a day shared by several
        // cities gives each of them an equal fraction.
        if (seqArr != null && seqArr.length > 0) {
            List<StatVo> vos = new ArrayList<>();
            String preName = null;
            AtomicInteger day = new AtomicInteger(1);
            for (int i = 0; i < seqArr.length; i++) {
                String[] st = seqArr[i].split(";");
                for (String s : st) {
                    // Each city on a day counts for 1 / cities-on-that-day of a day; for ['A',
                    // 'A;B', 'B'], A gets 1 then +0.5, and B starts at 0.5 then gets +1, giving
                    // 'A_1.5,B_1.5'.
                    float p = 1.0f / st.length;
                    // A repeat of the previous city adds to the entry with the latest id (day -
                    // 1); a city seen earlier, but not just before, starts a new entry.
                    if (!s.equals(preName)) {
                        vos.add(new StatVo().setName(s).setValue(p).setId(day.get()));
                        day.addAndGet(1);
                        preName = s;
                    } else {
                        List<StatVo> filterdStations = vos.stream().filter(v -> v.getId() == day.get() - 1).collect(Collectors.toList());
                        StatVo filterdStation = filterdStations.get(0);
                        filterdStation.setValue(filterdStation.getValue() + p);
                    }
                }
            }
            for (StatVo svo : vos) {
                buffer.append(",");
                buffer.append(svo.getName() + "_" + svo.getValue());
            }
        } else {
            // Without sequences, each included row contributes its name and typed day count, such
            // as 'A_2.0'.
            for (MyPopSelectView v : locationViews) {
                MyNumberEditText editText = v.findViewById(R.id.travel_days);
                double tDays = editText.getText();
                if (!v.isValid()) {
                    buffer.append(",");
                    buffer.append(v.getText() + "_" + tDays);
                }
            }
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(0);
        }
        return buffer.toString();
    }

    /**
     * Adds one removable destination row to the container and to locationViews; cityName and
     * travelDays only preset it when non-empty.
     */
    private void addLocationView(String cityName, String travelDays) {
        MyPopSelectView locationStart = new MyPopSelectView(this);
        locationStart.setIcon(R.mipmap.location_icon);
        if (!TextUtils.isEmpty(cityName)) {
            locationStart.setText(cityName);
        }
        View view = createLocationItemView(locationStart, true, travelDays);
        locationStart.setNeedTitle(false).setHint("请选择目的地").setDesc("").setBold(true).setNeedStart(false).setHasBorder(false).setTitleColor("#222222").setDescColor("#222222").setOrientation("1").setTextSize(16).setIcon(R.mipmap.location_icon).addMoreView(view);
        // Each row has its own tree dialog; as with the first row, only a different city marks the
        // form edited and raises pendingSave.
        locationStart.setDialog(new TreeSelectDialog().setFragmentManager(getSupportFragmentManager()).setDialogListener((BaseDialog.IDialogListener<TreeItem>) (i, item) -> {
            if (!locationStart.getText().equals(item.getTitle())) {
                locationStart.setText(item.getTitle());
                edited = true;
                locationStart.setDesc("");
                pendingSave = true;
            }
        }));
        locationContainer.addView(locationStart);
        locationViews.add(locationStart);
    }

    /** 创建目的地下方的出行天数输入视图，needTag 为 true 时显示删除按钮 */
    public View createLocationItemView(MyPopSelectView view, boolean needTag, String travelDays) {
        // The inflated view holds the travel-days field with id travel_days, which the builders
        // later look up through the owning row.
        View itemView = LayoutInflater.from(this).inflate(R.layout.city_select_more_view, null, false);
        MyNumberEditText mNumberEditText = itemView.findViewById(R.id.travel_days);
        if (!TextUtils.isEmpty(travelDays)) {
            mNumberEditText.setText(travelDays);
        }
        // Every value change is routed to onTravelDaysChanged, which can raise pendingSave.
        mNumberEditText.setChangeListener((o, n) -> onTravelDaysChanged(o, n));
        if (needTag) {
            ImageView delete_image = itemView.findViewById(R.id.del_btn);
            delete_image.setVisibility(View.VISIBLE);
            // The delete button removes the owning row, not just this inflated view.
            delete_image.setOnClickListener(v -> {
                removeLocationView(view, v);
            });
        }
        return itemView;
    }

    /** 提示标签 */
    private TextView stepIndicator;// 标签展示TextView

    /** 出行天数变化 */
    private void onTravelDaysChanged(Double o, Double n) {
        if (o != n) {
            pendingSave = true;
        }
    }

    /** 删除目的地 */
    private void removeLocationView(MyPopSelectView view, View v) {
        // Removing a row changes the site sequence, so pendingSave is raised for the next savePlan
        // call.
        locationContainer.removeView(view);
        locationViews.remove(view);
        pendingSave = true;
    }

    /** 用 AI 生成描述信息 */
    private void onGenerateDescClick(View v) {
        // A second tap while a reply is pending only shows a toast, so requests do not overlap.
        if (description.isLoading()) {
            ToastUtils.showShort("正在编写中，请稍候...");
            return;
        }

        description.showLoading();
        // The reply arrives through titleHandler, which fills the description and titleText and
        // hides the loading state.
        AiImageApi.getInstance().generateImage(planner.getPrompt(), "YOUR_BOT_ID", titleHandler);
    }

    /** 拼接目的地名称 */
    public String buildSiteNames() {
        StringBuffer buffer = new StringBuffer();
        for (MyPopSelectView view : locationViews) {
            // Joins the names of rows whose isValid() returns false with commas and removes the
            // trailing comma; the result is empty when no row qualifies.
            if (!view.isValid()) {
                buffer.append(view.getText());
                buffer.append(",");
            }
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }
    /** 按出行天数设置每天旅行的城市 */
    public String buildSiteSequence() {
        // Maps a running day number to the city or cities of that day; for A with 2 days and B
        // with 1, keys 1, 2 and 3 hold A, A and B, giving 'A,A,B'.
        Map<Integer, String> map = new HashMap<>();
        int tupianCount = 0;
        float fValue = 0;
        for (int i = 0; i < locationViews.size(); i++) {
            MyPopSelectView view = locationViews.get(i);
            if (!view.isValid()) {
                MyNumberEditText numberEditText = view.findViewById(R.id.travel_days);
                double trDays = numberEditText.getText();
                // After a fractional row, fValue holds that field's step size and is taken off the
                // next row's count, because that part of the next city falls on the last day
                // already counted.
                if (fValue != 0) {
                    trDays = trDays - fValue;
                }
                // A row whose remaining days are exactly zero only joins the previous day with ';'
                // and adds no day of its own.
                if (trDays == 0 && fValue > 0) {
                    // 当日连线
                    map.put(tupianCount, map.get(tupianCount) + ";" + view.getText());
                }
                for (int j = 0; j < trDays; j++) {
                    // If getStepSize() returned 0.5, A with 1.5 days fills keys 1 and 2, then B
                    // with 1 day has 0.5 left, is appended to key 2 as 'A;B' and gets key 3,
                    // giving 'A,A;B,B'.
                    if (i > 0 && j == 0 && fValue != 0) {// 当日连线
                        map.put(tupianCount, map.get(tupianCount) + ";" + view.getText());
                    }
                    tupianCount++;
                    map.put(tupianCount, view.getText());
                }
                // Only a fractional count carries a step size into the next row; whole counts
                // reset it.
                if (trDays != (int) trDays) {// 开启小数
                    fValue = numberEditText.getStepSize();
                } else {
                    fValue = 0;
                }
            }
        }
        // The entries are read back in the map's iteration order and joined with commas.
        Set<Map.Entry<Integer, String>> entrys = map.entrySet();
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<Integer, String> e : entrys) {
            System.out.println(e.getValue());
            buffer.append(",");
            buffer.append(e.getValue());
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(0);
        }
        return buffer.toString();
    }

    /** 选择线路模板生成详情图 */
    private void onAddDetailClick(View v) {
        // The detail image needs a description first; isValid() returning true on the field is
        // treated as not written yet.
        if (description.isValid()) {
            ToastUtils.showLong("请先用AI生成描述信息");
            return;
        }
        // Without an AI title, one is made from destinations and sub-tags, for example 'A,B,' plus
        // the joined sub-tags.
        if (TextUtils.isEmpty(titleText)) {
            String aimSiteName = buildSiteNames();
            String subTag = FormDataApi.joinSelected(subTagSelect.getSelectList());
            titleText = aimSiteName + "," + subTag;
        }
        // The button stays disabled until the dialog is dismissed, which keeps a second dialog
        // from opening.
        addDetailButton.setClickable(false);
        int screenWidth = DisplayUtils.getScreenWidth();
        // Target width is the screen width minus DP_30; CoverImageTarget scales the loaded image
        // to it.
        int width = screenWidth - DisplayUtils.DP_30;

        JsonObject formValues = buildFormData();
        // The dialog receives the full form from buildFormData and reports a URL with code 1; the
        // URL is kept for saving and shown in the detail image view.
        new LineTemplateDialog(this).setMode(4).setData(formValues).setFragmentManager(getSupportFragmentManager()).setDialogListener((BaseDialog.IDialogListener<String>) (i, url) -> {
            if (i == 1) {
                detailUrl = url;
                Glide.with(AddPlayTemplateActivity.this).load(detailUrl).into(new CoverImageTarget(width));
            }
        }).setDismissListener(() -> addDetailButton.setClickable(true)).show("选择线路模板");
    }

    /** 按给定宽度等比显示详情图 */
    private class CoverImageTarget extends CustomTarget<Drawable> {
        int width;
        public CoverImageTarget(int width) {
            this.width = width;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // Height keeps the image's aspect ratio: a 600 x 1200 image shown 1000 wide gets a
            // height of 2000.
            int height = (int) ((resource.getIntrinsicHeight() * 1f / resource.getIntrinsicWidth()) * width);
            // The params object is changed in place and takes effect through requestLayout after
            // the drawable is set.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ResourceUtil.getViewLayoutParams(detailImage.getImageView());
            params.width = width;
            params.height = height;
            detailImage.getImageView().setImageDrawable(resource);
            detailImage.getImageView().requestLayout();
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }

    // 确认退出编辑
    private void onExitConfirmed(Dialog dialog, String input) {
        // Dismisses the dialog, then skips this class's onBack, so the step and edited checks are
        // not run again.
        dialog.dismiss();
        AddPlayTemplateActivity.super.onBack();
    }
}
