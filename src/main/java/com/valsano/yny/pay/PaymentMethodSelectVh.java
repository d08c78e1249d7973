/*
 * Feeds a fixed list of PaymentMethodBean rows to a list and binds each row. request adds the
 * whole list in one call, getItemLayoutId and bindData switch between a divider row (view type
 * -1000) and a payment row, and onItemClick ignores rows marked offline. Each VH captures a
 * payment row's default colours and icon so a recycled holder can be restored after showing an
 * offline row.
 */
package com.valsano.yny.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.List;

import unnamed.BaseListItemHandler;
import androidx.annotation.NonNull;

/**
 * 支付方式选择
 */
public class PaymentMethodSelectVh extends BaseListItemHandler<PaymentMethodBean> {
    private Context mContext;
    private List<PaymentMethodBean> dataList;

    public PaymentMethodSelectVh(Context context, List<PaymentMethodBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        //分割线布局
        if (-1000 == viewType) {
            return com.valsano.yny.comm.R.layout.comm_divider_line;
        }
        return R.layout.pament_method_item;
    }

    @Override
    public RecyclerView.ViewHolder getVH(View view, int viewType) {
        return new PaymentMethodSelectVh.VH(view);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void request(int pageIndex, CommListAdapter<PaymentMethodBean> commAdapter, ICommListVh.IFinishListener listener) {
        // Ignores pageIndex and the finish listener; the whole list is added at once.
        commAdapter.addData(dataList);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, PaymentMethodBean data, int position, CommListAdapter<PaymentMethodBean> adapter) {
        VH vh = (VH) holder;
        vh.bindData(data, position, adapter);
    }

    @Override
    public void onItemClick(View view, PaymentMethodBean itemData, int position, CommListAdapter<PaymentMethodBean> adapter) {
        // Clicks on offline rows are dropped, so a balance row below the amount cannot be
        // selected.
        if (itemData.isOnLine()) {
            super.onItemClick(view, itemData, position, adapter);
        }
    }

    public class VH extends RecyclerView.ViewHolder {
        private TextView title, item_value;
        private ImageView icon_start, icon_img;
        private ColorStateList titleColors, valueColors, startTint;
        private Drawable startDefault;

        public VH(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            item_value = itemView.findViewById(R.id.item_value);

            icon_start = itemView.findViewById(R.id.icon_start);
            icon_img = itemView.findViewById(R.id.icon_img);
            // The divider layout has no item_title, so defaults are captured only for payment
            // rows.
            if (title != null) {
                titleColors = title.getTextColors();
                valueColors = item_value.getTextColors();
                startTint = icon_start.getImageTintList();
                startDefault = icon_start.getDrawable();
            }
        }

        public void bindData(PaymentMethodBean entity, int position, CommListAdapter<PaymentMethodBean> adapter) {
            if (entity.getViewHolderType() != -1000) {
                title.setText(entity.getText());
                item_value.setText(entity.getValue());

                // The default drawable is restored first because holders are recycled and may
                // still show another row's icon.
                icon_start.setImageDrawable(startDefault);
                if (!TextUtils.isEmpty(entity.getStartIcon())) {
                    if (entity.getStartIcon().startsWith("id:")) {
                        // The text after id: is parsed as a resource number; strings without that
                        // prefix keep the default drawable.
                        int res = Integer.parseInt(entity.getStartIcon().replaceFirst("id:", ""));
                        icon_start.setImageResource(res);
                    }
                }
                if (entity.isSelected()) {
                    icon_img.setImageResource(R.mipmap.icon_selected_red);
                } else {
                    icon_img.setImageResource(R.drawable.round_shape_b4b4b4_100_b);
                }
                // Offline rows use the parsed offline colour for text and icon tint; online rows
                // get the captured defaults back in case the holder last showed an offline row.
                if (!entity.isOnLine()) {
                    int color = Color.parseColor(entity.getOfflineColor());
                    title.setTextColor(color);
                    item_value.setTextColor(color);
                    icon_start.setImageTintList(ColorStateList.valueOf(color));
                } else {
                    title.setTextColor(titleColors);
                    item_value.setTextColor(valueColors);
                    icon_start.setImageTintList(startTint);
                }
            } else {
                // Divider rows only get their line coloured #EFEFEF.
                View divider = itemView.findViewById(com.valsano.yny.comm.R.id.comm_divider);
                divider.setBackgroundColor(Color.parseColor("#EFEFEF"));
            }
        }
    }
}
