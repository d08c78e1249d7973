/*
 * Binds icon-and-label select items in comm_img_list_item cells. Call setSize before the list
 * binds if icons need a fixed box. setData then resizes each icon, loads either a resource or a
 * remote image, and sets the label and selected state. request pushes a copy of the constructor's
 * items into the adapter and reports their count.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标选项（如工具栏）：图标（"id:资源" 或图片地址）按 setSize 的宽高显示，下面是名称；点选切换选中，
 * 选中变化交给 setChangeListener 的监听器。
 */
public class ItemSelectHelper extends BaseListItemHandler<BaseSelectBean> {
    private final Context context;
    private final List<BaseSelectBean> items;
    /**
     * Pixel size for the icon. Width 0, the default, keeps the layout's own size, and height is
     * applied only together with width.
     */
    private int width, height;

    public ItemSelectHelper(Context context, List<BaseSelectBean> items) {
        this.context = context;
        this.items = items;
        setNullable(true);
    }

    public ItemSelectHelper setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.comm_img_list_item;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        ImageView icon = holder.itemView.findViewById(R.id.item_icon);
        // Only width is tested, so setSize(48, 0) gives icons a height of 0.
        if (width > 0) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = width;
            params.height = height;
            icon.setLayoutParams(params);
        }
        String src = data.getIcon();
        // An icon of the form "id:<number>" is a drawable resource id, so "id:123" sets resource
        // 123 directly. The suffix must parse as an int, or Integer.parseInt throws.
        if (!TextUtils.isEmpty(src) && src.startsWith("id:")) {
            icon.setImageResource(Integer.parseInt(src.substring(3)));
        } else if (!TextUtils.isEmpty(src)) {
            // Any other non-empty string goes to Glide as a path or URL.
            Glide.with(context).load(src).into(icon);
        } else {
            // Clearing Glide and the drawable keeps a recycled cell from showing the previous
            // item's image or receiving its pending load.
            Glide.with(context).clear(icon);
            icon.setImageDrawable(null);
        }
        TextView title = holder.itemView.findViewById(R.id.item_title);
        title.setText(data.getText());
        title.setSelected(data.isSelected());
    }

    @Override
    public void request(int page, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener listener) {
        // items must be non-null here. A copy is passed with the true flag, and the listener gets
        // the item count.
        adapter.addData(new ArrayList<>(items), true);
        if (listener != null) {
            listener.onFinish(items.size());
        }
    }
}
