/*
 * Loads the purchasable hashrate packages in one GET and binds each as name and price. Each row's
 * selected look comes from the bean's own flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.beans.PowerGoodsBean;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.myinfo.R;

/**
 * 算力商品：请求可购买的算力套餐，点选其一。
 */
public class PowerSelectLoader extends BaseListItemHandler<PowerGoodsBean> {
    /**
     * Kept but not read in the code here.
     */
    private final Context context;

    public PowerSelectLoader(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.power_goods_item;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, PowerGoodsBean data, int position, CommListAdapter<PowerGoodsBean> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(data.getName());
        ((TextView) holder.itemView.findViewById(R.id.item_value)).setText("￥" + data.getPrice());
        // Selection lives on the bean, so a change shows only after the bean is updated and the
        // row rebound.
        holder.itemView.setSelected(data.isSelected());
    }

    @Override
    public void request(int page, CommListAdapter<PowerGoodsBean> adapter, ICommListVh.IFinishListener listener) {
        // No query is sent, so page is never passed and the server returns one list.
        HttpRequest.getIns().get(ApiConfig.HOST + "/tb_goods/GetPowerGoods", null, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // Passes true on every response, so each response is treated as a first page.
                adapter.addData(HttpRequest.getIns().getPageRows(body, PowerGoodsBean.class), true);
            }

            @Override
            public void onFinish(int state) {
                // The finish listener is optional.
                if (listener != null) {
                    listener.onFinish(state);
                }
            }
        }, UserUtil.getReqHeader());
    }
}
