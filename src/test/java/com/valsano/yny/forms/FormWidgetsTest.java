package com.valsano.yny.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.forms.edit.MyEditText;
import com.valsano.yny.forms.edit.MyNumberEditText;
import com.valsano.yny.forms.selector.CommSelectVh;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.forms.step.MySeekBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Form widgets built as a layout would build them: values reach their listeners, and each widget's
 * own check holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FormWidgetsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Attribute id / value pairs, as an XML layout would give them. */
    private static AttributeSet attrs(Object... pairs) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return builder.build();
    }

    /** Lays the list out, as the next frame would, and taps one row. */
    private static void tapRow(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    // (a) Progress between step tips snaps up to the next tip, and the listener gets the snapped value.
    @Test
    public void seekBarReportsSnappedProgressToListener() {
        MySeekBarView seekBar = new MySeekBarView(activity, attrs(R.attr.stepTips, "低,中,高,满"));
        List<Integer> reported = new ArrayList<>();
        seekBar.setChangeListener((value, old) -> reported.add(value));

        seekBar.setProcess(30);

        assertEquals(50, seekBar.getProcess());
        assertEquals(Integer.valueOf(50), reported.get(reported.size() - 1));
    }

    // (b) An empty required field is what forms flag (isFilled() && isValid()); typed text clears it.
    @Test
    public void emptyRequiredEditTextIsFlagged() {
        MyEditText name = new MyEditText(activity, attrs(R.attr.label, "姓名", R.attr.required, "true"));
        assertTrue(name.isFilled() && name.isValid());

        name.setText("张三");

        assertFalse(name.isValid());
    }

    // (b) A number never goes below minNum: a lower default and "-" at the minimum give minNum.
    @Test
    public void numberEditTextKeepsItsMinimum() {
        MyNumberEditText days = new MyNumberEditText(activity, attrs(R.attr.minNum, "1", R.attr.text, "-3"));
        assertEquals(1.0, days.getText(), 0);

        days.findViewById(R.id.num_sub).performClick();

        assertEquals(1.0, days.getText(), 0);
    }

    // (b) A lone "." typed over the number is not yet a number: it reads as minNum, also for the listener.
    @Test
    public void numberEditTextReadsLoneDotAsMinimum() {
        MyNumberEditText price = new MyNumberEditText(activity, attrs(R.attr.minNum, "0", R.attr.text, "0.5"));
        List<Double> reported = new ArrayList<>();
        price.setChangeListener((value, old) -> reported.add(value));

        ((EditText) price.findViewById(R.id.my_edit_text)).setText(".");

        assertEquals(0.0, price.getText(), 0);
        assertEquals(Double.valueOf(0.0), reported.get(reported.size() - 1));
    }

    // (c) Tapping rows of a single-choice list moves the selection and reports (new, previous).
    @Test
    public void selectViewReportsTappedChoice() {
        MySelectView<CommSelectVh.Item> type = new MySelectView<>(activity, attrs(R.attr.label, "类型"));
        activity.setContentView(type);
        List<CommSelectVh.Item> items = new ArrayList<>();
        for (String text : new String[]{"徒步", "自驾", "骑行"}) {
            items.add(new CommSelectVh.Item().setText(text).setId(items.size() + 1));
        }
        List<List<CommSelectVh.Item>> changes = new ArrayList<>();
        type.setupList(new CommSelectVh(activity, items)
                .setChangeListener((now, before) ->
                        changes.add(Arrays.asList(now.get(0), before.isEmpty() ? null : before.get(0)))));

        tapRow(type.getRv(), 1);
        tapRow(type.getRv(), 2);

        assertEquals(Arrays.asList(Arrays.asList(items.get(1), null),
                Arrays.asList(items.get(2), items.get(1))), changes);
        assertEquals(Arrays.asList(items.get(2)), type.getSelectList());
        assertFalse(type.isValid());
    }
}
