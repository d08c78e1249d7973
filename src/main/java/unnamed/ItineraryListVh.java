/*
 * Lists planned lines from the my-plays endpoint through GuiderListVh, which receives the URL and
 * the row class. card supplies each row's image, title and subtitle. A click opens the play method
 * detail screen with the bean attached.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valsano.yny.beans.PlayingBean;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 导游主页「行程」：自己规划的线路，点击打开线路详情。
 */
public class ItineraryListVh extends GuiderListVh<PlayingBean> {

    public ItineraryListVh(Context context, int type) {
        super(context, type, ApiConfig.HOST2 + "/tb_play/GetMyPlays", PlayingBean.class);
    }

    @Override
    protected String[] card(PlayingBean item) {
        // Only the first entry of a comma-separated image list is used. The subtitle is days,
        // formatted begin date and arrival, as in "3天 · date · arr", and the date part is left
        // empty when begindate is null.
        String first = item.getImg() == null ? "" : item.getImg().split(",")[0];
        return new String[]{first, item.getTitle(), item.getDays() + "天 · " + (item.getBegindate() == null ? "" : DateUtils.formatDate(item.getBegindate())) + " · " + item.getArr()};
    }

    @Override
    public void onItemClick(View view, PlayingBean item, int position, CommListAdapter<PlayingBean> adapter) {
        Map<String, Object> params = new HashMap<>();
        // The bean object itself goes into the extras here, unlike the JSON string
        // HomeSearchListVh sends.
        params.put("bean", item);
        IntentUtil.startActivity(context, "com.valsano.yny.aichat.playingmth.PlayingMethodDetailActivity", params);
    }
}
