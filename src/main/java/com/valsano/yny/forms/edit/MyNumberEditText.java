/*
 * Builds a numeric input with a title row, an EditText between minus and plus buttons, and an
 * optional unit label. initAttrs reads the MyInput attributes, inflates the layout and binds the
 * child views, then runs updateRequiredVisibility, initTitle and initListeners, all of which need
 * those views. The number lives only in the EditText, and getText parses it on demand, falling
 * back to minNum. A TextWatcher records the old number in value before each edit, refills a blank
 * field afterwards and reports the new and old numbers to the ValueChangeListener, so button
 * clicks reach the listener through the same path.
 */
package com.valsano.yny.forms.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.R;

import unnamed.ValueChangeListener;
import androidx.annotation.Nullable;

public class MyNumberEditText extends BaseInput {
    private static final String TAG = MyNumberEditText.class.getName();
    private String                                  label;
    private String                                  text;
    private String                                  hint;
    private String                                  textColor;
    private float                                   textSize;
    private String  orientation;
    private String  unit;
    private boolean required = false;
    private boolean needTitle = true;
    private boolean needStart = true;
    private boolean isBold    = true;
    private boolean readonly  = false;
    private boolean hasBorder = true;//是否有边框，默认为true
    /**
     * Lower bound used in several places: blank or unparsable text reads as minNum, a smaller
     * default text is raised to it, and subtraction stops at it. Addition has no upper bound.
     */
    private float   minNum    = 0;//最小值
    private float   stepSize;//+-号步进

    private LinearLayout container;
    private View         startBg;
    private TextView     requiredText;
    private TextView     titleText;
    private EditText     editText;
    private TextView     subButton;
    private TextView     addButton;
    private View         leftSep;
    private View         rightSep;
    private TextView     unitText;

    /**
     * The number held before the latest edit, filled by beforeTextChanged and passed as the second
     * argument to the listener. It stays null until some edit starts from parsable, non-empty
     * text.
     */
    private Double value;

    private ValueChangeListener<Double> changeListener;

    /**
     * With text "2" and stepSize 1, getText gives 2.0 and the field becomes "3.0", because the
     * double is concatenated into a string. That setText fires the watcher, which notifies the
     * listener.
     */
    private void onAddClick(View view) {
        double dValue = getText() + stepSize;
        String sValue = "" + dValue;
        editText.setText(sValue);
        // Moves the cursor after the last character of the new text.
        editText.setSelection(sValue.length());
    }

    /**
     * Starting from 0.5 with minNum 0 and stepSize 1, max(-0.5, 0) gives "0.0". At or below minNum
     * the field is set to "", which afterTextChanged then refills with minNum.
     */
    private void onSubClick(View view) {
        String sValue = "";
        double dValue = getText();
        if (dValue > minNum) {
            dValue = Math.max(dValue - stepSize, minNum);
            sValue = "" + dValue;
        }
        editText.setText(sValue);
        editText.setSelection(sValue.length());
    }


    public void setText(String text) {
        editText.setText(HtmlUtil.parseHtml(text));
    }

    @Override
    public boolean isValid() {
        // Returns true when the parsed value is zero or less. A blank field counts here, because
        // it reads as minNum.
        return getText() <= 0;
    }

    @Override
    public boolean isFilled() {
        // Reports only the required flag and does not look at the field's content.
        return required;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public float getStepSize() {
        return stepSize;
    }

    /**
     * A blank field, or one not yet a number such as ".", reads as minNum, so this never returns
     * null. Example: minNum 0 gives 0.0.
     */
    public Double getText() {
        String sValue = editText.getText().toString();
        if (TextUtils.isEmpty(sValue.trim())) {
            sValue = "" + minNum;
        }
        try {
            return new Double(sValue);
        } catch (NumberFormatException e) {
            return (double) minNum;
        }
    }

    public MyNumberEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // All setup, including inflating the layout, happens in initAttrs. There is no constructor
        // that takes only a Context.
        initAttrs(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initListeners() {
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        // The default text must parse as a double. Otherwise parseDouble throws from the
        // constructor. With text "-3" and minNum 0 the field starts as "0.0".
        if (!TextUtils.isEmpty(this.text)) {//如果启用默认值
            String dValue = this.text;
            if (Double.parseDouble(dValue) <= minNum) {
                dValue = "" + minNum;
            }
            editText.setText(dValue);
        }
        editText.setMinLines(1);
        // Tags the EditText with this view's id, so a handler that receives only the EditText can
        // find its owner.
        editText.setTag(getId());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String sValue = editText.getText().toString();
                if (!TextUtils.isEmpty(sValue)) {
                    try {
                        // Captures the text as it stands before the change, so that
                        // afterTextChanged can report both old and new numbers.
                        value = new Double(sValue);//用这个值作为原值
                    } catch (NumberFormatException e) {
                        // Partial input such as "." or "-" keeps the previously captured value.
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sValue = s.toString();
                // Clearing the field puts minNum back, for example "0.0" when minNum is 0. This
                // setText re-enters the watcher before the lines below run, and setSelection(1)
                // puts the cursor after the first character.
                if (TextUtils.isEmpty(sValue.trim())) {
                    editText.setText("" + minNum);
                    editText.setSelection(1);
                }
                if (changeListener != null) {
                    Double nValue = getText();
                    // The new value comes from getText, so any text that does not parse is
                    // reported as minNum.
                    changeListener.onValueChange(nValue, value);
                }
            }
        });

        // In read-only mode the buttons get no click listeners and the EditText is disabled, so
        // the number can only change through setText.
        if (!readonly) {
            subButton.setOnClickListener(this::onSubClick);
            addButton.setOnClickListener(this::onAddClick);
        } else {
            subButton.setTextColor(Color.parseColor("#cccccc"));
            addButton.setTextColor(Color.parseColor("#cccccc"));
            editText.setTextColor(Color.parseColor("#999999"));
            editText.setEnabled(false);
        }

    }

    public void initTitle() {
        if (!this.needTitle) {
            ((View) titleText.getParent()).setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(label)) {
            titleText.setText(HtmlUtil.parseHtml(label));
        }
        if (!this.needStart) {
            startBg.setVisibility(GONE);
        }
        if (!this.isBold) {
            titleText.setTypeface(Typeface.DEFAULT);
        }
        if (!TextUtils.isEmpty(textColor)) {
            titleText.setTextColor(Color.parseColor(textColor));
        }

        titleText.setTextSize(textSize);
    }

    public void updateRequiredVisibility() {
        if (this.required) {
            requiredText.setVisibility(VISIBLE);
        } else {
            requiredText.setVisibility(GONE);
        }
    }

    public void initAttrs(Context context, @Nullable AttributeSet attrs) {
        // Inflating into this view must come first, or the findViewById calls below return null.
        LayoutInflater.from(context).inflate(R.layout.my_number_edittext_layout, this);

        // The TypedArray is recycled in the finally block even if a later step throws, for example
        // Color.parseColor or Integer.parseInt on a bad attribute.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);
        try {
            label = ta.getString(R.styleable.MyInput_label);
            text = ta.getString(R.styleable.MyInput_text);
            hint = ta.getString(R.styleable.MyInput_hint);
            needTitle = ta.getBoolean(R.styleable.MyInput_needTitle, true);
            needStart = ta.getBoolean(R.styleable.MyInput_needStart, true);
            isBold = ta.getBoolean(R.styleable.MyInput_isBold, true);
            required = ta.getBoolean(R.styleable.MyInput_required, false);
            textColor = ta.getString(R.styleable.MyInput_textColor);
            textSize = ta.getFloat(R.styleable.MyInput_textSize, 16);
            minNum = ta.getFloat(R.styleable.MyInput_minNum, 0);
            readonly = ta.getBoolean(R.styleable.MyInput_readonly, false);
            hasBorder = ta.getBoolean(R.styleable.MyInput_hasBorder, true);

            orientation = ta.getString(R.styleable.MyInput_android_orientation);
            unit = ta.getString(R.styleable.MyInput_unit);

            stepSize = ta.getFloat(R.styleable.MyInput_stepSize, 1);


            container = findViewById(R.id.my_container);
            startBg = findViewById(R.id.start_bg);
            requiredText = findViewById(R.id.req_text);
            titleText = findViewById(R.id.title_text);
            editText = findViewById(R.id.my_edit_text);
            subButton = findViewById(R.id.num_sub);
            addButton = findViewById(R.id.num_add);
            leftSep = findViewById(R.id.left_sep);
            rightSep = findViewById(R.id.right_sep);
            unitText = findViewById(R.id.my_unit);

            if (!TextUtils.isEmpty(orientation)) {
                // The orientation attribute must be an integer string that matches a LinearLayout
                // constant (0 horizontal, 1 vertical). Otherwise parseInt throws.
                container.setOrientation(Integer.parseInt(orientation));
                // In vertical mode the input's parent gets weight 1, and the button row is widened
                // to match its parent.
                if ("1".equals(orientation)) {//如果是纵向的
                    //输入框宽度占满
                    LinearLayout parent = (LinearLayout) editText.getParent();
                    ((LinearLayout.LayoutParams) parent.getLayoutParams()).weight = 1;
                    LinearLayout subView = (LinearLayout) subButton.getParent();
                    subView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    subView.requestLayout();

                }
            }

            // Without a border, the separators are hidden and the button row and both buttons get
            // rounded backgrounds instead.
            if (!hasBorder) {
                leftSep.setVisibility(GONE);
                rightSep.setVisibility(GONE);
                ((LinearLayout) subButton.getParent()).setBackgroundResource(R.drawable.round_shape_white_7);
                subButton.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_gray_10_a);
                addButton.setBackgroundResource(com.valsano.yny.comm.R.drawable.round_shape_gray_10_a);
            }

            if (!TextUtils.isEmpty(unit)) {
                unitText.setVisibility(VISIBLE);
                unitText.setText(unit);
            }
            // These run last, in this order, because each reads fields set above and writes to the
            // views just bound.
            updateRequiredVisibility();
            initTitle();
            initListeners();
        } finally {
            ta.recycle();
        }
    }

    public void setChangeListener(ValueChangeListener<Double> changeListener) {
        this.changeListener = changeListener;
    }
}
