/*
 * Builds a button whose text, colours, icons, orientation and padding come from the MyButtonView
 * attribute set. The attribute constructor stores every attribute in a public field. initView then
 * sets the background, inflates the layout, finds the views and applies the fields, converting
 * pixels where a view API expects sp. Sizes read with getDimension are pixels, and their numeric
 * defaults are also used as pixels. Icons are shown only for a nonzero resource id, and the public
 * setters do nothing when the views were never inflated.
 */
package com.valsano.yny.forms.btn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.forms.R;

import androidx.annotation.NonNull;

public class MyButtonX extends LinearLayout {
    public boolean             bold;
    public String              text;
    public LinearLayout        container;
    public float               textSize;
    public float               padding;
    public TextView            textView;
    public int                 startIconRes;
    public int                 endIconRes;
    public int                 orientation;
    public int                 textColor;
    public int                 gravity;
    public int                 backgroundRes;
    public RoundImageView      startIcon;
    public RoundImageView      endIcon;
    public float startIconWidth;
    public float endIconWidth;
    public float startIconHeight;
    public float endIconHeight;

    public MyButtonX(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initView(context);
    }

    public final void loadAttributes(Context context, @NonNull AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyButtonView, 0, 0);

        try {
            //自定义MyButton，设置属性值
            backgroundRes = a.getResourceId(R.styleable.MyButtonView_btn_bg, 0);

            text = a.getString(R.styleable.MyButtonView_btn_text);
            textColor = a.getColor(R.styleable.MyButtonView_btn_text_color, Color.BLACK);
            // Text size in pixels; the default 12 is taken as 12 pixels, not 12 sp.
            textSize = a.getDimension(R.styleable.MyButtonView_btn_text_size, 12);
            bold = a.getBoolean(R.styleable.MyButtonView_btn_bold, false);

            startIconRes = a.getResourceId(R.styleable.MyButtonView_btn_start_icon, 0);
            endIconRes = a.getResourceId(R.styleable.MyButtonView_btn_end_icon, 0);
            // Used directly as a LinearLayout orientation, where 0 is HORIZONTAL and 1 is
            // VERTICAL.
            orientation = a.getInt(R.styleable.MyButtonView_btn_orientation, 0);
            startIconWidth = a.getDimension(R.styleable.MyButtonView_btn_si_width, 0);
            startIconHeight = a.getDimension(R.styleable.MyButtonView_btn_si_height, 0);
            // The end icon defaults to 12 by 12 pixels, while the start icon's 0 defaults fall
            // back to the text size in initView.
            endIconWidth = a.getDimension(R.styleable.MyButtonView_btn_ei_width, 12);
            endIconHeight = a.getDimension(R.styleable.MyButtonView_btn_ei_height, 12);
            gravity = a.getInt(R.styleable.MyButtonView_btn_gravity, Gravity.CENTER);
            // -1 marks the attribute as not given, and initView replaces it with 5 dp.
            padding = a.getDimension(R.styleable.MyButtonView_btn_padding, -1);

        } finally {
            a.recycle();
        }

    }

    /**
     * This constructor does not inflate, so view fields stay null. The setters check for null.
     */
    public MyButtonX(Context context) {
        super(context);
    }


    /**
     * Truncates toward zero; for example, 5 dp at density 2.75 gives 13.75 and returns 13.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Divides by the font scale; for example, 36 px at scaled density 3 gives 12 sp.
     */
    public float pxToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    public void initView(Context context) {
        // A backgroundRes of 0 removes the background.
        this.setBackgroundResource(backgroundRes);
        this.setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.my_button_x, this);
        container = findViewById(R.id.btn_container);
        startIcon = findViewById(R.id.my_start_icon);
        textView = findViewById(R.id.my_item_title);
        endIcon = findViewById(R.id.my_end_icon);

        // TextView.setTextSize takes sp, so the pixel size read from XML is converted first.
        textView.setTextSize(pxToSp(context, textSize));
        textView.setTextColor(textColor);
        // Both an absent attribute and an explicit -1 get the 5 dp default, which at density 2 is
        // 10 px on the left and on the right.
        if (padding == -1) {
            padding = dpToPx(context, 5);
        }

        // Top and bottom padding is fixed at 2 dp whatever the padding attribute says.
        int p2 = dpToPx(context, 2);
        container.setOrientation(orientation);
        container.setGravity(gravity);
        container.setPadding((int) padding, p2, (int) padding, p2);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (!TextUtils.isEmpty(text)) {
            textView.setText(HtmlUtil.parseHtml(text));
        }

        if (startIconRes != 0) {
            startIcon.setImageResource(startIconRes);
        }

        if (endIconRes != 0) {
            endIcon.setImageResource(endIconRes);
        }

        //其呢状态下隐藏掉
        startIcon.setVisibility(startIconRes != 0 ? VISIBLE : GONE);
        endIcon.setVisibility(endIconRes != 0 ? VISIBLE : GONE);

        // Vertical layouts pad the text by 2 dp on every side; horizontal layouts add left padding
        // only when a start icon is present.
        if (orientation == LinearLayout.VERTICAL) {
            textView.setPadding(p2, p2, p2, p2);
        } else {
            if (startIconRes != 0) {
                textView.setPadding(DisplayUtils.DP_5, 0, 0, 0);
            }
        }

        // When a start icon width or height attribute is 0, that side falls back to the text size
        // in pixels; for example, a 36 px text gives a 36 by 36 px icon.
        int iconsize = (int) textSize;
        ViewGroup.LayoutParams vLayout = startIcon.getLayoutParams();
        vLayout.width = (int) (startIconWidth > 0 ? startIconWidth : iconsize);
        vLayout.height = (int) (startIconHeight > 0 ? startIconHeight : iconsize);

        ViewGroup.LayoutParams endIconLayout = endIcon.getLayoutParams();
        endIconLayout.width = (int) endIconWidth;
        endIconLayout.height = (int) endIconHeight;
    }

    public void setText(CharSequence text) {

        // Null or empty text is ignored, so this method cannot clear the current text.
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(HtmlUtil.parseHtml(text.toString()));
        }
    }

    /**
     * Takes sp, as TextView.setTextSize does, unlike the textSize attribute, which is read in
     * pixels.
     */
    public void setTextSize(float textSize) {

        if (textView != null) {
            textView.setTextSize(textSize);
        }
    }

    public void setTextColor(int textColor) {
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public void setBold(boolean isBold) {
        if (textView != null) {
            textView.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public void setStartIcon(int resSrc) {

        if (startIcon != null) {
            startIcon.setImageResource(resSrc);
            // A resSrc of 0 clears the image and hides the icon, matching how initView treats an
            // absent icon.
            startIcon.setVisibility(resSrc != 0 ? VISIBLE : GONE);
        }
    }

    public void setEndIcon(int resSrc) {

        if (endIcon != null) {
            endIcon.setImageResource(resSrc);
            endIcon.setVisibility(resSrc != 0 ? VISIBLE : GONE);
        }
    }

}
