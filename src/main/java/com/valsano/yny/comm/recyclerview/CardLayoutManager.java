/*
 * Stacks the last few adapter items as centered cards, with the highest position on top and each
 * lower card shifted up and shrunk by one step, and lets the user swipe the top card left or
 * right. As the drag grows, the swipe callback lifts and enlarges the cards underneath and tilts
 * the top one. On release it removes the item from the shared list and either puts it back at the
 * front or, in random mode, asks the listener to reload once the list is empty, then refreshes the
 * adapter.
 */
package com.valsano.yny.comm.recyclerview;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import androidx.annotation.NonNull;

public class CardLayoutManager extends RecyclerView.LayoutManager {
    public static class CardConfig {
        // 可见item数量
        public static final int SHOW_MAX_COUNT = 4;
        // 每层item的缩放比例
        public static final float SCALE = 0.05f;
        // 每层item的垂直位移
        public static final float TRANSLATION_Y = -60.0f;
    }
    // 实现抽象方法
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler); // 分离现有的 view

        int itemCount = getItemCount();
        // Only the last SHOW_MAX_COUNT positions are laid out: with 10 items that is positions 6
        // to 9, and position 9 is added last, so it draws on top.
        int startPos = Math.max(0, itemCount - CardConfig.SHOW_MAX_COUNT);

        for (int i = startPos; i < itemCount; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChild(view, 0, 0);

            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);

            int left = (int) ((getWidth() - width) / 2f);
            int top = (int) ((getHeight() - height) / 2f);
            int right = left + width;
            int bottom = top + height ;
            layoutDecorated(view, left, top, right, bottom);

            // The top card gets level 0. A level-3 card is pulled back to level 2 and sits exactly
            // behind the third card; level 2 gives a translation of -120 and a scale of 0.9.
            int level = itemCount - i - 1; // 层级

            if (level == CardConfig.SHOW_MAX_COUNT - 1 ) {
                level = level - 1; // 最底层与上一层重叠
            }

            // 平移偏移
            view.setTranslationY(level * CardConfig.TRANSLATION_Y);
            // 缩放叠加
            float scale = 1.0f - CardConfig.SCALE * level;
            view.setScaleX(scale);
            view.setScaleY(scale);

            // Clears any tilt that onChildDraw left on a recycled view.
            view.setRotation(0f);
        }
    }

    public static class ItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
        private List<T> mDatas;
        private boolean isRandomData = false; // 是否是随机数据
        private IRandomDataListener randomDataListener; // 随机数据回调
        private RecyclerView.Adapter mAdapter;

        public ItemTouchHelperCallback(List<T> datas, RecyclerView.Adapter adapter ) {
            mDatas = datas;
            mAdapter = adapter;
        }

        @Override
        public boolean onMove(@NonNull  RecyclerView recyclerView, @NonNull  RecyclerView.ViewHolder viewHolder, @NonNull  RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Removes from the list passed to the constructor, so that must be the list the
            // adapter reads for the refresh to show the change.
            T data = mDatas.remove(viewHolder.getLayoutPosition());
            if (isRandomData) {
                // 随机数据
                if (mDatas.isEmpty()) {
                    if (randomDataListener != null) {
                        randomDataListener.loadRandomData();
                    }
                }
            } else {
                // 将数据放回列表头部
                mDatas.add(0,data);
            }

            mAdapter.notifyDataSetChanged();

        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
             @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // 拖动的比例
            float ratio = (float) Math.hypot(dX, dY) / (recyclerView.getWidth() / 2f);
            if (ratio > 1) {
                ratio = 1;
            }
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = recyclerView.getChildAt(i);

              // 应用到的卡片索引（第 i 张）
              int index = childCount - i - 1;  // 距离顶部层级数

                // 偏移（动画效果）
                childView.setTranslationY(index * CardConfig.TRANSLATION_Y - CardConfig.TRANSLATION_Y*ratio);
                // 缩放（动画效果）
                float scale = 1f - index * CardConfig.SCALE + CardConfig.SCALE * ratio;
                childView.setScaleX(scale);
                childView.setScaleY(scale);

              // 最后一个是用户正在拖动的项，按拖动方向旋转
              if (i == childCount - 1) {
                  int rotation = 0;
                  if (dX > 0) {
                      rotation = 1;
                  } else {
                      rotation = -1;
                  }
                  // The top card tilts by up to 30 degrees, positive when dragged right and
                  // negative otherwise, which includes a purely vertical drag.
                  childView.setRotation(rotation * ratio * 30);
              }
            }

            // 被拖动项的位移由默认方法处理
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        public void setIsRandomData(boolean isRandom) {
            this.isRandomData = isRandom;
        }

        public void setRandomDataListener(IRandomDataListener dataListener) {
            randomDataListener = dataListener;
        }
        @Override
        public int getMovementFlags(@NonNull  RecyclerView recyclerView, @NonNull  RecyclerView.ViewHolder viewHolder) {
            // No drag directions are allowed, only left and right swipes.
            return ItemTouchHelper.Callback.makeMovementFlags(0,  ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }
        @Override
        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Releasing after moving 30% of the card's width counts as a swipe and leads to
            // onSwiped.
            return 0.3f;
        }
    }
    /**
     * Called from onSwiped in random mode when removing the swiped item leaves the list empty.
     */
    public interface IRandomDataListener {
        void loadRandomData();
    }
}
