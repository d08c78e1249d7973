package com.welteVel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a test (surefire's patterns skip it): the README's example of the live room module. Run with
 * mvn -q test -Dtest=LiveRoomExample
 * It does React Native's part (RnHost over a Robolectric activity): creates LiveRoomModule and the
 * LiveRoomView manager, calls the module with the maps a JS caller passes, sets the view's props, and
 * prints each promise result and each event that reaches JS, all from the live room stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RnHost.ShadowArguments.class, RnHost.ShadowReactBridge.class})
public class LiveRoomExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RnHost host = new RnHost(activity);
        host.print = true;
        LivePlayerViewModule module = new LivePlayerViewModule(host.context);
        LivePlayerViewManager manager = new LivePlayerViewManager();
        ThemedReactContext themed = new ThemedReactContext(host.context, activity);
        System.out.println("NativeModule " + module.getName() + ", ViewManager " + manager.getName()
                + " " + manager.getExportedCustomDirectEventTypeConstants());

        module.initLive(JavaOnlyMap.of("userId", "anchor1", "userName", "小游", "avatar", "https://app.example/a.png",
                "accountLevel", 3, "guildName", "山水"), host.promise("initLive"));
        System.out.println("<LiveRoomView createRoom showBeauty/> (anchor's camera)");
        LivePlayerView anchor = manager.createView(1, themed, new ReactStylesDiffMap(JavaOnlyMap.of("showBeauty", true)), null, null);
        manager.updateProperties(anchor, new ReactStylesDiffMap(JavaOnlyMap.of("createRoom", true)));
        module.beginPushStream(JavaOnlyMap.of("roomID", "room1", "pushUrl", "rtmp://push.example/live/room1",
                "roomInfo", "西湖夜游"), host.promise("beginPushStream"));
        module.getRoomList(JavaOnlyMap.of("index", 0, "count", 10), host.promise("getRoomList"));

        System.out.println("<LiveRoomView liveInfo={{roomId: 'room1', playUrl}} createRoom={false}/> (player)");
        LivePlayerView player = manager.createView(2, themed, new ReactStylesDiffMap(JavaOnlyMap.of("liveInfo",
                JavaOnlyMap.of("roomId", "room1", "playUrl", "rtmp://push.example/live/room1", "floatWindow", false))), null, null);
        manager.updateProperties(player, new ReactStylesDiffMap(JavaOnlyMap.of("createRoom", false)));
        module.sendMessage(JavaOnlyMap.of("extras", "1", "message", "欢迎来到直播间"), host.promise("sendMessage"));
        module.getAudienceList(JavaOnlyMap.of(), host.promise("getAudienceList"));
        module.exitRoom(false);
        module.getRoomList(JavaOnlyMap.of("index", 0, "count", 10), host.promise("getRoomList"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
