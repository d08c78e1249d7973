/*
 * Runs a once-per-second countdown on a Handler, using DateUtils.formatRemainder on limitDate to
 * decide whether time remains. executeHandler writes the remaining time into tv, keeps it
 * unclickable and posts itself again until the remainder is empty or "0", then restores defLabel
 * and clickability. viewClickable runs the same loop for any View without changing its text.
 * setTv, setLimitDate and setDefLabel must be called before executeHandler starts.
 */
package com.valsano.yny.comm.util;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

public class TimerUtil {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so it
     * must be created on a thread with a Looper, normally the main thread.
     */
    private final Handler timingHandler = new Handler();
    private TextView tv;
    private Date limitDate;

    //定义剩余时间默认的标题
    private String defLabel;
    private String label;

    public void executeHandler() {
        String formatRemainder = DateUtils.formatRemainder(limitDate);
        if (!TextUtils.isEmpty(formatRemainder) && !"0".equals(formatRemainder)) {
            String label = "剩余时间" + formatRemainder;
            if (!TextUtils.isEmpty(this.label)) {
                //如果传递的样式。明确使用传递的样式
                label = this.label.replaceAll("#time#", formatRemainder);
            }
            tv.setText(label);
            tv.setClickable(false);
            // Each tick schedules exactly one next tick, so calling executeHandler twice starts
            // two parallel loops on the same view.
            timingHandler.postDelayed(this::executeHandler, 1000);
        } else {
            tv.setClickable(true);
            tv.setText(defLabel);

        }
    }

    public TimerUtil setDefLabel(String defLabel, String label) {
        this.defLabel = defLabel;
        this.label = label;
        return this;
    }

    public TimerUtil setLimitDate(Date limitDate) {
        this.limitDate = limitDate;
        return this;
    }

    public TimerUtil setTv(TextView tv) {
        this.tv = tv;
        return this;
    }

    public void stop() {
        limitDate = null;
    }

    public void viewClickable(View view) {
        String formatRemainder = DateUtils.formatRemainder(limitDate);
        if (!TextUtils.isEmpty(formatRemainder) && !"0".equals(formatRemainder)) {
            view.setClickable(false);
            timingHandler.postDelayed(()->viewClickable(view), 1000);
        } else {
            view.setClickable(true);
        }
    }
}
