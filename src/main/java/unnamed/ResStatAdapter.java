/*
 * Binds one statistics row per BaseSelectBean. The bean's id is used directly as a drawable
 * resource for the icon. Its value and remark are joined into the count text, and its text becomes
 * the caption. The row layout comes from the constructor, so one handler can serve different cell
 * designs. Paging requests and clicks do nothing here, so rows come only from data added to the
 * list adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

/**
 * 导游主页的资源统计：图标（id 为图片资源）、数量加单位、名称。数据由 addData 给出。
 */
public class ResStatAdapter extends BaseListItemHandler<BaseSelectBean> {
    private final Context context;
    /**
     * Layout resource returned for every view type.
     */
    private final int layoutId;

    public ResStatAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return layoutId;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    /**
     * No separator is inserted between count and unit: value "12" and remark "个" show as "12个".
     */
    @Override
    public void setData(RecyclerView.ViewHolder holder, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        ((ImageView) holder.itemView.findViewById(R.id.item_img)).setImageResource(data.getId());
        ((TextView) holder.itemView.findViewById(R.id.item_value)).setText(data.getValue() + data.getRemark());
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(data.getText());
    }

    @Override
    public void request(int page, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener listener) {
    }

    @Override
    public void onItemClick(View view, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
    }
}
