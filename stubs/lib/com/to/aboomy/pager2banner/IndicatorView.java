// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), which Maven Central does not serve: only the members the app calls.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * One dot per page in a row. A dot is radius*2 high and radius*2*ratio wide; the selected one uses
 * the selected radius and ratio. Radius and spacing are given in dp.
 */
public class IndicatorView extends View implements Indicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int pageCount;
    private int currentPosition;
    private int indicatorColor = 0x88ffffff;
    private int indicatorSelectorColor = 0xffffffff;
    private float indicatorRadius;
    private float indicatorRatio = 1f;
    private float indicatorSelectedRadius;
    private float indicatorSelectedRatio = 1f;
    private float indicatorSpacing;
    private int indicatorStyle;

    public IndicatorView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        indicatorRadius = 3 * density;
        indicatorSelectedRadius = 3 * density;
        indicatorSpacing = 5 * density;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
        invalidate();
    }

    /**
     * This stub moves the highlight to the new dot in one step. Pager2Banner's IndicatorView also
     * gets scroll offsets and slides the selected dot along with the swipe.
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    public IndicatorView setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int indicatorSelectorColor) {
        this.indicatorSelectorColor = indicatorSelectorColor;
        return this;
    }

    public IndicatorView setIndicatorRadius(float indicatorRadius) {
        this.indicatorRadius = indicatorRadius * density;
        return this;
    }

    public IndicatorView setIndicatorRatio(float indicatorRatio) {
        this.indicatorRatio = indicatorRatio;
        return this;
    }

    public IndicatorView setIndicatorSelectedRadius(float indicatorSelectedRadius) {
        this.indicatorSelectedRadius = indicatorSelectedRadius * density;
        return this;
    }

    public IndicatorView setIndicatorSelectedRatio(float indicatorSelectedRatio) {
        this.indicatorSelectedRatio = indicatorSelectedRatio;
        return this;
    }

    public IndicatorView setIndicatorSpacing(float indicatorSpacing) {
        this.indicatorSpacing = indicatorSpacing * density;
        return this;
    }

    /** Kept for the callers; every style is drawn as the same rounded dots. */
    public IndicatorView setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    private float dotWidth(boolean selected) {
        return selected ? indicatorSelectedRadius * 2 * indicatorSelectedRatio : indicatorRadius * 2 * indicatorRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        if (pageCount > 0) {
            width = dotWidth(true) + dotWidth(false) * (pageCount - 1) + indicatorSpacing * (pageCount - 1);
        }
        float height = 2 * Math.max(indicatorRadius, indicatorSelectedRadius);
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float left = 0;
        for (int i = 0; i < pageCount; i++) {
            boolean selected = i == currentPosition;
            float radius = selected ? indicatorSelectedRadius : indicatorRadius;
            float width = dotWidth(selected);
            paint.setColor(selected ? indicatorSelectorColor : indicatorColor);
            rect.set(left, centerY - radius, left + width, centerY + radius);
            canvas.drawRoundRect(rect, radius, radius, paint);
            left += width + indicatorSpacing;
        }
    }
}
