/*
 * Converts raw values into display strings and safe defaults. The JsonObject getters swallow any
 * exception and fall back to 0, or the current time for dates. There are bounded random numbers,
 * truncating number formatting with Chinese magnitude suffixes, HTML font markup around the
 * decimal part of an amount, and "{name}" placeholder substitution. All methods are static and
 * keep no state beyond the FONT_LABEL template.
 */
package com.valsano.yny.comm.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Random;

import unnamed.JsonObject;

public class ValueGetUtil {

    /**
     * The template keeps the literal dot, so the decimal point is drawn inside the font tag along
     * with the fraction digits.
     */
    private static String FONT_LABEL = "<font#size##color#>.";

    public static Date getDate(String key, JsonObject jsonObject) {
        try {
            return jsonObject.getDate(key);
        } catch (Exception e) {
        }
        // A missing, malformed or null-object lookup gives the current time, not null, so callers
        // cannot tell a failure from a real date.
        return new Date();
    }

    public static double getDouble(String key, JsonObject jsonObject) {
        try {
            return jsonObject.getDouble(key);
        } catch (Exception e) {
        }
        return 0;
    }

    public static float getFloat(String key, JsonObject jsonObject) {
        try {
            return jsonObject.getFloat(key);
        } catch (Exception e) {
        }
        return 0;
    }

    public static int getInt(String key, JsonObject jsonObject) {
        try {
            return jsonObject.getInt(key);
        } catch (Exception e) {

        }
        return 0;
    }

    public static long getLong(String key, JsonObject jsonObject) {
        try {
            return jsonObject.getLong(key);
        } catch (Exception e) {
        }
        return 0L;
    }

    /**
     * 获取min 到max范围之间的随机数
     * @param min
     * @param max
     * @return int
     */
    public static int getRandomInt(int min, int max) {
        // Both bounds are inclusive: for min 3 and max 5, nextInt(3) yields 0 to 2, shifted to 3
        // to 5. max must be at least min, or nextInt throws IllegalArgumentException.
        return new Random().nextInt(max - min + 1) + min;
    }

    public static long getRandomLong(long max) {
        // A value from 0 up to, not including, max, such as a time within a duration.
        return (long) (new Random().nextDouble() * max);
    }

    public static String getString(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return "";
    }

    public static String getString(String key, JsonObject jsonObject) {
        // A key that exists but holds an empty string still gives "", so the result is never null.
        if (jsonObject.containsKey(key) && !TextUtils.isEmpty(jsonObject.getString(key))) {
            return jsonObject.getString(key);
        }
        return "";
    }

    public static String getValue(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Integer) {
            return (Integer) obj + "";
        }
        if (obj instanceof Double) {
            return (Double) obj + "";
        }
        if (obj instanceof Long) {
            return (Long) obj + "";
        }
        if (obj instanceof Float) {
            return (Float) obj + "";
        }
        if (obj instanceof BigDecimal) {
            return ((BigDecimal) obj).toString();
        }
        // Dates are formatted through DateUtils, while other values use plain string conversion. A
        // Double of 2 becomes "2.0".
        if (obj instanceof Date) {
            return DateUtils.formatDate((Date) obj);
        }
        if (obj instanceof Boolean) {
            return (Boolean) obj + "";
        }
        return obj.toString();
    }

    public static String moneyFormatByDot(String str, int size, String color) {
        StringBuffer newStr = new StringBuffer();
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split("\\.");
            // For "12.50" with size 10 and color "red", part 0 is added as "12" and part 1 becomes
            // "<font size='10' color='red'>.50</font>". Parts after index 1 are added as plain
            // text with no dot.
            for (int i = 0; i < split.length; i++) {
                if (i == 1) {
                    String tFont = FONT_LABEL;
                    String tSize = "";
                    if (size > 0) {
                        tSize = " size='" + size + "'";
                    }
                    String tColor = "";
                    if (!TextUtils.isEmpty(color)) {
                        tColor = " color='" + color + "'";
                    }
                    tFont = tFont.replaceAll("#size#", tSize).replaceAll("#color#", tColor);
                    newStr.append(tFont);
                    newStr.append(split[i]);
                    newStr.append("</font>");
                } else {
                    newStr.append(split[i]);
                }
            }
        }
        return newStr.toString();
    }

    /**
     * 数字转保留n位小数字符串
     * @param num
     * @param distance
     * @return String
     */
    public static String numDigits(Double num, int distance) {
        if (num == null) {
            return "";
        }
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits(distance);
        // RoundingMode.DOWN truncates instead of rounding: 1.239 with distance 2 gives "1.23". The
        // default-locale format may also add grouping separators.
        instance.setRoundingMode(java.math.RoundingMode.DOWN);
        return instance.format(num);
    }

    /**
     * 保留两位小数
     */
    public static String numFormat(double num) {
        // Thresholds are checked from largest down. 123456 gives 12.3456, truncated to "12.34万+".
        // 25,000,000 gives "2.5千万+". Values below 10,000 use double-to-string, for example
        // "9999.0".
        if (num >= 100_000_000) {
            return numDigits(num / 100_000_000, 2) + "亿+";
        }
        if (num >= 10_000_000) {
            return numDigits(num / 10_000_000, 2) + "千万+";
        }
        if (num >= 10_000) {
            return numDigits(num / 10_000, 2) + "万+";
        }
        return num + "";
    }

    public static String replace(String content, String... replaces) {
        if (replaces != null && replaces.length > 0) {
            for (int i = 0; i < replaces.length; i++) {
                if (TextUtils.isEmpty(replaces[i])) {
                    continue;
                }
                // Each entry is "name:value" and replaces every "{name}" in content. replace("Hi
                // {n}", "n:Tom") gives "Hi Tom". Entries without a colon are skipped, and anything
                // after a second colon is dropped.
                String[] tArrs = replaces[i].split(":");
                if (tArrs.length > 1) {
                    content = content.replaceAll("\\{" + tArrs[0] + "\\}", tArrs[1]);
                }
            }
        }
        return content;
    }

}
