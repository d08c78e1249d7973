/*
 * Tests LivePlayerViewModule and LivePlayerViewManager as React Native calls them, with RnHost
 * recording every promise result and JS event. Most tests first log in and open a push room
 * through loginAndPush, because later calls depend on that state. The tests then read
 * host.promises by "call.resolve" or "call.reject" key, and host.event by name.
 */
package com.welteVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** LiveRoomModule and LiveRoomView as React Native drives them (RnHost), against the live room stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RnHost.ShadowArguments.class, RnHost.ShadowReactBridge.class})
public class LiveRoomTest {

    // JUnit builds a new instance for each test, so every test gets its own activity, host and
    // module, and no room state carries over.
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RnHost host = new RnHost(activity);
    private final LivePlayerViewModule module = new LivePlayerViewModule(host.context);

    @After
    public void destroyHost() {
        // Ends the context's host lifecycle after each test.
        host.context.onHostDestroy();
    }

    // initLive must come before beginPushStream. callsAfterLogoutAreRefused shows that calls made
    // without a login are rejected.
    private void loginAndPush(String roomId) {
        module.initLive(JavaOnlyMap.of("userId", "u1", "userName", "小游", "avatar", "a.png",
                "accountLevel", 2, "guildName", "山水"), host.promise("initLive"));
        module.beginPushStream(JavaOnlyMap.of("roomID", roomId, "pushUrl", "rtmp://push/" + roomId,
                "roomInfo", "西湖夜游"), host.promise("push"));
    }

    @Test
    public void loginThenRoomListHoldsCreatedRoom() {
        loginAndPush("r1");
        assertEquals(1, ((ReadableMap) host.promises.get("initLive.resolve")).getInt("code"));
        // A successful push resolves with an empty string.
        assertEquals("", host.promises.get("push.resolve"));
        module.getRoomList(JavaOnlyMap.of("index", 0, "count", 10), host.promise("rooms"));
        ReadableArray rooms = (ReadableArray) host.promises.get("rooms.resolve");
        assertEquals(1, rooms.size());
        assertEquals("r1", rooms.getMap(0).getString("roomID"));
        assertEquals("u1", rooms.getMap(0).getString("roomCreator"));
        assertEquals("西湖夜游", rooms.getMap(0).getString("roomInfo"));
    }

    @Test
    public void sentMessageArrivesAsOnMessage() {
        loginAndPush("r1");
        module.sendMessage(JavaOnlyMap.of("extras", "1", "message", "大家好"), host.promise("send"));
        assertEquals(true, host.promises.get("send.resolve"));
        // host.event returns the first recorded event with that name. Index 1 holds the data map.
        ReadableMap msg = (ReadableMap) host.event("onMessage")[1];
        assertEquals("大家好", msg.getString("message"));
        assertEquals("r1", msg.getString("roomId"));
        assertEquals("小游", msg.getString("userName"));
        assertEquals(2, msg.getInt("accountLevel"));
    }

    @Test
    public void exitRoomEndsWithOnExitRoomAndTheRoomIsGone() {
        loginAndPush("r1");
        module.exitRoom(false);
        // Exiting emits onExitRoom with extras "-10002", and the room is no longer listed
        // afterwards.
        assertEquals("-10002", ((ReadableMap) host.event("onExitRoom")[1]).getString("extras"));
        module.getRoomList(JavaOnlyMap.of(), host.promise("rooms"));
        assertEquals(0, ((ReadableArray) host.promises.get("rooms.resolve")).size());
    }

    @Test
    public void callsAfterLogoutAreRefused() {
        loginAndPush("r1");
        module.logoutLive();
        module.getRoomList(JavaOnlyMap.of(), host.promise("rooms"));
        // A rejection is recorded as the list of reject arguments: code, then message.
        assertEquals(Arrays.asList("-1", "未登录"), host.promises.get("rooms.reject"));
        module.beginPushStream(JavaOnlyMap.of("roomID", "r2"), host.promise("push2"));
        assertEquals("119", ((List<?>) host.promises.get("push2.reject")).get(0));
        // A refused push also emits onError, besides rejecting the promise with code "119".
        assertEquals("创建直播间错误", ((ReadableMap) host.event("onError")[1]).getString("title"));
    }

    @Test
    public void viewPropsPlayTheRoomAndShowTheBeautyPanel() {
        loginAndPush("r1");
        LivePlayerViewManager manager = new LivePlayerViewManager();
        LivePlayerView view = manager.createView(7, new ThemedReactContext(host.context, activity),
                new ReactStylesDiffMap(JavaOnlyMap.of("liveInfo", JavaOnlyMap.of("roomId", "r1", "playUrl", "rtmp://push/r1"),
                        "showBeauty", true)), null, null);
        // Creating the view with liveInfo alone emits no onViewLoad. Setting createRoom is what
        // starts playback.
        assertNull(host.event("onViewLoad"));
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("createRoom", false)));
        // For view events RnHost stores the target tag at index 2, here the 7 given to createView.
        assertEquals(7, host.event("onViewLoad")[2]);
        assertEquals("-10001", ((ReadableMap) host.event("onEnterRoom")[1]).getString("extras"));
        // Child 1 is visible because showBeauty was true at creation.
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
        module.getAudienceList(JavaOnlyMap.of(), host.promise("audience"));
        assertEquals("u1", ((ReadableArray) host.promises.get("audience.resolve")).getMap(0).getString("userID"));
        // Runs work the view posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle(); // the view's onHostResume
    }
}
