/*
 * Adds fixed pixel gaps around each item, 10 on every side by default. Once a nonzero fold length
 * is set, every item except the last gets only a right gap of that length, and the last item keeps
 * the normal gaps.
 */
package com.valsano.yny.comm.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int mleft, mRight, mTop, mBottom;
    private float foldLength = 0;

    /**
     * 为卡片使用重叠布局，设置遮挡长度
     */
    public void setFoldLength(float foldLength) {
        this.foldLength = foldLength;
    }

    public RecyclerViewSpacesItemDecoration() {
        this.mTop = 10;
        this.mleft= 10;
        this.mRight = 10;
        this.mBottom = 10;
    }

    public RecyclerViewSpacesItemDecoration(int top, int left, int right, int bottom) {
        this.mTop = top;
        this.mleft = left;
        this.mRight = right;
        this.mBottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (foldLength != 0 && parent.getAdapter() != null) {
            int pos = parent.getChildAdapterPosition(view);
            // 除了最后一位，其他都要设置向右偏移
            if (pos != parent.getAdapter().getItemCount() - 1) {
                // The cast truncates toward zero, so 12.7 gives 12, and a negative length pulls
                // the next item over this one.
                int index = (int) foldLength;
                outRect.right = index;
                // Returning here leaves top, left and bottom at the zero set by super.
                return;
            }
        }


        outRect.top = mTop;
        outRect.left = mleft;
        outRect.right = mRight;
        outRect.bottom = mBottom;
    }

}
