/*
 * Formats, parses and shifts dates with SimpleDateFormat and Calendar, in the default time zone
 * and locale. The convenience overloads funnel into formatDate(Date, String) and parseDate, and
 * each of these builds its own SimpleDateFormat, so no formatter state is shared between calls.
 * The remaining helpers read the clock, shift dates with Calendar.add, or turn millisecond gaps
 * into countdown text or whole units.
 */
package com.valsano.yny.comm.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化、解析、倒计时文本
 */
public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * The date as yyyy-MM-dd.
     */
    public static String formatDate(Date date) {
        return formatDate(date, DATE_PATTERN);
    }

    /**
     * A time in milliseconds as yyyy-MM-dd.
     */
    public static String formatDate(Long time) {
        // Unboxing the Long means a null time throws NullPointerException here.
        return formatDate(new Date(time));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date, String pattern) {
        // A fresh formatter per call keeps calls from different threads from sharing a
        // SimpleDateFormat.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Time left until limitDate as HH:mm:ss (days are counted into the hours), or "0" when the date
     * is unset or already passed.
     */
    public static String formatRemainder(Date limitDate) {
        if (limitDate == null) {
            return "0";
        }
        // Integer division truncates, so a limit less than a second away gives 0 and falls into
        // the "0" branch.
        long seconds = (limitDate.getTime() - System.currentTimeMillis()) / 1000;
        if (seconds <= 0) {
            return "0";
        }
        // Hours are not capped at 24: 90061 seconds gives 90061/3600 = 25, 1501 % 60 = 1 and 1, so
        // "25:01:01".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 当前时间按pattern格式化
     */
    public static String getDate(String pattern) {
        return formatDate(new Date(), pattern);
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    /** 今天，yyyy-MM-dd */
    public static String formatDate() {
        return getDate(DATE_PATTERN);
    }

    /** 到分钟的时间 yyyy-MM-dd HH:mm */
    public static String formatShortTime(long millis) {
        return formatDate(new Date(millis), "yyyy-MM-dd HH:mm");
    }

    public static String formatShortTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm");
    }

    public static String formatShortTime(Calendar calendar) {
        return formatShortTime(calendar.getTimeInMillis());
    }

    /** 按pattern解析（text只有pattern前面几项时按这几项），解析不了时为当前时间 */
    public static Calendar parseCalendar(String text, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The pattern is cut to the text's length, so a 7-character text is parsed with
            // "yyyy-MM" and the day falls back to 1; a text longer than the pattern keeps the full
            // pattern.
            calendar.setTime(parseDate(text, pattern.substring(0, Math.min(text.length(), pattern.length()))));
        } catch (ParseException e) {
            // On failure the calendar keeps the current time it was created with.
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * date moved by amount units of a Calendar field (e.g. 12 = MINUTE, 13 = SECOND)
     */
    public static Date addDate(Date date, int amount, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries into larger fields, so one day past a month's last day lands on the
        // next month's first.
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /** 当前时间的毫秒数 */
    public static long getMillis() {
        return System.currentTimeMillis();
    }

    /** 当前时刻 HH:mm:ss */
    public static String formatTime() {
        return getDate("HH:mm:ss");
    }

    /** 毫秒时间的日期 yyyy-MM-dd */
    public static String formatDate(long millis) {
        return formatDate(new Date(millis));
    }

    /** 当前时间 */
    public static Date getDate() {
        return new Date();
    }

    /** date 加减 days 天 */
    public static Date addDate(Date date, int days) {
        return addDate(date, days, java.util.Calendar.DAY_OF_MONTH);
    }

    /** millis 时刻的日历 */
    public static Calendar getCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** 当前时刻的日历 */
    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /** from 减 to 的时长，unit 为 's' 秒、'm' 分、'h' 时、其余为天 */
    public static long dateDiff(char unit, Calendar from, Calendar to) {
        long millis = from.getTimeInMillis() - to.getTimeInMillis();
        // Division truncates toward zero: 90 seconds with 'm' gives 1, and the result is negative
        // when from lies before to.
        return millis / (unit == 's' ? 1000L : unit == 'm' ? 60000L : unit == 'h' ? 3600000L : 86400000L);
    }
}
