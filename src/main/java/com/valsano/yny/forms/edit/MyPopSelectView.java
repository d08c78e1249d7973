/*
 * Builds a form row that shows a title, an optional icon, the selected text, an optional
 * description with an arrow, and containers for extra views; tapping the content area opens
 * whatever picker was given to setDialog. The two-argument constructor calls initAttrs before
 * initView, because initView reads the attribute fields to inflate the layout, bind the views and
 * then style the title, icon, click handler and content in turn. The fluent setters update a field
 * and its view after setup, and most of them return this so they can be chained. Text shown in
 * contentText is both what getText returns and what isValid checks.
 */
package com.valsano.yny.forms.edit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.R;

import unnamed.CityPicker;
import unnamed.PopSelectDialog;
import androidx.annotation.Nullable;

public class MyPopSelectView extends BaseInput {

    private static final String TAG      = MyPopSelectView.class.getName();
    private              String label;
    private              String text;
    private              String hint;
    private String desc;
    private String descColor;//描述的颜色
    private String                                  titleColor;
    private float                                   textSize;
    private String  orientation;
    private boolean required = false;
    private boolean needTitle = true;
    private boolean needStart = true;
    private boolean isBold    = true;
    private boolean hasBorder = true;//是否有边框，默认为true
    /**
     * Read from the gravity attribute with default 3 and applied to customBtnContainer in
     * initView.
     */
    private int     gravity;//对齐方式，3为左对齐，17为居中
    private String  imageSrc;


    private LinearLayout container;
    private LinearLayout contentContainer;
    private View         startBg;
    private TextView     requiredText;
    private TextView     titleText;
    private ImageView    startIcon;
    private ImageView    arrowIcon;
    private TextView     descText;
    private TextView     contentText;//显示输入文字
    private LinearLayout customBtnContainer;//自定义按钮
    private LinearLayout moreViewsContainer;

    /**
     * Typed as Object so that one field can hold any of the picker kinds that onContentClick
     * checks for.
     */
    private Object dialog;//弹出框

    /**
     * This constructor skips initAttrs, so every field keeps its declared initial value, and
     * textSize and gravity are 0 when initView applies them.
     */
    public MyPopSelectView(Context context) {
        super(context);
        initView(context);
    }

    public MyPopSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);//读取自定义属性
        initView(context);

    }

    /**
     * Picks the behaviour by the dialog's runtime type, and does nothing when no dialog is set or
     * its type is not matched. A PopSelectDialog is told the current text first, so it opens on
     * the existing choice. A CityPicker is shown with empty codes, so showCityPicker falls back to
     * its default selection.
     */
    private void onContentClick(View view) {
        if (dialog != null) {
            if (dialog instanceof BaseDialog) {
                ((BaseDialog) dialog).show("");
            } else if (dialog instanceof PopSelectDialog) {
                PopSelectDialog dialog1 = (PopSelectDialog) dialog;
                if (!TextUtils.isEmpty(getText())) {
                    dialog1.setSelectedText(getText());
                }
                dialog1.show();
            } else if (dialog instanceof CityPicker) {
                showCityPicker((CityPicker) dialog, "", "", "");
            }
        }
    }

    /*===============地址选择开始====================*/
    public final void showCityPicker(CityPicker dialog, String provinceCode, String cityCode, String countyCode) {
        dialog.setTextColor(0xFF323232);
        dialog.setDividerColor(0xFFDCDCDC);
        dialog.setCancelTextColor(0xFF969696);
        dialog.setConfirmTextColor(0xFF00AE93);
        dialog.setTopBackgroundColor(0xFFF5F5F5);
        dialog.setBackgroundColor(0xFFF5F5F5);
        dialog.setHeight(DisplayUtils.dip2px(250));
        dialog.setVisibleItemCount(5);
        dialog.d1(false);
        dialog.c1(false);
        dialog.setColumnWeight(0.33333333f, 0.33333333f, 0.33333333f);
        // Each empty code is replaced by its fixed default name, while a non-empty one is passed
        // through unchanged.
        dialog.setSelectedItem(TextUtils.isEmpty(provinceCode) ? "北京市" : provinceCode, (TextUtils.isEmpty(cityCode) ? "北京市" : cityCode), (TextUtils.isEmpty(countyCode) ? "东城区" : countyCode));
        dialog.show();
    }


    /*===============地址选择结束====================*/

    //校验方法
    @Override
    public boolean isValid() {
        // Returns true when the content text is empty. It checks the raw text, so whitespace-only
        // content counts as non-empty here.
        return TextUtils.isEmpty(contentText.getText().toString());
    }

    @Override
    public boolean isFilled() {
        // Reports only the required flag and does not look at the selected text.
        return required;
    }

    public void initAttrs(Context context, @Nullable AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);
        try {
            label = ta.getString(R.styleable.MyInput_label);
            text = ta.getString(R.styleable.MyInput_text);
            hint = ta.getString(R.styleable.MyInput_hint);
            needTitle = ta.getBoolean(R.styleable.MyInput_needTitle, true);
            needStart = ta.getBoolean(R.styleable.MyInput_needStart, true);
            isBold = ta.getBoolean(R.styleable.MyInput_isBold, true);
            required = ta.getBoolean(R.styleable.MyInput_required, false);
            titleColor = ta.getString(R.styleable.MyInput_textColor);
            descColor = ta.getString(R.styleable.MyInput_descColor);
            textSize = ta.getFloat(R.styleable.MyInput_textSize, 16);
            hasBorder = ta.getBoolean(R.styleable.MyInput_hasBorder, true);
            orientation = ta.getString(R.styleable.MyInput_android_orientation);
            imageSrc = ta.getString(R.styleable.MyInput_android_src);
            desc = ta.getString(R.styleable.MyInput_desc);
            // Default 3 applies when the attribute is absent. The value goes straight to
            // LinearLayout.setGravity.
            gravity = ta.getInt(R.styleable.MyInput_gravity, 3);

        } finally {
            ta.recycle();
        }
    }


    @Override
    public String getLabel() {
        return this.label;
    }

    public String getText() {
        String sValue = contentText.getText().toString();
        // Whitespace-only content reads as "", but other text is returned untrimmed, so " a "
        // stays " a ".
        if (TextUtils.isEmpty(sValue.trim())) {
            sValue = "";
        }
        return sValue;
    }

    public void initIconAndClick() {
        //设置图标

        if (!TextUtils.isEmpty(this.imageSrc)) {
            int img = ResourceUtil.getImgResId(this.imageSrc);//图片id
            Bitmap scaleBitmap = BitmapFactory.decodeResource(getResources(), img);
            // If the resource cannot be decoded, the icon view is left as it was.
            if (scaleBitmap != null) {
                // The icon is scaled to a fixed 16 dp height, keeping its aspect ratio with
                // integer division. A 48x32 bitmap gives 24 dp, and a 40x30 bitmap gives 640/30 =
                // 21 dp.
                int w = 16 * scaleBitmap.getWidth() / scaleBitmap.getHeight();
                ResourceUtil.getViewLayoutParams(startIcon).width = DisplayUtils.dip2px(w);// dp转px
                startIcon.setImageBitmap(scaleBitmap);
                startIcon.setVisibility(VISIBLE);
            }
        } else {
            startIcon.setVisibility(GONE);
        }
        //设置描述颜色
        if (!TextUtils.isEmpty(this.descColor)) {
            descText.setTextColor(Color.parseColor(this.descColor));
            arrowIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(this.descColor)));//修改图标着色
        }
        // The click handler goes on the whole content container, not just the text, so any tap in
        // the row opens the dialog.
        contentContainer.setOnClickListener(this::onContentClick);
    }

    public void initTitle() {
        if (!TextUtils.isEmpty(label)) {
            titleText.setText(label);
        }
        if (!this.needStart) {
            startBg.setVisibility(GONE);
        }
        if (!this.isBold) {
            titleText.setTypeface(Typeface.DEFAULT);
        }
        if (!TextUtils.isEmpty(titleColor)) {
            titleText.setTextColor(Color.parseColor(titleColor));
        }

        titleText.setTextSize(textSize);
    }

    public void updateRequiredVisibility() {

        // The required marker shows only when the title row is shown as well.
        if (this.needTitle && this.required) {
            requiredText.setVisibility(VISIBLE);
        } else {
            requiredText.setVisibility(GONE);
        }

    }

    public void initContent() {

        //提示
        if (!TextUtils.isEmpty(this.hint)) {
            contentText.setHint(hint);
        }
        //默认值
        if (!TextUtils.isEmpty(this.text)) {
            contentText.setText(text);
        }
        if (!TextUtils.isEmpty(this.desc)) {
            descText.setText(this.desc);
        } else {
            descText.setVisibility(GONE);
        }
    }

    public void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.my_pop_select_layout, this);

        container = findViewById(R.id.my_container);
        contentContainer = findViewById(R.id.content_container);
        startBg = findViewById(R.id.start_bg);
        requiredText = findViewById(R.id.req_text);
        titleText = findViewById(R.id.title_text);
        startIcon = findViewById(R.id.my_start_icon);
        arrowIcon = findViewById(R.id.my_btn_arr);
        descText = findViewById(R.id.my_desc_text);
        contentText = findViewById(R.id.my_content);
        customBtnContainer = findViewById(R.id.custom_btnLL);
        moreViewsContainer = findViewById(R.id.my_more_views);

        // The gravity field is already set at this point only when initAttrs ran first.
        customBtnContainer.setGravity(gravity);

        // Widens the parent of the start marker to fill its container.
        ResourceUtil.getViewLayoutParams((LinearLayout) startBg.getParent()).width = LayoutParams.MATCH_PARENT;

        if (!needTitle) {
            ((View) titleText.getParent()).setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(orientation)) {//改为纵向布局
            container.setOrientation(Integer.parseInt(orientation));
            if ("1".equals(orientation)) {
                contentContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                //改变左边内容的
                LinearLayout sub = (LinearLayout) contentContainer.getParent();
                sub.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                sub.requestLayout();
                contentText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }

        // Only the borderless case changes the background, so with a border the layout's own
        // background stays.
        if (!this.hasBorder) {
            contentContainer.setBackgroundResource(R.drawable.round_shape_white_7);
        }
        updateRequiredVisibility();
        initTitle();

        initIconAndClick();

        initContent();//内容要放到最后渲染

    }


    /**
     * Passing true only records the flag and does not restore a bold typeface once it has been
     * removed.
     */
    public MyPopSelectView setBold(boolean bold) {
        isBold = bold;
        if (!this.isBold) {
            titleText.setTypeface(Typeface.DEFAULT);
        }
        return this;
    }

    /**
     * 添加自定义按钮，传null会隐藏按钮
     */
    public MyPopSelectView addCustomButton(View customBtn) {
        // Each non-null call appends another child. Passing null hides the container but keeps any
        // children already added.
        if (customBtn != null) {
            customBtnContainer.setVisibility(VISIBLE);
            customBtnContainer.addView(customBtn);
        } else {
            customBtnContainer.setVisibility(GONE);
        }
        return this;

    }

    public MyPopSelectView setDesc(String desc) {
        this.desc = desc;
        // Visibility is left unchanged, so a description hidden by initContent, because it was
        // empty at setup, stays hidden after this call.
        descText.setText(this.desc);
        return this;
    }

    public MyPopSelectView setDescColor(String descColor) {
        this.descColor = descColor;
        if (!TextUtils.isEmpty(this.descColor)) {
            descText.setTextColor(Color.parseColor(this.descColor));
            arrowIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(this.descColor)));//修改图标着色
        }
        return this;
    }


    public MyPopSelectView setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        // Like setNeedStart and setNeedTitle, this only applies the off state. Turning the flag
        // back on does not reverse an earlier change.
        if (!this.hasBorder) {
            contentContainer.setBackgroundResource(R.drawable.round_shape_white_7);
        }
        return this;
    }


    public MyPopSelectView setHint(String hint) {
        this.hint = hint;
        // An empty hint is recorded in the field but leaves the previous hint on screen.
        if (!TextUtils.isEmpty(this.hint)) {
            contentText.setHint(hint);
        }
        return this;
    }

    public MyPopSelectView setLabel(String label) {
        this.label = label;
        // Re-runs the whole title styling, so the saved color, weight and size are applied again
        // along with the new label.
        initTitle();
        return this;
    }

    public MyPopSelectView addMoreView(View customBtn) {
        if (customBtn != null) {
            moreViewsContainer.setVisibility(VISIBLE);
            moreViewsContainer.addView(customBtn);
        } else {
            moreViewsContainer.setVisibility(GONE);
        }
        return this;
    }

    public MyPopSelectView setNeedStart(boolean needStart) {
        this.needStart = needStart;
        if (!this.needStart) {
            startBg.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Clicks recognise BaseDialog, PopSelectDialog and CityPicker; any other object is kept but ignored.
     */
    public void setDialog(Object dialog) {
        this.dialog = dialog;
    }

    public void setText(String text) {
        // Empty text is ignored, so this method cannot clear a selection that is already shown.
        if (!TextUtils.isEmpty(text)) {
            contentText.setText(text);
        }
    }

    public MyPopSelectView setOrientation(String orientation) {
        this.orientation = orientation;
        if (!TextUtils.isEmpty(orientation)) {//改为纵向布局
            // Same rule as in initView: the value must be an integer string, and "1" switches to
            // the vertical layout with full-width content and left-aligned text.
            container.setOrientation(Integer.parseInt(orientation));
            if ("1".equals(orientation)) {
                contentContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                //改变左边内容的
                LinearLayout sub = (LinearLayout) contentContainer.getParent();
                sub.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                sub.requestLayout();
                contentText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }
        return this;
    }

    public MyPopSelectView setRequired(boolean required) {
        this.required = required;
        // The marker also depends on needTitle, so it stays hidden while the title row is off.
        updateRequiredVisibility();
        return this;
    }

    public MyPopSelectView setNeedTitle(boolean needTitle) {
        this.needTitle = needTitle;
        if (!this.needTitle) {
            ((View) titleText.getParent()).setVisibility(GONE);
        }
        return this;
    }

    public MyPopSelectView setIcon(int resId) {
        //设置图标
        Bitmap scaleBitmap1 = BitmapFactory.decodeResource(getResources(), resId);
        int w = 16 * scaleBitmap1.getWidth() / scaleBitmap1.getHeight();
        ResourceUtil.getViewLayoutParams(startIcon).width = DisplayUtils.dip2px(w);// dp转px
        startIcon.setImageBitmap(scaleBitmap1);
        startIcon.setVisibility(VISIBLE);
        return this;
    }

    public MyPopSelectView setImage(String imgSrc) {
        //设置图标
        this.imageSrc = imgSrc;
        // Unlike setIcon, this resolves the image by name through ResourceUtil, skips it when
        // decoding fails, and hides the icon when the name is empty.
        if (!TextUtils.isEmpty(this.imageSrc)) {
            int img = ResourceUtil.getImgResId(this.imageSrc);//图片id
            Bitmap scaleBitmap = BitmapFactory.decodeResource(getResources(), img);
            if (scaleBitmap != null) {
                int w = 16 * scaleBitmap.getWidth() / scaleBitmap.getHeight();
                ResourceUtil.getViewLayoutParams(startIcon).width = DisplayUtils.dip2px(w);// dp转px
                startIcon.setImageBitmap(scaleBitmap);
                startIcon.setVisibility(VISIBLE);
            }
        } else {
            startIcon.setVisibility(GONE);
        }
        return this;

    }

    public MyPopSelectView setTitleColor(String titleColor) {
        this.titleColor = titleColor;
        // The string must be a format that Color.parseColor accepts. An empty value keeps the
        // current color.
        if (!TextUtils.isEmpty(titleColor)) {
            titleText.setTextColor(Color.parseColor(titleColor));
        }
        return this;
    }

    public MyPopSelectView setTextSize(float textSize) {
        this.textSize = textSize;
        // Changes only the title's size. The content and description text keep their layout sizes.
        titleText.setTextSize(textSize);
        return this;
    }


}
