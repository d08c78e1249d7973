/*
 * Base for selectable list rows in a CommListAdapter. Subclasses supply the layout, view holder,
 * binding and paging requests, and this class turns item clicks into single or multi selection,
 * kept on each bean's selected flag. After each selection change it refreshes the whole adapter,
 * gives changeListener the new and the previous selection, and then calls the item click callback.
 * The fluent setters return the caller's subclass type through an unchecked cast.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.list.ItemCfg;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 可选择列表的 item 处理基类: 子类给出布局、ViewHolder、数据绑定和数据请求, 这里负责点击选中
 * (单选/多选, nullable 时可取消到一项不选), 选中变化时把新旧选中列表交给 changeListener。
 */
public abstract class BaseListItemHandler<T extends BaseSelectBean> implements ICommListVh<T> {
    private boolean multi = false;
    private boolean nullable = false;
    private boolean loading = false;
    private int itemLayoutId = 0;
    private ItemListener<T> itemBinder;
    private ItemListener<T> onItemClick;
    private ValueChangeListener<List<T>> changeListener;
    protected ItemCfg itemCfg;

    public abstract int getItemLayoutId(int viewType);

    public abstract RecyclerView.ViewHolder getVH(View itemView, int viewType);

    public abstract void setData(RecyclerView.ViewHolder holder, T data, int position, CommListAdapter<T> adapter);

    public abstract void request(int page, CommListAdapter<T> adapter, ICommListVh.IFinishListener listener);

    @Override
    public int getItemLayout(int viewType) {
        // A layout set through setItemLayout overrides the subclass's layout for every view type;
        // 0 means none was set.
        return itemLayoutId != 0 ? itemLayoutId : getItemLayoutId(viewType);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView, int viewType) {
        return getVH(itemView, viewType);
    }

    /**
     * 先由子类绑定, 再交给 setItemLayout 传入的绑定回调。
     */
    @Override
    public void bindData(RecyclerView.ViewHolder holder, T data, int position, CommListAdapter<T> adapter) {
        setData(holder, data, position, adapter);
        if (itemBinder != null) {
            itemBinder.onItem(holder.itemView, data, position, adapter);
        }
    }

    /**
     * 单选: 点未选中的项改为只选它, 点已选中的项仅在 nullable 时取消。多选: 切换该项, 不 nullable
     * 时不能取消最后一项。
     */
    @Override
    public void onItemClick(View view, T data, int position, CommListAdapter<T> adapter) {
        // Snapshot taken before any change, which is why it can be passed to changeListener as the
        // old selection. It holds the same bean objects, so their flags show the new state; only
        // the list's membership is old.
        List<T> olds = getSelected(adapter);
        if (data.isSelected()) {
            // Clearing the only selected item is refused unless nullable, and the return also
            // skips both listeners. In multi mode with two selected, one can be cleared, leaving
            // one.
            if (!nullable && olds.size() == 1) {
                return;
            }
            data.setSelected(false);
        } else {
            if (!multi) {
                // Single mode clears every earlier pick before selecting this one, so at most one
                // item stays selected.
                olds.forEach(item -> item.setSelected(false));
            }
            data.setSelected(true);
        }
        adapter.notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onValueChange(getSelected(adapter), olds);
        }
        if (onItemClick != null) {
            onItemClick.onItem(view, data, position, adapter);
        }
    }

    @Override
    public void requestData(int page, CommListAdapter<T> adapter, ICommListVh.IFinishListener onFinish, Object... params) {
        // loading covers only the synchronous call to request, and finally resets it even if
        // request throws.
        loading = true;
        try {
            request(page, adapter, onFinish);
        } finally {
            loading = false;
        }
    }

    private List<T> getSelected(CommListAdapter<T> adapter) {
        // Keeps the order of the adapter's data list.
        return adapter.getDataList().stream().filter(BaseSelectBean::isSelected).collect(Collectors.toList());
    }

    public boolean isLoading() {
        return loading;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public <H extends BaseListItemHandler<T>> H setItemLayout(int layoutId, ItemListener<T> binder) {
        this.itemLayoutId = layoutId;
        this.itemBinder = binder;
        return (H) this;
    }

    public <H extends BaseListItemHandler<T>> H setOnItemClick(ItemListener<T> onItemClick) {
        this.onItemClick = onItemClick;
        return (H) this;
    }

    public <H extends BaseListItemHandler<T>> H setChangeListener(ValueChangeListener<List<T>> changeListener) {
        this.changeListener = changeListener;
        return (H) this;
    }

    public <H extends BaseListItemHandler<T>> H setItemCfg(ItemCfg itemCfg) {
        this.itemCfg = itemCfg;
        return (H) this;
    }

    public interface ItemListener<T extends BaseSelectBean> {
        void onItem(View view, T data, int position, CommListAdapter<T> adapter);
    }
}
