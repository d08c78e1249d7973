/*
 * Adapts a fixed list of BaseSelectBean to the shared list framework. It gives the same item
 * layout for every view type, passes the whole list to the adapter when asked, binds title and
 * remark text, and forwards taps to an ItemClickListener. Entries with view-holder type -1000 are
 * the spacer rows the dialogs insert; they show only a separator line and ignore taps.
 */
package com.valsano.yny.comm.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.List;

import androidx.annotation.NonNull;

public class CommListDialogVh implements ICommListVh<BaseSelectBean> {
    private FragmentActivity mContext;
    /**
     * The list passed in by the dialog, already holding the spacer rows.
     */
    private List<BaseSelectBean> dataList;
    private ItemClickListener itemClickListener;

    public CommListDialogVh(FragmentActivity mContext, List<BaseSelectBean> mList) {
        this.mContext = mContext;
        this.dataList = mList;
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView, int viewType) {
        return new VH(itemView);
    }

    @Override
    public int getItemLayout(int viewType) {
        // Spacers use this same layout, so bindData hides the title block for them instead of
        // inflating a separate view.
        return R.layout.img_source_item;
    }

    @Override
    public void requestData(final int page, final CommListAdapter<BaseSelectBean> adapter, ICommListVh.IFinishListener finishListener, Object... objects) {
        // The whole list is added in one call, with the page == 1 flag passed to addData; both
        // dialogs ask for page 1.
        adapter.addData(dataList, page == 1);
    }


    public CommListDialogVh setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, BaseSelectBean bean,
                         final int position, final CommListAdapter<BaseSelectBean> adapter) {
        ((VH) holder).bindData(bean, position, adapter);
    }

    @Override
    public void onItemClick(View v, final BaseSelectBean bean, final int position, final CommListAdapter<BaseSelectBean> adapter) {
        // Taps on spacer rows are dropped, so the listener only ever receives real entries.
        if (bean.getViewHolderType() != -1000) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(bean);
            }
        }
    }


    public interface ItemClickListener {
        void onItemClick(BaseSelectBean bean);
    }

    /**
     * Holds the title, remark and separator views of one row.
     */
    public class VH extends RecyclerView.ViewHolder {
        private TextView item_title, item_remark;
        private View sep_line;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.item_title);
            item_remark = itemView.findViewById(R.id.item_remark);
            sep_line = itemView.findViewById(R.id.sep_line);
        }

        @SuppressLint("HandlerLeak")
        public void bindData(final BaseSelectBean bean, final int position, CommListAdapter<BaseSelectBean> adapter) {
            // The title is parsed as HTML. The remark row is shown only when its text is not empty
            // and is hidden otherwise.
            item_title.setText(HtmlUtil.parseHtml(bean.getText()));
            if (!TextUtils.isEmpty(bean.getRemark())) {
                item_remark.setText(bean.getRemark());
                item_remark.setVisibility(View.VISIBLE);
            } else {
                item_remark.setVisibility(View.GONE);
            }
            // A spacer row hides the title's parent block and shows only the separator line.
            if (bean.getViewHolderType() == -1000) {
                ((View) item_title.getParent()).setVisibility(View.GONE);
                sep_line.setVisibility(View.VISIBLE);
            }
        }
    }
}
