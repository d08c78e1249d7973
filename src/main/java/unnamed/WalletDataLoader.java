/*
 * Backs a paged list of wallet income and expense rows. The list calls requestData for each page,
 * and that method GETs the page, parses the rows into PaymentBean objects and adds them to the
 * adapter. bindData then fills each row with its description, its formatted date and its signed
 * amount. The listener passed to requestData is told when each request ends.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.beans.PaymentBean;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.myinfo.R;

import java.util.Map;

/**
 * 钱包收支明细：按页请求当前用户的收支记录，参数 params[0] 为查询条件。
 */
public class WalletDataLoader implements ICommListVh<PaymentBean> {
    protected final Context context;
    /**
     * Protected and not final, so a subclass can reuse the paging and binding with another
     * endpoint.
     */
    protected String url = ApiConfig.HOST + "/tb_accountinfo/GetWalletDetail";

    public WalletDataLoader(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.payment_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        // A plain anonymous holder that caches nothing, so bindData looks up each view by id on
        // every bind.
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    /** 收支的金额，收入带 + 号 */
    protected String amount(PaymentBean bean) {
        // Any plus value other than 1 counts as an expense: plus 1 puts "+" before the money, and
        // plus 0 or 2 puts "-".
        return (bean.getPlus() == 1 ? "+" : "-") + bean.getMoney();
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, PaymentBean bean, int position, CommListAdapter<PaymentBean> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(bean.getDesc());
        ((TextView) holder.itemView.findViewById(R.id.item_date)).setText(DateUtils.formatDate(bean.getCreateDate(), "yyyy-MM-dd HH:mm"));
        ((TextView) holder.itemView.findViewById(R.id.item_amount)).setText(amount(bean));
    }

    /**
     * Tapping a row does nothing.
     */
    @Override
    public void onItemClick(View view, PaymentBean bean, int position, CommListAdapter<PaymentBean> adapter) {
    }

    @Override
    public void requestData(int page, CommListAdapter<PaymentBean> adapter, IFinishListener onFinish, Object... params) {
        JsonMap query = new JsonMap();
        // Only a Map in params[0] is used as filters; any other params are ignored.
        if (params != null && params.length > 0 && params[0] instanceof Map) {
            // The caller's filters are copied first, so the page and size written after them
            // replace any keys with the same names.
            query.putAll((Map<String, Object>) params[0]);
        }
        query.put("page", page);
        query.put("size", ApiConfig.PAGE_SIZE);
        HttpRequest.getIns().get(url, query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                // The second argument is true only for page 1, which lets the adapter tell a first
                // page from the pages that follow.
                adapter.addData(HttpRequest.getIns().getPageRows(body, PaymentBean.class), page == 1);
            }

            @Override
            public void onFinish(int state) {
                // Passes the end state to the listener given to requestData, so that listener must
                // not be null.
                onFinish.onFinish(state);
            }
        }, UserUtil.getReqHeader());
    }
}
