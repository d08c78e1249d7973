/*
 * Static wrappers that build the route requests. Content generation posts to HOST3, saved-route
 * queries and publishing go to HOST2, and two calls hand off to GuideApi. Each direct request
 * sends the user's request headers and returns the okhttp Call, and the response goes to the given
 * callback.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;

import okhttp3.Call;

/**
 * 导游端线路（玩法）接口：详情、保存发布、重新发布，以及海报/图文/视频生成。
 */
public class PlayApi {

    /** 按聊天表单参数生成线路详情 */
    public static Call chatForDetail(JSONObject chatParams, HttpRequest.ReqCallback cb) {
        // Passes its arguments through to GuideApi unchanged, so the request shape is defined
        // there.
        return GuideApi.chatForDetail(chatParams, cb);
    }

    /** 生成图文，templateCode 可为空串 */
    public static Call genArticle(int playId, String templateCode, HttpRequest.ReqCallback cb) {
        // The argument list gives keys and values in turn, here playId then templateCode; an empty
        // templateCode is still sent.
        return HttpRequest.getIns().post(ApiConfig.HOST3 + "/tb_content/GenArticle",
                ApiClient.params("playId", playId, "templateCode", templateCode), cb, UserUtil.getReqHeader());
    }

    /** 生成海报 */
    public static Call genPoster(int playId, String templateCode, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST3 + "/tb_content/GenPoster",
                ApiClient.params("playId", playId, "templateCode", templateCode), cb, UserUtil.getReqHeader());
    }

    /** 生成视频 */
    public static Call genVideo(int playId, HttpRequest.ReqCallback cb) {
        // The only generator without a template code; it sends just playId.
        return HttpRequest.getIns().post(ApiConfig.HOST3 + "/tb_content/GenVideo", ApiClient.params("playId", playId), cb, UserUtil.getReqHeader());
    }

    /** 已保存线路的详情 */
    public static Call queryDetail(int playId, String playordz, HttpRequest.ReqCallback cb) {
        // The route id goes out under the key id, not playId, alongside playordz as given.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_play/QueryDetail",
                ApiClient.params("id", playId, "playordz", playordz), cb, UserUtil.getReqHeader());
    }

    /** 已保存线路的历史版本（分页 rows） */
    public static Call queryHistory(int playId, HttpRequest.ReqCallback cb) {
        // GET with only the id; the history comes back as paged rows.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_play/GetPlayHistory", ApiClient.params("id", playId), cb, UserUtil.getReqHeader());
    }

    /** 模板生成的线路详情 */
    public static Call queryTemplateDetail(int tempId, int tempType, HttpRequest.ReqCallback cb) {
        // Passes through to GuideApi.loadTemplateDetail.
        return GuideApi.loadTemplateDetail(tempId, tempType, cb);
    }

    /** 重新发布已保存的线路 */
    public static Call rePublish(int playId, int payMethod, double price, int effDays, HttpRequest.ReqCallback cb) {
        // Keys are lowercase paymethod and effdays; price goes as a double.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_play/RePublish",
                ApiClient.params("id", playId, "paymethod", payMethod, "price", price, "effdays", effDays), cb, UserUtil.getReqHeader());
    }

    /** 保存并发布线路（整份详情，含 paymethod） */
    public static Call savePlay(JSONObject playData, HttpRequest.ReqCallback cb) {
        // Posts playData itself as the body, so every field the server reads must already be in
        // it.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_play/SavePlay", playData, cb, UserUtil.getReqHeader());
    }
}
