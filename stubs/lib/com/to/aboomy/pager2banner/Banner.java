// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), which Maven Central does not serve: only the members the app calls.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/** A ViewPager2 with optional auto turning, page margins and a dot indicator at the bottom. */
public class Banner extends FrameLayout {
    private final ViewPager2 viewPager2;
    private final CompositePageTransformer compositeTransformer = new CompositePageTransformer();
    private MarginPageTransformer marginTransformer;
    private ViewPager2.OnPageChangeCallback outerPageChangeListener;
    private Indicator indicator;
    private boolean autoPlay = true;
    private long autoTurningTime = 3000;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (count > 1) {
                int next = viewPager2.getCurrentItem() + 1;
                if (next < count) {
                    viewPager2.setCurrentItem(next, true);
                } else {
                    // At the last page this stub jumps back to page 0 without animation, whereas
                    // Pager2Banner keeps turning forward through extra pages it adds at each end.
                    viewPager2.setCurrentItem(0, false);
                }
            }
            postDelayed(this, autoTurningTime);
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateIndicatorCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateIndicatorCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateIndicatorCount();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager2 = new ViewPager2(context);
        viewPager2.setPageTransformer(compositeTransformer);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }
        });
        addView(viewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        RecyclerView.Adapter<?> old = viewPager2.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        viewPager2.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateIndicatorCount();
        startTurning();
    }

    public void setCurrentItem(int item) {
        viewPager2.setCurrentItem(item);
    }

    public int getCurrentPager() {
        return viewPager2.getCurrentItem();
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager2.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        compositeTransformer.addTransformer(transformer);
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        startTurning();
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        startTurning();
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        if (outerPageChangeListener != null) {
            viewPager2.unregisterOnPageChangeCallback(outerPageChangeListener);
        }
        outerPageChangeListener = listener;
        if (listener != null) {
            viewPager2.registerOnPageChangeCallback(listener);
        }
        return this;
    }

    /**
     * multiWidth pads the pager's list on both ends along the scroll axis, so neighbouring pages
     * show there; pageMargin is the gap between pages.
     */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        if (viewPager2.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
            recyclerView.setPadding(viewPager2.getPaddingLeft(), multiWidth, viewPager2.getPaddingRight(), multiWidth);
        } else {
            recyclerView.setPadding(multiWidth, viewPager2.getPaddingTop(), multiWidth, viewPager2.getPaddingBottom());
        }
        recyclerView.setClipToPadding(false);
        if (marginTransformer != null) {
            compositeTransformer.removeTransformer(marginTransformer);
        }
        marginTransformer = new MarginPageTransformer(pageMargin);
        compositeTransformer.addTransformer(marginTransformer);
        return this;
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getView());
        }
        this.indicator = indicator;
        if (indicator != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
            addView(indicator.getView(), lp);
            updateIndicatorCount();
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    private void startTurning() {
        removeCallbacks(turningTask);
        if (autoPlay && isAttachedToWindow()) {
            postDelayed(turningTask, autoTurningTime);
        }
    }

    private int getItemCount() {
        RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void updateIndicatorCount() {
        if (indicator != null) {
            indicator.setPageCount(getItemCount());
            indicator.onPageSelected(viewPager2.getCurrentItem());
        }
    }
}
