/*
 * Builds a button row from a start icon, a title, a description and an end icon, all inside an
 * inflated child layout. The attribute constructor reads the RoundComm attributes into the public
 * fields and builds the rounded background from the same attributes. initView then applies those
 * fields to the child once, so it must run after they are set. Later setters change the child
 * views or the shared background drawable directly and leave the public fields as they were.
 */
package com.valsano.yny.forms.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.util.AnimationUtil;
import com.valsano.yny.comm.util.DpUtil;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.R;

import androidx.annotation.NonNull;
import unnamed.RoundDrawable;

@Deprecated
public class MyButtonView extends LinearLayout {
    public Drawable startDrawable;
    public String title;
    public Drawable endDrawable;
    public int titleStyle;
    public int titleColor;
    public int titleSize;
    public RoundImageView startIconView;
    public ImageView endIconView;
    public TextView titleView;
    public String desc;
    public int descColor;
    public int descSize;
    public TextView descView;
    public int titleLayoutWeight;
    /**
     * These paddings go on the inflated child, not on this layout.
     */
    public int paddingLeft, paddingRight, paddingTop, paddingBottom;
    public int strokeWidth;
    public int radius;
    public RoundDrawable background;


    public MyButtonView(Context context) {
        super(context);
        initView(context);
    }

    public MyButtonView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundComm, 0, 0);
        strokeWidth = array.getDimensionPixelSize(R.styleable.RoundComm_strokeWidth, 0);
        title = array.getString(R.styleable.RoundComm_title);
        startDrawable = array.getDrawable(R.styleable.RoundComm_startSrc);
        endDrawable = array.getDrawable(R.styleable.RoundComm_endSrc);
        titleColor = array.getColor(R.styleable.RoundComm_titleColor, Color.BLACK);
        titleStyle = array.getInt(R.styleable.RoundComm_titleStyle, Typeface.NORMAL);
        // The default title size is 14dp converted to pixels. initView converts it back to sp for
        // the TextView and also sizes the start icon from it.
        titleSize = array.getDimensionPixelSize(R.styleable.RoundComm_titleSize, DpUtil.getIns().dip2px(getContext(), 14.0F));

        desc = array.getString(R.styleable.RoundComm_roundDesc);
        descSize = array.getDimensionPixelSize(R.styleable.RoundComm_descSize, DpUtil.getIns().dip2px(getContext(), 12.0F));
        descColor = array.getColor(R.styleable.RoundComm_desc_color, Color.BLACK);
        titleLayoutWeight = array.getInt(R.styleable.RoundComm_titleLayoutWeight, 0);

        // The default of 5 is in raw pixels. In this class the radius is used only for the start
        // icon's corners.
        radius = array.getDimensionPixelSize(R.styleable.RoundComm_radius, 5);

        int padding = array.getDimensionPixelSize(R.styleable.RoundComm_padding, 0);
        // Each side falls back to the generic padding attribute. For example, padding=8px with
        // paddingLeft=2px gives 2 on the left and 8 on the other three sides.
        paddingLeft = array.getDimensionPixelSize(R.styleable.RoundComm_paddingLeft, padding);
        paddingRight = array.getDimensionPixelSize(R.styleable.RoundComm_paddingRight, padding);
        paddingTop = array.getDimensionPixelSize(R.styleable.RoundComm_paddingTop, padding);
        paddingBottom = array.getDimensionPixelSize(R.styleable.RoundComm_paddingBottom, padding);

        array.recycle();

        // The background must exist before initView, which puts it on the inflated child rather
        // than on this layout.
        initBackground(context, attrs, 0);
        initView(context);
    }

    public final void initBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        background = RoundDrawable.fromAttrs(context, attrs, defStyleAttr);
    }

    public final void initView(Context context) {
        // Inflating without a parent drops the root's layout attributes. addView then gives the
        // child this LinearLayout's default params, which is why the cast to
        // LinearLayout.LayoutParams below holds.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.my_button_view_layout, null, false);
        addView(view);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Margins change only when a stroke is set. With strokeWidth 0 the child keeps no margins.
        if (strokeWidth > 0) {
            LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.setMargins(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
            view.requestLayout();
        }
        view.setBackground(background);

        titleView = view.findViewById(R.id.my_item_title);
        startIconView = view.findViewById(R.id.my_start_icon);
        endIconView = view.findViewById(R.id.my_end_icon);
        descView = view.findViewById(R.id.my_desc_text);

        // A non-zero weight switches the title to width 0 plus that weight, so it shares the
        // leftover width of its row. The cast requires the title's parent in the layout to be a
        // LinearLayout.
        if (titleLayoutWeight != 0) {
            LinearLayout.LayoutParams viewLayoutParams = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(titleView);
            viewLayoutParams.width = 0;
            viewLayoutParams.weight = titleLayoutWeight;
            titleView.requestLayout();
        }


        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : VISIBLE);

        // This also tints the end icon with descColor. When an end drawable is given, the tint is
        // set again below with titleColor, so the title color wins in that case.
        setDescColor(descColor);

        titleView.setText(title);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(DpUtil.getIns().px2sp(getContext(), titleSize));

        // Only BOLD and ITALIC are mapped. Any other style value, BOLD_ITALIC included, keeps the
        // default typeface.
        Typeface typeface = Typeface.DEFAULT;
        typeface = titleStyle == Typeface.BOLD ? Typeface.DEFAULT_BOLD : typeface;
        typeface = titleStyle == Typeface.ITALIC ? Typeface.defaultFromStyle(Typeface.ITALIC) : typeface;
        titleView.setTypeface(typeface);

        startIconView.setRids(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // The icons are only made visible here when a drawable was given; otherwise they keep the
        // visibility from the layout.
        if (startDrawable != null) {
            startIconView.setVisibility(VISIBLE);
            startIconView.setImageDrawable(startDrawable);
            // The start icon is sized from titleSize + 4 and the end icon from descSize - 2. With
            // the defaults at density 2.0 that gives 28 + 4 = 32 and 24 - 2 = 22.
            DpUtil.getIns().setImageLayout(startIconView, titleSize + 4);
        }
        if (endDrawable != null) {
            endIconView.setVisibility(VISIBLE);
            endIconView.setImageDrawable(endDrawable);
            endIconView.setImageTintList(ColorStateList.valueOf(titleColor));
            DpUtil.getIns().setImageLayout(endIconView, descSize - 2);
        }
        // The description size is applied only when there is description text.
        if (!TextUtils.isEmpty(desc)) {
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
            descView.setTextSize(DpUtil.getIns().px2sp(getContext(), descSize));
        }
    }

    /**
     * Spins the start icon with a default AnimationUtil config until stopRotateAnimation is
     * called.
     */
    public void startRotateAnimation() {
        AnimationUtil.Config config = new AnimationUtil.Config();
        RotateAnimation rotateAnimate = AnimationUtil.getRotateAnimate(config);
        AnimationUtil.startAnimate(startIconView, rotateAnimate);
    }

    /**
     * Changes the shared background drawable, which is the inflated child's background.
     */
    public void setStroke(int width, int color) {
        background.setStroke(width, color);
    }

    public void stopRotateAnimation() {
        AnimationUtil.stopAnimate(startIconView);
    }

    public CharSequence getText() {
        return this.titleView.getText();
    }

    public void setBgColor(int color) {
        background.setColor(color);
    }

    /**
     * Visibility follows emptiness, so a null or empty text hides the description.
     */
    public void setDesc(String desc) {
        this.descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : VISIBLE);
        if (descView != null) {
            descView.setText(desc);
        }
    }

    /**
     * The end icon is tinted too. Whichever of setDescColor and setTitleColor runs last decides
     * that tint.
     */
    public void setDescColor(int descColor) {
        if (descView != null) {
            descView.setTextColor(descColor);
            endIconView.setImageTintList(ColorStateList.valueOf(descColor));
        }
    }

    /**
     * A null drawable hides the end icon, but a non-null one does not make it visible again.
     */
    public void setEndDrawable(Drawable drawable) {
        endIconView.setImageDrawable(drawable);
        if (drawable == null) {
            endIconView.setVisibility(GONE);
        }
    }

    /**
     * Leaves the end icon's visibility unchanged.
     */
    public void setEndIcon(int drawableId) {
        endIconView.setImageResource(drawableId);
    }

    /**
     * Glide loads the URL asynchronously into the end icon, tied to this view's context.
     */
    public void setEndIcon(String url) {
        Glide.with(getContext()).load(url).into(endIconView);
    }

    public void setStartIcon(int drawableId) {
        startIconView.setImageResource(drawableId);
    }

    public void setStartIcon(String url) {
        Glide.with(getContext()).load(url).into(startIconView);
    }

    /**
     * An empty title hides the title view, matching what initView does.
     */
    public void setText(CharSequence text) {
        titleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        titleView.setText(text);
        titleView.requestLayout();
    }

    /**
     * Also tints the end icon, overriding any tint set by setDescColor.
     */
    public void setTitleColor(int titleColor) {
        titleView.setTextColor(titleColor);
        endIconView.setImageTintList(ColorStateList.valueOf(titleColor));
    }
}
