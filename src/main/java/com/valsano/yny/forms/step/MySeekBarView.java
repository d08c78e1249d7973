/*
 * Shows a titled SeekBar form field with optional left and right labels and an optional row of
 * clickable step tips under the bar. The attribute constructor does all setup: readAttributes
 * inflates the layout, reads the attributes, binds the views and applies styling, then installs
 * the seek listener and builds the tips. When tips exist, the bar's max is divided into equal
 * steps. Both dragging and tip clicks then snap progress to a step and highlight the matching tip.
 * The progress field mirrors the last value seen by the listener and is what isValid and the tip
 * highlight read.
 */
package com.valsano.yny.forms.step;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.BaseInput;
import com.valsano.yny.forms.R;

import androidx.core.content.ContextCompat;
import unnamed.ValueChangeListener;
import androidx.annotation.NonNull;

public class MySeekBarView extends BaseInput {
    public static final String TAG = MySeekBarView.class.getName();

    public String label;
    public String text;
    public boolean needTitle = true;
    public boolean needStart = true;
    public boolean required = false;
    public boolean isBold = true;

    public String textColor;
    public float textSize;
    /**
     * Parsed as an int and passed to LinearLayout.setOrientation, where 0 is horizontal and 1 is
     * vertical.
     */
    public String orientation;
    public int max;
    /**
     * Comma-separated tip labels; their count sets stepSize.
     */
    public String stepTips;
    /**
     * Colour for the highlighted tip; when it is empty, no tip is highlighted.
     */
    public String descColor;

    /**
     * Last value recorded by the seek listener after snapping; the attribute default and
     * onStepClicked also set it.
     */
    public int progress = 0;
    public ValueChangeListener<Integer> changeListener;
    /**
     * Progress when the current drag began, passed to the change listener as the old value.
     */
    public int lastProgress = 0;
    public TextView reqText, titleText, leftLabel, rightLabel;
    public SeekBar seekBar;
    public LinearLayout container;
    /**
     * True between the start and stop of a touch; checked by the delayed drawable reset.
     */
    public boolean dragging = false;

    public View startBg;
    public LinearLayout stepTipContainer;
    public TextView currentTipView;
    /**
     * Width of one step in progress units; 0 means there are no tips and no snapping.
     */
    public int stepSize = 0;

    public MySeekBarView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Maps a tip position to the end of its step. With max 100 and four tips, stepSize is 25, so
     * the third tip (position 2) sets 75. setProgress then runs the seek listener, which keeps the
     * value because it is already a multiple.
     */
    private void onStepClicked(int position, View view) {
        progress = stepSize * (position + 1);
        seekBar.setProgress(progress);
    }

    @Override
    public boolean isValid() {
        if (progress <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isFilled() {
        return required;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Reads the bar directly rather than the progress field.
     */
    public int getProcess() {
        return seekBar.getProgress();
    }

    /**
     * text holds the "left,right" labels: "Low,High" puts Low on the left and High on the right. A
     * single part fills only the left label, and parts past the second are ignored.
     */
    public void applyViewAttributes() {
        if(!needTitle){
            ((View)titleText.getParent()).setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(label)) {
            titleText.setText(label);
        }
        if (!needStart) {
            startBg.setVisibility(GONE);
        }
        if (!isBold) {
            titleText.setTypeface(Typeface.DEFAULT);
        }
        if (!TextUtils.isEmpty(textColor)) {
            titleText.setTextColor(Color.parseColor(textColor));
        }
        titleText.setTextSize(textSize);

        if (!TextUtils.isEmpty(text)) {
            String[] split = text.split(",");
            if (split.length > 1) {
                rightLabel.setText(split[1]);
            }
            if (split.length > 0) {
                leftLabel.setText(split[0]);
            }
        }
    }

    public void setRequiredVisibility() {
        if (required) {
            reqText.setVisibility(VISIBLE);
        } else {
            reqText.setVisibility(GONE);
        }
    }

    public void setChangeListener(ValueChangeListener<Integer> changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Must run before buildStepTips, which reads the max set here.
     */
    public void setupSeekBar() {
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rounds any value that is not a multiple up to the next step, or back down if
                // that passes max. Example: max 100 and three tips give stepSize 33. A drag to 100
                // gives p=3 with remainder 1, so p becomes 4; 132 exceeds 100, p drops back to 3
                // and the bar is set to 99. The nested setProgress re-enters this method with an
                // exact multiple, which takes the else branch.
                if (stepSize > 0) {
                    int p = progress / stepSize;
                    if (progress % stepSize > 0) {
                        p++;
                        if (stepSize * p > seekBar.getMax()) {
                            p--;
                        }
                        seekBar.setProgress(stepSize * p);
                        MySeekBarView.this.progress = stepSize * p;
                    } else {
                        MySeekBarView.this.progress = progress;
                    }
                } else {
                    MySeekBarView.this.progress = progress;
                }
                // Tips are only highlighted during drags when a change listener is set, since both
                // calls sit inside this check.
                if (changeListener != null) {
                    updateTipHighlight();
                    changeListener.onValueChange(MySeekBarView.this.progress, MySeekBarView.this.lastProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Records the starting value and switches to the large drawables for the drag.
                MySeekBarView.this.lastProgress = seekBar.getProgress();
                seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.seekbar_style_v_large));
                seekBar.setThumb(ContextCompat.getDrawable(getContext(),
                        R.drawable.seekbar_thumb_v_large));
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // Restores the normal drawables after 500 ms, unless a new drag has started in the
                // meantime, in which case the large ones stay.
                seekBar.postDelayed(() -> {
                    applyThemeDrawables(seekBar);
                }, 500);
            }

            private void applyThemeDrawables(SeekBar seekBar) {
                if (!dragging) {
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_style_v));
                    seekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_thumb_v));
                }
            }
        });
    }

    public void buildStepTips() {
        if (!TextUtils.isEmpty(stepTips)) {
            String[] tips = stepTips.split(",");
            // Integer division: max 100 with three tips gives 33, so the last step ends at 99, not
            // 100. Changing max later with setMaxProcess does not recompute this.
            stepSize = seekBar.getMax() / tips.length;
            for (int i = 0; i < tips.length; i++) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(12);
                textView.setTextColor(Color.parseColor("#444444"));
                textView.setText(tips[i]);
                textView.setGravity(Gravity.CENTER);
                // Layout params are read after addView, once the container has assigned them;
                // weight 1 gives each tip an equal share of the row.
                stepTipContainer.addView(textView);
                ViewGroup.LayoutParams lp = ResourceUtil.getViewLayoutParams(textView);
                ((LinearLayout.LayoutParams) lp).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) lp).weight = 1;
                // Copies the loop index into an effectively final local for the lambda.
                int finalI = i;
                textView.setOnClickListener((view) -> {
                    onStepClicked(finalI, view);
                });
            }
            // Highlights the tip for the initial progress read from attributes.
            updateTipHighlight();
        }
    }

    public void readAttributes(Context context, @NonNull AttributeSet attrs) {
        // Inflates before any findViewById so that the child views exist.
        View.inflate(getContext(), R.layout.my_progress_layout, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);
        try {
            label = a.getString(R.styleable.MyInput_label);
            text = a.getString(R.styleable.MyInput_text);
            needTitle = a.getBoolean(R.styleable.MyInput_needTitle, true);
            needStart = a.getBoolean(R.styleable.MyInput_needStart, true);
            isBold = a.getBoolean(R.styleable.MyInput_isBold, true);
            required = a.getBoolean(R.styleable.MyInput_required, false);
            textColor = a.getString(R.styleable.MyInput_textColor);
            textSize = a.getFloat(R.styleable.MyInput_textSize, 16);

            orientation = a.getString(R.styleable.MyInput_android_orientation);
            progress = a.getInt(R.styleable.MyInput_android_progress, 0);
            max = a.getInt(R.styleable.MyInput_android_max, 100);
            stepTips = a.getString(R.styleable.MyInput_stepTips);
            descColor = a.getString(R.styleable.MyInput_descColor);

            container = findViewById(R.id.my_container);
            startBg = findViewById(R.id.start_bg);
            reqText = findViewById(R.id.req_text);
            titleText = findViewById(R.id.title_text);
            seekBar = findViewById(R.id.my_process_seekbar);
            leftLabel = findViewById(R.id.left_label);
            rightLabel = findViewById(R.id.right_label);
            stepTipContainer = findViewById(R.id.stepTipContainer);

            // Vertical orientation ("1") also widens the seek bar's grandparent to full width and
            // requests a new layout.
            if (!TextUtils.isEmpty(orientation)) {
                container.setOrientation(Integer.parseInt(orientation));
                if ("1".equals(orientation)) {
                    LinearLayout layout = (LinearLayout) seekBar.getParent().getParent();
                    layout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layout.requestLayout();
                }
            }
            // Visibility and styling are applied first, then the listener, then the tips, which
            // need the bar's max to compute stepSize.
            setRequiredVisibility();
            applyViewAttributes();
            setupSeekBar();
            buildStepTips();
        } finally {
            a.recycle();
        }
    }

    /**
     * Changes only the bar; stepSize and the tip row stay as built.
     */
    public void setMaxProcess(int max) {
        seekBar.setMax(max);
    }

    public void setProcess(int process) {
        seekBar.setProgress(process);
    }

    /**
     * The index is progress / stepSize - 1: with stepSize 25, progress 75 selects index 2, while
     * progress 0 gives -1 and nothing is highlighted. The previous tip is reset to the default tip
     * colour first.
     */
    public final void updateTipHighlight() {
        if (stepTipContainer.getChildCount() > 0) {
            if (currentTipView != null) {
                currentTipView.setTextColor(Color.parseColor("#444444"));
            }
            int currentIndex = progress / stepSize - 1;
            if (currentIndex > -1) {
                if (!TextUtils.isEmpty(descColor)) {
                    TextView textView = (TextView) stepTipContainer.getChildAt(currentIndex);
                    textView.setTextColor(Color.parseColor(descColor));
                    currentTipView = textView;
                }
            }
        }
    }
}
