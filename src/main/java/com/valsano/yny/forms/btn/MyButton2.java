/*
 * Builds a button from two nested CardViews around a text view with an optional start icon and end
 * icon, styled from XML attributes read as strings. The attribute constructor inflates the layout,
 * reads the attributes into public fields, looks up the views and then calls applyStyle.
 * applyStyle parses colours, size and padding from those strings and pushes them onto the views.
 * Most later setters change a single view directly without updating the matching field, so a later
 * applyStyle call can put the XML values back. Both icons share one iconWidth and iconHeight,
 * applied through applyIconLayout.
 */
package com.valsano.yny.forms.btn;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.R;

import androidx.annotation.NonNull;

@Deprecated
public class MyButton2 extends LinearLayout {
    public CardView containerCard;
    public CardView bgCard;
    public boolean  bold         = false;
    /**
     * Left, top, right and bottom padding in pixels. The default keeps one pixel at the bottom
     * until a padding spec replaces it, and any slot that a spec leaves out keeps its previous
     * value.
     */
    public int[]    paddingValues = new int[]{0, 0, 0, 1};
    public String   paddingSpec;
    public String   text;
    public String   textColor;
    public String   textSize;
    public TextView textView;

    public RoundImageView startIcon;
    public ImageView      endIcon;

    public String                  startIconSrc;
    public String                  endIconSrc;
    public  int     iconWidth;
    public  int     iconHeight;
    public  String  bgColor;
    public  String  borderColor;
    public  float   radius;

    public MyButton2(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.my_button2_layout, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);

        try {
            text = a.getString(R.styleable.MyInput_android_text);
            textColor = a.getString(R.styleable.MyInput_android_textColor);
            textSize = a.getString(R.styleable.MyInput_android_textSize);

            startIconSrc = a.getString(R.styleable.MyInput_android_src);
            endIconSrc = a.getString(R.styleable.MyInput_img);
            iconWidth = a.getInt(R.styleable.MyInput_img_width, 0);
            iconHeight = a.getInt(R.styleable.MyInput_img_height, 0);

            bgColor = a.getString(R.styleable.MyInput_bgColor);
            borderColor = a.getString(R.styleable.MyInput_borderColor);

            // The default of 5 is returned as is, so it means 5 pixels, while a dimension given in
            // XML is converted to pixels.
            radius = a.getDimension(R.styleable.MyInput_rd, 5);
            paddingSpec = a.getString(R.styleable.MyInput_paddings);
            bold = a.getBoolean(R.styleable.MyInput_isBold, false);
            containerCard = findViewById(R.id.btn_container);
            bgCard = findViewById(R.id.btn_bg_card);
            textView = findViewById(R.id.my_text);
            startIcon = findViewById(R.id.start_icon);
            endIcon = findViewById(R.id.end_icon);

            this.applyStyle();

        } finally {
            a.recycle();
        }

    }

    /**
     * Inflates nothing and finds no views, so every view field stays null for an instance built
     * this way.
     */
    public MyButton2(Context context) {
        super(context);
    }

    /**
     * Takes a colour int and leaves the bgColor string unchanged.
     */
    public void setBgColor(int bgColor) {
        bgCard.setCardBackgroundColor(bgColor);
    }

    public void applyPaddings() {
        //paddings: 逗号分隔的dp值, 如 10,5,10,5
        if (!TextUtils.isEmpty(paddingSpec)) {
            // Each entry is in dp. For example, '10,5,10,5' gives dip2px of 10, 5, 10 and 5.
            // '10,,10' updates only slots 0 and 2 and leaves slots 1 and 3 at their previous
            // values.
            String[] arrStr = paddingSpec.split(",");
            for (int i = 0; i < arrStr.length; i++) {
                if (!TextUtils.isEmpty(arrStr[i])) {
                    // Integer.parseInt rejects spaces and decimals, so ' 5' or '5.5' throws
                    // NumberFormatException, and a fifth entry runs past the four-slot array.
                    paddingValues[i] = DisplayUtils.dip2px(Integer.parseInt(arrStr[i]));
                }
            }

            // The padding goes on the text view's parent, cast to LinearLayout, not on this view
            // itself.
            LinearLayout textViewParent = (LinearLayout) textView.getParent();
            textViewParent.setPadding(paddingValues[0], paddingValues[1], paddingValues[2], paddingValues[3]);
        }
    }

    public void setPaddings(String paddingSpec) {
        this.paddingSpec = paddingSpec;
        this.applyPaddings();
    }

    public void applyStyle() {

        if (!TextUtils.isEmpty(borderColor)) {
            // The outer card takes the border colour and the inner card the background colour;
            // both get the same radius below.
            containerCard.setCardBackgroundColor(Color.parseColor(borderColor));
        }
        if (!TextUtils.isEmpty(bgColor)) {
            bgCard.setCardBackgroundColor(Color.parseColor(bgColor));
        }

        containerCard.setRadius(radius);
        bgCard.setRadius(radius);

        if (!TextUtils.isEmpty(textSize)) {
            // Strips surrounding spaces and an 'sp' suffix and stores the result back, so ' 14sp '
            // becomes '14' and sets a 14 sp size. A suffix such as 'dp' or 'px' makes
            // Float.parseFloat throw.
            textSize = textSize.trim().replace("sp", "");
            textView.setTextSize(Float.parseFloat(textSize));
        }

        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);

        }

        if (!TextUtils.isEmpty(textColor)) {
            textView.setTextColor(Color.parseColor(textColor));
        }

        if (!TextUtils.isEmpty(startIconSrc)) {
            // Passes eight zeros to setRids; loadStartIconUrl is the only call that can pass a
            // nonzero value.
            startIcon.setRids(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            startIcon.setVisibility(VISIBLE);
            startIcon.setImageResource(ResourceUtil.getImgResId(startIconSrc));
            this.applyIconLayout(startIcon, 0);
            // Icons are tinted with the XML text colour. setTextColor does not update this field,
            // so later tints still use the XML colour.
            if (!TextUtils.isEmpty(textColor)) {
                startIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(textColor)));
            }
        }

        if (!TextUtils.isEmpty(endIconSrc)) {
            endIcon.setVisibility(VISIBLE);
            endIcon.setImageResource(ResourceUtil.getImgResId(endIconSrc));
            this.applyIconLayout(endIcon, 1);

            if (!TextUtils.isEmpty(textColor)) {
                endIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(textColor)));
            }
        }

        this.applyPaddings();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(String textColor) {
        if (!TextUtils.isEmpty(textColor)) {
            textView.setTextColor(Color.parseColor(textColor));
        }
    }

    /**
     * Unlike applyStyle and the end icon setters, the start icon setters apply no tint.
     */
    public void setStartIcon(Drawable drawable) {
        startIcon.setRids(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        startIcon.setVisibility(VISIBLE);
        startIcon.setImageDrawable(drawable);
        this.applyIconLayout(startIcon, 0);


    }

    public void setStartIcon(String imgUrl) {
        startIcon.setRids(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        startIcon.setVisibility(VISIBLE);
        // Glide loads the image asynchronously, so the icon is already visible and sized before
        // the image arrives.
        Glide.with(getContext()).load(imgUrl).into((startIcon));
        this.applyIconLayout(startIcon, 0);


    }

    public void loadStartIconUrl(String imgUrl, float rd) {
        // Uses rd for all eight values given to setRids, where the other start icon setters pass
        // zeros.
        startIcon.setRids(new float[]{rd, rd, rd, rd, rd, rd, rd, rd});
        startIcon.setVisibility(VISIBLE);
        Glide.with(getContext()).load(imgUrl).into((startIcon));
        this.applyIconLayout(startIcon, 0);


    }

    public void setStartIcon(int res) {
        startIcon.setRids(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        startIcon.setVisibility(VISIBLE);
        startIcon.setImageResource(res);
        this.applyIconLayout(startIcon, 0);
    }

    /**
     * Updates the field as well as both cards, so a later applyStyle keeps this radius.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        containerCard.setRadius(radius);
        bgCard.setRadius(radius);
    }

    public void setEndIcon(int res) {
        endIcon.setVisibility(VISIBLE);
        endIcon.setImageResource(res);
        this.applyIconLayout(endIcon, 1);

        if (!TextUtils.isEmpty(textColor)) {
            endIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(textColor)));
        }

    }

    public void setEndIcon(Drawable drawable) {
        endIcon.setVisibility(VISIBLE);
        endIcon.setImageDrawable(drawable);
        this.applyIconLayout(endIcon, 1);

        if (!TextUtils.isEmpty(textColor)) {
            endIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(textColor)));
        }
    }

    /**
     * Replaces the icon's layout params with new LinearLayout params, which drops any margins or
     * weight from the layout file. index 0 gives an 8 pixel right margin and index 1 an 8 pixel
     * left margin. iconWidth 24 gives a width of dip2px(24), and 0 gives wrap content.
     */
    public void applyIconLayout(ImageView image, int index) {

        int w = -2;
        if (iconWidth > 0) {
            w = DisplayUtils.dip2px(iconWidth);
        }

        int h = -2;
        if (iconHeight > 0) {
            h = DisplayUtils.dip2px(iconHeight);
        }

        LayoutParams layout = new LayoutParams(w, h);
        if (index == 0) {
            layout.rightMargin = 8;
        }
        if (index == 1) {
            layout.leftMargin = 8;
        }

        image.setLayoutParams(layout);
    }
}
