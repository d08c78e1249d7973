/*
 * Draws a page indicator in one row, centred in the view. The selected item is a filled rectangle,
 * selectedWidth wide and indicatorHeight tall, and every other item is a filled circle of diameter
 * unselectedWidth, with itemSpacing between items. All sizes are raw pixels. Setters that change
 * geometry request a new layout as well as a redraw, because onMeasure sizes the view from the
 * same fields that onDraw uses.
 */
package com.valsano.yny.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class HomeCityRecommendVPIndicatorView extends View {

    public Paint paint;
    public int itemCount = 0;
    public int selectedPosition = 0;
    public int itemSpacing = 12; // 默认间距
    public int selectedWidth = 40; // 选中项宽度
    public int unselectedWidth = 8; // 未选中项直径
    public int indicatorHeight = 8; // 胶囊高度

    public HomeCityRecommendVPIndicatorView(Context context) {
        super(context);
        initPaint();
    }

    public HomeCityRecommendVPIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HomeCityRecommendVPIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE); // 默认白色
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 计算总宽度
        int totalWidth = computeTotalWidth();
        // Centres the row. With the defaults and 3 items the total is 40 + 2 × (8 + 12) = 80, so a
        // 200-pixel-wide view starts drawing at x = 60.
        int startX = (getWidth() - totalWidth) / 2; // 水平居中
        int centerY = getHeight() / 2; // 垂直居中

        int currentX = startX;
        for (int i = 0; i < itemCount; i++) {
            // If selectedPosition is outside 0 to itemCount - 1, no rectangle is drawn and every
            // item becomes a dot.
            if (i == selectedPosition) {
                // 绘制胶囊（矩形）
                RectF rect = new RectF(
                        currentX,
                        centerY - indicatorHeight / 2,
                        currentX + selectedWidth,
                        centerY + indicatorHeight / 2
                );
                canvas.drawRect(rect, paint);
                currentX += selectedWidth + itemSpacing; // 移动到下一项位置
            } else {
                // 绘制圆点
                canvas.drawCircle(currentX + unselectedWidth / 2, centerY, unselectedWidth / 2, paint);
                currentX += unselectedWidth + itemSpacing; // 移动到下一项位置
            }
        }
    }

    /**
     * 总宽度：
     * 选中项宽度 + (未选中项宽度 + 间距) * (总数量 - 1)
     */
    public final int computeTotalWidth() {
        // Only one item is drawn as the rectangle, so every other item adds one dot plus one gap.
        int unselectedCount = itemCount - 1; // 未选中的数量
        int unselectedTotalWidth = unselectedCount * (unselectedWidth + itemSpacing);
        return selectedWidth + unselectedTotalWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = computeTotalWidth();
        int width = totalWidth;
        // The measure specs are ignored, so the view always asks for exactly its content size.
        // With the defaults the height is max(8, 8) + 20 = 28 pixels.
        int height = Math.max(indicatorHeight, unselectedWidth) + 20; // 预留上下边距
        setMeasuredDimension(width, height);
    }

    // 公共方法
    public void setItemCount(int count) {
        this.itemCount = count;
        requestLayout();
        invalidate();
    }

    public void setSelectedPosition(int position) {
        // Only a redraw is needed, because the total width does not depend on which item is
        // selected.
        this.selectedPosition = position;
        invalidate();
    }

    public void setItemSpacing(int spacing) {
        this.itemSpacing = spacing;
        requestLayout();
        invalidate();
    }

    public void setSelectedWidth(int width) {
        this.selectedWidth = width;
        requestLayout();
        invalidate();
    }

    public void setUnselectedWidth(int width) {
        this.unselectedWidth = width;
        requestLayout();
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        requestLayout();
        invalidate();
    }

    public void setIndicatorColor(int color) {
        // Colour changes only repaint, because the size is unaffected.
        paint.setColor(color);
        invalidate();
    }
}
