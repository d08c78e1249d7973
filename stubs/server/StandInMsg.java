// Server stand-in, message centre routes: the kinds of the user's messages with the latest of each and
// the unread count, and one kind's messages, newest first, which reading marks read.
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

class StandInMsg {

    static void routes() {
        StandInServer.on("GET /api/tb_message/GetMsgTypes", true, r -> {
            List<JSONObject> kinds = new ArrayList<>();
            for (JSONObject t : StandInServer.rows("msgtypes")) {
                List<JSONObject> list = mine(r, t.getIntValue("type"));
                int unread = (int) list.stream().filter(m -> m.getIntValue("isread") == 0).count();
                JSONObject kind = StandInServer.copy(t).fluentPut("id", t.getIntValue("type")).fluentPut("unread", unread).fluentPut("hasnew", unread > 0);
                if (!list.isEmpty()) {
                    kind.fluentPut("latest", list.get(0).getString("content")).fluentPut("msgDate", list.get(0).getString("createDate"));
                }
                kinds.add(kind);
            }
            return StandInServer.page(r, kinds);
        });
        StandInServer.on("GET /api/tb_message/GetMsgList", true, r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : mine(r, r.num("type", 0))) {
                rows.add(StandInServer.obj("id", m.getIntValue("id"), "type", m.getIntValue("type"), "title", m.getString("title"),
                        "latest", m.getString("content"), "msgDate", m.getString("createDate"), "hasnew", m.getIntValue("isread") == 0));
            }
            JSONObject page = StandInServer.page(r, rows);
            for (Object row : page.getJSONObject("data").getJSONArray("rows")) {
                StandInServer.byId("messages", ((JSONObject) row).getIntValue("id")).put("isread", 1);
            }
            return page;
        });
    }

    static List<JSONObject> mine(StandInServer.Req r, int type) {
        return StandInServer.where("messages", m -> m.getIntValue("memberid") == r.uid() && m.getIntValue("type") == type).stream()
                .sorted(Comparator.comparing((JSONObject m) -> m.getString("createDate")).reversed()).collect(Collectors.toList());
    }
}
