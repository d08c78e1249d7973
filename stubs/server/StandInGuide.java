/*
 * Answers the guide's screens by filtering the shared stored rows, mostly by the caller's uid().
 * playRow flattens a play's main and form objects, either of which may be missing, into one row
 * for the plays and products lists, and playDate gives the day the ranking compares. Both rankings
 * count back from the newest stored date when there is one, then number the sorted rows from 1.
 * OrderAction sets state 50 for action 3 and 100 for any other action. Guide-order tabs other than
 * 1, 2 and 100 list the caller's orders with state 1 to 49.
 */
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in routes of the guide's side: the guide page's lists, travel resources and
 * certification info. Registered from StandInServer.routes(); works on the stored records.
 */
class StandInGuide extends StandInServer {

    /** A play as a PlayingBean row: id, title, img, days, dates, cities, prices. */
    static JSONObject playRow(JSONObject p) {
        JSONObject main = p.getJSONObject("main") == null ? new JSONObject() : p.getJSONObject("main");
        JSONObject form = p.getJSONObject("form") == null ? new JSONObject() : p.getJSONObject("form");
        return obj("id", p.get("id"), "title", main.get("title"), "img", s(main, "img", FILES + "play-" + p.get("id") + ".png"),
                "days", main.containsKey("days") ? main.get("days") : form.get("days"), "begindate", main.get("begindate"),
                "enddate", main.get("enddate"), "start", form.get("start"), "arr", form.get("arr"), "createID", p.get("createID"),
                "gprice", main.get("gprice"), "mprice", main.get("mprice"), "paystatus", main.get("paystatus"), "orderno", main.get("orderno"));
    }

    /** A play's date (yyyy-MM-dd): when it was saved, else its start date. */
    static String playDate(JSONObject p) {
        JSONObject main = p.getJSONObject("main");
        return date(p, "createDate", date(main, "begindate", "2000-01-01"));
    }

    static void routes() {
        String guide = "/guide/api", cross = "/crosspost/api";

        // 导游主页：行程（自己的线路）、线路（已发布的）与房旅（民宿酒店）、图文
        on("GET " + guide + "/tb_play/GetMyPlays", true, r -> page(r, where("plays", p -> p.getIntValue("createID") == r.uid())
                .stream().map(StandInGuide::playRow).collect(Collectors.toList())));
        on("GET " + guide + "/tb_play/GetMyProducts", true, r -> {
            if (r.num("type", 1) == 2) {
                return page(r, where("resources", x -> x.getIntValue("memberid") == r.uid() && "hotel".equals(x.getString("type")))
                        .stream().map(x -> obj("id", x.get("id"), "title", x.get("name"), "img", x.get("img"), "gprice", x.get("price"), "arr", x.get("city")))
                        .collect(Collectors.toList()));
            }
            return page(r, where("plays", p -> p.getIntValue("createID") == r.uid() && p.getJSONObject("main") != null
                    && p.getJSONObject("main").getIntValue("paystatus") == 1).stream().map(StandInGuide::playRow).collect(Collectors.toList()));
        });
        on("GET " + cross + "/tb_content/GetMyContents", true, r -> page(r, where("distributes", d -> d.getIntValue("memberId") == r.uid())));
        on("GET " + guide + "/tb_resource/GetMyResources", true, r -> page(r, where("resources", x -> x.getIntValue("memberid") == r.uid()
                && (r.str("type").isEmpty() || r.str("type").equals(x.getString("type"))))));

        // 导游订单：1 接单大厅（已支付、未接单），2 我发布的线路的订单，10 服务中，100 已完成；searchKey 查标题或订单号
        on("GET " + guide + "/tb_order/GetGuideOrders", true, r -> {
            int tab = r.num("type", 1), me = r.uid();
            String key = r.str("searchKey");
            List<JSONObject> list = where("orders", o -> {
                int state = o.getIntValue("state");
                boolean inTab = tab == 1 ? o.getIntValue("paystatus") == 1 && (state == 0 || state == 5)
                        : tab == 2 ? o.getIntValue("playordz") == 1 && byId("plays", o.getIntValue("player_id")) != null
                        && byId("plays", o.getIntValue("player_id")).getIntValue("createID") == me
                        : o.getIntValue("guide_id") == me && (tab == 100 ? state == 100 : state > 0 && state < 50);
                return inTab && (s(o, "player_title", "").contains(key) || s(o, "order_no", "").contains(key));
            });
            return page(r, list);
        });

        // 导游的订单操作：3 取消，4 确认完成
        on("POST " + guide + "/tb_order/OrderAction", true, r -> {
            JSONObject o = byId("orders", r.num("id", 0));
            if (o == null || o.getIntValue("guide_id") != r.uid()) {
                return fail("订单不存在");
            }
            o.putAll(obj("state", r.num("action", 0) == 3 ? 50 : 100, "updated_at", now()));
            return ok(r.num("action", 0) == 3 ? "订单已取消" : "订单已完成", r.num("action", 0) == 3 ? "订单已取消" : "订单已完成");
        });

        // 排行榜：period 1 周、2 月、3 年内（以库中最新一条线路的日期为准）各导游的线路数，多者在前
        on("GET " + guide + "/tb_rank/GetGuiderRank", false, r -> {
            int days = new int[]{7, 30, 365}[Math.min(2, Math.max(0, r.num("period", 1) - 1))];
            String newest = rows("plays").stream().map(StandInGuide::playDate).max(String::compareTo).orElse(day(0));
            String from = java.time.LocalDate.parse(newest).minusDays(days).toString();
            List<JSONObject> list = where("users", u -> u.getIntValue("userType") == 2).stream()
                    .map(u -> obj("uid", u.get("id"), "name", u.get("nickname"), "avatar", u.get("portrait"),
                            "playcount", where("plays", p -> p.getIntValue("createID") == u.getIntValue("id") && playDate(p).compareTo(from) >= 0).size()))
                    .filter(x -> x.getIntValue("playcount") > 0)
                    .sorted((a, b) -> b.getIntValue("playcount") - a.getIntValue("playcount")).collect(Collectors.toList());
            for (int i = 0; i < list.size(); i++) {
                list.get(i).put("rank", i + 1);
            }
            return page(r, list);
        });

        // 经营：收款记录（自己接的已支付订单）、积分记录（账户流水）、线路销量排行（近 day 天，以最新一单为准）
        on("GET /api/tb_accountinfo/GetIncomeRecords", true, r -> page(r, where("orders", o -> o.getIntValue("guide_id") == r.uid()
                && o.getIntValue("paystatus") == 1).stream().map(o -> obj("date", date(o, "paytime", ""), "title", o.get("player_title"),
                "amount", o.get("total_price"), "cnt", o.get("people_total"))).collect(Collectors.toList())));
        on("GET /api/tb_accountinfo/GetIntegralRecords", true, r -> page(r, where("payments", p -> p.getIntValue("mid") == r.uid())
                .stream().map(p -> obj("date", date(p, "createDate", ""), "title", p.get("type") + " " + s(p, "desc", ""),
                        "amount", p.getIntValue("plus") == 1 ? p.getDoubleValue("money") : -p.getDoubleValue("money"))).collect(Collectors.toList())));
        on("GET " + guide + "/tb_order/GetPlaySaleRank", true, r -> {
            List<JSONObject> sold = where("orders", o -> o.getIntValue("playordz") == 1 && o.getIntValue("paystatus") == 1
                    && byId("plays", o.getIntValue("player_id")) != null && byId("plays", o.getIntValue("player_id")).getIntValue("createID") == r.uid());
            String newest = sold.stream().map(o -> date(o, "paytime", "2000-01-01")).max(String::compareTo).orElse(day(0));
            String from = java.time.LocalDate.parse(newest).minusDays(r.num("day", 7)).toString();
            List<JSONObject> list = sold.stream().filter(o -> date(o, "paytime", "").compareTo(from) >= 0)
                    .collect(Collectors.groupingBy(o -> o.getIntValue("player_id"))).values().stream()
                    .map(os -> obj("title", os.get(0).get("player_title"), "img", os.get(0).get("player_image"), "num", os.size(),
                            "amount", os.stream().mapToDouble(o -> o.getDoubleValue("total_price")).sum()))
                    .sorted((a, b) -> b.getIntValue("num") - a.getIntValue("num")).collect(Collectors.toList());
            for (int i = 0; i < list.size(); i++) {
                list.get(i).put("rank", i + 1);
            }
            return page(r, list);
        });

        // 车辆品牌（字母行与品牌行）
        on("GET " + guide + "/tb_car/GetBrands", false, r -> {
            r.p.put("size", 100);
            return page(r, rows("carBrands"));
        });

        // 认证信息
        on("GET " + guide + "/tb_guide/GetAuthInfo", false, r -> {
            JSONObject g = first("guides", x -> x.getIntValue("memberid") == r.num("guiderId", 0));
            return g == null ? fail("该导游尚未认证") : ok(g);
        });
    }
}
