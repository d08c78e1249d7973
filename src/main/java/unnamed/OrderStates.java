/*
 * Maps each numeric order state code to its display name; several codes share one name, and
 * unlisted codes have no entry.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态的名称：0/5 待接单，1/2/10 服务中，30 待确认完成，50 已取消，100 已完成。
 */
public class OrderStates {
    public static final Map<Integer, String> stateNames = new HashMap<Integer, String>() {{
        put(0, "待接单");
        put(5, "待接单");
        put(1, "服务中");
        put(2, "服务中");
        put(10, "服务中");
        put(30, "待确认完成");
        put(50, "已取消");
        put(100, "已完成");
    }};
}
