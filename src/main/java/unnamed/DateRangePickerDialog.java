/*
 * Chains two platform date dialogs: the first opens at the default date and the second at the
 * picked start day. Both days are reported in milliseconds with the hour, minute and second set to
 * 0.
 */
package unnamed;

import android.content.Context;

import com.valsano.yny.comm.util.DateUtils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 日期区间：先选开始日期，再选结束日期（系统日期框），把两者的毫秒数交给监听器。
 */
public class DateRangePickerDialog {

    public interface OnRangeSelectedListener {
        void onRangeSelected(Long from, Long to);
    }

    private final Context context;
    private String defaultDate;
    private OnRangeSelectedListener listener;

    public DateRangePickerDialog(Context context) {
        this.context = context;
    }

    public DateRangePickerDialog setDefaultDate(String defaultDate) {
        this.defaultDate = defaultDate;
        return this;
    }

    public DateRangePickerDialog setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        Calendar start = Calendar.getInstance();
        try {
            // A missing or unparsable default leaves start at the current time, so the first
            // dialog opens on today.
            start.setTime(DateUtils.parseDate(defaultDate, DateUtils.DATE_PATTERN));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        // The second dialog opens only after a start day is picked. The listener is called without
        // a null check, so it must be set before show.
        pick(start, from -> pick(from, to -> listener.onRangeSelected(from.getTimeInMillis(), to.getTimeInMillis())));
    }

    private void pick(Calendar initial, java.util.function.Consumer<Calendar> then) {
        new android.app.DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // Hours, minutes and seconds are set to 0; this set call leaves the milliseconds from
            // Calendar.getInstance unchanged.
            picked.set(year, month, day, 0, 0, 0);
            then.accept(picked);
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH)).show();
    }
}
