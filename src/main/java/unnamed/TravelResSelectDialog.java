/*
 * Lists the current user's travel resources of one TravelResType in a dialog titled by its show
 * tag. Rows come from GetMyResources, 50 per request, sent with the type string, the page and the
 * user's request headers. A tap wraps the row in a one-item list, passes it to dialogListener with
 * the row position as state, and then dismisses. A long press opens HotelDetailActivity with the
 * row as bean and op_type SELECT.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.hotel.HotelDetailActivity;
import com.valsano.yny.beans.TravelResInfo;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * 选择自己的旅游资源（集合地等）：按类型列出，点一行即把它（一项的列表）交给监听器，state 为行号；
 * 长按一行打开它的详情。
 */
public class TravelResSelectDialog extends BaseDialog implements ICommListVh<TravelResInfo> {

    private final Context context;
    private final TravelResType type;

    public TravelResSelectDialog(Context context, TravelResType type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_list_dialog;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        TextView title = findViewById(R.id.dialog_title);
        // The title is the tag the dialog was shown with, and its parent container is made visible
        // for this dialog.
        title.setText(getTag());
        ((View) title.getParent()).setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        // A tap on the blank area outside the list closes the dialog, like the close button.
        findViewById(R.id.blank_view).setOnClickListener(v -> dismiss());
        ListHelper<TravelResInfo> helper = new ListHelper<>(this);
        helper.setRv(findViewById(R.id.my_rv)).setItemSpaces(0).setViewType(new ViewType());
        helper.build(context);
        // Only the first page is requested, with no finish listener, and page 1 makes the response
        // replace any rows already present.
        requestData(1, helper.getAdapter(), null);
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.img_source_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    /**
     * The remark line is the city, a space and then the address, with a null address shown as
     * empty. So a row with city Hangzhou and no address reads "Hangzhou ".
     */
    @Override
    public void bindData(RecyclerView.ViewHolder holder, TravelResInfo item, int position, CommListAdapter<TravelResInfo> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(item.getName());
        ((TextView) holder.itemView.findViewById(R.id.item_remark)).setText(item.getCity() + " " + (item.getAddress() == null ? "" : item.getAddress()));
        // The handler returns true so the long press is consumed and does not also count as a tap.
        holder.itemView.setOnLongClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("bean", item);
            params.put("op_type", PlayOpType.SELECT);
            IntentUtil.startActivity(context, HotelDetailActivity.class, params);
            return true;
        });
    }

    @Override
    public void onItemClick(View view, TravelResInfo item, int position, CommListAdapter<TravelResInfo> adapter) {
        // The state is the row position rather than a fixed constant, so the listener can tell
        // which row was picked. The data is always a list of exactly one item.
        List<TravelResInfo> selected = new ArrayList<>();
        selected.add(item);
        if (dialogListener != null) {
            dialogListener.onStateChanged(position, selected);
        }
        dismiss();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void requestData(int page, CommListAdapter<TravelResInfo> adapter, IFinishListener onFinish, Object... params) {
        // The type parameter is the enum's server string, not its ordinal.
        HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_resource/GetMyResources", ApiClient.params("type", type.getType(), "page", page, "size", 50), new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                adapter.addData(HttpRequest.getIns().getPageRows(body, TravelResInfo.class), page == 1);
            }
        }, UserUtil.getReqHeader());
    }
}
