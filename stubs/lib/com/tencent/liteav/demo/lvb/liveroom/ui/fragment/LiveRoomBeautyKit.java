// Stand-in for the MLVB live room's beauty kit (Tencent's LiteAV demo module "liveroom", not served): hands the beauty panel's settings to the room.
package com.tencent.liteav.demo.lvb.liveroom.ui.fragment;

import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;

public class LiveRoomBeautyKit {
    private final MLVBLiveRoom liveRoom;

    public LiveRoomBeautyKit(MLVBLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }
}
