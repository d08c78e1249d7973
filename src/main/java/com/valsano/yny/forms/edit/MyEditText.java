/*
 * Wraps an EditText in a form row with a title, a required marker, an optional leading icon, a
 * search button, a loading spinner and optional top and bottom extra views. The constructor
 * inflates the layout, reads the MyInput styleable attributes into the public fields, looks up the
 * child views, then styles the title, configures the edit field and inflates any extra views named
 * by attributes. Extra views added later through setCustomButtons or setBottomView are reported to
 * a ViewLoadListener tagged TOP or BOTTOM. A listener registered after the views exist gets them
 * replayed at once.
 */
package com.valsano.yny.forms.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.R;

import androidx.annotation.NonNull;
import unnamed.ViewLoadListener;

public class MyEditText extends BaseInput {
    public static final String TAG = MyEditText.class.getName();
    /**
     * Position codes passed to ViewLoadListener.onViewLoaded: TOP for the custom buttons view,
     * BOTTOM for the bottom view.
     */
    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    public String label;
    public String hint;
    public String text;
    public boolean required = false;
    public boolean needStart = true;
    public boolean isBold = true;
    public boolean readonly = false;
    public String textColor;
    public float textSize;
    public String textAlign;
    public String orientation;
    public EditText editText;
    public ProgressBar progressBar;
    public int minLines;
    public View customButtonsView;
    public View bottomView;
    public LinearLayout editContainer;
    public int reservedInt;
    public TextView titleText;
    public TextView reqText;
    public int iconResId;
    public ImageView startBg;
    public LinearLayout container;
    public LinearLayout customButtonsLayout;
    public ViewLoadListener viewLoadListener;
    public boolean search = false;
    public View searchView;

    public MyEditText(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @Override
    public boolean isValid() {
        return TextUtils.isEmpty(getText());
    }

    @Override
    public boolean isFilled() {
        return required;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupEditText() {
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }

        if (!TextUtils.isEmpty(textAlign)) {
            // The keywords are checked in order, so the first match wins, and TOP is always
            // included: "right" gives TOP|RIGHT and beats "right|bottom", and "bottom" gives
            // TOP|BOTTOM. "center_horizontal", or "center" without "center_vertical", gives
            // TOP|CENTER_HORIZONTAL. Since && binds tighter than ||, "center_vertical" alone falls
            // through to TOP.
            int gravity = textAlign.indexOf("right") > -1 ? Gravity.TOP | Gravity.RIGHT : (textAlign.indexOf("bottom") > -1 ? Gravity.TOP | Gravity.BOTTOM : (textAlign.indexOf("center_horizontal") > -1 || textAlign.indexOf("center_vertical") == -1 && textAlign.indexOf("center") > -1 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.TOP));
            editText.setGravity(gravity);
        }
        editText.setMinLines(minLines);
        new StringBuilder().append("initEditText id=").append(getId());
        // The EditText is tagged with this view's id, so the field can be traced back to its form
        // row.
        editText.setTag(getId());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Also run by setLabel, so it must stay safe to repeat. That holds except the icon width step,
     * which sets the same DP_20 width again.
     */
    public void applyTextStyle() {
        if (!TextUtils.isEmpty(label)) {
            this.titleText.setText(label);
        }

        if (!needStart)
            startBg.setVisibility(GONE);

        if (iconResId != 0) {
            startBg.setImageResource(iconResId);
            // The width is set on the params returned by ResourceUtil.getViewLayoutParams with no
            // requestLayout; during construction the first layout pass picks it up.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(startBg);
            layoutParams.width = DisplayUtils.DP_20;
        }

        if (!isBold)
            titleText.setTypeface(Typeface.DEFAULT);
        if (!TextUtils.isEmpty(textColor))
            titleText.setTextColor(Color.parseColor(textColor));
        titleText.setTextSize(textSize);
    }

    public void updateRequiredIndicator() {
        if (this.required) {
            reqText.setVisibility(VISIBLE);
        } else {
            reqText.setVisibility(GONE);
        }
    }

    /**
     * searchView is looked up only when search is set, so getSearchView returns null otherwise.
     */
    public void setupSearchButton() {
        if (this.search) {
            searchView = findViewById(R.id.search_btn);
            searchView.setVisibility(VISIBLE);
            searchView.setOnClickListener((view) -> onSearchClick(view));
        }
    }

    public static void onSearchClick(View view) {

    }

    @Override
    public String getLabel() {
        return label;
    }

    public View getSearchView() {
        return searchView;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * The inflate must precede the findViewById lookups, and the lookups must precede the styling
     * and setup calls, which dereference the views. The TypedArray is recycled in finally, so it
     * is released even if a step throws.
     */
    public void initView(Context context, @NonNull AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.my_edittext_layout, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);
        try {
            label = a.getString(R.styleable.MyInput_label);
            text = a.getString(R.styleable.MyInput_text);
            hint = a.getString(R.styleable.MyInput_hint);
            needStart = a.getBoolean(R.styleable.MyInput_needStart, true);
            isBold = a.getBoolean(R.styleable.MyInput_isBold, true);
            required = a.getBoolean(R.styleable.MyInput_required, false);
            textColor = a.getString(R.styleable.MyInput_textColor);
            textSize = a.getFloat(R.styleable.MyInput_textSize, 16);
            // minLines defaults to 1 and is applied in setupEditText.
            minLines = a.getInt(R.styleable.MyInput_minLines, 1);
            readonly = a.getBoolean(R.styleable.MyInput_readonly, false);
            search = a.getBoolean(R.styleable.MyInput_search, false);
            boolean needTitle = a.getBoolean(R.styleable.MyInput_needTitle, true);
            textAlign = a.getString(R.styleable.MyInput_textAlign);
            orientation = a.getString(R.styleable.MyInput_android_orientation);
            iconResId = a.getResourceId(R.styleable.MyInput_android_src, 0);
            int topButtons = a.getResourceId(R.styleable.MyInput_topBtnViews, 0);
            int bottomView = a.getResourceId(R.styleable.MyInput_bottomBtnViews, 0);
            startBg = findViewById(R.id.start_bg);
            reqText = findViewById(R.id.req_text);
            titleText = findViewById(R.id.title_text);
            customButtonsLayout = findViewById(R.id.custom_btnLL);
            editText = findViewById(R.id.my_edit_text);
            editContainer = findViewById(R.id.edit_container);
            progressBar = findViewById(R.id.loading_progress);
            container = findViewById(R.id.my_container);
            updateRequiredIndicator();
            applyTextStyle();
            setupEditText();
            setupSearchButton();
            if (readonly) {
                editText.setEnabled(false);
            }
            if (!needTitle) {
                ((View) titleText.getParent()).setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(orientation))
                container.setOrientation(Integer.parseInt(orientation));
            if (topButtons != 0)
                setCustomButtons(customButtonsView = LayoutInflater.from(getContext()).inflate(topButtons, null, true));
            if (bottomView != 0)
                this.setBottomView(this.bottomView = LayoutInflater.from(getContext()).inflate(bottomView, null, true));

        } finally {
            a.recycle();
        }
    }

    /**
     * Loading state is read straight from the spinner's visibility, so it follows showLoading and
     * hideLoading with no separate flag.
     */
    public boolean isLoading() {
        return this.progressBar.getVisibility() == VISIBLE;
    }

    public MyEditText setLabel(String label) {
        this.label = label;
        applyTextStyle();
        return this;
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
    }

    /**
     * Null is ignored, leaving any existing bottom view in place. Each non-null call adds another
     * child to editContainer, and bottomView keeps only the latest.
     */
    public void setBottomView(View bottomView) {
        if (bottomView != null) {
            this.editContainer.addView(bottomView);
            this.bottomView = bottomView;
            if (viewLoadListener != null) {
                this.viewLoadListener.onViewLoaded(BOTTOM, bottomView);
            }
        }
    }

    /**
     * Shows the buttons row and widens its parent to MATCH_PARENT before adding the view. Null
     * hides the row instead. Repeated calls add more children, and customButtonsView keeps only
     * the latest.
     */
    public void setCustomButtons(View buttons) {
        if (buttons != null) {
            this.customButtonsLayout.setVisibility(VISIBLE);
            this.customButtonsLayout.addView(buttons);
            LinearLayout parent = (LinearLayout) this.customButtonsLayout.getParent();
            ResourceUtil.getViewLayoutParams(parent).width = LayoutParams.MATCH_PARENT;
            parent.requestLayout();
            this.customButtonsView = buttons;
            if (viewLoadListener != null) {
                this.viewLoadListener.onViewLoaded(TOP, buttons);
            }
        } else {
            this.customButtonsLayout.setVisibility(GONE);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        // An empty or null hint updates the field but leaves the EditText's current hint
        // unchanged.
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * Passes any views already added to the new listener right away, with 0 and 1 matching TOP and
     * BOTTOM, so registering after construction still reports the attribute-defined views.
     */
    public void setViewLoadListener(ViewLoadListener viewLoadListener) {
        this.viewLoadListener = viewLoadListener;
        if (customButtonsView != null && viewLoadListener != null) {
            viewLoadListener.onViewLoaded(0, customButtonsView);
        }
        if (bottomView != null && viewLoadListener != null) {
            viewLoadListener.onViewLoaded(1, bottomView);
        }
    }

    /**
     * Same as setBottomView(View) but inflates the layout resource first; 0 is ignored.
     */
    public void setBottomView(int resId) {
        if (resId != 0) {
            View bottomView = LayoutInflater.from(getContext()).inflate(resId, null, true);
            this.editContainer.addView(bottomView);
            this.bottomView = bottomView;
            if (viewLoadListener != null) {
                this.viewLoadListener.onViewLoaded(BOTTOM, bottomView);
            }
        }
    }

    /**
     * Resource-id form of setCustomButtons: 0 hides the buttons row, any other id is inflated and
     * added as in the View version.
     */
    public void setCustomButtons(int resId) {
        if (resId != 0) {
            this.customButtonsLayout.setVisibility(View.VISIBLE);
            View buttons = LayoutInflater.from(getContext()).inflate(resId, null, true);
            this.customButtonsLayout.addView(buttons);
            LinearLayout parent = (LinearLayout) customButtonsLayout.getParent();
            ResourceUtil.getViewLayoutParams(parent).width = LayoutParams.MATCH_PARENT;
            parent.requestLayout();
            this.customButtonsView = buttons;
            if (viewLoadListener != null) {
                this.viewLoadListener.onViewLoaded(TOP, buttons);
            }
        } else {
            this.customButtonsLayout.setVisibility(View.GONE);
        }
    }


}
