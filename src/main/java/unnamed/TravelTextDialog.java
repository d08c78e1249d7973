/*
 * Shows a line's itinerary text in a simple confirm-only dialog. The show tag becomes the title,
 * main's content string fills the body, cancel is hidden and confirm just dismisses.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;

/**
 * 文字行程：show 的 tag 作标题，显示线路的行程文字（main.content）。
 */
public class TravelTextDialog extends BaseDialog {
    private final Context context;
    private final JSONObject main;

    public TravelTextDialog(Context context, JSONObject main) {
        this.context = context;
        this.main = main;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_simple;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(getTag());
        ((TextView) findViewById(R.id.content)).setText(main.getString("content"));
        // One button is enough because nothing is edited or returned.
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }
}
