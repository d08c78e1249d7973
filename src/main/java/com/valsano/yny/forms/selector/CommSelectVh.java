/*
 * Supplies a RecyclerView list handler for selectable rows: the Item beans given at construction
 * are handed to the adapter on request, each row layout gets an ItemViewHolder, and setData binds
 * the bean's text, style, icons and divider into it. Item carries per-row display settings and an
 * optional per-row tap callback, which onItemClick prefers over the handler-wide
 * itemClickListener. The second listener, clickListener, is not a tap handler: bind calls it every
 * time a row is bound, so callers can adjust that row's views. The inner holder reaches that
 * listener and the context through the static accessors.
 */
package com.valsano.yny.forms.selector;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.custom.RoundImageView;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.ResourceUtil;
import com.valsano.yny.forms.R;

import java.util.List;

import unnamed.BaseListItemHandler;
import androidx.annotation.NonNull;

/**
 * RecyclerView的Item对象, 统一item的事件处理, 数据处理方式等
 */
public class CommSelectVh extends BaseListItemHandler<CommSelectVh.Item> {
    /**
     * Fallback tap callback, used only for items that have no SingleClickListener of their own.
     */
    public ItemClickListener itemClickListener;
    /**
     * Called from bind each time a row is bound, not on taps; it is set together with layoutId
     * through setLayoutAndClickListener.
     */
    public AdapterItemClickListener clickListener;
    public Context context;
    /**
     * Row layout resource; 0, the default, means getItemLayoutId falls back to comm_select_item.
     */
    public int layoutId;

    /**
     * Full data set; request adds it to the adapter as it is.
     */
    public List<CommSelectVh.Item> items;

    public CommSelectVh(Context context, List<CommSelectVh.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View itemView, int viewType) {
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (layoutId != 0) {
            return layoutId;
        }
        return R.layout.comm_select_item;
    }

    @Override
    public void onItemClick(View view, Item item, int position, CommListAdapter<Item> adapter) {
        super.onItemClick(view, item, position, adapter);
        // A per-item SingleClickListener takes precedence, so for such an item itemClickListener
        // is not called at all.
        if (item.getSingleClick() != null) {
            item.getSingleClick().onClick(view, item, position);
        } else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, item, position, adapter);
            }
        }
    }

    /**
     * Row bean with display settings; the setters return this, so a row can be built in one
     * chained expression.
     */
    public static class Item extends BaseSelectBean {

        private boolean isBold = false;
        private int gravity = Gravity.LEFT;

        private SingleClickListener singleClick;

        public String getEndIcon() {
            return endIcon;
        }

        public Item setEndIcon(String endIcon) {
            this.endIcon = endIcon;
            return this;
        }

        private String endIcon;

        /**
         * 0 means no override: bind then restores the layout's own title colors instead of calling
         * setTextColor(0).
         */
        private int color = 0;

        /**
         * When false, bind hides the trailing end icon of the row.
         */
        private boolean endble = true;

        /**
         * Either a URL or path handed to Glide, or a resource id written as id: followed by the
         * integer, which bind parses directly.
         */
        private String icon;

        public int getGravity() {
            return gravity;
        }

        public Item setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public boolean isEndble() {
            return endble;
        }

        public Item setEndble(boolean endble) {
            this.endble = endble;
            return this;
        }


        public SingleClickListener getSingleClick() {
            return singleClick;
        }

        public Item setSingleClick(SingleClickListener singleClick) {
            this.singleClick = singleClick;
            return this;
        }


        public Item setColor(int color) {
            this.color = color;
            return this;
        }

        public int getColor() {
            return color;
        }

        public Item setBold(boolean bold) {
            isBold = bold;
            return this;
        }

        public boolean isBold() {
            return isBold;
        }

        @Override
        public Item setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        @Override
        public String getIcon() {
            return icon;
        }

    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView icon, endIcon;
        public TextView title;
        public View divider;
        /**
         * Captured once from the inflated layout, so a recycled holder that last showed a colored
         * item can be reset to the original colors.
         */
        private ColorStateList defaultTitleColors;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            icon = itemView.findViewById(R.id.item_icon);
            endIcon = itemView.findViewById(R.id.item_end);
            divider = itemView.findViewById(R.id.comm_divider);
            // Views are looked up by id and may be missing from a custom layoutId, so bind checks
            // each one for null.
            if (title != null) {
                defaultTitleColors = title.getTextColors();
            }
        }

        public void bind(Item data, int position, CommListAdapter<Item> adapter) {
            if (title != null) {
                title.setText(data.getText());
                title.getPaint().setFakeBoldText(data.isBold());
                if (data.getColor() != 0) {
                    title.setTextColor(data.getColor());
                } else {
                    title.setTextColor(defaultTitleColors);
                }
                //设置item的gravity
                title.setGravity(data.getGravity());
                // The cast requires these params to be LinearLayout.LayoutParams, so the title
                // must sit inside a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ResourceUtil.getViewLayoutParams(title);
                // Only an exact CENTER or CENTER_HORIZONTAL gives weight 0, so the title stops
                // taking the spare width. Any other value, such as the default LEFT or a combined
                // CENTER|TOP, gives weight 1, and the title stretches over the remaining row
                // width.
                if (Gravity.CENTER == data.getGravity() || Gravity.CENTER_HORIZONTAL == data.getGravity()) {
                    params.weight = 0;
                } else {
                    params.weight = 1;
                }
                // Changing the weight on existing params does not by itself start a new layout
                // pass, so the layout is requested here.
                title.requestLayout();
            }
            if (icon != null) {
                String icon_url = data.getIcon();
                // Made visible first because a recycled holder may have been hidden by an earlier
                // item that had no icon.
                icon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(icon_url) && icon_url.startsWith("id:")) {
                    try {
                        // For example, id:123 loads resource 123; a suffix that is not a valid
                        // integer is caught and skipped, leaving whatever image the view already
                        // had.
                        icon.setImageResource(Integer.parseInt(icon_url.replaceFirst("id:", "")));
                    } catch (Exception ignored) {
                    }
                } else {
                    if (!TextUtils.isEmpty(icon_url)) {

                        Glide.with(getContext(CommSelectVh.this))
                                .load(icon_url)
                                .into(icon);
                    } else {
                        // An empty or null icon removes the icon from the row entirely.
                        icon.setVisibility(View.GONE);
                    }
                }
            }

            if (endIcon != null) {
                if (data.isEndble() == false) {
                    endIcon.setVisibility(View.GONE);
                } else {
                    endIcon.setVisibility(View.VISIBLE);
                }
            }
            if (divider != null) {
                // The first row gets no divider, so the list starts without a leading line.
                if (position == 0) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

            // Runs on every bind, including rebinds after scrolling, so the callback can see the
            // same position several times.
            if (getClickListener(CommSelectVh.this) != null) {
                getClickListener(CommSelectVh.this).onItemClick(itemView, data, position, adapter);
            }
        }
    }

    public CommSelectVh setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Sets the row layout and the bind callback together; the layout applies to rows inflated
     * after this call.
     */
    public CommSelectVh setLayoutAndClickListener(int layoutId, AdapterItemClickListener clickListener) {
        this.layoutId = layoutId;
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Item data, int position, CommListAdapter<Item> adapter) {
        // getVH wraps every row in an ItemViewHolder, which this cast relies on.
        ItemViewHolder vh = (ItemViewHolder) holder;
        vh.bind(data, position, adapter);
    }

    @Override
    public void request(int page, CommListAdapter<Item> adapter, ICommListVh.IFinishListener listener) {
        // Adds the whole list in one call; page and listener are not used here.
        adapter.addData(items);
    }


    /**
     * Collapses a row to centered content: the end view's parent LinearLayout is centered, both it
     * and the grandparent get wrap-content params (-2 is WRAP_CONTENT), and the end icon and
     * divider are hidden. Both views must exist under parent and the end view's parent must be a
     * LinearLayout, otherwise the call throws.
     */
    public static void adjustEndViews(View parent) {
        View endView = parent.findViewById(R.id.item_end);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        ((LinearLayout) endView.getParent()).setGravity(Gravity.CENTER);
        ((LinearLayout) endView.getParent()).setLayoutParams(params);
        ((LinearLayout) endView.getParent().getParent()).setLayoutParams(params);
        View dividerView = parent.findViewById(R.id.comm_divider);
        endView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    /**
     * Static accessors used by ItemViewHolder through CommSelectVh.this.
     */
    public static AdapterItemClickListener getClickListener(CommSelectVh vh) {
        return vh.clickListener;
    }

    public static Context getContext(CommSelectVh vh) {
        return vh.context;
    }


    /**
     * Tap callback shared by all rows; the type parameter lets callers receive their own Item
     * subclass without casting.
     */
    public interface ItemClickListener<T extends Item> {
        /**
         * item点击回调
         */
        void onItemClick(View view, T data, int position, CommListAdapter<T> adapter);
    }

    /**
     * Per-row tap callback stored on an Item; unlike ItemClickListener it receives no adapter.
     */
    public interface SingleClickListener<T extends Item> {
        /**
         * item点击回调
         */
        void onClick(View view, T data, int position);
    }

    public interface AdapterItemClickListener<T extends Item> {
        /**
         * item绑定数据时回调
         */
        void onItemClick(View view, T data, int position, CommListAdapter<T> adapter);
    }
}
