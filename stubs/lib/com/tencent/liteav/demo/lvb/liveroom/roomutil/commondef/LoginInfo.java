// Stand-in for the MLVB live room's login record (Tencent's LiteAV demo module "liveroom", not served): the fields the app sets.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
    public int accountLevel;
    public String guildName;
}
