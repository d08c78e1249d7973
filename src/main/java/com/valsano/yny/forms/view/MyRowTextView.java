/*
 * Shows a label, a text and an optional arrow in a row inflated straight into this layout. The
 * attribute constructor stores the MyInput attributes as raw strings and booleans, then
 * applyAttributes parses and applies them. The TypedArray is recycled in the finally block even
 * when parsing throws. After construction, only the label and text content and their click
 * listeners can be changed.
 */
package com.valsano.yny.forms.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.yny.forms.R;

import androidx.annotation.NonNull;

public class MyRowTextView extends LinearLayout {
    public boolean bold = false;
    public boolean showArrow = false;
    public String label;
    public String labelSize;
    public String labelColor;
    public String text;
    public String textColor;
    public String textSize;
    public TextView textView, labelView;
    public ImageView arrowView;

    /**
     * This constructor inflates nothing, so the view fields stay null.
     */
    public MyRowTextView(Context context) {
        super(context);
    }

    public MyRowTextView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children directly, so findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.my_row_text_view_layout, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);

        try {
            label = array.getString(R.styleable.MyInput_label);
            // Sizes and colors are read as strings rather than dimensions or colors, so
            // applyAttributes parses them itself.
            labelSize = array.getString(R.styleable.MyInput_labelSize);
            labelColor = array.getString(R.styleable.MyInput_labelColor);

            text = array.getString(R.styleable.MyInput_android_text);
            textColor = array.getString(R.styleable.MyInput_android_textColor);
            textSize = array.getString(R.styleable.MyInput_android_textSize);

            bold = array.getBoolean(R.styleable.MyInput_isBold, false);
            showArrow = array.getBoolean(R.styleable.MyInput_isShowArrow, false);

            textView = findViewById(R.id.my_text);
            labelView = findViewById(R.id.my_label);
            arrowView = findViewById(R.id.my_arrow);
            applyAttributes();
        } finally {
            array.recycle();
        }
    }

    public void applyAttributes() {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (!TextUtils.isEmpty(textSize)) {
            // The string is taken as an sp number. " 16.0sp " trims to "16.0sp", loses "sp" to
            // become "16.0", and sets 16sp. Text that still is not a number after this makes
            // Float.parseFloat throw. The field keeps the stripped value.
            textSize = textSize.trim().replace("sp", "");
            textView.setTextSize(Float.parseFloat(textSize));
        }
        if (!TextUtils.isEmpty(textColor)) {
            // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a named color, and
            // throws IllegalArgumentException for anything else.
            textView.setTextColor(Color.parseColor(textColor));
        }
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
        }
        if (!TextUtils.isEmpty(labelSize)) {
            labelSize = labelSize.trim().replace("sp", "");
            labelView.setTextSize(Float.parseFloat(labelSize));
        }
        if (!TextUtils.isEmpty(labelColor)) {
            labelView.setTextColor(Color.parseColor(labelColor));
        }
        // The arrow takes the text color only when one was given.
        if (!TextUtils.isEmpty(textColor)) {
            arrowView.setImageTintList(ColorStateList.valueOf(Color.parseColor(textColor)));
        }
        // The visibility is always set, so the arrow is hidden unless isShowArrow is true.
        arrowView.setVisibility(showArrow ? View.VISIBLE : GONE);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setLabel(CharSequence text) {
        labelView.setText(text);
    }

    public void setOnLabelClick(OnClickListener onClickListener) {
        labelView.setOnClickListener(onClickListener);
    }

    public void setOnTextClick(OnClickListener onClickListener) {
        textView.setOnClickListener(onClickListener);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
