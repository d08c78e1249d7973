// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk): the served SDK needs the vendor's servers
// and native code, which do not run here. This class is the IM service itself: it holds users, groups
// (communities are groups of type "Community") with their members, and the messages of each conversation
// in memory, loaded from stubs/im/data.json, and it is logged in as the user the app hands it (login), no one
// before that or after logout. Conversation ids follow the SDK, as the login user sees them: "c2c_<the other
// user's ID>" (a message row names its "sender" and "to") and "group_<groupID>" (a row names its "conv").
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class V2TIMManager {
    private static JSONObject data;
    private static String loginUser;
    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    static synchronized JSONObject data() {
        if (data == null) {
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/im/data.json")), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("IM stand-in data: " + e);
            }
        }
        return data;
    }

    public static void login(String userID) {
        loginUser = userID;
    }

    public static void logout() {
        loginUser = null;
    }

    public static String getLoginUser() {
        return loginUser;
    }

    public static JSONObject user(String userID) {
        return find("users", "userID", userID);
    }

    public static JSONObject group(String groupID) {
        return find("groups", "groupID", groupID);
    }

    public static List<JSONObject> groups(String groupType) {
        return rows("groups").stream().filter(g -> groupType.equals(g.getString("groupType"))).collect(Collectors.toList());
    }

    public static List<JSONObject> messages(String conversationID) {
        return rows("messages").stream().filter(m -> conversationID.equals(conversationOf(m))).collect(Collectors.toList());
    }

    /** The conversation of a message as the login user sees it; null when it is not one of theirs. */
    private static String conversationOf(JSONObject m) {
        if (loginUser == null) {
            return null;
        } else if (!m.containsKey("to")) {
            JSONObject g = group(m.getString("conv").substring(6));
            return g != null && g.getJSONArray("members").contains(loginUser) ? m.getString("conv") : null;
        }
        return loginUser.equals(m.getString("to")) ? "c2c_" + m.getString("sender")
                : loginUser.equals(m.getString("sender")) ? "c2c_" + m.getString("to") : null;
    }

    /** The conversations that have messages, latest first, each with its show name, face and last message. */
    public static List<JSONObject> conversations() {
        Map<String, JSONObject> last = new LinkedHashMap<>();
        for (JSONObject m : rows("messages")) {
            if (conversationOf(m) != null) {
                last.put(conversationOf(m), m);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (String id : last.keySet()) {
            JSONObject m = last.get(id);
            JSONObject peer = id.startsWith("group_") ? group(id.substring(6)) : user(id.substring(4));
            JSONObject c = new JSONObject();
            c.put("conversationID", id);
            c.put("showName", peer == null ? id : peer.getString(peer.containsKey("groupName") ? "groupName" : "nickName"));
            c.put("faceUrl", peer == null ? null : peer.getString("faceUrl"));
            c.put("lastMessage", m.getString("text"));
            c.put("time", m.getString("time"));
            list.add(c);
        }
        list.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return list;
    }

    public static synchronized JSONObject sendText(String conversationID, String text) {
        JSONObject m = new JSONObject();
        if (conversationID.startsWith("c2c_")) {
            m.put("to", conversationID.substring(4));
        } else {
            m.put("conv", conversationID);
        }
        m.put("sender", getLoginUser());
        m.put("text", text);
        m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data().getJSONArray("messages").add(m);
        return m;
    }

    /** Creates a group owned by the login user, its only member, and gives it the next free id. */
    public static synchronized JSONObject createGroup(JSONObject group) {
        group.put("groupID", "@TGS#" + (rows("groups").size() + 1));
        group.put("owner", getLoginUser());
        JSONArray members = new JSONArray();
        members.add(getLoginUser());
        group.put("members", members);
        data().getJSONArray("groups").add(group);
        return group;
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> rows(String kind) {
        return (List<JSONObject>) (List<?>) data().getJSONArray(kind);
    }

    private static JSONObject find(String kind, String key, String value) {
        return rows(kind).stream().filter(o -> o.getString(key).equals(value)).findFirst().orElse(null);
    }
}
