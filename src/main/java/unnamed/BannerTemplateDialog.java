/*
 * Shows a picker dialog with one full-width image for each comma-separated URL in the play data's
 * main.img. Tapping an image reports its URL with state 1 and closes the dialog; cancel and
 * confirm both only close it. setPlayData must be called before the dialog is shown, because
 * onCreateView reads it directly, and the title comes from the show tag.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.util.DisplayUtils;

/**
 * 轮播图模板：列出线路的图片（main.img）供选择，点一张以状态 1 把它的地址交给监听器；type 为模板种类（2 轮播图）。
 */
public class BannerTemplateDialog extends BaseDialog {
    private final Context context;
    private int type;
    private JsonObject playData;

    public BannerTemplateDialog(Context context) {
        this.context = context;
    }

    public BannerTemplateDialog setType(int type) {
        this.type = type;
        return this;
    }

    public BannerTemplateDialog setPlayData(JsonObject playData) {
        this.playData = playData;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tree_edit;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(getTag());
        LinearLayout container = findViewById(R.id.item_container);
        // A null or empty img string gives no images rather than one blank entry, because
        // splitting an empty string would still return one empty element.
        String imgs = playData.getJsonObject("main").getString("img");
        for (String img : TextUtils.isEmpty(imgs) ? new String[0] : imgs.split(",")) {
            ImageView view = new ImageView(context);
            // Height is 120 dp converted to pixels, while the vertical padding is in raw pixels.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(120.0F)));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setPadding(0, 10, 0, 10);
            Glide.with(context).load(img).into(view);
            view.setOnClickListener(v -> {
                if (dialogListener != null) {
                    // img is captured separately for each view, so every image reports its own
                    // URL.
                    dialogListener.onStateChanged(STATE_SURE, img);
                }
                dismiss();
            });
            container.addView(view);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }
}
