/*
 * Lists index letters in select_option_item cells. request hands the word list to the adapter, and
 * setData shows each word's name with its selected flag, so the cell's selected-state styling
 * follows the data.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.forms.view.QuickIndexView2;

import java.util.List;

/**
 * 索引字母的选择：每个字母一格，点选即交给 changeListener。
 */
public class IndexWordSelectHandler extends BaseListItemHandler<QuickIndexView2.Word> {
    protected final Context context;
    private final List<QuickIndexView2.Word> words;

    public IndexWordSelectHandler(Context context, List<QuickIndexView2.Word> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.select_option_item;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, QuickIndexView2.Word data, int position, CommListAdapter<QuickIndexView2.Word> adapter) {
        TextView text = holder.itemView.findViewById(R.id.item_title);
        text.setText(data.getName());
        // setSelected drives the layout's state-dependent drawables and colors, so the highlight
        // moves only after a word's flag is changed and its row is bound again.
        text.setSelected(data.isSelected());
    }

    @Override
    public void request(int page, CommListAdapter<QuickIndexView2.Word> adapter, ICommListVh.IFinishListener listener) {
        // Appends the whole list on each call without looking at the page or the current contents,
        // and does not call the finish listener.
        adapter.addData(words);
    }
}
