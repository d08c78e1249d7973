/*
 * Lists a line's saved versions in a list dialog. onCreateView shows the title bar with the tag,
 * makes the close button and the blank area dismiss, builds an empty list through ListHelper and
 * CommListDialogVh, then asks PlayApi.queryHistory for the versions. The rows list is shared: the
 * callback fills it and then tells the view holder to load page 1 into the helper's adapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsano.yny.beans.PlayHisVo;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.dialog.CommListDialogVh;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.ValueGetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路的历史版本：show 的 tag 作标题，逐条列出版本号、保存时间与团购价、标题（PlayApi.queryHistory）。
 */
public class LineHistoryDialog extends BaseDialog {
    private final int playId;

    public LineHistoryDialog(int playId) {
        this.playId = playId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_list_dialog;
    }

    @Override
    public void onCreateView(@NonNull Bundle savedInstanceState) {
        ((View) findViewById(R.id.dialog_title).getParent()).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_title)).setText(getTag());
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.blank_view).setOnClickListener(v -> dismiss());
        List<BaseSelectBean> rows = new ArrayList<>();
        CommListDialogVh vh = new CommListDialogVh(getActivity(), rows);
        ListHelper<BaseSelectBean> helper = new ListHelper<>(vh);
        // The list is built before the request, so helper.getAdapter() exists when the callback
        // arrives.
        helper.setRv(findViewById(R.id.my_rv)).setItemSpaces(0).setViewType(new ViewType()).build(getContext());
        PlayApi.queryHistory(playId, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                for (PlayHisVo his : HttpRequest.getIns().getPageRows(body, PlayHisVo.class)) {
                    // The value is the version number as text. The shown text is the history
                    // string resource filled with the version, the formatted save date and the
                    // group price to two decimals, followed by the title on a new line.
                    rows.add(new BaseSelectBean(String.valueOf(his.getVersion()), getString(com.valsano.yny.aichat.R.string.i18_history_item,
                            his.getVersion(), DateUtils.formatDate(his.getCreateDate()), ValueGetUtil.numDigits(his.getGprice(), 2)) + "\n" + his.getTitle()));
                }
                // Rows reach the adapter only here, after the whole page has been added; the null
                // listener means no finish callback runs.
                vh.requestData(1, helper.getAdapter(), null);
            }
        });
    }
}
