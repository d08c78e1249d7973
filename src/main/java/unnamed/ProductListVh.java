/*
 * Guide home tabs for published routes and stays. GuiderListVh pages against GetMyProducts with
 * the given type, and this class supplies card strings and tap handling.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valsano.yny.beans.PlayingBean;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 导游主页「线路」（type 1：已发布的线路）与「房旅」（type 2：民宿酒店）。
 */
public class ProductListVh extends GuiderListVh<PlayingBean> {

    public ProductListVh(Context context, int type) {
        super(context, type, ApiConfig.HOST2 + "/tb_play/GetMyProducts", PlayingBean.class);
    }

    @Override
    protected String[] card(PlayingBean item) {
        // The first of the comma-separated image urls is the cover; null gives "".
        String first = item.getImg() == null ? "" : item.getImg().split(",")[0];
        // Price line example: gprice 199 shows ¥199.
        return new String[]{first, item.getTitle(), "¥" + item.getGprice()};
    }

    @Override
    public void onItemClick(View view, PlayingBean item, int position, CommListAdapter<PlayingBean> adapter) {
        // Only type 1 rows open the route detail; type 2 rows ignore taps.
        if (type == 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("bean", item);
            IntentUtil.startActivity(context, "com.valsano.yny.aichat.playingmth.PlayingMethodDetailActivity", params);
        }
    }
}
