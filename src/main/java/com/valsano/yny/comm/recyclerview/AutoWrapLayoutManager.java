/*
 * Lays every adapter item out left to right in rows, starting a new row when the next item's
 * decorated width would go past the RecyclerView's width, with each row placed below the tallest
 * item of the row before. Every layout pass scraps all attached views and re-adds each item from
 * position 0, measuring from the top-left corner.
 */
package com.valsano.yny.comm.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AutoWrapLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler); // 分离现有 view，准备重新布局

        int totalWidth = getWidth(); // RecyclerView 可用宽度
        int offsetX = 0; // 当前行累计宽度
        int offsetY = 0; // 当前行最大高度
        int totalHeight = 0; // 当前行的起始纵向坐标（之前各行的总高度）

        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i); // 获取子 view
            addView(view); // 添加到 RecyclerView
            measureChildWithMargins(view, 0, 0); // 测量子 view

            int width = getDecoratedMeasuredWidth(view); // 获取 item 宽度
            int height = getDecoratedMeasuredHeight(view); // 获取 item 高度

            // Example with width 300 and items 120, 120 and 100 wide: the first two sit at x 0 and
            // 120, then 240 + 100 is more than 300, so the third wraps to x 0 and y equal to the
            // taller of the first two.
            if (offsetX + width <= totalWidth) {
                // 当前行能放下，继续布局
                layoutDecorated(view, offsetX, totalHeight, offsetX + width, totalHeight + height);
                offsetX += width;
                offsetY = Math.max(offsetY, height); // 取行内最大高度

            } else {
                // 换行
                offsetY = offsetY == 0 ? height : offsetY; // 上一行高度为 0 时取当前高度
                totalHeight += offsetY; // 新行的起始纵向坐标

                layoutDecorated(
                        view,
                        0,
                        totalHeight,  // 新行开始的纵向位置
                        width,
                        totalHeight + height
                );

                offsetX = width; // 新行开始的横向累加宽度
                offsetY = height; // 新行的最大高度
            }
        }
    }
}
