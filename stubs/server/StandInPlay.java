// Stand-in for the app's server: the routes of a route's detail. Part of StandInServer (same records, same helpers).
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The guide's route detail: a stored route's saved versions, and the route result page that
 * the app opens in its in-app browser (host adminv2.example, which stubs/hosts points here). The
 * traveller's route: the route's AI rating, worked out from the route's own stored records.
 * Registered from StandInServer.routes(); works on the stored records.
 */
class StandInPlay extends StandInServer {

    static void routes() {
        String guide = "/guide/api";
        // Versions of a route, newest first: the stored one, then those savePlay kept in "playHis".
        on("GET " + guide + "/tb_play/GetPlayHistory", true, r -> {
            JSONObject play = byId("plays", r.num("id", 0));
            if (play == null || play.getIntValue("createID") != r.uid()) {
                return fail("线路不存在");
            }
            List<JSONObject> versions = new ArrayList<>(where("playHis", h -> h.getIntValue("playId") == play.getIntValue("id")));
            versions.add(play.getJSONObject("main"));
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < versions.size(); i++) {
                JSONObject v = versions.get(i);
                rows.add(obj("version", i + 1, "title", v.get("title"), "content", v.get("content"), "img", v.get("img"),
                        "mprice", v.get("mprice"), "gprice", v.get("gprice"), "createDate", v.get("createDate")));
            }
            Collections.reverse(rows);
            return page(r, rows);
        });
        // The route result page: a plain page with the route's title from the query.
        on("GET /canvas/index.html", false, r -> "<html><body><h3>" + r.str("title").replace("<", "&lt;") + "</h3><p>线路已发布</p></body></html>");
    }

    /**
     * The rating the detail carries in main.rating (a JSON string): 20 criteria, each scored in points up to its
     * weight (groups 20/30/20/20/10), from what the route holds; the total and its level (优秀 ≥90, 良好 ≥80, 合格 ≥60).
     */
    static String rating(JSONObject play) {
        JSONObject main = play.getJSONObject("main"), cost = play.getJSONObject("cost");
        JSONArray plan = play.getJSONArray("plan") == null ? new JSONArray() : play.getJSONArray("plan");
        int days = Math.max(1, main.getIntValue("days")), sites = 0, freeSites = 0, meals = 0, nights = 0;
        Set<Object> cities = new HashSet<>(), siteDays = new HashSet<>(), types = new HashSet<>();
        for (int i = 0; i < plan.size(); i++) {
            JSONObject it = plan.getJSONObject(i);
            cities.add(it.getString("city"));
            types.add(it.getIntValue("type"));
            if (it.getIntValue("type") == 1) {
                sites++;
                siteDays.add(it.getIntValue("day"));
                freeSites += it.getDoubleValue("cost") == 0 ? 1 : 0;
            }
            meals += it.getIntValue("type") == 2 ? 1 : 0;
            nights += it.getIntValue("type") == 5 ? 1 : 0;
        }
        double perDay = sites * 1.0 / days, mprice = main.getDoubleValue("mprice"), gprice = main.getDoubleValue("gprice");
        int costs = 0;
        for (String k : new String[]{"hotal_cost", "eat_cost", "site_cost", "other_cost"}) {
            costs += cost != null && !s(cost, k, "").isEmpty() ? 1 : 0;
        }
        double[] f = {
                filled(main, "title", "img", "days") / 4.0 + (s(play, "arr", "").isEmpty() ? 0 : 0.25),
                filled(main, "security", "alarm", "appointment", "guideCost", "buydesc") / 5.0,
                perDay >= 1 && perDay <= 3 ? 1 : 0.5, 1 - (cities.size() - 1.0) / days, Math.min(1, perDay / 2),
                siteDays.size() * 1.0 / days, 1 - Math.min(1, perDay / 3),
                s(main, "travel_tag", "").isEmpty() ? 0.6 : 1, nights >= days - 1 ? 1 : 0.6, filled(main, "security") > 0 ? 1 : 0.5,
                Math.min(1, types.size() / 3.0),
                gprice <= mprice ? 1 : 0.6, costs / 4.0, gprice < mprice ? 1 : 0.7, filled(main, "appointment") > 0 ? 1 : 0.6,
                sites == 0 ? 0.5 : freeSites * 1.0 / sites, Math.min(1, meals * 1.0 / days), filled(main, "alarm") > 0 ? 1 : 0.7,
                plan.isEmpty() ? 0 : 1, main.getDoubleValue("score") > 0 ? Math.min(1, main.getDoubleValue("score") / 5) : 0.5};
        String[] names = {"1.1 线路基础信息", "1.2 服务信息透明度", "2.1 节奏适配性", "2.2 路线连贯性", "2.3 景点搭配度", "2.4 时间适配性",
                "2.5 自由活动占比", "3.1 人群需求匹配", "3.2 舒适度保障", "3.3 安全性设计", "3.4 体验丰富度", "4.1 价格合理性", "4.2 成本透明度",
                "4.3 市场竞争力", "4.4 预订与退改灵活性", "5.1 生态环保性", "5.2 当地经济支持", "5.3 文化尊重性", "5.4 线路可复制性", "5.5 反馈机制完善"};
        Map<String, Object> detail = new LinkedHashMap<>();
        double total = 0;
        for (int i = 0; i < names.length; i++) {
            double weight = i < 2 ? 10 : i < 7 ? 6 : i < 15 ? 5 : 2, points = Math.round(weight * Math.max(0, f[i]) * 10) / 10.0;
            detail.put(names[i], points);
            total += points;
        }
        total = Math.round(total * 10) / 10.0;
        return obj("score", total, "level", total >= 90 ? "优秀" : total >= 80 ? "良好" : total >= 60 ? "合格" : "不合格", "detail", detail).toJSONString();
    }

    static int filled(JSONObject o, String... keys) {
        int n = 0;
        for (String k : keys) {
            n += s(o, k, "").isEmpty() ? 0 : 1;
        }
        return n;
    }
}
