/*
 * CommSelectVh that lets the parent bind each row, then resizes the row's icon to the size from
 * setIconSize.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.forms.R;
import com.valsano.yny.forms.selector.CommSelectVh;

import java.util.List;

/**
 * 线路工具条：CommSelectVh 的一行图标与文字，图标按 setIconSize 的宽高显示；选中变化交给 changeListener。
 */
public class ToolAdapter extends CommSelectVh {
    /**
     * Both stay 0 until setIconSize is called, and a 0 size leaves the icon without visible area.
     */
    private int iconWidth;
    private int iconHeight;

    public ToolAdapter(Context context, List<CommSelectVh.Item> items) {
        super(context, items);
    }

    public ToolAdapter setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        return this;
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Item data, int position, CommListAdapter<Item> adapter) {
        super.setData(holder, data, position, adapter);
        View icon = holder.itemView.findViewById(R.id.item_icon);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = iconWidth;
        params.height = iconHeight;
        // Asks for a new layout so recycled rows also take the new size.
        icon.requestLayout();
    }
}
