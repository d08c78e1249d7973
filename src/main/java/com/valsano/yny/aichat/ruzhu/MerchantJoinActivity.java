/*
 * Drives a four-page merchant application form: one button slides from each page to the next,
 * while a label in the top bar shows the step count. On create it looks up the form views and then
 * requests two option lists from the API. Each response with status 200 attaches pick dialogs to
 * the fields; any other status only shows a toast. Selection, date, address and upload handlers
 * write the chosen value into their field and set the shared changed flag. Image fields open a
 * chooser, upload the picked file and show the returned image in place.
 */
package com.valsano.yny.aichat.ruzhu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.media.ImageGetUtil;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.forms.btn.MyButton;
import com.valsano.yny.forms.edit.ImageUploadView;
import com.valsano.yny.forms.edit.MyEditText;
import com.valsano.yny.forms.edit.MyPopSelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddressDataLoader;
import unnamed.AddressPickDialog;
import unnamed.ApiClient;
import unnamed.City;
import unnamed.DatePickerDialog;
import unnamed.District;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.Province;
import unnamed.SelectDialog;

public class MerchantJoinActivity extends BaseActivity {

    /**
     * Returned by getClassName.
     */
    public static final String CLASS_NAME = MerchantJoinActivity.class.getName();

    /**
     * Zero-based index into stepViews of the page on screen; only goToNextStep changes it, and
     * only upward.
     */
    public int stepIndex = 0;
    public String title = "商户申请";
    public String stepText = "";
    /**
     * Captured once, when the activity object is created; the date pickers append " 00:00:00" to
     * it for their default value.
     */
    public String today = DateUtils.formatDate();
    public TextView stepLabel;
    /**
     * Page containers in display order, so an entry's index equals the stepIndex that shows it.
     */
    public List<View> stepViews;

    //region 添加一个修改状态
    public boolean changed = false;
    //endregion

    //region 主体信息
    public MyPopSelectView mainTypeView;
    public MyPopSelectView cardTypeView;
    public MyPopSelectView registerAreaView;
    public MyPopSelectView businessCardStartView;
    public MyPopSelectView businessCardEndView;

    public MyEditText qiyeCodeEdit;
    public MyEditText merchantNameEdit;
    public MyEditText qiyeFarenEdit;
    public MyEditText cardNameEdit;
    public MyEditText cardCodeEdit;
    public MyEditText cardAddressEdit;


    public ImageUploadView businessCardImage;
    public ImageUploadView idcardFrontImage;
    public ImageUploadView idcardBackImage;

    public MyPopSelectView industryView;

    public MyPopSelectView idcardStartDateView;
    public MyPopSelectView idcardEndDateView;
    //endregion

    //region 店铺信息
    public MyPopSelectView shopAddressView;

    public MyPopSelectView shopOpenTimeView;
    public MyPopSelectView shopCloseTimeView;

    public MyEditText merchantSimpleNameEdit;
    public MyEditText custServicePhoneEdit;
    public MyEditText registerMoneyEdit;
    public MyEditText registerAddressEdit;
    public MyEditText businessAreaEdit;

    public ImageUploadView shopFrontImage;
    public ImageUploadView shopInnerImage;
    public ImageUploadView shopDoorImage;
    public ImageUploadView shopLogoImage;
    //endregion

    public MyPopSelectView bankNameView;
    public MyPopSelectView bankAreaView;

    public MyEditText bankAccountEdit;
    public ImageUploadView bankCardImage;

    //region 负责人信息
    public MyPopSelectView managerTypeView;
    public MyEditText managerNameEdit;
    public MyEditText managerPhoneEdit;
    public MyEditText managerEmailEdit;
    public ImageUploadView managerIdcFrontImage;
    public ImageUploadView managerIdcBackImage;

    public MyButton nextButton;
    //endregion

    @Override
    public int getLayout() {
        return R.layout.activity_merchant_join;
    }

    @Override
    public void onCreateView() {
        setTitle(title);

        // Created in code and placed in the top bar; it must exist before updateStepText, which
        // writes into it.
        stepLabel = new TextView(this);
        setTopBtns(stepLabel);

        // 使用数组组织表单步骤分页
        stepViews = new ArrayList<>();
        stepViews.add(findViewById(R.id.form_step1));
        stepViews.add(findViewById(R.id.form_step2));
        stepViews.add(findViewById(R.id.form_step3));
        stepViews.add(findViewById(R.id.form_step4));
        // Sets the label to "STEP 1/4" at start.
        updateStepText();

        nextButton = findViewById(R.id.my_button);
        nextButton.setOnClickListener(v -> goToNextStep(v));

        // Runs before the two loads because their callbacks dereference the bound fields; a
        // response arriving while those fields are still null would throw.
        bindViews();

        loadLabelData();

        loadIndustryData();
    }

    /**
     * Slides the outgoing view v1 off screen and the incoming view v2 into place over 500 ms. With
     * a width of 1080 and orientation 0, big becomes -1080, so v1 moves from 0 to -1080 and v2
     * from 1080 to 0; orientation 1 mirrors this. Fill-after holds v1 at its end position until
     * its end listener hides it and clears the animation.
     */
    public void slideViews(View v1, View v2, int orientation) {
        int big = DisplayUtils.getScreenWidth();
        big = orientation == 1 ? big : (-big);
        int small = 0;
        Animation large = new TranslateAnimation(small, big, 0, small);
        large.setDuration(500);
        large.setRepeatMode(Animation.REVERSE);
        large.setRepeatCount(0);
        large.setFillAfter(true);
        large.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v1.setVisibility(View.GONE);
                v1.clearAnimation();
            }
        });
        Animation little = new TranslateAnimation(-big, small, 0, small);
        little.setDuration(500);
        little.setRepeatMode(Animation.REVERSE);
        little.setRepeatCount(0);
        little.setFillAfter(true);
        little.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation lets v2 keep its real layout position once the held end
                // frame is dropped.
                v2.clearAnimation();
            }
        });
        v1.startAnimation(large);
        v2.startAnimation(little);
        // Made visible right after starting, so the incoming page is drawn while it slides in.
        v2.setVisibility(View.VISIBLE);
    }

    private void goToNextStep(View v1) {
        // On the last page (index 3 of 4) pressing next does nothing; there is no wrap-around.
        if (stepIndex >= stepViews.size() - 1) return;

        View v2 = stepViews.get(stepIndex);

        stepIndex++;

        View v3 = stepViews.get(stepIndex);

        //滑动
        slideViews(v2, v3, 0);

        // 显示当前步骤, 更新步骤显示
        updateStepText();
    }

    public void updateStepText() {
        // Shows the step 1-based: stepIndex 2 with four pages gives "STEP 3/4".
        stepText = "STEP " + (stepIndex + 1) + "/" + stepViews.size();
        stepLabel.setText(stepText);
    }

    @SuppressLint("HandlerLeak")
    public final void loadIndustryData() {
        // On 200 the industry list, the address and the date pickers are attached; on any other
        // status a toast is shown and those fields get no dialog.
        ApiClient.getIndustries(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String data, boolean fromCache) {
                getClassName();
                JsonObject json = JsonHelper.parseObject(data);
                // Success is judged by the "status" field inside the response body.
                if (json.getIntValue("status") == 200) {
                    // The industry options are an array under "data"; parseOptions turns a missing
                    // key into an empty list.
                    setupAddressAndDates(parseOptions(json, "data"));
                } else {
                    ToastUtils.showLong("获取行业数据失败");
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public final void loadLabelData() {
        ApiClient.getLabels(new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String data, boolean fromCache) {
                getClassName();
                JsonObject json = JsonHelper.parseObject(data);
                if (json.getIntValue("status") == 200) {
                    // In this response "data" is an object holding two separate arrays under the
                    // keys read below.
                    JsonObject jsonObject = json.getJsonObject("data");
                    List<BaseSelectBean> modeList = parseOptions(jsonObject, "get_subject_type");
                    List<BaseSelectBean> signList = parseOptions(jsonObject, "get_contact_id_doc_type");

                    // Besides the two type dialogs, this also wires the three image clicks and the
                    // ID date pickers, so those fields get no handlers when this request fails.
                    setupTypeDialogs(modeList, signList);
                } else {
                    ToastUtils.showLong("获取标签失败");
                }
            }
        });
    }

    // 解析选项列表，没有数据时返回空列表
    public final List<BaseSelectBean> parseOptions(JsonObject json, String key) {
        // Stays null when the key is absent or when parseArray yields null; both cases end as an
        // empty list, so callers never receive null.
        List<BaseSelectBean> list = null;
        if (json.containsKey(key)) {
            list = JsonHelper.parseArray(json.getString(key), BaseSelectBean.class);
        }
        return list == null ? new ArrayList<BaseSelectBean>() : list;
    }

    /**
     * dataOption feeds the main type dialog and dataOption2 the card type dialog; each selection
     * writes the item's text into its field and marks the form changed.
     */
    public final void setupTypeDialogs(List<BaseSelectBean> dataOption, List<BaseSelectBean> dataOption2) {
        mainTypeView.setDialog(new SelectDialog("主体类型", dataOption).setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<BaseSelectBean>) (i, selectBean) -> {
                    onMainTypeSelected(i, selectBean);
                }));
        cardTypeView.setDialog(new SelectDialog("证件类型", dataOption2).setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<BaseSelectBean>) (i, selectBean) -> {
                    onCardTypeSelected(i, selectBean);
                }));
        businessCardImage.setOnClickListener(v -> onBusinessCardClick(v));
        idcardFrontImage.setOnClickListener(v -> onIdcardFrontClick(v));
        idcardBackImage.setOnClickListener(v -> onIdcardBackClick(v));
        // The date listener receives two Long values; the handlers format only the first.
        idcardStartDateView.setDialog(new DatePickerDialog(this).setDefaultDate(today + " 00:00:00")
                .setOnDateSelectedListener(this::onIdcardStartDateSet));
        idcardEndDateView.setDialog(new DatePickerDialog(this).setDefaultDate(today + " 00:00:00")
                .setOnDateSelectedListener(this::onIdcardEndDateSet));
    }

    public final void setupAddressAndDates(List<BaseSelectBean> dataOption) {
        // The address list loads separately; showAddressPicker attaches a dialog to the register
        // area only when the loaded list is non-null.
        AddressDataLoader.getInstance().loadAddress(this::showAddressPicker);
        industryView.setDialog(new SelectDialog(industryView.getLabel(), dataOption).setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<BaseSelectBean>) (i, selectBean) -> {
                    industryView.setText(selectBean.getText());
                    changed = true;
                }));
        businessCardStartView.setDialog(new DatePickerDialog(this).setTitle(businessCardStartView.getLabel())
                .setDefaultDate(today + " 00:00:00").setOnDateSelectedListener(this::onBusinessStartDateSet));
        businessCardEndView.setDialog(new DatePickerDialog(this).setTitle(businessCardEndView.getLabel())
                .setDefaultDate(today + " 00:00:00").setOnDateSelectedListener(this::onBusinessEndDateSet));
        // The open and close pickers default to the current time from DateUtils.formatTime, and
        // the chosen value is shown via formatShortTime.
        shopOpenTimeView.setDialog(new DatePickerDialog(this).setMode(6)
                .setTitle(shopOpenTimeView.getLabel())
                .setDefaultTime(DateUtils.formatTime()).setOnDateSelectedListener(this::onShopOpenTimeSet));
        shopCloseTimeView.setDialog(new DatePickerDialog(this).setMode(6)
                .setTitle(shopCloseTimeView.getLabel())
                .setDefaultTime(DateUtils.formatTime()).setOnDateSelectedListener(this::onShopCloseTimeSet));
    }

    /**
     * Only looks views up; listeners and dialogs are attached later by the setup methods, once
     * option data has arrived.
     */
    public final void bindViews() {
        mainTypeView = findViewById(R.id.main_type);
        cardTypeView = findViewById(R.id.card_type);
        idcardStartDateView = findViewById(R.id.idcard_sdate);
        idcardEndDateView = findViewById(R.id.idcard_edate);

        qiyeCodeEdit = findViewById(R.id.qiye_code);
        merchantNameEdit = findViewById(R.id.merchant_name);
        qiyeFarenEdit = findViewById(R.id.qiye_faren);
        cardNameEdit = findViewById(R.id.card_name);
        cardCodeEdit = findViewById(R.id.card_code);
        cardAddressEdit = findViewById(R.id.card_address);
        businessCardImage = findViewById(R.id.business_card);
        idcardFrontImage = findViewById(R.id.idcard_front_img);
        idcardBackImage = findViewById(R.id.idcard_back_img);
        industryView = findViewById(R.id.hang_ye);
        registerAreaView = findViewById(R.id.register_area);
        businessCardStartView = findViewById(R.id.business_card_sdate);
        businessCardEndView = findViewById(R.id.business_card_edate);

        shopAddressView = findViewById(R.id.shop_address);
        shopOpenTimeView = findViewById(R.id.shop_open_time);
        shopCloseTimeView = findViewById(R.id.shop_close_time);
        merchantSimpleNameEdit = findViewById(R.id.merchant_simple_name);
        custServicePhoneEdit = findViewById(R.id.cust_ser_phone);
        registerMoneyEdit = findViewById(R.id.register_money);
        registerAddressEdit = findViewById(R.id.register_address);
        businessAreaEdit = findViewById(R.id.business_area);
        shopFrontImage = findViewById(R.id.shop_front_img);
        shopInnerImage = findViewById(R.id.shop_inner_img);
        shopDoorImage = findViewById(R.id.shop_door_img);
        shopLogoImage = findViewById(R.id.shop_logo_img);

        bankNameView = findViewById(R.id.bank_name);
        bankAreaView = findViewById(R.id.bank_area);
        bankAccountEdit = findViewById(R.id.bank_account);
        bankCardImage = findViewById(R.id.bank_card_img);

        managerTypeView = findViewById(R.id.manager_type);
        managerNameEdit = findViewById(R.id.manager_name);
        managerPhoneEdit = findViewById(R.id.manager_phone);
        managerEmailEdit = findViewById(R.id.manager_email);
        managerIdcFrontImage = findViewById(R.id.manager_idc_front_img);
        managerIdcBackImage = findViewById(R.id.manager_idc_back_img);
    }

    private void onMainTypeSelected(int i, BaseSelectBean selectBean) {
        mainTypeView.setText(selectBean.getText());
        changed = true;
    }

    private void onCardTypeSelected(int i, BaseSelectBean selectBean) {
        cardTypeView.setText(selectBean.getText());
        changed = true;
    }

    private void onIdcardBackClick(View v) {
        pickAndUploadImage(idcardBackImage);
    }

    private void onIdcardFrontClick(View v) {
        pickAndUploadImage(idcardFrontImage);
    }

    private void onBusinessCardClick(View v) {
        pickAndUploadImage(businessCardImage);
    }

    /**
     * The second Long is ignored; the first is shown as a date.
     */
    private void onIdcardStartDateSet(Long aLong, Long aLong1) {
        idcardStartDateView.setText(DateUtils.formatDate(aLong));
        changed = true;
    }

    private void onIdcardEndDateSet(Long aLong, Long aLong1) {
        idcardEndDateView.setText(DateUtils.formatDate(aLong));
        changed = true;
    }

    private void onBusinessStartDateSet(Long aLong, Long aLong1) {
        businessCardStartView.setText(DateUtils.formatDate(aLong));
        changed = true;
    }

    private void onBusinessEndDateSet(Long aLong, Long aLong1) {
        businessCardEndView.setText(DateUtils.formatDate(aLong));
        changed = true;
    }

    private void onShopOpenTimeSet(Long aLong, Long aLong1) {
        shopOpenTimeView.setText(DateUtils.formatShortTime(aLong));
        changed = true;
    }

    private void onShopCloseTimeSet(Long aLong, Long aLong1) {
        shopCloseTimeView.setText(DateUtils.formatShortTime(aLong));
        changed = true;
    }

    private void onAddressPicked(Province province, City city, District district) {
        // The three names are joined with no separator, so "A", "B" and "C" become "ABC".
        registerAreaView.setText(province.getName() + city.getName() + district.getName());
        changed = true;
    }

    /**
     * The raw list is cast to ArrayList for the dialog; a null list leaves the register area
     * without a picker.
     */
    private void showAddressPicker(List dataOption) {
        if (dataOption != null) {
            AddressPickDialog dialog = new AddressPickDialog(this, (ArrayList) dataOption);
            dialog.setOnAddressPickListener(this::onAddressPicked);
            registerAreaView.setDialog(dialog);
        }
    }

    public static String getClassName() {
        return CLASS_NAME;
    }

    /**
     * Shows progress on the target view before starting the upload; the progress is removed in the
     * callback's onFinish built by pickAndUploadImage.
     */
    public static void uploadImageFile(ImageUploadView attachView, HttpRequest.ReqCallback reqCallback, int type, File file) {
        attachView.showProgress();
        ApiClient.uploadFile(file, reqCallback);
    }

    /**
     * Static forwarders such as this one let code holding an activity reference reach its instance
     * members.
     */
    public static void setChanged(MerchantJoinActivity merchantJoinActivity, boolean b) {
        merchantJoinActivity.changed = b;
    }

    public static List parseOptionsFor(MerchantJoinActivity merchantJoinActivity, JsonObject jsonObject, String key) {
        return merchantJoinActivity.parseOptions(jsonObject, key);
    }

    public static void applyTagLists(MerchantJoinActivity merchantJoinActivity, List subjectTypes, List docTypes) {
        merchantJoinActivity.setupTypeDialogs(subjectTypes, docTypes);
    }

    public static void applyRegionList(MerchantJoinActivity merchantJoinActivity, List list) {
        merchantJoinActivity.setupAddressAndDates(list);
    }

    public void pickAndUploadImage(final ImageUploadView attachView) {
        // Returns at once while this view already has an upload running, so one field never has
        // two overlapping uploads.
        if (attachView.isUploading()) return;
        MerchantJoinActivity activity = this;
        HttpRequest.ReqCallback reqCallback = new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String data, boolean fromCache) {
                getClassName();
                new StringBuilder().append("uploadFile() ").append(data);
                // Parses the response into a Result whose payload is a string; on success that
                // string is loaded with Glide into the view's image, and the form is marked
                // changed.
                Result result = HttpRequest.getIns().getResult(data, String.class);
                if (result.isSuccess()) {
                    Glide.with((Context) activity).load((String) result.getResult()).into(attachView.getImageView());
                    setChanged(MerchantJoinActivity.this, true);
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onFailure(Exception throwable) {
                // A failed request only shows the exception message as a toast.
                ToastUtils.showShort(throwable.getMessage());
            }

            @Override
            public void onFinish(final int statusCode) {
                // Removes the progress that uploadImageFile showed.
                attachView.removeProgress();
            }
        };
        // The chooser passes back a type and the picked file; the upload starts only after a file
        // is chosen, and it uses the callback built above.
        ImageGetUtil.show(this, (BaseDialog.IDialogListener<File>) (type, file) -> {
            uploadImageFile(attachView, reqCallback, type, file);
        });
    }
}
