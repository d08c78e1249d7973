/*
 * Shows a fixed list of template styles in the shared list dialog and turns the chosen one into an
 * image request. A tap on a row runs generate, which builds a one-based day list from the form in
 * data and hands it to ApiClient.genImgByPlans. urlCallback parses the reply: on success the image
 * address goes to the listener and the dialog closes, and on failure only a toast is shown.
 * setData must be called before a row is tapped, because generate reads data at that moment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.dialog.CommListDialogVh;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路模板：选一个版式，按表单的每日城市与景点生成线路详情图（ApiClient.genImgByPlans），以图片地址回调状态 1
 */
public class LineTemplateDialog extends BaseDialog {
    /**
     * Kept for building the list in onCreateView, since the dialog itself is created before it is
     * attached.
     */
    private final Context context;
    private int mode;
    /**
     * The form object; generate reads its citysites array and nothing else here.
     */
    protected JSONObject data;

    public LineTemplateDialog(Context context) {
        this.context = context;
    }

    public LineTemplateDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public LineTemplateDialog setData(JSONObject data) {
        this.data = data;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_list_dialog;
    }

    @Override
    public void onCreateView(@NonNull Bundle savedInstanceState) {
        ((View) findViewById(R.id.dialog_title).getParent()).setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.blank_view).setOnClickListener(v -> dismiss());
        // The rows come straight from templates(), and a tap passes the picked bean to generate.
        CommListDialogVh vh = new CommListDialogVh(getActivity(), templates()).setItemClickListener(this::generate);
        ListHelper<BaseSelectBean> helper = new ListHelper<>(vh);
        helper.setRv(findViewById(R.id.my_rv)).setItemSpaces(0).setViewType(new ViewType()).build(context);
        // This needs helper.getAdapter(), so it must run after build(context) has created the
        // adapter.
        vh.requestData(1, helper.getAdapter(), null);
    }

    /**
     * Returns a new list on each call, with two entries, each an id and a display name.
     */
    protected List<BaseSelectBean> templates() {
        List<BaseSelectBean> styles = new ArrayList<>();
        styles.add(new BaseSelectBean("simple", "简约长图"));
        styles.add(new BaseSelectBean("card", "图文卡片"));
        return styles;
    }

    /** 每天一项 {day, city, plan_title = 所选景点} */
    protected void generate(BaseSelectBean style) {
        JSONArray plan = new JSONArray();
        JSONArray days = data.getJSONArray("citysites");
        // The null check sits in the loop condition, so a form without citysites still sends an
        // empty plan.
        for (int i = 0; days != null && i < days.size(); i++) {
            JSONObject day = new JSONObject();
            // Days are numbered from 1, so the third entry in citysites becomes day 3.
            day.put("day", i + 1);
            // A trailing underscore-and-digits suffix is removed from the city, so "Beijing_2" is
            // sent as "Beijing"; a name with no such suffix is left as it is.
            day.put("city", days.getJSONObject(i).getString("city").replaceAll("_\\d+$", ""));
            day.put("plan_title", days.getJSONObject(i).getString("site"));
            plan.add(day);
        }
        ApiClient.genImgByPlans(plan, urlCallback());
    }

    /** 生成成功时以图片地址回调状态 1 并关闭 */
    protected HttpRequest.ReqCallback urlCallback() {
        // The reply body is read as a Result whose payload is a String, which is the generated
        // image address.
        return new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                Result<String> result = HttpRequest.getIns().getResult(body, String.class);
                if (result.isSuccess()) {
                    // The listener is optional; without one the dialog still closes on success.
                    if (dialogListener != null) {
                        dialogListener.onStateChanged(STATE_SURE, result.getResult());
                    }
                    // The dialog closes only on success, so after a failure the user can tap a
                    // style again.
                    dismiss();
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }
        };
    }
}
