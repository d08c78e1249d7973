/*
 * RecyclerView adapter over info's item list. Each cell shows the month, "city · title", a
 * description and a Glide image with a placeholder. The item is stored as the view's tag, so one
 * shared listener can tell which cell was tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.beans.TravelCalenderInfo;
import com.valsano.yny.client.R;

/**
 * 旅行日历的格子：月份、推荐目的地与说明、配图；点击交给 listener（可为 null）。
 */
public class TravelCalenderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * May be null; getItemCount then reports 0, so no cell is bound.
     */
    private final TravelCalenderInfo info;
    private final View.OnClickListener listener;

    public TravelCalenderAdapter(Context context, TravelCalenderInfo info, View.OnClickListener listener) {
        this.context = context;
        this.info = info;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_travel_calender, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TravelCalenderInfo.Item item = info.getData().get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_month)).setText(item.getMonth());
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getCity() + " · " + item.getTitle());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(item.getDesc());
        // img_default shows until the image has loaded.
        Glide.with(context).load(item.getImg()).placeholder(R.mipmap.img_default).into((ImageView) view.findViewById(R.id.iv_img));
        // The listener recovers the TravelCalenderInfo.Item with view.getTag().
        view.setTag(item);
        // A null listener leaves the cell without a tap action.
        view.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Both a null info and null data count as an empty list.
        return info == null || info.getData() == null ? 0 : info.getData().size();
    }
}
