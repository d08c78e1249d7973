/*
 * LineTemplateDialog whose template list and generate step depend on the type set before showing.
 * Type 1 lists two local ImgTemplateBeans and returns the chosen one directly. Type 2 and all
 * other types start a server request whose image address goes to urlCallback.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.aichat.playingmth.ImgTemplateBean;
import com.valsano.yny.comm.commbean.BaseSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路图片模板（LineTemplateDialog 的列表与回调）：type 0 详情图（按行程 plan 生成，ApiClient.genImgByPlans），
 * 2 轮播图（按目的地生成封面，GuideApi.generate），两者以图片地址回调状态 1；type 1 海报/图文模板，以所选
 * ImgTemplateBean 回调状态 1。
 */
public class TemplateDialog extends LineTemplateDialog {
    /**
     * Defaults to 0, which takes the plan-based detail image path.
     */
    private int type;

    public TemplateDialog(Context context) {
        super(context);
    }

    public TemplateDialog setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public TemplateDialog setData(JSONObject data) {
        // Overridden only to return TemplateDialog for chaining.
        super.setData(data);
        return this;
    }

    @Override
    protected List<BaseSelectBean> templates() {
        if (type != 1) {
            return super.templates();
        }
        List<BaseSelectBean> templates = new ArrayList<>();
        templates.add(new ImgTemplateBean("poster_simple", "简约海报", 4));
        templates.add(new ImgTemplateBean("article_simple", "图文游记", 3));
        return templates;
    }

    @Override
    protected void generate(BaseSelectBean template) {
        if (type == 1) {
            dialogListener.onStateChanged(STATE_SURE, template);
            dismiss();
        } else if (type == 2) {
            // The destination is data's "arr" plus a comma and the template text, e.g. "成都" and
            // "古风" give "成都,古风". setData must have been called first.
            GuideApi.generate(data.getString("arr") + "," + template.getText(), template.getValue(), 0, urlCallback());
        } else {
            // Every type other than 1 and 2, including the default 0, generates from data's "plan"
            // array.
            ApiClient.genImgByPlans(data.getJSONArray("plan"), urlCallback());
        }
    }
}
