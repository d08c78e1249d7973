// Stand-in for the MLVB live room (Tencent's LiteAV demo source module "liveroom"), which no Maven repository
// serves; pushing and playing streams needs a camera and the vendor's servers. Only the members the app calls.
// The vendor's room service is kept in memory for the process: a login checks the UserSig (TLS signature v2,
// HMAC-SHA256 with SECRET_KEY, the placeholder key the app's UserSigGenerator signs with); rooms, their
// audiences and their messages live in `rooms`. Every client in a room gets the room's custom messages, the
// sender too. Camera, pusher, beauty and definition settings need a device and do nothing here.
package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.Inflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MLVBLiveRoom {
    static final String SECRET_KEY = "stand-in-secret";
    static final int ERR_NOT_LOGGED_IN = -1, ERR_BAD_SIG = -2, ERR_NO_ROOM = -3, ERR_NOT_IN_ROOM = -4;

    private static class Room {
        final RoomInfo info = new RoomInfo();
        final List<AudienceInfo> audiences = new ArrayList<>();
        final List<MLVBLiveRoom> clients = new ArrayList<>();
        final List<String[]> messages = new ArrayList<>();
    }

    private static final Map<String, Room> rooms = new LinkedHashMap<>();
    private static MLVBLiveRoom instance;

    private IMLVBLiveRoomListener listener;
    private LoginInfo user;
    private Room room;

    /**
     * The context is not used here, unlike in the real room; each call returns the one object
     * shared by the whole process.
     */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (instance == null) instance = new MLVBLiveRoom();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) instance.logout();
        instance = null;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback and listener call in this stub runs on the caller's thread before the method
     * returns. The real room answers only after a round trip to its servers.
     */
    public void login(LoginInfo info, IMLVBLiveRoomListener.LoginCallback callback) {
        if (!sigValid(info)) {
            callback.onError(ERR_BAD_SIG, "UserSig 无效");
            return;
        }
        user = info;
        callback.onSuccess(UUID.randomUUID().toString());
    }

    /** The signature names this user and app, has not expired, and its HMAC matches. */
    private static boolean sigValid(LoginInfo info) {
        try {
            Inflater inflater = new Inflater();
            inflater.setInput(Base64.decode(info.userSig.replace('*', '+').replace('-', '/').replace('_', '='), Base64.DEFAULT));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!inflater.finished()) out.write(buf, 0, inflater.inflate(buf));
            JSONObject sig = JSON.parseObject(out.toString("UTF-8"));
            long time = sig.getLongValue("TLS.time"), expire = sig.getLongValue("TLS.expire");
            String content = "TLS.identifier:" + info.userID + "\nTLS.sdkappid:" + info.sdkAppID
                    + "\nTLS.time:" + time + "\nTLS.expire:" + expire + "\n";
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String hmac = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return hmac.equals(sig.getString("TLS.sig")) && time + expire > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    public void logout() {
        exitRoom(null);
        user = null;
    }

    public void createRoom(String pushUrl, String roomID, String roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback) {
        synchronized (rooms) {
            if (user == null) {
                callback.onError(ERR_NOT_LOGGED_IN, "未登录");
                return;
            }
            exitRoom(null);
            room = new Room();
            room.info.roomID = roomID.isEmpty() ? user.userID + "_" + System.currentTimeMillis() : roomID;
            room.info.roomInfo = roomInfo;
            room.info.roomName = user.userName;
            room.info.roomCreator = user.userID;
            // The push address is stored as the play address, which enterRoomFloatWindow later
            // matches against. The real room gives a play URL of its own, separate from the push
            // URL.
            room.info.mixedPlayURL = pushUrl;
            room.clients.add(this);
            rooms.put(room.info.roomID, room);
        }
        callback.onSuccess(room.info.roomID);
    }

    /** Joins the room as audience; the stream of playUrl would play in view. */
    public void _enterRoom(String roomID, String playUrl, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        AudienceInfo me = new AudienceInfo();
        List<MLVBLiveRoom> others;
        synchronized (rooms) {
            Room target = rooms.get(roomID);
            if (user == null || target == null) {
                callback.onError(user == null ? ERR_NOT_LOGGED_IN : ERR_NO_ROOM, user == null ? "未登录" : "房间不存在");
                return;
            }
            if (room != target) {
                exitRoom(null);
                target.clients.add(this);
            }
            me.userID = user.userID;
            me.userName = user.userName;
            me.userAvatar = user.userAvatar;
            JSONObject info = new JSONObject(true);
            info.put("accountLevel", user.accountLevel);
            info.put("guildName", user.guildName);
            me.userInfo = info.toJSONString();
            others = new ArrayList<>(target.clients);
            room = target;
            room.audiences.add(me);
        }
        for (MLVBLiveRoom c : others) if (c != this && c.listener != null) c.listener.onAudienceEnter(me);
        callback.onSuccess();
    }

    /** Plays a room's stream in a floating window, without joining the room. */
    public void enterRoomFloatWindow(String playUrl, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        synchronized (rooms) {
            for (Room r : rooms.values()) {
                if (r.info.mixedPlayURL.equals(playUrl)) {
                    callback.onSuccess();
                    return;
                }
            }
        }
        callback.onError(ERR_NO_ROOM, "房间不存在");
    }

    /** The anchor leaving ends the room for everyone in it; an audience member leaving is told to the others. */
    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        Room left = room;
        if (left == null) {
            if (callback != null) callback.onError(ERR_NOT_IN_ROOM, "不在房间中");
            return;
        }
        boolean anchor = left.info.roomCreator.equals(user.userID);
        AudienceInfo me = null;
        List<MLVBLiveRoom> others;
        synchronized (rooms) {
            room = null;
            left.clients.remove(this);
            for (AudienceInfo a : left.audiences) if (a.userID.equals(user.userID)) me = a;
            left.audiences.remove(me);
            if (anchor) rooms.remove(left.info.roomID);
            others = new ArrayList<>(left.clients);
        }
        for (MLVBLiveRoom c : others) {
            if (anchor) c.room = null;
            if (c.listener == null) continue;
            if (anchor) c.listener.onRoomDestroy(left.info.roomID);
            else if (me != null) c.listener.onAudienceExit(me);
        }
        if (callback != null) callback.onSuccess();
    }

    public void getRoomList(int index, int count, IMLVBLiveRoomListener.GetRoomListCallback callback) {
        if (user == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "未登录");
            return;
        }
        ArrayList<RoomInfo> list = new ArrayList<>();
        synchronized (rooms) {
            for (Room r : rooms.values()) list.add(r.info);
        }
        callback.onSuccess(new ArrayList<>(list.subList(Math.min(index, list.size()), Math.min(index + count, list.size()))));
    }

    public void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        Room r = room;
        if (r == null) {
            callback.onError(ERR_NOT_IN_ROOM, "不在房间中");
            return;
        }
        synchronized (rooms) {
            callback.onSuccess(new ArrayList<>(r.audiences));
        }
    }

    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        Room r = room;
        if (r == null) {
            if (callback != null) callback.onError(ERR_NOT_IN_ROOM, "不在房间中");
            return;
        }
        List<MLVBLiveRoom> clients;
        synchronized (rooms) {
            r.messages.add(new String[]{user.userID, cmd, message});
            clients = new ArrayList<>(r.clients);
        }
        for (MLVBLiveRoom c : clients) {
            if (c.listener != null) c.listener.onRecvRoomCustomMsg(r.info.roomID, user.userID, user.userName,
                    user.userAvatar, user.guildName, user.accountLevel, cmd, message);
        }
        if (callback != null) callback.onSuccess();
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void setCameraMuteImage(Bitmap bitmap) {
    }

    public void setBeautyStyle(int style, int smooth, int whiteness, int ruddiness) {
    }

    public void switchCamera() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void switchPusher(boolean active) {
    }

    public void setDefinition(int rate) {
    }

    public void setAudienceDefinition(String rate) {
    }
}
