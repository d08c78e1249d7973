/*
 * Wraps the platform date dialog as a PopSelectDialog. setSelectedText stores the field's text,
 * and show takes its initial date from that text or from the defaults. The listener gets the
 * chosen day at the default time's hour and minute, along with the start field's time. Several
 * setters are aliases that delegate to each other; setDefaultDate and setCurrentTime, for example,
 * both go through setDefaultDateTime.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.forms.edit.MyPopSelectView;

import java.util.Calendar;

/**
 * 日期选择（MyPopSelectView 点击时弹出）：系统日期框，初值为当前文字或默认日期时间；
 * 选中的日期带上默认时刻回调 (选中时间, 起始时间)，毫秒。给了起始日期控件时，不能早于其日期。
 */
public class DatePickerDialog implements PopSelectDialog {
    private final Context context;
    private final MyPopSelectView startView;
    private int mode;
    private String defaultDate = DateUtils.formatDate();
    /**
     * Only the hour and minute of this value are applied to a picked day; seconds are always set
     * to 0.
     */
    private String defaultTime = "00:00:00";
    private String current;
    private OnDateListener listener;
    private String title;

    public interface OnDateListener {
        void onDate(Long time, Long start);
    }

    public DatePickerDialog(Context context) {
        this(context, null);
    }

    public DatePickerDialog(Context context, MyPopSelectView startView) {
        this.context = context;
        this.startView = startView;
    }

    public DatePickerDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public DatePickerDialog setType(int type) {
        return setMode(type);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public DatePickerDialog setDefaultDateTime(String dateTime) {
        // A date-only value replaces just the date and keeps the existing default time; when a
        // time part is present, it is handed to setDefaultTime.
        String[] parts = dateTime.split(" ");
        defaultDate = parts[0];
        return parts.length > 1 ? setDefaultTime(parts[1]) : this;
    }

    public DatePickerDialog setCurrentTime(String dateTime) {
        return setDefaultDateTime(dateTime);
    }

    public DatePickerDialog setDefaultDate(String date) {
        return setDefaultDateTime(date);
    }

    /** HH:mm:ss，或带日期的 yyyy-MM-dd HH:mm:ss */
    public DatePickerDialog setDefaultTime(String time) {
        // A value containing a space is treated as a full date-time. setDefaultTime and
        // setDefaultDateTime can call each other without looping because the part passed back has
        // no space.
        if (time.contains(" ")) {
            return setDefaultDateTime(time);
        }
        defaultTime = time;
        return this;
    }

    public DatePickerDialog setOnDateListener(OnDateListener listener) {
        this.listener = listener;
        return this;
    }

    public DatePickerDialog setOnSelectListener(OnDateListener listener) {
        return setOnDateListener(listener);
    }

    public DatePickerDialog setOnTimeSelectListener(OnDateListener listener) {
        return setOnDateListener(listener);
    }

    public DatePickerDialog setOnDateSelectedListener(OnDateListener listener) {
        return setOnDateListener(listener);
    }

    public DatePickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void setSelectedText(String text) {
        current = text;
    }

    @Override
    public void show() {
        // Stored text is parsed without seconds (yyyy-MM-dd HH:mm), while the defaults are parsed
        // with seconds.
        Calendar at = TextUtils.isEmpty(current) ? DateUtils.parseCalendar(defaultDate + " " + defaultTime, "yyyy-MM-dd HH:mm:ss")
                : DateUtils.parseCalendar(current, "yyyy-MM-dd HH:mm");
        Calendar time = DateUtils.parseCalendar(defaultTime, "HH:mm:ss");
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // The dialog returns only a day, so the hour and minute come from defaultTime; with
            // the default 00:00:00 the result is midnight of that day in local time.
            picked.set(year, month, day, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), 0);
            if (listener != null) {
                listener.onDate(picked.getTimeInMillis(), startMillis());
            }
        }, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        // When the start field has text, days before its moment cannot be picked. startMillis is
        // read again when a day is picked, so the listener gets the start field's value at that
        // moment.
        if (startMillis() != null) {
            dialog.getDatePicker().setMinDate(startMillis());
        }
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * null when there is no start field or its text is empty; otherwise that text is parsed as
     * yyyy-MM-dd HH:mm.
     */
    private Long startMillis() {
        return startView == null || TextUtils.isEmpty(startView.getText()) ? null
                : DateUtils.parseCalendar(startView.getText(), "yyyy-MM-dd HH:mm").getTimeInMillis();
    }
}
