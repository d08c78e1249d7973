/*
 * Dialog listing saved versions of a route, with the dialog's tag as its title. On creation it
 * asks GuideApi for the history of playId. On success it appends a TextView with title, save date
 * and price to the item container. Both buttons only dismiss.
 */
package unnamed;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.util.ValueGetUtil;

/**
 * 线路历史版本：按线路 id 取保存的线路，列出其版本（标题、保存时间、价格）。
 */
public class RouteHistoryDialog extends BaseDialog {
    private final int playId;

    public RouteHistoryDialog(int playId) {
        this.playId = playId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tree_edit;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(getTag());
        LinearLayout container = findViewById(R.id.item_container);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
        GuideApi.loadHistoryDetail(playId, "", new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String response, boolean isMain) {
                Result result = HttpRequest.getIns().getResult(response, JsonObject.class);
                // The response can arrive after the dialog has been detached; without a context no
                // row can be created, so it is skipped.
                if (result.isSuccess() && getContext() != null) {
                    // Only the "main" object is read, so each response adds at most one row.
                    JsonObject main = ((JsonObject) result.getResult()).getJsonObject("main");
                    TextView row = new TextView(getContext());
                    // Row layout: title, a line break, the save date, two spaces, then ￥ and
                    // gprice formatted to two digits.
                    row.setText(main.getString("title") + "\n" + main.getString("createDate") + "  ￥"
                            + ValueGetUtil.numDigits(main.getDouble("gprice"), 2));
                    container.addView(row);
                }
            }
        });
    }
}
