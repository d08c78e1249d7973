/*
 * Maps Calendar day-of-week numbers 1 to 7 onto Chinese day names by indexing NAMES.
 */
package unnamed;

/**
 * 星期名：Calendar.DAY_OF_WEEK（1 = 周日 … 7 = 周六）对应的中文名。
 */
public class WeekUtil {
    private static final String[] NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getWeekName(int dayOfWeek) {
        return NAMES[(dayOfWeek - 1) % 7];
    }
}
