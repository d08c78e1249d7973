/*
 * Draws a rounded background, built from RoundComm attributes, on this layout itself. Unless
 * showTitle is false, it also adds an inflated title bar as its first child with its own drawable
 * from titleFromAttrs. XML children are added after the constructor returns, so they follow the
 * title bar. setDesc changes the title bar's description, while the color, gradient and stroke
 * setters change the container background.
 */
package com.valsano.yny.forms.view;

import android.annotation.SuppressLint;
import android.content.Context;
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
import unnamed.RoundDrawable;

public class MyLinearContainer extends LinearLayout {
    public TextView descView;
    public RoundDrawable background;

    /**
     * With this constructor no background or title bar is created, so background and descView stay
     * null.
     */
    public MyLinearContainer(Context context) {
        super(context);
    }

    public MyLinearContainer(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundComm, 0, 0);
        int strokeWidth = array.getDimensionPixelSize(R.styleable.RoundComm_strokeWidth, 0);
        String title = array.getString(R.styleable.RoundComm_title);
        // Read as a resource id, where 0 means unset and hides the start icon below.
        int startDrawableId = array.getResourceId(R.styleable.RoundComm_startSrc, 0);
        int titleColor = array.getColor(R.styleable.RoundComm_titleColor, Color.BLACK);
        int titleStyle = array.getInt(R.styleable.RoundComm_titleStyle, Typeface.NORMAL);
        String desc = array.getString(R.styleable.RoundComm_roundDesc);
        // The title bar is shown unless showTitle is explicitly false.
        boolean isShowTitle = array.getBoolean(R.styleable.RoundComm_showTitle, true);
        array.recycle();

        initBackground(context, attrs, 0);

        if (isShowTitle) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.my_container_title_layout, null, false);
            addView(view);
            RoundDrawable drawable = RoundDrawable.titleFromAttrs(context, attrs, 0);
            view.setBackground(drawable);

            // The bottom margin stays 0, so the title bar is inset from the stroke on three sides
            // and sits directly on whatever follows it.
            if (strokeWidth > 0) {
                LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
                params.setMargins(strokeWidth, strokeWidth, strokeWidth, 0);
                view.requestLayout();
            }
            drawable.bindContainer(this);

            TextView titleView = view.findViewById(R.id.my_item_title);
            ImageView startIconView = view.findViewById(R.id.my_start_icon);
            descView = view.findViewById(R.id.my_desc_text);

            titleView.setText(title);
            titleView.setTextColor(titleColor);
            // Only BOLD and ITALIC change the typeface. Other style values keep the default.
            Typeface typeface = Typeface.DEFAULT;
            typeface = titleStyle == Typeface.BOLD ? Typeface.DEFAULT_BOLD : typeface;
            typeface = titleStyle == Typeface.ITALIC ? Typeface.defaultFromStyle(Typeface.ITALIC) : typeface;
            titleView.setTypeface(typeface);
            if (startDrawableId != 0) {
                startIconView.setImageResource(startDrawableId);
            } else {
                startIconView.setVisibility(GONE);
            }
            // descView is kept in a field so setDesc can change it later. Empty text leaves the
            // layout's own text.
            if (!TextUtils.isEmpty(desc)) {
                descView.setText(desc);
            }
        }
    }

    /**
     * Unlike MyButtonView, the background is set on this view itself.
     */
    public final void initBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        background = RoundDrawable.fromAttrs(context, attrs, defStyleAttr);
        setBackground(background);
    }

    /**
     * Replaces the fill with a two-color gradient from startColor to endColor.
     */
    public void setGradientColors(int startColor, int endColor) {
        background.setColors(new int[]{startColor, endColor});
    }

    public void setStroke(int width, int color) {
        background.setStroke(width, color);
    }

    public void setBgColor(int color) {
        background.setColor(color);
    }

    /**
     * Does nothing when no title bar was inflated.
     */
    public void setDesc(String desc) {
        if (descView != null) {
            descView.setText(desc);
        }
    }
}
