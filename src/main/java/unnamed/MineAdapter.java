package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.IntentUtil;
import com.valsano.yny.glogin.LoginUtil;
import com.valsano.yny.myinfo.R;

/**
 * Rows of the 我的 page and of the settings: a group (-999) is a card holding its children, -1000
 * a divider line, any other type a row with title, value and arrow. A tap acts by type: 100 opens
 * the screen whose class name is the row's remark, behind the login gate.
 */
public class MineAdapter implements ICommListVh<TreeItem> {

    public static final int VT_GROUP = -999;
    public static final int VT_LINE = -1000;
    public static final int VT_SCREEN = 100;

    private final Context context;

    public MineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayout(int cType) {
        return cType == VT_GROUP ? R.layout.mine_group_item : cType == VT_LINE ? R.layout.mine_line : R.layout.mine_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, TreeItem oData, int iPosn, CommListAdapter<TreeItem> adapter) {
        bindRow(holder.itemView, oData);
    }

    private void bindRow(View view, TreeItem item) {
        if (item.getViewHolderType() == VT_GROUP) {
            LinearLayout group = (LinearLayout) view;
            group.removeAllViews();
            for (Object o : item.getChildren()) {
                TreeItem child = (TreeItem) o;
                View row = LayoutInflater.from(context).inflate(getItemLayout(child.getViewHolderType()), group, false);
                bindRow(row, child);
                if (child.getViewHolderType() != VT_LINE) {
                    row.setOnClickListener(v -> onItemClick(v, child, 0, null));
                }
                group.addView(row);
            }
        } else if (item.getViewHolderType() != VT_LINE) {
            ((TextView) view.findViewById(R.id.mine_title)).setText(item.getTitle());
            TextView value = view.findViewById(R.id.mine_value);
            value.setText(item.getValue());
            if (!TextUtils.isEmpty(item.getTextColor())) {
                value.setTextColor(Color.parseColor(item.getTextColor()));
            }
            view.findViewById(R.id.mine_arrow).setVisibility(item.isShowArr() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, TreeItem oData, int iPosn, CommListAdapter<TreeItem> adapter) {
        if (oData.getViewHolderType() == VT_SCREEN && context instanceof FragmentActivity) {
            LoginUtil.onClickCheck((FragmentActivity) context, VT_SCREEN, null,
                    (type, extra) -> IntentUtil.startActivity(context, oData.getRemark()));
        }
    }

    @Override
    public void requestData(int page, CommListAdapter<TreeItem> adapter, IFinishListener onFinish, Object... params) {
    }
}
