package com.valsano.yny.comm.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则匹配
 */
public class RegexUtil {

    /**
     * True for an optionally signed whole number, such as "12" or "-3".
     */
    public static boolean isInt(String text) {
        return !TextUtils.isEmpty(text) && text.matches("-?\\d+");
    }

    /**
     * Every match of regex in text, in order.
     */
    public static List<String> matchs(String text, String regex) {
        List<String> list = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }
}
