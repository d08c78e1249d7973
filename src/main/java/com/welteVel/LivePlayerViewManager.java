/*
 * Registers LivePlayerView with React Native as the LiveRoomView component and creates one view
 * per instance. Props map to view calls: createRoom starts the room with its boolean as the
 * publisher flag, liveInfo stores room parameters, and showBeauty toggles the beauty panel.
 * Dropping an instance runs the view's teardown before the base class releases it.
 */
package com.welteVel;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class LivePlayerViewManager extends ViewGroupManager<LivePlayerView> {

    public static final String REACT_CLASS = "LiveRoomView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public LivePlayerView createViewInstance(ThemedReactContext reactContext) {
        return new LivePlayerView(reactContext);
    }


    @Override
    public void onDropViewInstance(LivePlayerView view) {
        view.onHostDestroy();
        super.onDropViewInstance(view);
    }


    /**
     * startRoom reads the stored liveInfo when it runs, so a liveInfo value that arrives later
     * does not reach a room that has already started.
     */
    @ReactProp(name = "createRoom", defaultBoolean = false)
    public void setCreateRoom(LivePlayerView view, Boolean islive) {
        view.startRoom(islive);
    }


    @ReactProp(name = "liveInfo")
    public void setLiveInfo(LivePlayerView view, ReadableMap liveInfo) {
        // A null liveInfo is ignored, and the previously stored map is kept.
        if (liveInfo != null) {
            view.setRoomInfo(liveInfo);
        }
    }

    @ReactProp(name = "showBeauty")
    public void setShowBeauty(LivePlayerView view, Boolean show) {
        view.setBeautyVisible(show);
    }

   /**
    * Each ViewEvent is exported as a direct event whose registration name equals its event name,
    * e.g. onPress maps to {registrationName: onPress}.
    */
   @Override
   public Map getExportedCustomDirectEventTypeConstants() {
     MapBuilder.Builder builder = MapBuilder.builder();
     for (LivePlayerView.ViewEvent event : LivePlayerView.ViewEvent.values()) {
         builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
     }
        return builder.build();
   }
}
