/*
 * Exposes the live-room client to JavaScript as LiveRoomModule. initLive logs a user in on the
 * shared MLVBLiveRoom instance and installs a listener; the other methods publish, query, send
 * messages or leave through that instance, mostly answering by Promise. Room activity reported to
 * the listener goes out as device events (onError, onEnterRoom, onExitRoom, onLiveEnd, onMessage)
 * on the global emitter, not to any one view. Host pause and resume turn the pusher off and on,
 * host destroy releases the shared instance, and the static applicationContext lets LivePlayerView
 * emit errors through the same emitter.
 */
package com.welteVel;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valsano.camper.utils.sig.UserSigGenerator;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.tencent.rtmp.TXLog;

import java.util.ArrayList;

public class LivePlayerViewModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    protected static final String mServerDomain = "https://liveroom.qcloud.com/weapp/live_room";
    /**
     * Assigned only in initLive; the methods below that use it without a null check expect
     * initLive to have run.
     */
    public MLVBLiveRoom liveRoom;
    private ReactApplicationContext mReactContext;
    private String tag = "livePlayerView";
    /**
     * Static copy of the most recently constructed module's context, used by the static sendEvent
     * so that code without a module reference, such as LivePlayerView, can emit device events.
     */
    public static ReactApplicationContext applicationContext;

    public LivePlayerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        applicationContext = reactContext;
        reactContext.addLifecycleEventListener(this);
    }

    /**
     * Names emitted on the device event emitter; JavaScript subscribes by these strings, e.g.
     * EVENT_ONLIVEEND is onLiveEnd.
     */
    public enum RoomEvent {
        EVENT_ERROR("onError"),

        EVENT_ONENTERROOM("onEnterRoom"),

        EVENT_ONEXITROOM("onExitRoom"),

        EVENT_ONLIVEEND("onLiveEnd"),

        EVENT_ONMESSAGE("onMessage");

        public String eventName;

        RoomEvent(String name) {
            this.eventName = name;
        }

        @Override
        public String toString() {
            return eventName;
        }
    }

    /**
     * Instance variant of the static errorGoBack with the same code mapping; it emits through this
     * module's context and adds no title.
     */
    private void errorGoBack(int errCode, String errMsg) {
        WritableMap map = Arguments.createMap();
        if (errCode == -1307 || errCode == -1313) {
            errMsg = "网络已断开,推流失败";
            errCode = 1001;
        } else if (errCode == -2301) {
            errMsg = "当前网络差,播放失败";
            errCode = 1002;
        }
        map.putInt("errCode", errCode);
        map.putString("errInfo", errMsg);
        sendEvent(RoomEvent.EVENT_ERROR, map);
    }

    /**
     * Known codes are rewritten before onError is emitted: -1307 or -1313 become 1001 with the
     * network-disconnected push message, -2301 becomes 1002 with the poor-network playback
     * message, and any other code keeps its own message. For example, errCode -2301 yields
     * {errCode: 1002, errInfo: poor-network message, title: value}.
     */
    public static void errorGoBack(String value, int errCode, String errMsg) {
        WritableMap map = Arguments.createMap();
        if (errCode == -1307 || errCode == -1313) {
            errMsg = "网络已断开,推流失败";
            errCode = 1001;
        } else if (errCode == -2301) {
            errMsg = "当前网络差,播放失败";
            errCode = 1002;
        }
        map.putInt("errCode", errCode);
        map.putString("errInfo", errMsg);
        map.putString("title", value);
        sendEvent("static", RoomEvent.EVENT_ERROR, map);
    }

    /**
     * Relies on a module constructor having set applicationContext; the event goes to the global
     * device emitter, so every JavaScript listener for that name receives it.
     */
    public static void sendEvent(String type, RoomEvent eventName, WritableMap eventData) {
        applicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName.eventName, eventData);
    }

    @Override
    public String getName() {
        return "LiveRoomModule";
    }

    public void sendEvent(RoomEvent eventName, WritableMap eventData) {
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName.eventName, eventData);
    }

    /**
     * Resume turns the pusher on and pause turns it off; both do nothing until initLive has
     * assigned liveRoom.
     */
    @Override
    public void onHostResume() {
       if( liveRoom != null ){
         liveRoom.switchPusher(true);
       }
    }

    @Override
    public void onHostPause() {
      if( liveRoom != null ){
        liveRoom.switchPusher(false);
      }
    }

    @Override
    public void onHostDestroy() {
        // Releases the shared live-room instance when the host is destroyed.
        MLVBLiveRoom.destroySharedInstance();
    }

    @ReactMethod
    public void initLive(ReadableMap value,Promise promise) {
        Activity activity = getCurrentActivity();
        liveRoom = MLVBLiveRoom.sharedInstance(activity);
        // Installs the listener that turns room callbacks into device events.
        liveRoom.setListener(new LiveRoomListener());
        LoginInfo loginInfo = new LoginInfo();
        String userId = value.getString("userId");
        Log.e("imLogin",userId);
        loginInfo.sdkAppID = 0L; // SDKAppID of the IM application
        loginInfo.userID = userId;
        loginInfo.userSig = UserSigGenerator.genUserSig(userId);
        loginInfo.userName = value.getString("userName");
        loginInfo.userAvatar = value.getString("avatar");
        loginInfo.accountLevel = value.getInt("accountLevel");
        loginInfo.guildName = value.getString("guildName");
        liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                Log.e("imLogin onSuccess",userId);
                WritableMap map = Arguments.createMap();
                map.putInt("code", 1);
                map.putString("token", token);
                promise.resolve(map);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                Toast.makeText(mReactContext,errInfo,Toast.LENGTH_SHORT).show();
                promise.reject(String.valueOf(errCode), errInfo);
            }
        });
    }

    @ReactMethod
    public void logoutLive() {
        if (liveRoom != null) {
            this.liveRoom.logout();
        }
    }

    /**
     * A viewer (isLive false) first broadcasts the -10002 leave message so that listeners emit
     * onExitRoom; the exit is requested without a callback.
     */
    @ReactMethod
    public void exitRoom(Boolean isLive) {
        if (!isLive)
            liveRoom.sendRoomCustomMsg("-10002", "离开房间", null);
        liveRoom.exitRoom(null);
    }

    @ReactMethod
    public void enablePusher(Boolean active) {
        liveRoom.switchPusher(active);
    }

    @ReactMethod
    public void switchCamera() {
        liveRoom.switchCamera();
    }

    @ReactMethod
    public void setMute(Boolean muteAudio) {
        liveRoom.muteLocalAudio(muteAudio);
    }
    /**
     * Pages the room list using index and count from matchInfo, which default to 0 and 10, so
     * {count: 20} calls getRoomList(0, 20). Resolves an array of maps with roomID, roomInfo,
     * roomCreator, roomName and mixedPlayURL, or an empty array when the list is null or empty.
     */
    @ReactMethod
    public void getRoomList(ReadableMap matchInfo,Promise promise){
        int from = 0;
        int size = 10;
        if (matchInfo.hasKey("index")) from = matchInfo.getInt("index");
        if (matchInfo.hasKey("count")) size = matchInfo.getInt("count");
        liveRoom.getRoomList(from, size, new IMLVBLiveRoomListener.GetRoomListCallback() {
            @Override
            public void onSuccess(ArrayList<RoomInfo> listRoomInfo) {
                WritableArray listInfo = Arguments.createArray();
                if(listRoomInfo != null && listRoomInfo.size()>0){
                    for(RoomInfo info : listRoomInfo){
                        WritableMap map = Arguments.createMap();
                        map.putString("roomID", info.roomID);
                        map.putString("roomInfo",info.roomInfo);
                        map.putString("roomCreator",info.roomCreator);
                        map.putString("roomName",info.roomName);
                        map.putString("mixedPlayURL",info.mixedPlayURL);
                        listInfo.pushMap(map);
                    }
                }
                promise.resolve(listInfo);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                promise.reject(String.valueOf(errCode),errInfo);
            }
        });
    }

    /**
     * Resolves the current audience as maps of userID, userInfo, userName and userAvatar, or an
     * empty array when none come back; errors reject with the code as a string.
     */
    @ReactMethod
    public void getAudienceList(ReadableMap matchInfo,Promise promise){
        liveRoom.getAudienceList(new IMLVBLiveRoomListener.GetAudienceListCallback() {
            @Override
            public void onSuccess(ArrayList<AudienceInfo> listAudienceInfo) {
                WritableArray listInfo = Arguments.createArray();

                if(listAudienceInfo != null && listAudienceInfo.size()>0){
                    for(AudienceInfo info : listAudienceInfo){
                        WritableMap map = Arguments.createMap();
                        map.putString("userID",info.userID);
                        map.putString("userInfo",info.userInfo);
                        map.putString("userName",info.userName);
                        map.putString("userAvatar",info.userAvatar);
                        listInfo.pushMap(map);
                    }
                }

                promise.resolve(listInfo);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                promise.reject(String.valueOf(errCode),errInfo);
            }
        });
    }
    /**
     * Audience definition takes a string while setDefinition below takes an int; both pass the
     * value straight to liveRoom.
     */
    @ReactMethod
    public void setAudienceDefinition(String rate) {
        liveRoom.setAudienceDefinition(rate);
    }
    @ReactMethod
    public void setDefinition(int rate) {
        liveRoom.setDefinition(rate);
    }
    /**
     * extras becomes the custom command and message its text, each empty when missing; the
     * listener below routes received commands, so extras of -10001 or -10002 arrive as enter or
     * leave events. Any failure rejects with code -1 and a fixed failure message.
     */
    @ReactMethod
    public void sendMessage(ReadableMap matchInfo,Promise promise){
        String cmd = "";
        String message = "";
        if (matchInfo.hasKey("extras")) cmd = matchInfo.getString("extras");
        if (matchInfo.hasKey("message")) message = matchInfo.getString("message");
        liveRoom.sendRoomCustomMsg(cmd, message, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(true);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                promise.reject("-1", "发送消息失败");
            }
        });
    }

    /**
     * Creates the room from roomID, pushUrl and roomInfo, each empty when missing. Success
     * resolves an empty string; a failure is reported both as an onError device event titled with
     * the create-room error text and as a rejection with code 119.
     */
    @ReactMethod
    public void  beginPushStream(ReadableMap matchInfo, Promise promise){
        String roomId = "";
        String pushUrl="";
        String roomInfo="";
        if (matchInfo.hasKey("roomID")) roomId = matchInfo.getString("roomID");
        if (matchInfo.hasKey("pushUrl")) pushUrl = matchInfo.getString("pushUrl");
        final RoomInfo info = new RoomInfo();
        if (matchInfo.hasKey("roomInfo")) roomInfo = matchInfo.getString("roomInfo");
        info.roomInfo = roomInfo;
        liveRoom.createRoom(pushUrl,roomId, roomInfo, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onSuccess(String roomId) {
                info.roomID = roomId;
                promise.resolve("");
            }
            @Override
            public void onError(int errCode, String errInfo) {
                Log.d(tag,errCode+errInfo);
                errorGoBack("创建直播间错误", errCode, errInfo);
                promise.reject("119", "");
            }
        });
    }

    /**
     * Forwards the room callbacks that have bodies to JavaScript as device events; those with
     * empty bodies emit nothing.
     */
    private final class LiveRoomListener implements IMLVBLiveRoomListener{


        @Override
        public void onDebugLog(String s) {
        }

        @Override
        public void onError(int errCode, String errInfo, Bundle bundle) {
            // Goes through the static errorGoBack, so it gets the create-room title and the same
            // code mapping.
            errorGoBack("创建直播间错误", errCode, errInfo);
        }

        @Override
        public void onWarning(int i, String s, Bundle bundle) {

        }

        @Override
        public void onAnchorEnter(AnchorInfo anchorInfo) {

        }

        @Override
        public void onAnchorExit(AnchorInfo anchorInfo) {
        }

        /**
         * Audience joins and leaves reported by the library use the same onEnterRoom and
         * onExitRoom events as the enter and leave custom messages, with userId, userName and
         * avatar keys.
         */
        @Override
        public void onAudienceEnter(AudienceInfo audienceInfo) {
            WritableMap map = Arguments.createMap();
            map.putString("userId", audienceInfo.userID);
            map.putString("userName", audienceInfo.userName);
            map.putString("avatar", audienceInfo.userAvatar);
            sendEvent(RoomEvent.EVENT_ONENTERROOM, map);
        }


        @Override
        public void onAudienceExit(AudienceInfo audienceInfo) {
            WritableMap map = Arguments.createMap();
            map.putString("userId", audienceInfo.userID);
            map.putString("userName", audienceInfo.userName);
            map.putString("avatar", audienceInfo.userAvatar);
            sendEvent(RoomEvent.EVENT_ONEXITROOM, map);
        }

        @Override
        public void onRequestJoinAnchor(AnchorInfo anchorInfo, String s) {

        }

        @Override
        public void onKickoutJoinAnchor() {

        }

        @Override
        public void onRequestRoomPK(AnchorInfo anchorInfo) {

        }

        @Override
        public void onQuitRoomPK(AnchorInfo anchorInfo) {

        }

        @Override
        public void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar,String guildName, int accountLevel,String cmd, String message) {
            // Every field of the custom message is copied into the event; the command picks the
            // event, and any other command, including an empty one, becomes onMessage.
            WritableMap map = Arguments.createMap();
            map.putString("roomId",roomId);
            map.putString("userId", userId);
            map.putString("userName", userName);
            map.putString("avatar", userAvatar);
            map.putString("guildName", guildName);
            map.putInt("accountLevel", accountLevel);
            map.putString("extras", cmd);
            map.putString("message", message);
            // "-10001" marks a user entering the room, "-10002" a user leaving it
            if (cmd.equals("-10001")) {
                sendEvent(RoomEvent.EVENT_ONENTERROOM, map);
            } else if (cmd.equals("-10002")) {
                sendEvent(RoomEvent.EVENT_ONEXITROOM, map);
            } else {
                sendEvent(RoomEvent.EVENT_ONMESSAGE, map);
            }
        }

        @Override
        public void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String message) {

        }

        @Override
        public void onRoomDestroy(String roomID) {
            // The end of the room is reported as onLiveEnd, carrying its roomId.
            TXLog.d(tag, "onRoomDestroy");
            WritableMap map = Arguments.createMap();
            map.putString("roomId",roomID);
            sendEvent(RoomEvent.EVENT_ONLIVEEND, map);
        }
    }
}
