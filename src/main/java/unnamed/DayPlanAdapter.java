/*
 * Binds day-plan entries into a RecyclerView, one item_day_plan row per entry. The day header
 * ("第N天 · city") is shown only on a row whose day differs from the previous row's day. For that to
 * group days correctly, the list must keep entries of the same day next to each other.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.beans.GetTemplateInfo;
import com.valsano.yny.client.R;

import java.util.List;

/**
 * 模板的每日行程：第几天与城市（同一天只在第一项显示）、行程标题、说明和地址。
 */
public class DayPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference and not copied; a null list gives zero rows through getItemCount.
     */
    private final List<GetTemplateInfo.DayPlan> plans;

    public DayPlanAdapter(Context context, List<GetTemplateInfo.DayPlan> plans) {
        this.context = context;
        this.plans = plans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day_plan, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GetTemplateInfo.DayPlan plan = plans.get(position);
        TextView day = holder.itemView.findViewById(R.id.tv_day);
        // Position 0 always starts a day; for example, days [1, 1, 2] show headers on rows 0 and 2
        // only.
        boolean firstOfDay = position == 0 || plans.get(position - 1).getDay() != plan.getDay();
        // GONE, not INVISIBLE, so continuing rows take no space for the header; visibility is set
        // on every bind because row views are recycled.
        day.setVisibility(firstOfDay ? View.VISIBLE : View.GONE);
        day.setText("第" + plan.getDay() + "天 · " + plan.getCity());
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(plan.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(plan.getDesc());
        ((TextView) holder.itemView.findViewById(R.id.tv_address)).setText(plan.getAddress());
    }

    @Override
    public int getItemCount() {
        return plans == null ? 0 : plans.size();
    }
}
