package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.aichat.playingmth.ImgTemplateBean;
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
 * 线路图片模板：type 0 详情图（按行程 plan 生成，ApiClient.genImgByPlans），2 轮播图（按目的地生成封面，
 * GuideApi.generate），两者以图片地址回调状态 1；type 1 海报/图文模板，以所选 ImgTemplateBean 回调状态 1。
 */
public class TemplateDialog extends BaseDialog {
    private final Context context;
    private int type;
    private JSONObject data;

    public TemplateDialog(Context context) {
        this.context = context;
    }

    public TemplateDialog setType(int type) {
        this.type = type;
        return this;
    }

    public TemplateDialog setData(JSONObject data) {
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
        List<BaseSelectBean> templates = new ArrayList<>();
        if (type == 1) {
            templates.add(new ImgTemplateBean("poster_simple", "简约海报", 4));
            templates.add(new ImgTemplateBean("article_simple", "图文游记", 3));
        } else {
            templates.add(new BaseSelectBean("simple", "简约长图"));
            templates.add(new BaseSelectBean("card", "图文卡片"));
        }
        CommListDialogVh vh = new CommListDialogVh(getActivity(), templates).setItemClickListener(this::choose);
        ListHelper<BaseSelectBean> helper = new ListHelper<>(vh);
        helper.setRv(findViewById(R.id.my_rv)).setItemSpaces(0).setViewType(new ViewType()).build(context);
        vh.requestData(1, helper.getAdapter(), null);
    }

    private void choose(BaseSelectBean template) {
        if (type == 1) {
            dialogListener.onStateChanged(STATE_SURE, template);
            dismiss();
            return;
        }
        HttpRequest.ReqCallback cb = new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                Result<String> result = HttpRequest.getIns().getResult(body, String.class);
                if (result.isSuccess()) {
                    dialogListener.onStateChanged(STATE_SURE, result.getResult());
                    dismiss();
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }
        };
        if (type == 2) {
            GuideApi.generate(data.getString("arr") + "," + template.getText(), template.getValue(), 0, cb);
        } else {
            ApiClient.genImgByPlans(data.getJSONArray("plan"), cb);
        }
    }
}
