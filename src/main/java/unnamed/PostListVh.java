/*
 * Guide home tab of published posts: GuiderListVh pages against GetMyContents. This class turns
 * each post into card strings and opens MediaDetailActivity with the post passed under bean.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valsano.yny.aichat.guider.MediaDetailActivity;
import com.valsano.yny.beans.MediaPlayInfo;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 导游主页「图文」：发布过的图文作品，点击打开作品详情。
 */
public class PostListVh extends GuiderListVh<MediaPlayInfo> {

    public PostListVh(Context context, int type) {
        super(context, type, ApiConfig.HOST3 + "/tb_content/GetMyContents", MediaPlayInfo.class);
    }

    @Override
    protected String[] card(MediaPlayInfo item) {
        // contentImg holds comma-separated urls and the first is the cover; "a,b" gives "a", and
        // null gives "".
        String first = item.getContentImg() == null ? "" : item.getContentImg().split(",")[0];
        // The array is cover, title and platform name, with an empty name when none is set.
        return new String[]{first, item.getContentTitle(), item.getPlatformName() == null ? "" : item.getPlatformName()};
    }

    @Override
    public void onItemClick(View view, MediaPlayInfo item, int position, CommListAdapter<MediaPlayInfo> adapter) {
        Map<String, Object> params = new HashMap<>();
        params.put("bean", item);
        IntentUtil.startActivity(context, MediaDetailActivity.class, params);
    }
}
