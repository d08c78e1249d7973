/*
 * Binds TreeItem rows by their view holder type. -999 is a group card that inflates and binds its
 * own children, -1000 is a bare divider, and every other type is a row with an optional icon,
 * title, value or hint and an arrow that is hidden for -665. A tap either opens a fixed screen by
 * id or, for a row with a hint, collects a value through the image picker (-664) or an input
 * dialog, and modified records that this happened. requestData loads nothing, so the owner must
 * add the data.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.aichat.R;
import com.valsano.yny.aichat.busiser.BusiAnalysisActivity;
import com.valsano.yny.aichat.busiser.IncomeRecordActivity;
import com.valsano.yny.aichat.busiser.VoiceNoticeActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.media.ImageGetUtil;
import com.valsano.yny.comm.util.IntentUtil;

/**
 * 分组菜单与资料表单的行：-999 分组卡片（标题与子行，点标题收起/展开，expandAll 时常开），-1000 分隔线，-665 说明头，其余为一行
 * （起始图标 "id:资源"、标题、值或提示、箭头）。点一行：id 100 收款记录、101 营业分析、104 语音提醒
 * 打开对应页面；带提示的待填项弹出输入（-664 为选图上传），填过即 isModified。
 */
public class TreeItemAdapter implements ICommListVh<TreeItem> {

    protected final Context context;
    /**
     * When true, every group stays open whatever its collapse state.
     */
    private boolean expandAll = false;
    private boolean modified = false;

    public TreeItemAdapter(Context context) {
        this.context = context;
    }

    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public int getItemLayout(int cType) {
        // Group children are inflated through this same mapping, so a divider inside a group gets
        // the divider layout.
        return cType == -999 ? R.layout.tree_group_item : cType == -1000 ? com.valsano.yny.myinfo.R.layout.mine_line : R.layout.tree_row_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, TreeItem item, int position, CommListAdapter<TreeItem> adapter) {
        bind(holder.itemView, item, adapter);
    }

    protected void bind(View view, TreeItem item, CommListAdapter<TreeItem> adapter) {
        int type = item.getViewHolderType();
        // A divider has no title or value to bind.
        if (type == -1000) {
            return;
        }
        TextView title = view.findViewById(R.id.item_title);
        title.setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getTextColor())) {
            title.setTextColor(Color.parseColor(item.getTextColor()));
        }
        if (item.getTextSize() > 0) {
            title.setTextSize(item.getTextSize());
        }
        if (type == -999) {
            LinearLayout children = view.findViewById(R.id.item_children);
            children.removeAllViews();
            title.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
            // isSelected means collapsed here: children show when the group is not selected or
            // when expandAll is set. For example, expandAll false with selected true hides them.
            children.setVisibility(expandAll || !item.isSelected() ? View.VISIBLE : View.GONE);
            // The toggle redraws the whole list so the card rebinds with its new visibility.
            title.setOnClickListener(v -> {
                item.setSelected(!item.isSelected());
                adapter.notifyDataSetChanged();
            });
            // Children are rebuilt after removeAllViews on every bind and go through this same
            // method, so a nested group is handled recursively.
            for (Object o : item.getChildren()) {
                TreeItem child = (TreeItem) o;
                View row = LayoutInflater.from(context).inflate(getItemLayout(child.getViewHolderType()), children, false);
                bind(row, child, adapter);
                if (child.getViewHolderType() != -1000) {
                    // Child taps reuse onItemClick with position 0, since children are not adapter
                    // rows, and dividers get no tap handler.
                    row.setOnClickListener(v -> onItemClick(v, child, 0, adapter));
                }
                children.addView(row);
            }
            return;
        }
        ImageView icon = view.findViewById(R.id.item_img);
        String startIcon = item.getStartIcon();
        // The icon shows only for strings of the form id: plus a resource number. For example,
        // "id:2131230720" loads resource 2131230720 once the three-character prefix is cut.
        icon.setVisibility(startIcon != null && startIcon.startsWith("id:") ? View.VISIBLE : View.GONE);
        if (icon.getVisibility() == View.VISIBLE) {
            icon.setImageResource(Integer.parseInt(startIcon.substring(3)));
        }
        TextView value = view.findViewById(R.id.item_value);
        // An empty value falls back to the hint, so an unfilled field shows its prompt.
        value.setText(TextUtils.isEmpty(item.getValue()) ? item.getHint() : item.getValue());
        view.findViewById(R.id.item_arrow).setVisibility(type == -665 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, TreeItem item, int position, CommListAdapter<TreeItem> adapter) {
        // Ids 100, 101 and 104 open income records, business analysis and voice notice, and these
        // win over the hint check.
        Class<?> screen = item.getId() == 100 ? IncomeRecordActivity.class : item.getId() == 101 ? BusiAnalysisActivity.class
                : item.getId() == 104 ? VoiceNoticeActivity.class : null;
        if (screen != null) {
            IntentUtil.startActivity(context, screen);
        } else if (!TextUtils.isEmpty(item.getHint()) && context instanceof FragmentActivity) {
            BaseDialog.IDialogListener<Object> filled = (state, data) -> {
                // A String result becomes the value, and anything else, such as the image picker's
                // result, is shown as 已上传.
                item.setValue(data instanceof String ? (String) data : "已上传");
                modified = true;
                adapter.notifyDataSetChanged();
            };
            if (item.getViewHolderType() == -664) {
                ImageGetUtil.show((FragmentActivity) context, filled);
            } else {
                new InputDialog(item.getHint()).setInputText(item.getValue())
                        .setFragmentManager(((FragmentActivity) context).getSupportFragmentManager())
                        .setDialogListener(filled).show(item.getTitle());
            }
        }
    }

    @Override
    public void requestData(int page, CommListAdapter<TreeItem> adapter, IFinishListener onFinish, Object... params) {
    }
}
