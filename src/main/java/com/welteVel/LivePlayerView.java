/*
 * Hosts a live-video surface for React Native: the view stacks a video view under a hidden beauty
 * panel, and startRoom either previews the local camera into the video view or plays a room stream
 * into it, using the live-room instance from MLVBLiveRoom.sharedInstance. Room parameters arrive
 * earlier through setRoomInfo and are read only when startRoom runs. Taps on the video and a
 * successful room entry reach JavaScript as onPress and onViewLoad events on this view's id. Host
 * destruction tears down the children, releases audio focus and the keep-screen-on flag, and exits
 * the room.
 */
package com.welteVel;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valsano.camper.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.liteav.demo.beauty.BeautyPanel;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.tencent.liteav.demo.lvb.liveroom.ui.fragment.LiveRoomBeautyKit;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerView extends FrameLayout implements LifecycleEventListener, View.OnClickListener {



    private String tag = "livePlayerView";

    private ThemedReactContext reactContext;
    private RCTEventEmitter eventEmitter;
    public TXCloudVideoView videoView;
    /**
     * Player items that resetPlayers detaches from their views and deactivates.
     */
    private List<PlayerItem> registeredViews = new ArrayList<PlayerItem>();
    /**
     * Beauty settings that startRoom applies to a publisher's preview, passed as style, smoothing,
     * whiteness, ruddiness.
     */
    private int smoothLevel = 5;
    private int whitenessLevel = 3;
    private int ruddinessLevel = 2;
    private int beautyStyle = 0;
    /**
     * Parameters from the liveInfo prop; if still null when startRoom runs, it is replaced by a
     * map of empty strings with floatWindow false.
     */
    private ReadableMap roomInfoMap;
    private BeautyPanel beautyPanel;

    /**
     * Set by startRoom; onHostDestroy reads it so that only a viewer sends the leave message after
     * exiting.
     */
    public Boolean isCreator = false;
    AudioManager audioManager;

    /**
     * Fetched on each use rather than stored in a field.
     */
    private MLVBLiveRoom getLiveRoom() {
        return MLVBLiveRoom.sharedInstance(reactContext);
    }


    /**
     * Sends a direct event keyed by getId(), so each mounted view receives only its own events;
     * eventData may be null, as both callers here pass.
     */
    private void emitEvent(ViewEvent eventName, WritableMap eventData) {
        eventEmitter.receiveEvent(getId(), eventName.eventName, eventData);
    }
    
    public LivePlayerView(ThemedReactContext context) {
        super(context);
        reactContext = context;
        // Registering before the children are built lets onHostResume and onHostDestroy reach this
        // view.
        context.addLifecycleEventListener(this);
        eventEmitter = context.getJSModule(RCTEventEmitter.class);
        init(context);
    }

    /**
     * The video view fills the layout at index 0 and the beauty panel sits above it at index 1,
     * bottom-aligned with wrapped height, so when shown it overlays the lower part of the video.
     */
    public void initViews() {
        // Kept for onHostResume and onHostDestroy, which request and abandon music-stream focus.
        audioManager = (AudioManager) reactContext.getSystemService(Context.AUDIO_SERVICE);
        FrameLayout.LayoutParams beauty_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams paramsPanel = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsPanel.gravity = Gravity.BOTTOM;
        videoView = new TXCloudVideoView(reactContext);
        videoView.setLayoutParams(beauty_params);
        videoView.setOnClickListener(this);
        this.addView(videoView, 0, beauty_params);
        beautyPanel = new BeautyPanel(reactContext, null);
        LiveRoomBeautyKit beautyKit = new LiveRoomBeautyKit(getLiveRoom());
        beautyPanel.setProxy(beautyKit);
        beautyPanel.setLayoutParams(paramsPanel);
        // Hidden until setBeautyVisible(true), which the showBeauty prop calls.
        beautyPanel.setVisibility(GONE);
        this.addView(beautyPanel, 1);
    }

    public void init(ThemedReactContext context) {
        this.initViews();
        // Needs a current activity; the flag keeps the display on while this view lives and is
        // cleared in onHostDestroy.
        reactContext.getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    /**
     * Each event name is both what emitEvent sends and the registration name the manager exports,
     * e.g. EVENT_PRESS is onPress.
     */
    public enum ViewEvent {
        EVENT_PRESS("onPress"),

        EVENT_LOAD("onViewLoad");

        private final String eventName;

        ViewEvent(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String toString() {
            return eventName;
        }
    }

    protected void setRoomInfo(ReadableMap roomInfo) {
        roomInfoMap = roomInfo;
    }
    /**
     * Removes every child, including the video view, and stops the local camera preview;
     * onHostDestroy calls this before exiting the room.
     */
    public void clearView() {
        registeredViews.clear();
        this.removeAllViews();
        if (getLiveRoom() != null) {
            getLiveRoom().stopLocalPreview();
        }
        resetPlayers();
    }

    public synchronized void resetPlayers() {
        for (PlayerItem item : registeredViews) {
            item.view = null;
            item.setActive(false);
        }
    }

    /**
     * Takes one of three paths: a publisher preview when isLive is true; floating-window playback
     * of playUrl when isLive is false and floatWindow is true; otherwise entering roomId and
     * playing playUrl. For example, liveInfo {roomId: r1, playUrl: u} with isLive false takes the
     * last path.
     */
    public void startRoom(boolean isLive) {
        isCreator = isLive;
        // The role is recorded before this check, so onHostDestroy sees it even when no live room
        // is available.
        if(getLiveRoom()==null){
            return;
        }
        if (roomInfoMap == null) {
            WritableMap map = Arguments.createMap();
            map.putString("roomInfo", "");
            map.putString("roomId", "");
            map.putString("playUrl", "");
            map.putBoolean("floatWindow",false);
            roomInfoMap = map;
        }
        RoomInfo roomInfo=new RoomInfo();
        if (roomInfoMap.hasKey("roomInfo")) roomInfo.roomInfo= roomInfoMap.getString("roomInfo");

        String roomId = "";
        if (roomInfoMap.hasKey("roomId")) roomId = roomInfoMap.getString("roomId");
        String playUrl = "";
        if (roomInfoMap.hasKey("playUrl")) playUrl = roomInfoMap.getString("playUrl");
        Boolean floatWindow = false;
        if (roomInfoMap.hasKey("floatWindow")) floatWindow =roomInfoMap.getBoolean("floatWindow");
        if (isLive) {
            // Starts the camera preview in the video view, then sets the image shown while the
            // camera is muted, applies the stored beauty levels and switches camera.
            getLiveRoom().startLocalPreview(true, videoView);
            getLiveRoom().setCameraMuteImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));
            getLiveRoom().setBeautyStyle(beautyStyle, smoothLevel, whitenessLevel, ruddinessLevel);
            getLiveRoom().switchCamera();
        } else {
            if (floatWindow) {
              getLiveRoom().enterRoomFloatWindow(playUrl,videoView, new IMLVBLiveRoomListener.EnterRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.e(tag, "悬浮窗预览失败");
                }
                @Override
                public void onSuccess() {
                    Log.d(tag, "播放成功");
                }
              });
            } else {
              // On success the view emits onViewLoad and broadcasts the -10001 custom message,
              // which the module's listener turns into onEnterRoom; a failure goes through
              // LivePlayerViewModule.errorGoBack as an onError device event with a title.
              getLiveRoom()._enterRoom(roomId, playUrl, videoView,
               new IMLVBLiveRoomListener.EnterRoomCallback() {
               @Override
               public void onSuccess() {
                   emitEvent(ViewEvent.EVENT_LOAD, null);
                   getLiveRoom().sendRoomCustomMsg("-10001", "进入房间", null);
                   Log.d(tag, "播放成功");
               }
               @Override
               public void onError(int errCode, String errInfo) {
                   LivePlayerViewModule.errorGoBack("创建直播间错误", errCode, errInfo);
               }
              });
            }
        }
    }
    public void setBeautyVisible(Boolean show){
        if(beautyPanel!=null){
            beautyPanel.setVisibility(show?VISIBLE:GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            emitEvent(ViewEvent.EVENT_PRESS, null);
        }
    }

    /**
     * The view manager also calls this when React drops the view. Children and preview are cleared
     * first, then the listener, audio focus and screen flag are released, and the room is exited
     * last; a viewer announces its departure only after the exit succeeds.
     */
    @Override
    public void onHostDestroy() {
        this.clearView();
        reactContext.removeLifecycleEventListener(this);
        audioManager.abandonAudioFocus(null);
        reactContext.getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getLiveRoom().exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onSuccess() {
              if (!isCreator) {
                  getLiveRoom().sendRoomCustomMsg("-10002", "离开房间", null);
              }
            }
            @Override
            public void onError(int errCode, String errInfo) {}
        });
    }

    @Override
    public void onHostResume() {
        Log.i("audio_tester", "onHostResume 来了");
        // Focus is requested on every resume and abandoned in onHostDestroy.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onHostPause() {

    }

    /**
     * Each layout request also posts layoutRunnable, so after the request is handled the children
     * are measured and laid out again at this view's current size.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        post(layoutRunnable);
    }

    // Forces a measure and layout pass of this view after each layout request
    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
}
