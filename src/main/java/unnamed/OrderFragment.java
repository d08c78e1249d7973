/*
 * One tab of the user's orders. newInstance stores the category id in the arguments and configures
 * the list. onAttach reads that id back and installs a GuiderListVh that pages GetMyOrders. The
 * overrides turn each order into a card of image, title and state line, and open the detail screen
 * by class name with the order id and, when present, its play list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.valsano.yny.beans.client.ClientOrderInfo;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单的一个分类（30 搭子、20 线路、40 攻略）：分页列出当前用户该类的订单，点击打开订单详情。
 */
public class OrderFragment extends CommListFragment<ClientOrderInfo> {
    /**
     * Indexed by the order state: state 1 shows 待出行, and any state outside 0 to 4 falls back to
     * 服务中.
     */
    private static final String[] STATES = {"待预订", "待出行", "待评价", "已完成", "已取消"};

    public static OrderFragment newInstance(int id) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the id is still there when the fragment is
        // recreated and onAttach runs again.
        args.putInt("id", id);
        fragment.setArguments(args);
        fragment.setLayoutId(R.layout.fragment_comm_list).setDataList(new ArrayList<>());
        // Refresh and load-more are enabled before the fragment is attached, together with the
        // layout and an empty data list.
        fragment.enableRefresh(true).enableLoadMore(true);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The list helper is set in onAttach because it needs a Context and the id from the
        // arguments.
        setCommListVh(new GuiderListVh<ClientOrderInfo>(context, getArguments().getInt("id"), ApiConfig.HOST2 + "/tb_order/GetMyOrders", ClientOrderInfo.class) {
            @Override
            protected String[] card(ClientOrderInfo item) {
                String state = item.getState() >= 0 && item.getState() < STATES.length ? STATES[item.getState()] : "服务中";
                // The third line joins state, order number and price, for example 待出行 · order
                // number · ￥299.
                return new String[]{item.getPlayer_image(), item.getPlayer_title(), state + " · " + item.getOrder_no() + " · ￥" + item.getTotal_price()};
            }

            @Override
            public void onItemClick(View view, ClientOrderInfo item, int position, CommListAdapter<ClientOrderInfo> adapter) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("id", item.getId());
                // The play list is copied into a new ArrayList only when present, so the extra is
                // left out when the order has none.
                if (item.getPlay_list() != null) {
                    extras.put("PLAY_LIST_DATA", new ArrayList<>(item.getPlay_list()));
                }
                // The detail screen is started by its class name and gets the order id.
                IntentUtil.startActivity(context, "com.valsano.yny.client.play.MyOrderDetailActivity", extras);
            }
        });
    }
}
