/*
 * Shows a labeled form field with a title area and a tappable value area, configured from MyInput
 * XML attributes. The constructor's readAttributes inflates the layout into this view, reads the
 * attributes and looks up the child views. It then applies the required marker, the title style
 * and the initial value. Taps on the value area are forwarded at click time to whatever
 * clickListener is set, so it can be assigned after construction. getText and setText work on the
 * displayed value, not on the text attribute.
 */
package com.valsano.yny.forms.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.R;

import androidx.annotation.NonNull;

public class MyConditionSelect extends BaseInput {
    public static final String TAG = "com.valsano.yny.forms.selector.MyConditionSelect";

    /**
     * The required field text view
     */
    public TextView requiredText;

    /**
     * The title text view
     */
    public TextView titleText;

    /**
     * The value text view
     */
    public TextView valueText;

    /**
     * The start background
     */
    public View startBackground;

    /**
     * The field label
     */
    public String label;

    /**
     * The text String
     */
    public String text;

    /**
     * The text color String for attribute of textColor.
     */
    public String textColor;

    /**
     * The amount of text size for attribute of textSize.
     */
    public float textSize;

    /**
     * The required field
     */
    public boolean required = false;

    /**
     * The need title N or Y
     */
    public boolean needTitle = true;

    /**
     * The need start N or Y
     */
    public boolean needStart = true;

    /**
     * The is bold N or Y
     */
    public boolean bold = true;


    public MyConditionSelect(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }


    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isValid() {
        return TextUtils.isEmpty(valueText.getText());
    }

    @Override
    public boolean isFilled() {
        return required;
    }


    /**
     * Read on each tap by dispatchClick, so while it is null taps do nothing.
     */
    public View.OnClickListener clickListener;

    private void dispatchClick(View view){
        if(clickListener!=null)
            clickListener.onClick(view);
    }


    public void initValue() {
        // An empty text attribute leaves whatever the layout itself shows.
        if (!TextUtils.isEmpty(text))
            valueText.setText(text);
        ((View)valueText.getParent()).setOnClickListener(v -> {
            dispatchClick(v);
        });
    }

    public void applyTitleStyle() {
        if (!TextUtils.isEmpty(label))
            titleText.setText(label);

        if(!needStart)
            startBackground.setVisibility(View.GONE);
        // With bold true the layout's own typeface is kept; only false resets it.
        if(!bold)
            titleText.setTypeface(Typeface.DEFAULT);
        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on
        // anything it cannot parse.
        if(!TextUtils.isEmpty(textColor))
            titleText.setTextColor(Color.parseColor(textColor));
        // TextView.setTextSize(float) reads this value in sp; it is 16 when the attribute is
        // absent.
        titleText.setTextSize(textSize);

        // Without a title, the title container is hidden and the value container's width is set to
        // -1 (MATCH_PARENT), so it fills the row.
        if(!needTitle){
            ((View)titleText.getParent()).setVisibility(View.GONE);
            ((View) valueText.getParent()).getLayoutParams().width = -1;
            ((View) valueText.getParent()).requestLayout();
        }
    }

    public void updateRequiredVisibility() {

        if (required)
            requiredText.setVisibility(View.VISIBLE);
        else
            requiredText.setVisibility(View.GONE);
    }

    public void readAttributes(Context context, @NonNull AttributeSet attrs) {

        // Must run before the findViewById calls below, which look up children of this inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.my_date_select_layout, this);

        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.MyInput, 0, 0
        );

        try {

            this.label = array.getString(R.styleable.MyInput_label);
            this.text = array.getString(R.styleable.MyInput_text);
            this.needStart = array.getBoolean(R.styleable.MyInput_needStart, true);
            this.needTitle = array.getBoolean(R.styleable.MyInput_needTitle, true);
            this.bold = array.getBoolean(R.styleable.MyInput_isBold, true);
            this.required = array.getBoolean(R.styleable.MyInput_required, false);
            this.textColor = array.getString(R.styleable.MyInput_textColor);
            this.textSize = array.getFloat(R.styleable.MyInput_textSize, 16);

            this.startBackground = findViewById(R.id.start_bg);
            this.requiredText = findViewById(R.id.req_text);
            this.titleText = findViewById(R.id.title_text);
            this.valueText = findViewById(R.id.btn_text);

            // All fields and views must be set before these apply methods read them.
            updateRequiredVisibility();
            applyTitleStyle();
            initValue();

        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup or an apply step
            // throws.
            array.recycle();
        }
    }


    public String getText() { return valueText.getText().toString();}

    public void setText(String text) {
        valueText.setText(text);
    }
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
