/*
 * Builds and submits the guide certification form. initViews fills attrList with GuiderInfoAttr
 * entries, inflates one row per entry according to its view-holder type, and wires listeners that
 * write input straight back into each entry's attrValue. Image and company fields keep a JSON
 * string as their value, which is updated one key at a time as uploads and dialogs complete. On
 * submit, buildSubmitParams validates the entries and flattens them into one JsonObject, and the
 * submitting flag blocks repeat submits until SubmitCallback clears it.
 */
package com.valsano.yny.aichat.guider;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.R;
import com.valsano.yny.beans.GuiderInfoAttr;
import com.valsano.yny.beans.MerchantBean;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.media.ImageGetUtil;
import com.valsano.yny.comm.media.MediaUtil;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.forms.btn.MyButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.JsonHelper;
import unnamed.JsonObject;
import unnamed.SelectDialog;
import unnamed.TreeSelectDialog;

/**
 * desc   : 导游认证
 */
public class GuiderAuth2Activity extends BaseActivity {

    /**
     * Log tag, shared with the upload callbacks through getClassName.
     */
    public static final String className = GuiderAuth2Activity.class.getName();

    public LinearLayout formContainer;

    public MyButton submitButton;

    /**
     * Form model in display order; row listeners mutate these entries and buildSubmitParams reads
     * them back at submit time.
     */
    public List<GuiderInfoAttr> attrList;

    /**
     * Set once a submit request is sent and cleared by SubmitCallback.onFinish, so taps in between
     * are ignored.
     */
    public boolean submitting = false;

    /**
     * Company choices, filled by loadMerchants on a company row tap; null or empty means fetch
     * before showing the dialog.
     */
    public List<BaseSelectBean> merchantList;

    /**
     * A null result from buildSubmitParams means a toast has already named the problem, so nothing
     * is sent and submitting stays false.
     */
    private void onSubmitClick(View v) {
        if (submitting) {
            return;
        }

        JsonObject jsonObject = buildSubmitParams(attrList);
        if (jsonObject == null) {
            return;
        }

        submitting = true;
        submitButton.setText("提交中，请稍候...");
        ApiClient.submitGuiderAuth(jsonObject, new SubmitCallback(GuiderAuth2Activity.this));
    }

    /**
     * Returns the request body, or null at the first invalid entry after toasting it. Plain
     * entries are copied as name to value. card and company hold JSON objects whose keys are
     * merged into the top level, so the body carries faceimg, backimg and guidecard instead of a
     * card key.
     */
    public JsonObject buildSubmitParams(final List<GuiderInfoAttr> attrList) {
        JsonObject jsonObject = new JsonObject();

        for (GuiderInfoAttr attr : attrList) {
            // Divider entries have no name and are skipped.
            if (TextUtils.isEmpty(attr.getAttrName())) {
                continue;
            }

            // These names must be non-empty whatever their isRequired flag says.
            if ("name".equals(attr.getAttrName()) ||
                "phone".equals(attr.getAttrName()) ||
                "gender".equals(attr.getAttrName())) {

                if (TextUtils.isEmpty(attr.getAttrValue())) {
                    ToastUtils.showShort(attr.getAttrLabel() + "不能为空");
                    return null;
                }
            }
            else if ("card".equals(attr.getAttrName()) ||
                    "company".equals(attr.getAttrName())) {

                // For card only guidecard is checked; for company both companyname and companyimg
                // must be set.
                JsonObject attrJson = JsonHelper.parseJson(attr.getAttrValue());
                if ("card".equals(attr.getAttrName())) {
                    if (TextUtils.isEmpty(attrJson.getString("guidecard"))) {
                        ToastUtils.showShort("请上传" + attr.getAttrLabel());
                        return null;
                    }
                } else if ("company".equals(attr.getAttrName())) {
                    if (TextUtils.isEmpty(attrJson.getString("companyname"))) {
                        ToastUtils.showShort(attr.getAttrLabel() + "不能为空");
                        return null;
                    }
                    if (TextUtils.isEmpty(attrJson.getString("companyimg"))) {
                        ToastUtils.showShort("请上传所在机构营业执照");
                        return null;
                    }
                }

                // putAll copies every key of the field's object, including companycode and
                // companyaddress once a company was picked, and continue skips the plain put
                // below.
                jsonObject.putAll(attrJson);
                continue;
            }
            else {
                if (attr.isRequired() && TextUtils.isEmpty(attr.getAttrValue())) {
                    ToastUtils.showShort(attr.getAttrLabel() + "不能为空");
                    return null;
                }
            }

            // Stores the raw string; an entry with a name already present would overwrite the
            // earlier value.
            jsonObject.put(attr.getAttrName(), attr.getAttrValue());
        }

        // 性别单选框写入 "1"/"0"
        int gender = ("男".equals(jsonObject.get("gender")) || "1".equals(jsonObject.get("gender"))) ? 1 : 0;
        // Replaces the stored string with an int: onGenderChecked stores "1" for the boy button,
        // giving 1, while "0" or any other text gives 0.
        jsonObject.put("gender", gender);

        return jsonObject;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_guider_auth2;
    }

    /**
     * Builds the model first, then adds one row per entry in list order, so each row's position
     * equals its index in attrList.
     */
    @SuppressLint("HandlerLeak")
    public void initViews() {
        formContainer = findViewById(R.id.form_container);

        submitButton = findViewById(R.id.my_button);
        submitButton.setOnClickListener(v -> onSubmitClick(v));

        initAttrList();

        for (int i = 0; i < attrList.size(); i++) {

            GuiderInfoAttr attr = attrList.get(i);
            int type = attr.getViewHolderType();

            int layoutId = getLayoutForViewType(type);
            addAttrView(i, layoutId, attr, type);
        }
    }

    /**
     * Inflates the row without a parent and appends it to formContainer, then configures only the
     * views this layout contains; findViewById returns null for ids the layout lacks, so each
     * block is guarded by a null check or by the type.
     */
    public void addAttrView(final int position, int layoutId, final GuiderInfoAttr attr, int type) {
        View view = LayoutInflater.from(this).inflate(layoutId, null, false);
        formContainer.addView(view);

        TextView itemTitle = view.findViewById(R.id.item_title);
        TextView isRequired = view.findViewById(R.id.is_required);

        EditText itemValue = view.findViewById(R.id.item_value);// 编辑框

        TextView itemValue2 = view.findViewById(R.id.item_value2); // 点下弹开文本
        ImageView itemIcon = view.findViewById(R.id.item_icon);
        ImageView itemArr = view.findViewById(R.id.icon_arr);
        ImageView itemCard1 = view.findViewById(R.id.item_card1);
        ImageView itemCard2 = view.findViewById(R.id.item_card2);
        RadioGroup sexRadio = view.findViewById(R.id.sex_radio);

        if (itemTitle != null) {
            itemTitle.setText(attr.getAttrLabel());
            // is_required is expected to exist wherever item_title does.
            isRequired.setVisibility(attr.isRequired() ? View.VISIBLE : View.GONE);
        }

        if (itemValue != null) {
            itemValue.setHint(attr.getHint());
            itemValue.setText(attr.getAttrValue());
            itemValue.setEnabled(!attr.isReadonly());
            itemValue.addTextChangedListener( new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // In the company row, typing changes only companyname inside the JSON and
                    // keeps companyimg and the other keys; every other row replaces the whole
                    // value with the text.
                    if (attr.getViewHolderType() == -997) {
                        JsonObject jsonObject = JsonHelper.parseJson(attr.getAttrValue());
                        jsonObject.put("companyname", s.toString());

                        attr.setAttrValue(JsonHelper.toJson(jsonObject));
                    } else {
                        attr.setAttrValue(s.toString());
                    }
                }
            });
        }

        if (itemArr != null) {
            itemArr.setVisibility(attr.isShowArrow() ? View.VISIBLE : View.GONE);
        }

        // Only the gender row wires the radio group, and the stored value becomes "1" or "0".
        if (-996 == type) { // 性别
            sexRadio.setOnCheckedChangeListener((group, checkedId) -> onGenderChecked(attr, group, checkedId));
        }
        else if (-998 == type) { // 证件照片
            // The value holds three image URLs, and each non-empty one is loaded into its own
            // view.
            JsonObject jsonObject = JsonHelper.parseJson(attr.getAttrValue());

            if (!TextUtils.isEmpty(jsonObject.getString("faceimg"))) {
                Glide.with(this).load(jsonObject.getString("faceimg")).into(itemCard1);
            }
            if (!TextUtils.isEmpty(jsonObject.getString("backimg"))) {
                Glide.with(this).load(jsonObject.getString("backimg")).into(itemCard2);
            }
            if (!TextUtils.isEmpty(jsonObject.getString("guidecard"))) {
                Glide.with(this).load(jsonObject.getString("guidecard")).into(itemIcon);
            }

            // Each slot uploads under its own key, faceimg, backimg or guidecard, and shows the
            // result in the tapped view.
            itemCard1.setOnClickListener(v -> onFaceImageClick(attr, itemCard1, v));
            itemCard2.setOnClickListener(v -> onBackImageClick(attr, itemCard2, v));
            itemIcon.setOnClickListener(v -> onGuideCardClick(attr, itemIcon, v));
        }
        else if (-997 == type) { // 所在机构
            // Shows companyname from the JSON and reveals the license block only when companyimg
            // is already set.
            LinearLayout itemC = view.findViewById(R.id.row_c);
            LinearLayout businessLicense = view.findViewById(R.id.businessLicense);

            JsonObject jsonObject = JsonHelper.parseJson(attr.getAttrValue());

            itemValue2.setText(jsonObject.getString("companyname"));
            itemValue2.setHint(attr.getHint());
            if (!TextUtils.isEmpty(jsonObject.getString("companyimg"))) {
                businessLicense.setVisibility(View.VISIBLE);
                Glide.with(this).load(jsonObject.getString("companyimg")).into(itemIcon);
            }

            itemC.setOnClickListener(v -> onCompanyClick(position, attr, itemValue2, itemIcon, businessLicense, v));
        }
        else if (-995 == type) { // 所属地区
            itemValue2.setHint(attr.getHint());
            itemValue2.setText(attr.getAttrValue());
            // The whole row is the tap target, and the chosen area text becomes both the label and
            // the value.
            view.setOnClickListener(v -> showAreaDialog(itemValue2, attr, v));
        }
        else if (-994 == type) { // 行业性质
            itemValue2.setHint(attr.getHint());
            itemValue2.setText(attr.getAttrValue());

            view.setOnClickListener(v -> showIndustryDialog(itemValue2, attr, v));
        }
    }

    /**
     * Maps a view-holder type to its row layout; any type not listed falls back to
     * guider_auth_attr_item.
     */
    public int getLayoutForViewType(int type) {

        int layoutId = R.layout.guider_auth_attr_item;

        if (-1000 == type) { // 分割线
            layoutId = com.valsano.yny.comm.R.layout.comm_divider_line;
        }
        else if (-996 == type) { // 性别
            layoutId = R.layout.guider_auth_attr_sex;
        }
        else if (-998 == type) { // 证件照片
            layoutId = R.layout.guider_auth_attr_iccard;
        }
        else if (-997 == type) { // 所在机构营业执照
            layoutId = R.layout.guider_auth_attr_license;
        }
        else if (-995 == type ||
                 -994 == type) { // 弹窗选择的文本
            layoutId = R.layout.guider_auth_attr_text;
        }

        return layoutId;
    }

    /**
     * Defines the form's fields and their order, with nameless -1000 dividers between them. card
     * and company start as JSON strings with empty fields, so later reads can parse them and set
     * keys one at a time.
     */
    public void initAttrList() {
        attrList = new ArrayList<>();

        attrList.add(new GuiderInfoAttr().setAttrName("name").setAttrLabel("姓名").setHint("请输入真实姓名").setRequired(true));
        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setViewHolderType(-1000));
        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setAttrName("gender").setAttrLabel("性别").setRequired(true).setViewHolderType(-996));
        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setViewHolderType(-1000));
        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setAttrName("area").setAttrLabel("所属地区").setRequired(true).setHint("请选择").setShowArrow(true).setReadonly(true).setViewHolderType(-995));

        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setViewHolderType(-1000));
        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setAttrName("card").setAttrLabel("证件照片").setAttrValue("{\"faceimg\":\"\", \"backimg\":\"\", \"guidecard\":\"\"}").setRequired(true).setViewHolderType(-998));
        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setViewHolderType(-1000));
        attrList.add(new GuiderInfoAttr().setAttrName("certificateno").setAttrLabel("导游证号").setHint("请输入导游证号").setRequired(true));

        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setViewHolderType(-1000));
        attrList.add(new GuiderInfoAttr().setAttrName("guidelevel").setAttrLabel("导游级别").setHint("请输入导游级别").setRequired(true));

        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setViewHolderType(-1000));
        attrList.add(new GuiderInfoAttr().setAttrName("guidelanguage").setAttrLabel("导游语种").setHint("请输入导游语种").setRequired(true));

        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setViewHolderType(-1000));
        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setAttrName("company").setAttrLabel("所在机构").setAttrValue("{\"companyname\":\"\", \"companyimg\":\"\"}").setHint("请选择所在机构").setRequired(true).setShowArrow(true).setViewHolderType(-997));
        attrList.add((GuiderInfoAttr) new GuiderInfoAttr().setViewHolderType(-1000));
    }

    @Override
    public void onCreateView() {
        setTitle("合作申请");

        initViews();
    }

    private void onFaceImageClick(final GuiderInfoAttr attr, final ImageView imageView, View v) {
        pickImage(attr, "faceimg", 1, imageView);
    }

    private void onBackImageClick(final GuiderInfoAttr attr, final ImageView imageView, View v) {
        pickImage(attr, "backimg", 2, imageView);
    }

    private void onGuideCardClick(final GuiderInfoAttr attr, final ImageView imageView, View v) {
        pickImage(attr, "guidecard", -1, imageView);
    }

    @SuppressLint("HandlerLeak")
    public void pickImage(final GuiderInfoAttr attr, final String attrName, int type, final ImageView imageView) {
        // The slot type (1, 2 or -1 from the click handlers) goes to ImageGetUtil, and the chosen
        // file is passed on to uploadImageFile.
        ImageGetUtil.show(this, false, type, (BaseDialog.IDialogListener<File>) (p, file) -> uploadImageFile(imageView, attr, attrName, p ,file));
    }

    /**
     * The image's parent must be a RelativeLayout. A 100 by 100 spinner stays centred over the
     * image until GalleryUploadCallback removes index 1 in onFinish.
     */
    private void uploadImageFile(final ImageView imageView, final GuiderInfoAttr attr, final String attrName, int type, File file) {

        RelativeLayout parentLayout = (RelativeLayout) imageView.getParent();
        ProgressBar progressBar = new ProgressBar(GuiderAuth2Activity.this);
        parentLayout.addView(progressBar);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params); // 上传期间在图片上居中显示进度条

        ApiClient.uploadFile(file, new GalleryUploadCallback(GuiderAuth2Activity.this, attr, attrName, imageView, parentLayout));
    }

    /**
     * Camera alternative to pickImage; CameraResultCallback adds the same spinner and uploads the
     * captured file.
     */
    public void captureImageByCamera(final GuiderInfoAttr attr, final String attrName, final ImageView imageView) {
        MediaUtil.getImageByCamera(this, false, new CameraResultCallback(GuiderAuth2Activity.this, imageView, attr, attrName));
    }

    /**
     * Merchants are fetched only when the list is absent or empty, so an empty or failed fetch is
     * retried on the next tap.
     */
    private void onCompanyClick(final int position, final GuiderInfoAttr attr, final TextView infoValue2, final ImageView imageView, final LinearLayout businessLicense, View v) {
        if (merchantList == null || merchantList.size() <= 0) {
            loadMerchants(position, attr, infoValue2, imageView, businessLicense);
        } else {
            showCompanyDialog(position, attr, infoValue2, imageView, businessLicense);
        }
    }

    @SuppressLint("HandlerLeak")
    public final void loadMerchants(final int position, final GuiderInfoAttr attr, final TextView infoValue, final ImageView infoIcon, final View businessLicense) {
        ApiClient.getMerchantsList(1, new HttpRequest.ReqCallback() {

            @Override
            public void onCallBack(String data, boolean isCached) {

                // The list is replaced on every reply before the result is checked, so a failed
                // result leaves it empty rather than null.
                merchantList = new ArrayList<>();
                Log.i(className, "getMerchantsList() " + data);

                // Each merchant becomes a choice with the company image URL as value, the name as
                // text and the whole merchant as JSON in remark, which onCompanySelected parses
                // back for the code and address.
                Result result = HttpRequest.getIns().getResult(data, MerchantBean.class);
                if (result.isSuccess()) {
                    List<MerchantBean> merchantList2 = (List<MerchantBean>) result.getResult();
                    for (int i = 0; i < merchantList2.size(); i++) {
                        MerchantBean merchantBean = merchantList2.get(i);
                        BaseSelectBean baseSelectBean = new BaseSelectBean();
                        baseSelectBean.setValue(merchantBean.getCompany_img())
                                .setText(merchantBean.getName())
                                .setRemark(JsonHelper.toJson(merchantBean));
                        merchantList.add(baseSelectBean);
                    }

                    // The dialog opens only on a successful result; an exception is only logged.
                    showCompanyDialog(position, attr, infoValue, infoIcon, businessLicense);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                Log.i(className, "getMerchantsList() " + exception.getMessage());
            }
        });
    }

    /**
     * The view argument is the license block, made visible when the chosen merchant has an image.
     */
    public final void showCompanyDialog(final int position, final GuiderInfoAttr attr, final TextView infoValue, final ImageView imageView, final View view) {
        SelectDialog selectDialog = new SelectDialog("所在机构", merchantList)
                .setGravity(Gravity.CENTER);
        selectDialog.setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<BaseSelectBean>) (p, baseSelectBean) -> onCompanySelected(infoValue, attr, view, imageView, p, baseSelectBean))
                .show("所在机构");
    }

    /**
     * Writes name, code and address into the company JSON, then updateAttrImage stores the image
     * URL under companyimg and reloads the image. An empty URL is still written, so submit later
     * stops at the license check.
     */
    private void onCompanySelected(final TextView infoValue, final GuiderInfoAttr infoAttr, final View view, final ImageView imageView, int p, BaseSelectBean baseSelectBean) {
        infoValue.setText(baseSelectBean.getText());

        // remark carries the full merchant JSON set in loadMerchants.
        MerchantBean merchantBean = JsonHelper.fromJson(baseSelectBean.getRemark(), MerchantBean.class);
        JsonObject jsonObject = JsonHelper.parseJson(infoAttr.getAttrValue());

        jsonObject.put("companyname", baseSelectBean.getText());
        jsonObject.put("companycode", merchantBean.getCompany_code());
        jsonObject.put("companyaddress", merchantBean.getCorporation_address());
        infoAttr.setAttrValue(JsonHelper.toJson(jsonObject));

        if (!TextUtils.isEmpty(baseSelectBean.getValue())) {
            view.setVisibility(View.VISIBLE);

            Glide.with(this).load(baseSelectBean.getValue()).into(imageView);
        }

        updateAttrImage(infoAttr, "companyimg", baseSelectBean.getValue(), imageView);
    }

    /**
     * Parses the current value, sets one key and serialises it back, so other keys survive. For
     * example, with a card value of faceimg, backimg and guidecard and key backimg, only backimg
     * gains the URL.
     */
    public void updateAttrImage(final GuiderInfoAttr infoAttr, final String key, final String value, final ImageView imageView) {
        JsonObject jsonObject = JsonHelper.parseJson(infoAttr.getAttrValue());
        jsonObject.put(key, value);

        infoAttr.setAttrValue(JsonHelper.toJson(jsonObject));

        // Upload replies can arrive after the activity is destroyed; the value is still saved, but
        // Glide is never handed a destroyed activity.
        if (!isDestroyed()) {
            Glide.with(this).load(value).into(imageView);
        }
    }

    /**
     * Any checked id other than sex_boy stores "0".
     */
    static public void onGenderChecked(GuiderInfoAttr infoAttr, RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.sex_boy) {
            infoAttr.setAttrValue("1");
        } else {
            infoAttr.setAttrValue("0");
        }
    }

    private void showAreaDialog(final TextView infoValue, final GuiderInfoAttr infoAttr, View v) {

        TreeSelectDialog inviteCodeDialog = new TreeSelectDialog();
        inviteCodeDialog.setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<TreeItem>) (p, t) -> onAreaSelected(infoValue, infoAttr, p, t))
                .show("区域");
    }

    static public void onAreaSelected(TextView infoValue2, GuiderInfoAttr infoAttr, int p, TreeItem t) {
        // Joins parent name and title with a space and trims, so an empty parent name leaves just
        // the title: " Shenzhen" becomes "Shenzhen".
        String textValue = ValueGetUtil.getString(t.getpName()) + " " + t.getTitle();
        infoValue2.setText(textValue.trim());
        infoAttr.setAttrValue(textValue.trim());
    }

    private void showIndustryDialog(final TextView infoValue, final GuiderInfoAttr infoAttr, View v) {
        SelectDialog selectDialog = new SelectDialog("行业性质", FormDataApi.industryTypes);
        selectDialog.setFragmentManager(getSupportFragmentManager())
                .setDialogListener((BaseDialog.IDialogListener<BaseSelectBean>) (p, baseSelectBean) -> onIndustrySelected(infoValue, infoAttr, p, baseSelectBean))
                .show("行业性质");
    }

    /**
     * The displayed text and the stored value are the same string.
     */
    static public void onIndustrySelected(TextView infoValue, GuiderInfoAttr infoAttr, int p, BaseSelectBean baseSelectBean) {
        infoValue.setText(baseSelectBean.getText());
        infoAttr.setAttrValue(baseSelectBean.getText());
    }

    /**
     * Static accessors let the callback classes read and reset this activity's state;
     * SubmitCallback uses getSubmitButton and setSubmitting.
     */
    public static List getMerchantList(GuiderAuth2Activity activity) {
        return activity.merchantList;
    }

    public static void setSubmitting(GuiderAuth2Activity activity, boolean submitting) {
        activity.submitting = submitting;
    }

    public static MyButton getSubmitButton(GuiderAuth2Activity activity) {
        return activity.submitButton;
    }

    public static void setMerchantList(GuiderAuth2Activity activity, List merchantList) {
        activity.merchantList = merchantList;
    }

    public static String getClassName() {
        return className;
    }

    public static void showCompanyDialogFor(GuiderAuth2Activity activity, int i, GuiderInfoAttr infoAttr, TextView infoValue2, ImageView imageView, View v) {
        activity.showCompanyDialog(i, infoAttr, infoValue2, imageView, v);
    }
}
