// Stand-in for the app's server (travel-guide drafts): the user's drafts, the guides that
// /ai/GenerateGonglue stored for them (status 0), newest first. Part of StandInServer.
import java.util.stream.Collectors;

class StandInGonglue {

    static void routes() {
        String guide = "/guide/api";
        // 我的草稿：当前用户生成的攻略，分页
        StandInServer.on("GET " + guide + "/tb_strategy/GetMyDrafts", true, r -> StandInServer.page(r, StandInServer.where("strategies",
                s -> s.getIntValue("user_id") == r.uid() && s.getIntValue("status") == 0).stream()
                .sorted((a, b) -> b.getIntValue("id") - a.getIntValue("id"))
                .map(s -> {
                    com.alibaba.fastjson.JSONObject v = StandInServer.copy(s);
                    v.put("route", StandInServer.s(s, "start", "") + "→" + StandInServer.s(s, "arr", ""));
                    return v;
                }).collect(Collectors.toList())));
    }
}
