/*
 * Lays out children left to right, wrapping to a new row when the next child would overflow the
 * width inside the padding. Gaps of 8dp separate both children and rows. onMeasure and onLayout
 * apply the same wrapping rule, so the measured height matches where children are placed. setTags
 * rebuilds the children as one inflated TextView per string, and its clicks report that string to
 * the current listener.
 */
package com.valsano.yny.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsano.yny.client.R;

import java.util.ArrayList;
import java.util.List;

public class TagFlowLayout extends ViewGroup {

    public List<String> tags = new ArrayList<>();

    public OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Specs of 0 are UNSPECIFIED, so each child takes its natural size whatever the
                // width of this layout.
                measureChild(child, 0, 0);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // lineWidth includes a trailing 8dp gap. At density 2 with 300 pixels available,
                // two 140-pixel children give 0 → 156 → 312, so a third 140-pixel child (312 + 140
                // > 300) starts a new row.
                if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                    height += lineHeight + dpToPx(8);
                    lineWidth = 0;
                    lineHeight = 0;
                }
                lineWidth += childWidth + dpToPx(8);
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Adds the last row, which was never closed by a wrap, plus the vertical padding. The
        // width is taken straight from the spec regardless of its mode.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthSize, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int width = getWidth();
        int left = 0;
        int top = 0;
        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are measured again here, so placement uses the same sizes the wrapping
                // rule was checked against.
                measureChild(child, 0, 0);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                if (left + childWidth > width - getPaddingLeft() - getPaddingRight()) {
                    top += lineHeight + dpToPx(8);
                    left = 0;
                    lineHeight = 0;
                }
                // left and top are offsets inside the padding, so the padding is added only when
                // positioning the child.
                child.layout(left + getPaddingLeft(), top + getPaddingTop(), left + getPaddingLeft() + childWidth, top + getPaddingTop() + childHeight);
                left += childWidth + dpToPx(8);
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
    }

    public final int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 8dp at density 2.75 is 22 + 0.5 + 0.5 = 23.
        return (int) (dp * scale + 0.5f);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Copies the strings into this layout's own list and replaces every existing child view.
     * Clicks look tags up in this copy.
     */
    public void setTags(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        removeAllViews();
        for (int i = 0; i < this.tags.size(); i++) {
            TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tag_flow_layout, this, false);
            tagView.setText(this.tags.get(i));
            // The listener is read at click time, so a listener set after setTags still receives
            // clicks.
            int index = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(TagFlowLayout.this.tags.get(index));
                    }
                }
            });
            addView(tagView);
        }
        requestLayout();
    }
}
