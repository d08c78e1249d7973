// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk): the served SDK needs the vendor's servers
// and native code, which do not run here. This class is the IM service itself: it holds users, groups
// (communities are groups of type "Community") with their members, and the messages of each conversation
// in memory, loaded from stubs/im/data.json, and it is logged in as that file's "loginUser".
// Conversation ids follow the SDK: "c2c_<userID>" and "group_<groupID>".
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

    public static String getLoginUser() {
        return data().getString("loginUser");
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
        return rows("messages").stream().filter(m -> conversationID.equals(m.getString("conv"))).collect(Collectors.toList());
    }

    /** The conversations that have messages, latest first, each with its show name, face and last message. */
    public static List<JSONObject> conversations() {
        Map<String, JSONObject> last = new LinkedHashMap<>();
        for (JSONObject m : rows("messages")) {
            last.put(m.getString("conv"), m);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : last.values()) {
            String id = m.getString("conv");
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
        m.put("conv", conversationID);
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
