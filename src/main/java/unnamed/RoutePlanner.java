/*
 * Thin layer over LinePlanPanel that exposes its plan, day cities and sites under planner names.
 * getPrompt builds an AI request from the per-day city and site list.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * 新增模板第二步的路线规划：即每日景点计划（LinePlanPanel），按每天的城市序列规划；
 * 另给出 AI 撰写描述用的提示语。
 */
public class RoutePlanner extends LinePlanPanel {

    public RoutePlanner(Activity activity, View panel) {
        super(activity, panel);
    }

    /** 首次进入或目的地、天数改过时重新规划 */
    public void savePlan(String sequence, boolean fetched, boolean changed) {
        // Passes both flags through unchanged to showPlan.
        showPlan(sequence, fetched, changed);
    }

    public String[] getSequences() {
        return getDayCities();
    }

    @Override
    public JsonArray2 getSites() {
        // Wraps the parent's sites so callers receive a JsonArray2.
        return new JsonArray2(super.getSites());
    }

    /** 每天的城市与所选景点，请 AI 写玩法描述与标题 */
    public String getPrompt() {
        // Each day appends "city site；", e.g. 成都 and 宽窄巷子 give "成都 宽窄巷子；". An empty list leaves
        // only the instruction. Every element must be a fastjson JSONObject or the cast throws.
        StringBuilder prompt = new StringBuilder("请为以下行程写一段玩法描述，并在最后给出“标题：”：");
        for (Object day : getCitySites()) {
            JSONObject d = (JSONObject) day;
            prompt.append(d.getString("city")).append(" ").append(d.getString("site")).append("；");
        }
        return prompt.toString();
    }
}
