/*
 * Builds a button from an inflated layout that holds one text view and one icon view, styled from
 * XML attributes. The attribute constructor reads the attributes into the public fields before it
 * inflates, because initView ends by calling applyStyle, which reads those fields. The
 * context-only constructor inflates with the field defaults only. The icon setters show the icon
 * and then re-apply the stored icon size.
 */
package com.valsano.yny.forms.btn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.R;

import androidx.annotation.NonNull;

@Deprecated
public class MyButton extends LinearLayout {
    public boolean bold         = false;
    public String  text;
    public String  textColor;
    /**
     * Used when no textSize attribute is given; applyStyle passes it to TextView.setTextSize,
     * which reads it as sp.
     */
    public float   textSize = 12;
    public TextView textView;
    public ImageView     iconView;
    public  static final  String CLASS_NAME = "com.valsano.yny.forms.btn.MyButton";

    /**
     * Icon width and height in dp; a value of 0 or less leaves that side at wrap content.
     */
    public int    iconWidth;
    public int    iconHeight;
    public String iconName;

    public MyButton(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs);
        initView(context);

    }

    public final void loadAttributes(Context context, @NonNull AttributeSet attrs) {
        // Reads from the MyInput styleable set, and the finally block recycles the typed array
        // even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);

        try {
            text = a.getString(R.styleable.MyInput_text);
            textColor = a.getString(R.styleable.MyInput_textColor);
            textSize = a.getFloat(R.styleable.MyInput_textSize, 12);
            bold = a.getBoolean(R.styleable.MyInput_isBold, false);

            iconName = a.getString(R.styleable.MyInput_img);
            iconWidth = a.getInt(R.styleable.MyInput_img_width, 0);
            iconHeight = a.getInt(R.styleable.MyInput_img_height, 0);

        } finally {
            a.recycle();
        }

    }

    /**
     * Skips loadAttributes, so applyStyle sees only the defaults: size 12, no text, colour, bold
     * or icon.
     */
    public MyButton(Context context) {
        super(context);
        initView(context);
    }

    public void applyStyle() {

        textView.setTextSize(textSize);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (!TextUtils.isEmpty(textColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // here aborts construction.
            textView.setTextColor(Color.parseColor(textColor));
        }
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // The icon becomes visible only when a name is given; otherwise it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(iconName)) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(ResourceUtil.getImgResId(iconName));
            this.applyIconSize();
        }
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.my_button_layout, this);

        textView = findViewById(R.id.my_btn_text);
        iconView = findViewById(R.id.my_btn_icon);
        applyStyle();
    }

    public void applyIconSize() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; for example, iconWidth 20 becomes dip2px(20)
        // pixels while iconWidth 0 stays wrap content.
        int w = -2;
        if (iconWidth > 0) {
            w = DisplayUtils.dip2px(iconWidth);
        }

        int h = -2;
        if (iconHeight > 0) {
            h = DisplayUtils.dip2px(iconHeight);
        }

        // The existing params object is edited in place, so requestLayout is needed for the new
        // size to be measured.
        ViewGroup.LayoutParams viewGroupParams = iconView.getLayoutParams();
        viewGroupParams.width = w;
        viewGroupParams.height = h;
        requestLayout();
        invalidate();
    }

    /**
     * Unlike applyStyle, this sets the text even when it is empty.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(String textColor) {
        if (!TextUtils.isEmpty(textColor)) {
            textView.setTextColor(Color.parseColor(textColor));
        }
    }

    public void setIcon(int res) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(res);
        this.applyIconSize();
    }

    public void setIcon(Drawable drawable) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageDrawable(drawable);
        this.applyIconSize();
    }
}
