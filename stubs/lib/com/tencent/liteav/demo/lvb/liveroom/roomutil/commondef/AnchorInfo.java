// Stand-in for the MLVB live room's anchor record (Tencent's LiteAV demo module "liveroom", not served); the app only passes it on.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class AnchorInfo {
}
