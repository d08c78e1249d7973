// Stand-in for the MLVB live room's room record (Tencent's LiteAV demo module "liveroom", not served).
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class RoomInfo {
    public String roomID;
    public String roomInfo;
    public String roomName;
    public String roomCreator;
    public String mixedPlayURL;
}
