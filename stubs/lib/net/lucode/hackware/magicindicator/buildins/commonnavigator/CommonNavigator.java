// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven Central does not serve: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of title views from the adapter with the adapter's indicator drawn over them. In adjust
 * mode the titles share the width equally; otherwise they keep their own width and scroll. The
 * titles get their first selected/deselected call at the next layout, not while the row is built.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private HorizontalScrollView scrollView;
    private FrameLayout container;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positionDataList = new ArrayList<>();
    private int selectedIndex;
    private boolean titleStatePending;
    private int lastPosition;
    private float lastPositionOffset;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        notifyDataSetChanged();
    }

    /**
     * The row reads adjustMode only when it is rebuilt, so here it must be set before setAdapter.
     * In MagicIndicator the row is built when the navigator is attached to a MagicIndicator.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Where the selected title is scrolled to in the non-adjust row, as a fraction of the width. */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    @Override
    public void notifyDataSetChanged() {
        if (container != null) {
            container.removeAllViews();
        }
        removeAllViews();
        positionDataList.clear();
        Context context = getContext();
        container = new FrameLayout(context);
        if (adjustMode) {
            scrollView = null;
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        indicator = adapter == null ? null : adapter.getIndicator(context);
        if (indicator != null) {
            View indicatorView = (View) indicator;
            if (indicatorView.getParent() != null) {
                ((ViewGroup) indicatorView.getParent()).removeView(indicatorView);
            }
            container.addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            indicator.onPositionDataProvide(positionDataList);
        }
        if (count > 0) {
            selectedIndex = Math.min(selectedIndex, count - 1);
        }
        titleStatePending = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = titleContainer.getLeft() + title.getLeft();
            data.mRight = titleContainer.getLeft() + title.getRight();
            data.mContentLeft = data.mLeft;
            // MagicIndicator takes content bounds only from titles that implement
            // IMeasurablePagerTitleView, and otherwise uses the whole title box. This stub guesses
            // them instead: a TextView's text is taken as centred, and a ViewGroup's content
            // starts at its first child.
            if (title instanceof TextView) {
                TextView text = (TextView) title;
                float textWidth = text.getPaint().measureText(text.getText().toString());
                data.mContentLeft = data.mLeft + (int) ((title.getWidth() - textWidth) / 2);
            } else if (title instanceof ViewGroup && ((ViewGroup) title).getChildCount() > 0) {
                data.mContentLeft = data.mLeft + ((ViewGroup) title).getChildAt(0).getLeft();
            }
            positionDataList.add(data);
        }
        if (titleStatePending) {
            titleStatePending = false;
            int count = titleContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i == selectedIndex) {
                    titleAt(i).onSelected(i, count);
                } else {
                    titleAt(i).onDeselected(i, count);
                }
            }
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
            if (!positionDataList.isEmpty()) {
                indicator.onPageScrolled(lastPosition, lastPositionOffset, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        lastPosition = position;
        lastPositionOffset = positionOffset;
        int count = titleContainer == null ? 0 : titleContainer.getChildCount();
        if (!titleStatePending && positionOffset > 0 && position >= 0 && position + 1 < count) {
            if (selectedIndex == position) {
                titleAt(position).onLeave(position, count, positionOffset, true);
                titleAt(position + 1).onEnter(position + 1, count, positionOffset, true);
            } else {
                titleAt(position + 1).onLeave(position + 1, count, 1 - positionOffset, false);
                titleAt(position).onEnter(position, count, 1 - positionOffset, false);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int count = titleContainer == null ? 0 : titleContainer.getChildCount();
        if (!titleStatePending) {
            if (position != selectedIndex && selectedIndex < count) {
                titleAt(selectedIndex).onDeselected(selectedIndex, count);
            }
            if (position >= 0 && position < count) {
                titleAt(position).onSelected(position, count);
            }
        }
        selectedIndex = position;
        // The row scrolls only here, once per selection, so that the title's centre lands at
        // scrollPivotX of the width. MagicIndicator's CommonNavigator scrolls while the page is
        // dragged instead, following the offset between titles.
        if (scrollView != null && position >= 0 && position < positionDataList.size()) {
            PositionData data = positionDataList.get(position);
            int center = (data.mLeft + data.mRight) / 2;
            scrollView.smoothScrollTo(center - (int) (scrollView.getWidth() * scrollPivotX), 0);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private IPagerTitleView titleAt(int index) {
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }
}
