// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which Maven Central does not serve: only the members the app calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps one child. Pulling down when the content is at its top starts a refresh, pulling up when
 * it is at its bottom starts a load-more; each runs until finishRefreshing/finishLoadmore. The
 * over-scroll flags are only kept: this stand-in has no over-scroll bounce.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean overScrollTopShow = true;
    private boolean overScrollBottomShow = true;
    private boolean overScrollRefreshShow = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private float pullDistance;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A drag of 80 dp becomes 40 dp of pull, enough to start a refresh or load-more.
        triggerDistance = 40 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    public void setOverScrollTopShow(boolean overScrollTopShow) {
        this.overScrollTopShow = overScrollTopShow;
    }

    public void setOverScrollBottomShow(boolean overScrollBottomShow) {
        this.overScrollBottomShow = overScrollBottomShow;
    }

    public void setOverScrollRefreshShow(boolean overScrollRefreshShow) {
        this.overScrollRefreshShow = overScrollRefreshShow;
    }

    /**
     * This only clears the flag: the content already sprang back on release, whereas the library
     * keeps it pulled open under its header until this call.
     */
    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (refreshing || loadingMore || Math.abs(dy) <= touchSlop) {
                    return false;
                }
                if (dy > 0 && enableRefresh && !canContentScroll(this, -1)) {
                    return true;
                }
                if (dy < 0 && enableLoadmore && !canContentScroll(this, 1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDistance = 0;
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                boolean pullAllowed = (dy > 0 && enableRefresh) || (dy < 0 && enableLoadmore);
                // The content follows half the drag, and no header or footer view is shown, unlike
                // the library.
                pullDistance = pullAllowed && !refreshing && !loadingMore ? dy / 2 : 0;
                if (content != null) {
                    content.setTranslationY(pullDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    // The content returns to rest on every release, even when a refresh starts.
                    content.animate().translationY(0).start();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && !loadingMore && listener != null) {
                    if (pullDistance >= triggerDistance) {
                        refreshing = true;
                        listener.onRefresh(this);
                    } else if (pullDistance <= -triggerDistance) {
                        loadingMore = true;
                        listener.onLoadMore(this);
                    }
                }
                pullDistance = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Whether this view or any visible view inside it can still scroll in that direction. */
    private static boolean canContentScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canContentScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
