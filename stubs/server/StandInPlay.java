import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in routes of the guide's route detail (issue 18): a stored route's saved versions, and the
 * route result page that the app opens in its in-app browser (host adminv2.example, which
 * stubs/hosts points here). Registered from StandInServer.routes(); works on the stored records.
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
}
