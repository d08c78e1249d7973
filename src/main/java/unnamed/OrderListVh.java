/*
 * The guide's order lists: the tab chosen at construction goes to GuiderListVh together with the
 * GetGuideOrders endpoint. Each order becomes a card of image, title and a line with customer,
 * head count and price. A tap opens the order detail screen with the whole order.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valsano.yny.beans.OrderInfo;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 导游订单列表：tab 1 接单大厅，2 我发布的，10 服务中，100 已完成；点击打开订单详情。
 */
public class OrderListVh extends GuiderListVh<OrderInfo> {

    public OrderListVh(Context context, int tab) {
        super(context, tab, ApiConfig.HOST2 + "/tb_order/GetGuideOrders", OrderInfo.class);
    }

    @Override
    protected String[] card(OrderInfo item) {
        // The third line reads, for example, user name · 3人 · ¥200, built from the user name,
        // people total and total price.
        return new String[]{item.getPlayer_image(), item.getPlayer_title(),
                item.getUser_name() + " · " + item.getPeople_total() + "人 · ¥" + item.getTotal_price()};
    }

    @Override
    public void onItemClick(View view, OrderInfo item, int position, CommListAdapter<OrderInfo> adapter) {
        Map<String, Object> params = new HashMap<>();
        // The whole OrderInfo is passed under "bean", so the detail screen needs no lookup by id.
        params.put("bean", item);
        IntentUtil.startActivity(context, "com.valsano.yny.aichat.order.OrderDetailActivity", params);
    }
}
