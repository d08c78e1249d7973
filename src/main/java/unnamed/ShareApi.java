/*
 * Two invite-related requests. Both go to HOST with the current user's headers and return the
 * Call.
 */
package unnamed;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;

import okhttp3.Call;

/**
 * 分享邀请接口：绑定邀请码，我邀请的成员。
 */
public class ShareApi {

    /** 绑定邀请人的邀请码 */
    public static Call bindInviteCode(String code, HttpRequest.ReqCallback cb) {
        // The code is sent as a single "code" parameter built by ApiClient.params.
        return HttpRequest.getIns().post(ApiConfig.HOST + "/tb_member/BindInviteCode", ApiClient.params("code", code), cb, UserUtil.getReqHeader());
    }

    /** 邀请人数、获得算力及成员列表（ShareMemberInfo） */
    public static Call getShareMemberList(HttpRequest.ReqCallback cb) {
        // GET with no query parameters.
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_member/GetShareMemberList", null, cb, UserUtil.getReqHeader());
    }
}
