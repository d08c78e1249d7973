/*
 * Displays a titled form field whose options come from a BaseListItemHandler and are shown in a
 * RecyclerView built by ListHelper. Layout attributes are read first, then the layout is inflated
 * and styled. Later, setupList wires the loader, helper and list and requests the first data.
 * Selection state lives on each item's selected flag, with the selected field as a fallback that
 * holds one T in single mode and a List<T> in multi mode. Settings such as itemSpace, multi,
 * nullable and foldLength only reach the list if they are set before setupList runs.
 */
package com.valsano.yny.forms.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.BaseListItemHandler;
import androidx.annotation.NonNull;

public class MySelectView<T extends BaseSelectBean> extends BaseInput {
    public String label;
    public boolean required = false;
    public boolean needTitle = true;
    public boolean needStart = true;
    public boolean multi = false;
    public boolean isBold = true;
    public boolean nullable = false;
    public int itemSpace = 15; //item之间的间距
    /**
     * Pixel value read with getDimension and handed to ListHelper.setFoldLength when setupList
     * builds the list; changing it afterwards does not touch a list that is already built.
     */
    public float foldLength = 0;

    public String textColor;
    public float textSize;
    public int gravity;
    public int startSrc;
    /**
     * Supplies the data; set only by setupList and also queried by isLoading.
     */
    public BaseListItemHandler<T> loader;
    /**
     * Stays null until setupList runs, so most list methods check it and do nothing before then.
     */
    public ListHelper<T> helper;

    public TextView reqText, titleText, noDataText;
    public LinearLayout customBtnContainer;
    public ImageView startBg;
    public RecyclerView selectRv;

    /**
     * Fallback selection read by getSelect and getSelectList when no item has its flag set;
     * updateSelection writes a single T here in single mode and a List<T> in multi mode.
     */
    public Object selected = null;
    /**
     * Set by setupList to block a second build; this class never clears it, unlike isLoading,
     * which asks the loader.
     */
    public boolean loading = false;

    /**
     * Attributes must be read before initViews, because initViews uses gravity and refreshViews
     * applies the label, colours and sizes read from them.
     */
    public MySelectView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews(context);
    }

    public void refreshAdapter() {
        if (helper != null) {
            helper.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Asks the loader for data again with the same arguments setupList uses, so setupList must
     * have run first.
     */
    public void reloadData() {
        loader.requestData(1, helper.getAdapter(), null);
    }

    /**
     * Removes by adapter position from the helper's backing list and redraws the whole list rather
     * than a single row.
     */
    public void removeItem(int position) {
        if (helper != null) {
            helper.getDataList().remove(position);
            helper.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Unlike unselectAllItems, this does nothing before setupList has created the helper.
     */
    public void clearSelection() {
        if (helper != null) {
            helper.getDataList().forEach(item -> item.setSelected(false));
            helper.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Stores object as the fallback selection and sends only the changed items to the helper, with
     * the given payloads. In single mode the previously selected item loses its flag and is sent
     * together with the new object. In multi mode object must be a List<T>, and all of it is sent.
     */
    public void updateSelection(Object object, int... payloads) {
        selected = object;
        List<T> updateData = new ArrayList<>();
        if (!multi) {
            T old = getSelect();
            old.setSelected(false);
            updateData.add(old);
            updateData.add((T) selected);
        } else {
            updateData.addAll((List<T>) selected);
        }
        if (helper != null) {
            helper.update(updateData, payloads);
        }
    }

    /**
     * Splits text on commas and, for each piece, flags the first item whose text matches it;
     * existing flags are kept. With isNearBy[0] true a prefix match is used, so "Ap" selects
     * "Apple"; otherwise only exact text matches. Example: "A,C" over items A, B, C flags A and C.
     */
    public void selectByText(String text, boolean... isNearBy) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        boolean isStartWith = isNearBy != null && isNearBy.length > 0 ? isNearBy[0] : false;
        String[] textList = text.split(",");
        for (String oneText : textList) {
            helper.getDataList().stream()
                    .filter(item -> isStartWith ? item.getText().startsWith(oneText) : item.getText().equals(oneText))
                    .findFirst()
                    .ifPresent(item -> item.setSelected(true));
        }
        helper.getAdapter().notifyDataSetChanged();
    }

    /**
     * Same as selectByText without the prefix option; a piece that matches no item is skipped
     * silently.
     */
    public void selectExactByText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] textList = text.split(",");
        for (String oneText : textList) {
            helper.getDataList().stream()
                    .filter(item -> item.getText().equals(oneText))
                    .findFirst()
                    .ifPresent(item -> item.setSelected(true));
        }
        helper.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only false changes the title typeface; passing true just stores the flag for the next
     * applyViewAttributes.
     */
    public MySelectView setBold(boolean bold) {
        isBold = bold;
        if (!isBold) {
            titleText.setTypeface(Typeface.DEFAULT);
        }
        return this;
    }

    /**
     * Read by setupList, so call it before the list is built.
     */
    public MySelectView setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        return this;
    }

    /**
     * Reapplies every title and start-image attribute, not just the text.
     */
    public MySelectView setLabel(String label) {
        this.label = label;
        applyViewAttributes();
        return this;
    }

    /**
     * Copied into the loader by setupList, so it must be set before that call.
     */
    public MySelectView setMulti(boolean multi) {
        this.multi = multi;
        return this;
    }

    /** 选择方式：1 多选，其余单选 */
    public MySelectView setSelectMode(int selectMode) {
        return setMulti(selectMode == 1);
    }

    public void clearSelected() {
        unselectAllItems();
    }

    /**
     * Only hides the start image; passing true later does not show it again.
     */
    public MySelectView setNeedStart(boolean needStart) {
        this.needStart = needStart;
        if (!this.needStart) {
            startBg.setVisibility(GONE);
        }
        return this;
    }

    public MySelectView setNullable(boolean nullable) {
        this.nullable = nullable;
        return this;
    }

    public MySelectView setRequired(boolean required) {
        this.required = required;
        updateRequiredVisibility();
        return this;
    }

    /**
     * Hides the whole parent of the title text, not just the text; passing true does not restore
     * it.
     */
    public MySelectView setNeedTitle(boolean needTitle) {
        this.needTitle = needTitle;
        if (!this.needTitle) {
            ((View) titleText.getParent()).setVisibility(GONE);
        }
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the value
     * needs a form such as "#RRGGBB".
     */
    public MySelectView setTextColor(String textColor) {
        this.textColor = textColor;
        if (!TextUtils.isEmpty(this.textColor)) {
            titleText.setTextColor(Color.parseColor(this.textColor));
        }
        return this;
    }

    /**
     * Passed straight to TextView.setTextSize, which treats the value as scaled sp.
     */
    public MySelectView setTextSize(float textSize) {
        this.textSize = textSize;
        titleText.setTextSize(this.textSize);
        return this;
    }

    /**
     * An empty text keeps the current message, but the view is still made visible.
     */
    public void setNoDataText(String text) {
        if (!TextUtils.isEmpty(text)) {
            noDataText.setText(text);
        }
        noDataText.setVisibility(VISIBLE);
    }

    @Override
    public boolean isValid() {
        if (helper != null) {
            List<T> select = helper.getDataList().stream()
                    .filter(item -> item.isSelected())
                    .collect(Collectors.toList());
            return select == null || select.size() == 0 ? true : false;
        }
        return true;
    }

    public void showList() {
        selectRv.setVisibility(VISIBLE);
    }

    @Override
    public boolean isFilled() {
        return required;
    }

    /**
     * Hands data to ListHelper.update; ignored before setupList.
     */
    public void updateData(List<T> data) {
        if (helper != null) {
            helper.update(data);
        }
    }

    @Override
    public String getLabel() {
        return label;
    }

    public ListHelper<T> getListHelper() {
        return helper;
    }

    public RecyclerView getRv() {
        return selectRv;
    }

    /**
     * Returns null before setupList. Otherwise the first flagged item in list order wins, and only
     * when no item is flagged is the selected field, cast to T, returned.
     */
    public T getSelect() {
        if(helper == null){
            return null;
        }
        List<T> select = helper.getDataList().stream()
                .filter(item -> item.isSelected())
                .collect(Collectors.toList());
        T result = select != null && select.size() > 0 ? select.get(0) : null;
        if (result == null) {
            result = selected != null ? (T) selected : null;
        }
        return result;
    }

    /**
     * Collects flagged items in list order. With none flagged it returns the selected field cast
     * to List<T>, or a new empty list when that field is null.
     */
    public List<T> getSelectList() {
        if (helper == null) {
            return new ArrayList<>();
        } else {
            List<T> select = helper.getDataList().stream()
                    .filter(item -> item.isSelected())
                    .collect(Collectors.toList());
            if (select == null || select.size() == 0) {
                select = selected != null ? (List<T>) selected : new ArrayList<>();
            }
            return select;
        }
    }

    /**
     * attachToEnd is forwarded unchanged to ListHelper.addData.
     */
    public void addData(List<T> data, boolean... attachToEnd) {
        if (helper != null) {
            helper.addData(data, attachToEnd);
        }
    }

    /**
     * Builds the list once: a second call returns early while loading is true. A ViewType is used
     * only when exactly one is passed; otherwise a default one is created. multi and nullable are
     * copied to the loader before ListHelper is built. The list then gets the helper's fold
     * length, item spacing and view type before the first data request goes to its adapter.
     */
    public void setupList(BaseListItemHandler<T> loader, ViewType... viewTypes) {
        if (loading) {
            return;
        }
        loading = true;
        this.loader = loader;
        ViewType viewType = viewTypes != null && viewTypes.length == 1 ? viewTypes[0] :
                new ViewType();
        if (loader != null) {
            loader.setMulti(isMulti());
            loader.setNullable(isNullable());
        }
        helper = new ListHelper(loader);
        selectRv.setNestedScrollingEnabled(false);
        selectRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        helper.setRv(selectRv)
                .setFoldLength(foldLength)
                .setItemSpaces(itemSpace)
                .setViewType(viewType).build(getContext());
        loader.requestData(1, helper.getAdapter(), null);
    }

    /**
     * Unlike clearSelection, this has no helper check and must only run after setupList;
     * clearSelected calls it too.
     */
    public void unselectAllItems() {
        helper.getDataList().forEach(item -> item.setSelected(false));
        helper.getAdapter().notifyDataSetChanged();
    }

    public void hideNoData() {
        noDataText.setVisibility(GONE);
    }

    public void hideList() {
        selectRv.setVisibility(GONE);
    }

    /**
     * Defaults are text size 16, item spacing 15, gravity LEFT, no start image (0) and fold length
     * 0, which getDimension returns in pixels. The TypedArray is recycled in finally so it is
     * released even if a read throws.
     */
    public void readAttributes(Context context, @NonNull AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);
        try {
            label = a.getString(R.styleable.MyInput_label);
            needStart = a.getBoolean(R.styleable.MyInput_needStart, true);
            isBold = a.getBoolean(R.styleable.MyInput_isBold, true);
            required = a.getBoolean(R.styleable.MyInput_required, false);
            multi = a.getBoolean(R.styleable.MyInput_multi, false);
            textColor = a.getString(R.styleable.MyInput_textColor);
            textSize = a.getFloat(R.styleable.MyInput_textSize, 16);
            needTitle = a.getBoolean(R.styleable.MyInput_needTitle, true);
            itemSpace = a.getInt(R.styleable.MyInput_itemSpace, 15);
            nullable = a.getBoolean(R.styleable.MyInput_nullable, false);
            gravity = a.getInt(R.styleable.MyInput_gravity, Gravity.LEFT);
            startSrc = a.getResourceId(R.styleable.MyInput_android_src, 0);
            foldLength = a.getDimension(R.styleable.MyInput_foldLength, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Inflates my_select_layout into this view and binds the child views. It then aligns the
     * custom button row with the gravity read from attributes and applies the remaining attributes
     * through refreshViews.
     */
    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.my_select_layout, this);

        startBg = findViewById(R.id.start_bg);
        reqText = findViewById(R.id.req_text);
        titleText = findViewById(R.id.title_text);
        noDataText = findViewById(R.id.no_data_tv);
        selectRv = findViewById(R.id.select_rv);
        customBtnContainer = findViewById(R.id.custom_btnLL);
        customBtnContainer.setGravity(gravity);

        // Widens the start image's parent row to fill the available width.
        LinearLayout linearLayout = (LinearLayout) startBg.getParent();
        ViewGroup.LayoutParams lp = ResourceUtil.getViewLayoutParams(linearLayout);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        refreshViews();
    }

    /**
     * A label starting with a tab is shown as raw text; any other label is parsed as HTML, so
     * "<b>Name</b>" shows bold text while "\t<b>Name</b>" shows the tags. A custom start image
     * also fixes its width to DisplayUtils.DP_20.
     */
    public void applyViewAttributes() {
        if (!TextUtils.isEmpty(label)) {
            if (label.startsWith("\t")) {
                titleText.setText(label);
            } else {
                titleText.setText(HtmlUtil.parseHtml(label));
            }
        }
        if (!needStart) {
            startBg.setVisibility(GONE);
        }
        if (startSrc != 0) {
            startBg.setImageResource(startSrc);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(startBg);
            lp.width = DisplayUtils.DP_20;
        }
        if (!isBold) {
            titleText.setTypeface(Typeface.DEFAULT);
        }
        if (!TextUtils.isEmpty(textColor)) {
            titleText.setTextColor(Color.parseColor(textColor));
        }
        titleText.setTextSize(textSize);
    }

    /**
     * Each non-null view is appended, so repeated calls stack buttons; null hides the container
     * but keeps views already added.
     */
    public void setCustomButtons(View view) {
        if (view != null) {
            customBtnContainer.setVisibility(VISIBLE);
            customBtnContainer.addView(view);
        } else {
            customBtnContainer.setVisibility(GONE);
        }
    }


    /**
     * 除最后一项外，每一项右侧留出 foldWidth 的间距
     */
    public void setFoldWidth(int foldWidth) {
        // Every call adds another decoration, so offsets add up across calls. The position is
        // compared with the helper's last index at layout time: with three items, positions 0 and
        // 1 get foldWidth on the right and position 2 gets none. helper must exist when items are
        // laid out.
        selectRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemCount = parent.getChildAdapterPosition(view);
                if (itemCount != helper.getDataList().size() - 1) {
                    outRect.right = foldWidth;
                }
            }
        });
    }

    public void updateRequiredVisibility() {
        if (required) {
            reqText.setVisibility(VISIBLE);
        } else {
            reqText.setVisibility(GONE);
        }
    }

    public void refreshViews() {
        updateRequiredVisibility();
        applyViewAttributes();
        if (!needTitle) {
            ((View) titleText.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Skips readAttributes, so every setting keeps its field default, including a text size of 0
     * and gravity 0.
     */
    public MySelectView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Reports the loader's own state, not the loading field; returns false before a loader is set.
     */
    public boolean isLoading() {
        return loader != null ? loader.isLoading() : false;
    }

    public boolean isMulti() {
        return multi;
    }

    public boolean isNullable() {
        return nullable;
    }
}
