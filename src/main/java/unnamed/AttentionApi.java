/*
 * Wraps the visitor-side follow, strategy-detail and order endpoints of the second host as static
 * calls on the shared HttpRequest. Each method builds its parameters, attaches the current user's
 * request header and returns the okhttp Call, which the caller can cancel; the reply goes to the
 * callback. Endpoints with one or two simple values build their params from ApiClient.params
 * key/value pairs. Order submissions pass a caller-built JSON object through unchanged, so the
 * caller owns field names such as paymethod.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;

import okhttp3.Call;

/**
 * 游客端接口：关注、攻略详情，以及找搭子、参团、出价、下单等带支付的提交。
 * 支付类提交：paymethod 4（余额）时 data 为整数，其他方式 data 为支付参数 JSON 串（含 orderNo）。
 */
public class AttentionApi {

    /** 关注用户 */
    public static Call addAttention(int userId, HttpRequest.ReqCallback cb) {
        // Key spelling differs per endpoint (userId here, memberid and playid below) and is sent
        // exactly as written, so a copied call must keep its own key.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_attention/AddAttention", ApiClient.params("userId", userId), cb, UserUtil.getReqHeader());
    }

    /** 关注/取消关注（切换） */
    public static Call attentionPerson(int memberId, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_attention/AttentionPerson", ApiClient.params("memberid", memberId), cb, UserUtil.getReqHeader());
    }

    /** 可关注的用户（该用户尚未关注的人） */
    public static Call getAttentionUsers(String userId, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_attention/GetAttentionUsers", ApiClient.params("userId", userId), cb, UserUtil.getReqHeader());
    }

    /** 一个用户的主页资料：昵称、头像、签名、关注数、粉丝数、是否已关注 */
    public static Call getUserInfo(int userId, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_attention/GetUserInfo", ApiClient.params("userId", userId), cb, UserUtil.getReqHeader());
    }

    /** 一个用户的关注（type=follow）或粉丝（type=fans）列表，分页 */
    public static Call getAttentionList(JSONObject query, HttpRequest.ReqCallback cb) {
        // Unlike the single-value calls, the query object is passed through whole, so the caller
        // puts type and the paging keys into it itself.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_attention/GetAttentionList", query, cb, UserUtil.getReqHeader());
    }

    /** 攻略详情 */
    public static Call getStrategyDetail(int strategyId, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_strategy/GetStrategyDetail", ApiClient.params("id", strategyId), cb, UserUtil.getReqHeader());
    }

    /** 发布找搭子 */
    public static Call issueDz(JSONObject item, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_order/IssueDz", item, cb, UserUtil.getReqHeader());
    }

    /** 参加线路 */
    public static Call joinPlay(int playId, int payMethod, HttpRequest.ReqCallback cb) {
        // Sent as the lowercase keys playid and paymethod; the payMethod chosen here decides which
        // data shape the callback has to parse.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_order/JoinPlay",
                ApiClient.params("playid", playId, "paymethod", payMethod), cb, UserUtil.getReqHeader());
    }

    /** 按报价下单（攻略报价） */
    public static Call publishOrder(JSONObject cargo, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_order/PublishOrder", cargo, cb, UserUtil.getReqHeader());
    }

    /** 线路出价（发布需求单） */
    public static Call publishPlay(JSONObject params, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_order/PublishPlay", params, cb, UserUtil.getReqHeader());
    }

    /** 攻略下单 */
    public static Call submitOrder(JSONObject params, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_order/SubmitOrder", params, cb, UserUtil.getReqHeader());
    }
}
