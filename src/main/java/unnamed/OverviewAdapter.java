/*
 * Shows a fixed set of overview rows, each with an icon whose drawable resource id travels in the
 * bean's id, a title from value and a one-line text. It opens a button-less dialog with the full
 * text when a row is tapped. The list adapter calls request to fill the rows from the list given
 * at construction, then setData for each row. No network request is made.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.DialogUtil;

import java.util.List;

/**
 * 线路总览（玩、住、食、行）：图标（id 为图片资源）、标题（value）与说明（text，一行）；点一项弹出完整说明。
 */
public class OverviewAdapter extends BaseListItemHandler<BaseSelectBean> {
    /**
     * Must be a FragmentActivity, because onItemClick casts it to one to show the dialog.
     */
    private final Context context;
    /**
     * Kept by reference, so changes to the caller's list before request runs are what gets shown.
     */
    protected final List<BaseSelectBean> dataList;
    protected FragmentManager fragmentManager;
    protected JsonObject playData;

    public OverviewAdapter(Context context, List<BaseSelectBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public OverviewAdapter setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public void setPlayData(JsonObject playData) {
        this.playData = playData;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.overview_item;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        ((ImageView) holder.itemView.findViewById(R.id.item_icon)).setImageResource(data.getId());
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(data.getValue());
        ((TextView) holder.itemView.findViewById(R.id.item_desc)).setText(data.getText());
    }

    @Override
    public void request(int page, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener listener) {
        // Adds every entry of the constructor's list in one step whatever page is asked for.
        adapter.addData(dataList);
    }

    @Override
    public void onItemClick(View view, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        // The dialog title is the row title and the remark is the untruncated text;
        // setHideBtnTool(true) leaves it without buttons.
        DialogUtil.alertDialog((FragmentActivity) context, new DialogUtil.Config().setHideBtnTool(true).setTitle(data.getValue()).setRemark(data.getText()));
    }
}
