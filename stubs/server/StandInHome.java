// Stand-in for the app's server, traveller side and 首页: the home lists, the hot list of
// routes and travel guides, the guide list. Part of StandInServer (same records, same helpers).

import static java.util.stream.Collectors.toList;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class StandInHome extends StandInServer {

    static void routes() {
        String guide = "/guide/api";
        // 首页分类列表：玩法模板，按一级分类（category）、二级分类（tag）、标题与目的地筛选
        on("GET " + guide + "/home/GetHomeList", false, r -> page(r, where("templates", t -> t.getIntValue("status") == 1
                && (r.str("category").isEmpty() || r.str("category").equals(t.getString("tag")))
                && (r.str("tag").isEmpty() || "全部".equals(r.str("tag")) || r.str("tag").equals(t.getString("subtag")))
                && s(t, "title", "").contains(r.str("title")) && s(t, "arr", "").contains(r.str("city")))));
        // 热门推荐：线路（type 1）与攻略（type 3）
        on("GET " + guide + "/home/GetHotList", false, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : rows("plays")) {
                fillPlay(p);
                JSONObject main = p.getJSONObject("main");
                if (main.getIntValue("paystatus") == 1) {
                    list.add(obj("id", p.get("id"), "title", main.get("title"), "img", main.get("img"), "days", main.get("days"),
                            "arr", s(p.getJSONObject("form"), "arr", ""), "mprice", main.get("mprice"), "gprice", main.get("gprice"), "type", 1,
                            "sitetype", main.get("sitetype")));
                }
            }
            for (JSONObject g : where("strategies", x -> x.getIntValue("status") == 1)) {
                list.add(obj("id", g.get("id"), "title", g.get("title"), "img", g.get("img"), "days", g.get("days"),
                        "arr", g.get("arr"), "mprice", g.get("pay"), "type", 3));
            }
            return page(r, list);
        });
        // 导游主页的线路：tab 1 进行中（未到结束日），2 已结束；title 为出行标签筛选，travelTags 为该导游线路的全部出行标签
        on("GET " + guide + "/tb_guide/GetGuidePlays", false, r -> {
            int id = r.num("guideId", 0);
            JSONObject g = first("guides", x -> r.num("type", 1) == 2 ? x.getIntValue("id") == id : x.getIntValue("memberid") == id);
            int member = g == null ? id : g.getIntValue("memberid");
            List<JSONObject> mine = where("plays", p -> p.getIntValue("createID") == member);
            List<String> tags = new ArrayList<>();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : mine) {
                fillPlay(p);
                JSONObject main = p.getJSONObject("main");
                String tag = s(p.getJSONObject("form"), "travel_tag", "");
                if (!tag.isEmpty() && !tags.contains(tag)) {
                    tags.add(tag);
                }
                boolean ended = date(main, "enddate", "9999").compareTo(day(0)) < 0;
                if (ended == (r.num("tab", 1) == 2) && (r.str("title").isEmpty() || r.str("title").equals(tag))) {
                    JSONObject row = copy(main);
                    row.put("travelTag", tag);
                    list.add(row);
                }
            }
            JSONObject res = page(r, list);
            res.getJSONObject("data").put("travelTags", tags);
            return res;
        });
        // 导游列表
        on("GET " + guide + "/tb_guide/GetGuideList", false, r -> page(r, where("guides", g -> g.getIntValue("status") == 1).stream()
                .map(g -> {
                    JSONObject u = byId("users", g.getIntValue("memberid"));
                    return obj("id", g.get("id"), "name", g.get("name"), "area", g.get("area"), "portrait", u == null ? "" : u.get("portrait"),
                            "signature", u == null ? "" : u.get("signature"));
                }).collect(toList())));
    }
}
