/*
 * Lists the sights of one destination. requestData asks FormDataApi for the sights of the city
 * named by dayTitle, flattens each returned city's siteslist into BaseSelectBeans and hands them
 * to the adapter. Each bean carries the name as value, the description as text, the address as
 * remark and the numeric id, and bindData shows the first three as title, description and address.
 * Taps do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略表单最后一步，一个目的地标签页（dayTitle 为目的地名）：该地的景点，名称、简介与地址
 */
public class TripDayListVh implements ICommListVh<BaseSelectBean> {
    private final Context context;
    private final String dayTitle;

    public TripDayListVh(Context context, String dayTitle) {
        this.context = context;
        this.dayTitle = dayTitle;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.item_day_plan;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) { };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, BaseSelectBean oData, int iPosn, CommListAdapter<BaseSelectBean> adapter) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(oData.getValue());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(oData.getText());
        ((TextView) holder.itemView.findViewById(R.id.tv_address)).setText(oData.getRemark());
    }

    @Override
    public void onItemClick(View view, BaseSelectBean oData, int iPosn, CommListAdapter<BaseSelectBean> adapter) {
    }

    @Override
    public void requestData(int page, CommListAdapter<BaseSelectBean> adapter, IFinishListener onFinish, Object... params) {
        FormDataApi.getCitySites(dayTitle, result -> {
            List<BaseSelectBean> sites = new ArrayList<>();
            // A non-200 code or a non-list result leaves sites empty. That empty list is still
            // passed to the adapter, and the finish listener still gets 0.
            if (result.getCode() == 200 && result.getResult() instanceof List) {
                for (Object city : (List) result.getResult()) {
                    JSONArray list = ((JSONObject) city).getJSONArray("siteslist");
                    // A city entry without siteslist adds no rows.
                    for (int i = 0; list != null && i < list.size(); i++) {
                        JSONObject site = list.getJSONObject(i);
                        sites.add((BaseSelectBean) new BaseSelectBean(site.getString("name"), site.getString("desc"))
                                .setRemark(site.getString("address")).setId(site.getIntValue("id")));
                    }
                }
            }
            // On page 1 these rows replace earlier ones, and later pages append.
            adapter.addData(sites, page == 1);
            onFinish.onFinish(sites.size());
        });
    }
}
