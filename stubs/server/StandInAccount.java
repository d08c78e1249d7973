import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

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
    }
}
