/*
 * Extends TreeItemAdapter and switches on each TreeItem's view-holder type, both to draw the value
 * area and to pick an editor. bind lets the base class draw the row first, then replaces the value
 * display for the special types. Each editor in onItemClick writes its result back into the same
 * TreeItem and calls notifyDataSetChanged. The stored value is therefore the only state, and bind
 * re-derives the display text from it on every redraw.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.aichat.R;
import com.valsano.yny.aichat.guider.GuiderInfoEditActivity;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.media.ImageGetUtil;

import java.io.File;

/**
 * 导游资料编辑的行：-990 头像（选图后经 ApiClient.uploadImage 上传，值为图片地址），-996 性别
 * （值 1 男、2 女），-661 个性签名，-660 兴趣爱好（值为 [{value, iscust, selected}] 的 JSON，勾选切换），
 * 其余为文字输入。点背景图换背景（GuiderInfoEditActivity.pickBackImg）。
 */
public class GuiderInfoEditAdapter extends TreeItemAdapter {

    /**
     * Used as the Context for Glide and dialogs, and also for its fragment manager and background
     * picker.
     */
    private final GuiderInfoEditActivity activity;

    public GuiderInfoEditAdapter(GuiderInfoEditActivity activity) {
        super(activity);
        this.activity = activity;
        // Registered once in the constructor, so the background click works even before any row is
        // bound.
        GuiderInfoEditActivity.getUserBgView(activity).setOnClickListener(v -> activity.pickBackImg());
    }

    @Override
    protected void bind(View view, TreeItem item, CommListAdapter<TreeItem> adapter) {
        // The base bind runs first, so these branches only overwrite what it drew for the special
        // types.
        super.bind(view, item, adapter);
        int type = item.getViewHolderType();
        if (type == -990) {
            ImageView icon = view.findViewById(R.id.item_img);
            icon.setVisibility(View.VISIBLE);
            Glide.with(activity).load(item.getValue()).placeholder(com.valsano.yny.comm.R.mipmap.defailt_head).into(icon);
            ((TextView) view.findViewById(R.id.item_value)).setText("");
        } else if (type == -996) {
            ((TextView) view.findViewById(R.id.item_value)).setText("1".equals(item.getValue()) ? "男" : "2".equals(item.getValue()) ? "女" : "");
        } else if (type == -660) {
            StringBuilder text = new StringBuilder();
            // An empty or null value gives an empty array, so no tags show. For example,
            // [{"value":"A","selected":true},{"value":"B","selected":false},{"value":"C","selected":true}]
            // displays "A、C".
            JsonArray2 tags = TextUtils.isEmpty(item.getValue()) ? new JsonArray2(new java.util.ArrayList<>()) : JsonHelper.parseArray(item.getValue());
            for (int i = 0; i < tags.size(); i++) {
                if (tags.getJsonObject(i).getBooleanValue("selected")) {
                    // The 、 separator is added only once text already exists, so it never leads.
                    text.append(text.length() > 0 ? "、" : "").append(tags.getJsonObject(i).getString("value"));
                }
            }
            ((TextView) view.findViewById(R.id.item_value)).setText(text);
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onItemClick(View view, TreeItem item, int position, CommListAdapter<TreeItem> adapter) {
        int type = item.getViewHolderType();
        if (type == -990) {
            // Picks one image file and uploads it. Only a successful result replaces the value
            // with the returned address; on failure the server message is toasted and the old
            // avatar stays.
            ImageGetUtil.show(activity, false, (BaseDialog.IDialogListener<File>) (index, file) ->
                    ApiClient.uploadImage(file, new HttpRequest.ReqCallback() {
                        @Override
                        public void onCallBack(String response, boolean isCache) {
                            Result<String> result = HttpRequest.getIns().getResult(response, String.class);
                            if (result.isSuccess()) {
                                item.setValue(result.getResult());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(result.getMessage());
                            }
                        }
                    }));
        } else if (type == -996) {
            new android.app.AlertDialog.Builder(activity).setItems(new String[]{"男", "女"}, (dialog, which) -> {
                // which is 0 for 男 and 1 for 女, so the stored "1" and "2" match what bind decodes.
                item.setValue(String.valueOf(which + 1));
                adapter.notifyDataSetChanged();
            }).show();
        } else if (type == -660) {
            // Parsed again from the current value on every click, so the dialog opens with the
            // stored selection.
            JsonArray2 tags = TextUtils.isEmpty(item.getValue()) ? new JsonArray2(new java.util.ArrayList<>()) : JsonHelper.parseArray(item.getValue());
            String[] names = new String[tags.size()];
            boolean[] checked = new boolean[tags.size()];
            // names and checked run parallel to tags by index, which lets the callback's which
            // address the same tag.
            for (int i = 0; i < tags.size(); i++) {
                names[i] = tags.getJSONObject(i).getString("value");
                checked[i] = tags.getJSONObject(i).getBooleanValue("selected");
            }
            new android.app.AlertDialog.Builder(activity).setTitle(item.getTitle()).setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                // Each toggle updates that tag in place and re-serializes the whole array at once;
                // there is no confirm step, so closing the dialog keeps every toggle made.
                tags.getJSONObject(which).put("selected", isChecked);
                item.setValue(tags.toJSONString());
                adapter.notifyDataSetChanged();
            }).show();
        } else if (type != -999 && type != -1000) {
            new InputDialog(item.getTitle()).setInputText(item.getValue())
                    .setFragmentManager(activity.getSupportFragmentManager())
                    .setDialogListener((BaseDialog.IDialogListener<String>) (state, text) -> {
                        // The dialog's state argument is ignored; whatever text comes back
                        // replaces the value.
                        item.setValue(text);
                        adapter.notifyDataSetChanged();
                    }).show(item.getTitle());
        }
    }
}
