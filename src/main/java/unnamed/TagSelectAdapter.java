/*
 * Shows a fixed copy of tags as styled text views. request adds the whole copy to the list adapter
 * in one call and reports its size. setData gives each row a new rounded background and picks the
 * selected or default colour and text size from itemCfg, falling back to a fresh ItemCfg.
 * Subclasses change the shown tags through the protected tags field.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.list.ItemCfg;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择：给定的标签一次显示；文字按 HTML 显示；选中的用 itemCfg 的底色、字色、字号，其余用其默认底色、字色、字号；icon 为 "id:资源id" 时显示在文字前。
 */
public class TagSelectAdapter extends BaseListItemHandler<BaseSelectBean> {
    protected final Context context;
    protected final List<BaseSelectBean> tags;

    public TagSelectAdapter(Context context, List<BaseSelectBean> tags) {
        this.context = context;
        // Copied, so later changes to the caller's list do not reach this adapter.
        this.tags = new ArrayList<>(tags);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tag_select;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new RecyclerView.ViewHolder(itemView) { };
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, BaseSelectBean data, int position, CommListAdapter<BaseSelectBean> adapter) {
        // The row layout's root view must itself be a TextView, or the cast throws.
        TextView text = (TextView) holder.itemView;
        text.setText(HtmlUtil.parseHtml(data.getText()));
        // Without a configured itemCfg, a new ItemCfg supplies its default colours and sizes.
        ItemCfg cfg = itemCfg != null ? itemCfg : new ItemCfg();
        boolean selected = data.isSelected();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(selected ? cfg.getBgColor() : cfg.getDefBgColor());
        // The border is always 1 px wide, whether or not the tag is selected.
        bg.setStroke(1, cfg.getBorderColor());
        bg.setCornerRadius(cfg.getRadius());
        text.setBackground(bg);
        text.setTextColor(selected ? cfg.getTextColor() : cfg.getDefTextColor());
        text.setTextSize(selected ? cfg.getTextSize() : cfg.getDefTextSize());
        String icon = data.getIcon();
        // "id:123" puts drawable 123 to the left of the text. Null or any other prefix gives 0,
        // meaning no drawable, and non-digits after "id:" make parseInt throw.
        text.setCompoundDrawablesWithIntrinsicBounds(icon != null && icon.startsWith("id:") ? Integer.parseInt(icon.substring(3)) : 0, 0, 0, 0);
    }

    @Override
    public void request(int page, CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener listener) {
        adapter.addData(tags, true);
        // Listener may be null; the count reported is the full tag list size.
        if (listener != null) {
            listener.onFinish(tags.size());
        }
    }
}
