// Stand-in for the MLVB live room's listener (Tencent's LiteAV demo source module "liveroom", not served): the callbacks the app implements.
package com.tencent.liteav.demo.lvb.liveroom;

import android.os.Bundle;

import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;

import java.util.ArrayList;

public interface IMLVBLiveRoomListener {
    void onDebugLog(String log);
    void onError(int errCode, String errInfo, Bundle extraInfo);
    void onWarning(int warningCode, String warningInfo, Bundle extraInfo);
    void onAnchorEnter(AnchorInfo anchorInfo);
    void onAnchorExit(AnchorInfo anchorInfo);
    void onAudienceEnter(AudienceInfo audienceInfo);
    void onAudienceExit(AudienceInfo audienceInfo);
    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);
    void onKickoutJoinAnchor();
    void onRequestRoomPK(AnchorInfo anchorInfo);
    void onQuitRoomPK(AnchorInfo anchorInfo);
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String guildName, int accountLevel, String cmd, String message);
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);
    void onRoomDestroy(String roomID);

    interface LoginCallback { void onError(int errCode, String errInfo); void onSuccess(String token); }
    interface CreateRoomCallback { void onError(int errCode, String errInfo); void onSuccess(String roomID); }
    interface EnterRoomCallback { void onError(int errCode, String errInfo); void onSuccess(); }
    interface ExitRoomCallback { void onError(int errCode, String errInfo); void onSuccess(); }
    interface GetRoomListCallback { void onError(int errCode, String errInfo); void onSuccess(ArrayList<RoomInfo> roomInfoList); }
    interface GetAudienceListCallback { void onError(int errCode, String errInfo); void onSuccess(ArrayList<AudienceInfo> audienceInfoList); }
    interface SendRoomCustomMsgCallback { void onError(int errCode, String errInfo); void onSuccess(); }
}
