/*
 * Shows a form field whose anchor row opens a dropdown PopupWindow holding a RecyclerView list.
 * readAttributes inflates the field layout, reads the MyInput attributes and shows either an icon
 * or a value text in the anchor row. showList must run before the popup can appear: it builds the
 * popup content and fills the list through ListHelper and the supplied handler. A tap on the
 * anchor only calls showPopup, which does nothing until a popup exists. popupShowing stops the
 * popup from being reopened while it is up and is cleared shortly after dismissal.
 */
package com.valsano.yny.forms.selector;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.R;

import unnamed.BaseListItemHandler;
import androidx.annotation.NonNull;

public class MyDropdownSelectView extends BaseInput {

    /**
     * The required field text view
     */
    public TextView requiredText;

    /**
     * The title text view
     */
    public TextView titleText;

    /**
     * The value text view
     */
    public TextView valueText;

    /**
     * The anchor view
     */
    public LinearLayout anchor;

    /**
     * The label
     */
    public String label;

    /**
     * The required field
     */
    public boolean required = false;

    /**
     * The multi
     */
    public boolean multi = false;

    /**
     * The need title val
     */
    public boolean needTitle = false;

    /**
     * The icon image
     */
    public Drawable iconDrawable;

    public ImageView iconView;
    /**
     * Container for caller-supplied views; see setCustomButtons.
     */
    public LinearLayout customButtons;

    /**
     * The popup window
     */
    public PopupWindow popupWindow;
    /**
     * Popup width in pixels from winWidth, or WRAP_CONTENT (-2) when the attribute is absent.
     */
    public int popupWidth;

    /**
     * The RecyclerView
     */
    public RecyclerView recyclerView;

    /**
     * The popup state flag
     */
    public boolean popupShowing = false;

    public MyDropdownSelectView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isFilled() {
        return required;
    }

    /**
     * The popup window is created on the first call only and reused afterwards, showing the list
     * of the latest call. Its width is the winWidth attribute read at construction.
     */
    public <T extends BaseSelectBean> void showList(BaseListItemHandler<T> vh, ViewType ... viewTypes){
        // A new content view and RecyclerView are inflated on every call, so recyclerView always
        // refers to the latest list.
        View mview = LayoutInflater.from(getContext()).inflate(R.layout.my_dropdown_popup_layout, null, false);
        recyclerView = mview.findViewById(R.id.mRv);
        int colorN = Color.parseColor("#222222");
        ((ImageView)mview.findViewById(R.id.icon_arr)).setImageTintList(ColorStateList.valueOf(colorN));

        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setWidth(popupWidth);
            // Registered when the window is created, so it stays in effect across later showList
            // calls.
            popupWindow.setOnDismissListener(() -> onPopupDismissed());
        }
        popupWindow.setContentView(mview);

        ViewType viewType;
        // Exactly one ViewType is used as given; none, or more than one, falls back to a default
        // ViewType.
        if (viewTypes != null && viewTypes.length==1) {
            viewType = viewTypes[0];
        } else {
            viewType = new ViewType();
        }

        if (vh != null){
            // Copies this view's multi flag into the handler before the list is built.
            vh.setMulti(this.isMulti());
        }

        ListHelper<T> listHelper = new ListHelper<T>(vh);
        listHelper.setRv(this.recyclerView)
                .setViewType(viewType)
                .build(this.getContext());

        // Requests page 1 into the new adapter with no finish listener; the popup is only filled
        // here, not shown.
        vh.requestData(1,listHelper.getAdapter(),null);

    }

    public void dismissPopup(){
        // Needs a prior showList call, since popupWindow is null until then.
        this.popupWindow.dismiss();
    }

    public void updateTitle() {
        if (!TextUtils.isEmpty(label))
            titleText.setText(label);
    }

    public void updateRequiredVisibility() {
        if (required)
            requiredText.setVisibility(View.VISIBLE);
        else
            requiredText.setVisibility(View.GONE);
    }

    public void readAttributes(Context context, @NonNull AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.my_drop_down_select_layout, this);

        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.MyInput, 0, 0
        );

        try {

            this.label = array.getString(R.styleable.MyInput_label);
            this.required = array.getBoolean(R.styleable.MyInput_required, false);
            this.multi = array.getBoolean(R.styleable.MyInput_multi, false);
            // The default here is true, unlike the field's initial false, so the title shows
            // unless the attribute turns it off.
            this.needTitle = array.getBoolean(R.styleable.MyInput_needTitle, true);

            this.iconDrawable = array.getDrawable(R.styleable.MyInput_android_src);
            this.popupWidth = array.getDimensionPixelSize(R.styleable.MyInput_winWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            this.requiredText = findViewById(R.id.req_text);
            this.titleText = findViewById(R.id.title_text);
            this.valueText = findViewById(R.id.item_value);
            this.iconView = findViewById(R.id.item_icon);
            this.anchor = findViewById(R.id.my_anchor);
            this.customButtons = findViewById(R.id.custom_btnLL);

            updateRequiredVisibility();
            updateTitle();
            if(!this.needTitle){
                ((View)titleText.getParent()).setVisibility(View.GONE);
            }
            // Exactly one of icon and value text is visible afterwards; showPopup uses this to
            // choose the drop-down anchor.
            if (iconDrawable != null) {
                iconView.setImageDrawable(iconDrawable);
                iconView.setVisibility(View.VISIBLE);
                valueText.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.GONE);
                valueText.setVisibility(View.VISIBLE);
            }
            anchor.setOnClickListener(v -> onAnchorClick(v));
        } finally {
            array.recycle();
        }
    }

    public boolean isMulti() {
        return multi;
    }

    public void showPopup() {
        // There is no popup before the first showList call, so taps on the anchor are ignored
        // until then.
        if (popupWindow == null) {
            return;
        }
        if (!popupShowing) {
            popupShowing = true;
            View viewAnchor = this.anchor;
            // With an android:src drawable the popup drops below the icon, and without one below
            // the value text; the whole anchor row is used only if both were hidden later.
            if(iconView.getVisibility()==View.VISIBLE)
                viewAnchor = iconView;
            else if(valueText.getVisibility()==View.VISIBLE)
                viewAnchor = valueText;
            popupWindow.showAsDropDown(viewAnchor);
        }
    }

    private void resetPopupShowing(){
        this.popupShowing = false;
    }

    private void onPopupDismissed(){
        // Delaying the reset by 100 ms keeps popupShowing true while an anchor tap that closed the
        // outside-touchable popup is delivered, so that tap does not reopen it at once.
        postDelayed(() -> resetPopupShowing(),100L);

    }

    private void onAnchorClick(View view){
        showPopup();
    }

    public void setCustomButtons(View view){
        // Each non-null view is appended, so repeated calls accumulate; null hides the container
        // but keeps the views already added.
        if(view != null) {
            customButtons.setVisibility(View.VISIBLE);
            customButtons.addView(view);
        }else {
            customButtons.setVisibility(View.GONE);
        }
    }
}
