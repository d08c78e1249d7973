/*
 * Shows a flat list of TreeItem rows as an indented tree and draws connector lines for each depth
 * level. On construction it wires a ListHelper to this view, with TreeVh supplying the row layout
 * and view holders, and fills it with a sample list. TreeVh builds one TreeViewHolder per row and
 * binds each item into it. When data is requested, TreeVh fetches JSON from its url and hands the
 * parsed list to the adapter, using its refresh flag. The chained setters write into the shared
 * TreeVh, so setUrl must come before loadData, which reads url when the request is built.
 */
package com.valsano.yny.forms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.R;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class XTree extends RecyclerView {
    /**
     * Holds the sample rows after construction; setItems swaps only this reference.
     */
    public List<TreeItem> items;
    /**
     * Shared with listHelper, so the setters below change what the adapter uses for layout, url
     * and refresh.
     */
    public TreeVh listVh;
    public ListHelper<TreeItem> listHelper;

    public XTree(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    /**
     * The helper is built and attached to this view before any data is added, because addData goes
     * through the adapter that build(getContext()) creates.
     */
    public final void initAttrs(Context context, @NonNull AttributeSet attrs) {
        // The styled attributes are obtained and then released in the finally block, even if list
        // setup throws.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.MyInput, 0, 0);
        try {
            listVh = new TreeVh(R.layout.x_tree_item);
            listHelper = new ListHelper<TreeItem>(listVh);
            listHelper.setItemSpaces(0)
                    .setRv(this)
                    .setViewType(new ViewType()
                            .setLayoutMagType(1))
                    .build(getContext());
            // Sample tree shown until real data is loaded
            items = new ArrayList<TreeItem>() {
                {
                    // Rows are in display order, each child right after its parent; pid links to
                    // the parent's id and level is the depth, 1 to 3.
                    add(new TreeItem().setTitle("湖南").setLevel(1).setGravity(1).setId(1));
                    add(new TreeItem().setTitle("长沙市").setLevel(2).setPid(1).setGravity(1).setId(11));
                    add(new TreeItem().setTitle("雨花区").setLevel(3).setPid(11).setGravity(1).setId(111));
                    add(new TreeItem().setTitle("天心区").setLevel(3).setPid(11).setGravity(2).setId(112));
                    add(new TreeItem().setTitle("湘潭市").setLevel(2).setPid(1).setGravity(2).setId(12));
                    add(new TreeItem().setTitle("广东").setLevel(1).setId(2));
                    add(new TreeItem().setTitle("北京").setLevel(1).setGravity(2).setId(3));
                }
            };
            // Passes true as the second argument, the same position where requestData passes the
            // refresh flag.
            listHelper.addData(items, true);
            // Set after seeding, so the next requestData result is also added with true.
            listVh.setRefresh(true);
        } finally {
            attr.recycle();
        }
    }

    /**
     * Request type 1 with no extra params, so TreeVh sends a GET to its url with a null param.
     */
    public void loadData() {
        listHelper.requestData(1, null);
    }

    public XTree setLayoutRes(int resId) {
        listVh.setLayoutRes(resId);
        return this;
    }

    /**
     * Updates only the field and clears refresh, so the next requestData result is passed to
     * adapter.addData with false.
     */
    public XTree setItems(List<TreeItem> items) {
        this.items = items;
        listVh.setRefresh(false);
        return this;
    }

    public XTree setUrl(String url) {
        listVh.setUrl(url);
        return this;
    }

    /**
     * Connector views are stacked inside container next to the title and remark views from the
     * item layout.
     */
    public static class TreeViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public TextView title;
        public TextView remark;

        public TreeViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.x_container);
            title = itemView.findViewById(R.id.x_title);
            remark = itemView.findViewById(R.id.x_remark);
        }

        /**
         * Fixes the line at half its current height and drops its weight, so the LinearLayout uses
         * the fixed height and not a weighted share; for example a height of 49px becomes 24px
         * through integer division.
         */
        public static void halveHeight(View middleLine) {
            middleLine.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int height = middleLine.getHeight();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(middleLine);
            lp.height = height / 2;
            lp.weight = 0f;
            middleLine.setLayoutParams(lp);

        }
        // Adds the connector lines for one indentation level of the item
        public final void addExpandLines(int index, int level, int gravity) {

            // Inflated without attaching and then added by hand, so the FrameLayout params from
            // container apply to it.
            View treeExpand = LayoutInflater.from(itemView.getContext()).inflate(R.layout.x_tree_expand, container, false);
            container.addView(treeExpand);
            LinearLayout cll = treeExpand.findViewById(R.id.x_cll);
            View cfl = (FrameLayout) cll.getParent();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ResourceUtil.getViewLayoutParams(cfl);
            // Each level shifts 16dp further right: index 1 gets 0dp and index 3 gets 32dp.
            lp.leftMargin = (index - 1) * DisplayUtils.dip2px(16);
            cfl.setLayoutParams(lp);
            ImageView startIcon = treeExpand.findViewById(R.id.x_start_icon);
            View middleLine = treeExpand.findViewById(R.id.x_middle_line);
            View endLine = treeExpand.findViewById(R.id.x_end_line);
            // For level 3, columns 1 and 2 show the vertical line, column 2 also shows the end
            // line, and column 3 shows the start icon.
            if (index < level) {
                startIcon.setVisibility(View.GONE);
                middleLine.setVisibility(View.VISIBLE);
                endLine.setVisibility(View.GONE);
                if (index == level - 1) {
                    endLine.setVisibility(View.VISIBLE);
                    cll.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Gravity 2 shortens the nearest vertical line. It is posted so it runs after
                    // layout, when the view has a height.
                    if (gravity == 2) {
                        title.post(()->{
                            halveHeight(middleLine);
                        });
                    }
                }
            } else {
                cll.setGravity(Gravity.CENTER);
                startIcon.setVisibility(View.VISIBLE);
                middleLine.setVisibility(View.GONE);
                endLine.setVisibility(View.GONE);
            }
        }

        public void bindItem(TreeItem item, int pos, CommListAdapter<TreeItem> adapter) {
            int level = item.getLevel();
            // Holders are recycled, so connector views from the last bind are removed first. The
            // loop runs backwards so removals do not shift unvisited indices, and children without
            // x_cll are kept.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i).findViewById(R.id.x_cll) != null) {
                    container.removeViewAt(i);
                }
            }
            title.setText(HtmlUtil.parseHtml(item.getTitle()));
            remark.setText(HtmlUtil.parseHtml(item.getRemark()));
            // Adds one connector column per level from 1 to level; a level of 0 or less adds none.
            for (int i = 1; i <= level ; i++) {
                addExpandLines(i, level, item.getGravity());
            }
        }
    }


    /**
     * Adapter callbacks for the tree; layoutRes, refresh and url are the configuration that
     * XTree's setters change.
     */
    public static class TreeVh implements ICommListVh<TreeItem> {

        public int layoutRes;
        public boolean refresh;
        public String url;

        public TreeVh(int resId) {
            this.layoutRes = resId;
        }

        @Override
        public void bindData(RecyclerView.ViewHolder holder, TreeItem item, int position, CommListAdapter<TreeItem> adapter) {
            // The cast holds because getViewHolder returns a TreeViewHolder for every view type.
            TreeViewHolder svh = (TreeViewHolder) holder;
            svh.bindItem(item, position, adapter);
        }

        @Override
        public int getItemLayout(int viewType) {
            return layoutRes;
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
            return new TreeViewHolder(view);
        }

        @Override
        public void onItemClick(View view, TreeItem item, int position, CommListAdapter<TreeItem> adapter) {

        }

        @Override
        public void requestData(int reqDataType, CommListAdapter<TreeItem> adapter, ICommListVh.IFinishListener fl, Object... params) {
            Object param = null;
            if (params != null && params.length > 0) {
                param = params[0];
            }
            HttpRequest.ReqCallback cb = new HttpRequest.ReqCallback() {
                @Override
                public void onCallBack(String json, boolean isCache) {
                    // Parses the JSON into a TreeItem list; only a successful result reaches the
                    // adapter, with the current refresh flag.
                    Result<List<TreeItem>> result = HttpRequest.getIns().getResult(json, TreeItem.class);
                    if (result.isSuccess()) {
                        adapter.addData(result.getResult(), isRefresh(TreeVh.this));
                    }
                }

                @Override
                public void onFailure(Exception ex) {

                }

                @Override
                public void onFinish(int state) {
                    // Told on success and on failure alike.
                    if (fl != null) {
                        fl.onFinish(state);
                    }
                }
            };
            HttpRequest.getIns().get(url, param, cb, UserUtil.getReqHeader());
        }

        public void setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        /**
         * Static accessor that lets the anonymous callback read the refresh flag of the enclosing
         * TreeVh.
         */
        public static boolean isRefresh(TreeVh treeVh) {
            return treeVh.refresh;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
