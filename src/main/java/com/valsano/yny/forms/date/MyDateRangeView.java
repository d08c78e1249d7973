/*
 * Shows a labelled pair of start and end date fields and lets the caller fill whichever one the
 * user last tapped. The constructor inflates the layout, reads the MyInput styleable attributes
 * into the public fields, looks up the child views, then applies them to the views and wires the
 * click handlers. Tapping a field stores it in selectedDate, highlights it and hands it to the
 * OnRangeClickListener, and a later setText writes into that stored field. getText reads both
 * fields back as one comma-joined string, and the clear methods empty them and restore their gray
 * background.
 */
package com.valsano.yny.forms.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.forms.BaseInput;

import java.text.ParseException;

import androidx.annotation.NonNull;

public class MyDateRangeView extends BaseInput {
    public static final String TAG = MyDateRangeView.class.getName();
    public String label;
    public String hint;
    public String text;
    public boolean required = false;
    public boolean needStart = true;
    public boolean isBold = true;
    public String textColor;
    public float textSize;
    public TextView titleText;
    public TextView reqText;
    public TextView startDate;
    public TextView endDate;
    public View startBg;
    public TextView selectedDate;
    public OnRangeClickListener rangeClickListener;

    public interface OnRangeClickListener {
        void onRangeClick(TextView textView);
    }

    /**
     * The layout and attributes are applied at once, so every child view field is set by the time
     * the constructor returns.
     */
    public MyDateRangeView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Only the tapped field gets the highlight drawable; the other field keeps whatever background
     * it had until one of the clear methods resets it.
     */
    private void onStartDateClick(View view) {
        selectedDate = startDate;
        selectedDate.setBackgroundResource(R.drawable.round_shape_eafefa_100_b);
        if (rangeClickListener != null) rangeClickListener.onRangeClick(startDate);
    }

    private void onEndDateClick(View view) {
        selectedDate = endDate;
        selectedDate.setBackgroundResource(R.drawable.round_shape_eafefa_100_b);
        if (rangeClickListener != null) rangeClickListener.onRangeClick(endDate);
    }

    @Override
    public boolean isValid() {
        return TextUtils.isEmpty(getText());
    }

    @Override
    public boolean isFilled() {
        return required;
    }

    public void clearEndDate() {
        this.endDate.setText("");
        this.endDate.setBackgroundResource(R.drawable.round_shape_gray_100_f5f5f5_a);
    }

    public void clearStartDate() {
        this.startDate.setText("");
        this.startDate.setBackgroundResource(R.drawable.round_shape_gray_100_f5f5f5_a);
    }

    /**
     * Also drops selectedDate, so setText does nothing until the user taps a field again.
     */
    public void clearDates() {
        this.startDate.setText("");
        this.endDate.setText("");
        this.startDate.setBackgroundResource(R.drawable.round_shape_gray_100_f5f5f5_a);
        this.endDate.setBackgroundResource(R.drawable.round_shape_gray_100_f5f5f5_a);
        clearSelection();
    }

    @Override
    public String getLabel() {
        return label;
    }

    // Start and end dates joined by a comma; empty when neither is set.
    public String getText() {
        // The comma is always appended, so a set start date gives "start," and a set end date
        // alone gives ",end". Each field is read back with the pattern yyyy-MM-dd and re-rendered
        // by DateUtils.formatDate. Text that does not parse is rethrown as an unchecked
        // RuntimeException.
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(startDate.getText())) {
            try {
                String s = DateUtils.formatDate(DateUtils.parseDate(startDate.getText().toString(), "yyyy-MM-dd"));
                stringBuffer.append(s);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        stringBuffer.append(",");
        if (!TextUtils.isEmpty(endDate.getText())) {
            try {
                String s = DateUtils.formatDate(DateUtils.parseDate(endDate.getText().toString(), "yyyy-MM-dd"));
                stringBuffer.append(s);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        // With both fields empty the buffer holds only the separator, so length 1 means "nothing
        // set", and removing it returns "".
        if (stringBuffer.length() == 1) {
            stringBuffer.deleteCharAt(0);
        }
        return stringBuffer.toString();
    }

    public void clearSelection() {
        selectedDate = null;
    }

    /**
     * Starts with the start field selected, so a setText before any tap fills the start date.
     */
    public void bindClickListeners() {
        selectedDate = startDate;
        startDate.setOnClickListener((view) -> onStartDateClick(view));
        endDate.setOnClickListener(view -> onEndDateClick(view));
    }

    /**
     * Must run after initView has looked up the child views, because it dereferences titleText,
     * startBg and both date fields. An unrecognised textColor makes Color.parseColor throw
     * IllegalArgumentException.
     */
    public void applyViewAttributes() {
        if (!TextUtils.isEmpty(label)) {
            this.titleText.setText(label);
        }

        if (!needStart)
            startBg.setVisibility(GONE);
        if (!isBold)
            titleText.setTypeface(Typeface.DEFAULT);
        if (!TextUtils.isEmpty(textColor))
            titleText.setTextColor(Color.parseColor(textColor));
        titleText.setTextSize(textSize);
        if (!TextUtils.isEmpty(hint)) {
            // String.split drops trailing empty strings: "From,To" sets both hints, "From," gives
            // one element and only sets the start hint, and ",To" sets an empty start hint and
            // "To" as the end hint.
            String[] split = hint.split(",");
            if (split.length > 1) {
                startDate.setHint(split[0]);
                endDate.setHint(split[1]);
            } else if (split.length == 1) {
                startDate.setHint(split[0]);
            }
        }
    }

    public void updateRequiredIndicator() {
        if (required) {
            reqText.setVisibility(VISIBLE);
        } else {
            reqText.setVisibility(GONE);
        }
    }

    /**
     * The inflate must come first because the findViewById lookups below search the inflated
     * children. The indicator, attribute and listener steps need those lookups to have run. The
     * TypedArray is recycled in finally, so it is released even if applying an attribute throws.
     */
    public void initView(Context context, @NonNull AttributeSet attrs) {
        LayoutInflater.from(context).inflate(com.valsano.yny.forms.R.layout.my_date_range_layout, this);

        TypedArray a = context.obtainStyledAttributes(attrs, com.valsano.yny.forms.R.styleable.MyInput, 0, 0);
        try {
            label = a.getString(com.valsano.yny.forms.R.styleable.MyInput_label);
            text = a.getString(com.valsano.yny.forms.R.styleable.MyInput_text);
            hint = a.getString(com.valsano.yny.forms.R.styleable.MyInput_hint);
            needStart = a.getBoolean(com.valsano.yny.forms.R.styleable.MyInput_needStart, true);
            isBold = a.getBoolean(com.valsano.yny.forms.R.styleable.MyInput_isBold, true);
            required = a.getBoolean(com.valsano.yny.forms.R.styleable.MyInput_required, false);
            textColor = a.getString(com.valsano.yny.forms.R.styleable.MyInput_textColor);
            // Defaults to 16 when the attribute is absent; TextView.setTextSize(float) treats it
            // as scaled pixels.
            textSize = a.getFloat(com.valsano.yny.forms.R.styleable.MyInput_textSize, 16);
            boolean needTitle = a.getBoolean(com.valsano.yny.forms.R.styleable.MyInput_needTitle, true);
            startBg = findViewById(com.valsano.yny.forms.R.id.start_bg);
            reqText = findViewById(com.valsano.yny.forms.R.id.req_text);
            titleText = findViewById(com.valsano.yny.forms.R.id.title_text);
            startDate = findViewById(com.valsano.yny.forms.R.id.start_date);
            endDate = findViewById(com.valsano.yny.forms.R.id.end_date);
            updateRequiredIndicator();

            applyViewAttributes();
            // Hides the whole container holding the title rather than just the title TextView.
            if (!needTitle) {
                ((View) titleText.getParent()).setVisibility(GONE);
            }
            bindClickListeners();
        } finally {
            a.recycle();
        }
    }

    public void setRangeClickListener(OnRangeClickListener rangeClickListener) {
        this.rangeClickListener = rangeClickListener;
    }

    /**
     * A null selectedDate, after clearSelection or clearDates, makes this a no-op.
     */
    public void setText(String s) {
        if (selectedDate != null) {
            selectedDate.setText(s);
        }
    }
}
