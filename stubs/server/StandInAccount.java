import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Part of the server stand-in (StandInServer): the account screens' routes (account deletion,
 * invite code binding, follows and fans lists) and the files they open (agreement pages, update
 * packages of the stored versions).
 */
class StandInAccount {

    static void routes() {
        String api = "/api";
        for (JSONObject a : StandInServer.rows("agreements")) {
            StandInServer.files.put(a.getString("name"), ("<html><body><h3>" + a.getString("title") + "</h3><p>"
                    + a.getString("text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        for (JSONObject v : StandInServer.rows("versions")) {
            String url = v.getString("downloadApkUrl");
            StandInServer.files.put(url.substring(url.lastIndexOf('/') + 1), ("update package " + v.getString("type") + " "
                    + v.getString("version")).getBytes(StandardCharsets.UTF_8));
        }
        StandInServer.on("POST " + api + "/tb_member/CancelAccount", true, r -> {
            int uid = r.uid();
            StandInServer.rows("users").remove(r.user);
            StandInServer.rows("attentions").removeIf(a -> a.getIntValue("memberid") == uid || a.getIntValue("userid") == uid);
            StandInServer.tokens.values().removeIf(id -> id == uid);
            return StandInServer.ok("", "账号已注销");
        });
        String guide = "/guide/api";
        StandInServer.on("GET " + guide + "/tb_attention/GetUserInfo", false, r -> {
            JSONObject u = StandInServer.byId("users", r.num("userId", 0));
            if (u == null) {
                return StandInServer.fail("用户不存在");
            }
            JSONObject v = StandInServer.userView(u, null);
            v.put("isAttention", StandInServer.follows(r.uid(), u.getIntValue("id")) ? 1 : 0);
            return StandInServer.ok(StandInServer.obj("id", v.get("id"), "nickname", v.get("nickname"), "portrait", v.get("portrait"),
                    "signature", v.get("signature"), "attentionNum", v.get("attentionNum"), "fansNum", v.get("fansNum"), "isAttention", v.get("isAttention")));
        });
        StandInServer.on("GET " + guide + "/tb_attention/GetAttentionList", false, r -> {
            int id = r.num("userId", 0);
            boolean fans = "fans".equals(r.str("type"));
            List<JSONObject> list = StandInServer.rows("attentions").stream()
                    .filter(a -> a.getIntValue(fans ? "userid" : "memberid") == id)
                    .map(a -> StandInServer.byId("users", a.getIntValue(fans ? "memberid" : "userid")))
                    .filter(u -> u != null)
                    .map(u -> StandInServer.obj("id", u.get("id"), "nickname", u.get("nickname"), "portrait", u.get("portrait"),
                            "signature", u.get("signature"), "identity", u.getIntValue("userType"),
                            "is_follow", StandInServer.follows(r.uid(), u.getIntValue("id"))))
                    .collect(Collectors.toList());
            return StandInServer.page(r, list);
        });
    }
}
