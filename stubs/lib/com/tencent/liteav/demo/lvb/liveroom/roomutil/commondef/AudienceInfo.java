// Stand-in for the MLVB live room's audience record (Tencent's LiteAV demo module "liveroom", not served).
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class AudienceInfo {
    public String userID;
    public String userInfo;
    public String userName;
    public String userAvatar;
}
