/*
 * Shows an image inside a RelativeLayout from an inflated layout and can put an indeterminate
 * progress bar over it while an upload runs. initView sets the image and scale type from the
 * android:src and android:scaleType attributes. showProgress and removeProgress add and remove the
 * bar and keep the uploading flag in step, which isUploading reports.
 */
package com.valsano.yny.forms.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valsano.yny.forms.R;

import androidx.annotation.NonNull;

public class ImageUploadView extends LinearLayout {
    public static final String TAG = ImageUploadView.class.getName();
    /**
     * Entries follow the ImageView.ScaleType enum order, so an index read from the scaleType
     * attribute or an enum ordinal selects the matching type; FIT_CENTER sits at index 3.
     */
    public static final ImageView.ScaleType[] scaleTypes = new ImageView.ScaleType[]{ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE};
    public ImageView icon;
    public boolean uploading = false;

    public ImageUploadView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Removes the parent's child at index 1, which is the bar showProgress appended when the icon
     * is the only child before it.
     */
    public void removeProgress() {
        ((RelativeLayout) icon.getParent()).removeViewAt(1);
        uploading = false;
    }


    public void initView(Context context, @NonNull AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.my_image_upload_layout, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);
        try {
            Drawable src = a.getDrawable(R.styleable.MyInput_android_src);
            int scaleType = a.getInt(R.styleable.MyInput_android_scaleType, ImageView.ScaleType.FIT_CENTER.ordinal());
            icon = findViewById(R.id.my_item_icon);
            icon.setImageDrawable(src);
            // An attribute value outside 0 to 7 throws ArrayIndexOutOfBoundsException here.
            icon.setScaleType(scaleTypes[scaleType]);
        } finally {
            a.recycle();
        }
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Each call adds a new bar, appended after the parent's existing children, which is the index
     * removeProgress expects.
     */
    public void showProgress() {
        RelativeLayout parent = (RelativeLayout) icon.getParent();
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.indeterminate_style, null));
        parent.addView(progressBar);
        // The 100 by 100 size is in pixels, centred over the icon by the CENTER_IN_PARENT rule.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams);
        uploading = true;
    }

    public ImageView getImageView() {
        return icon;
    }
}
