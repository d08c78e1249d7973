/*
 * Static wrappers around HttpRequest for the tourist-side route endpoints on HOST2. Each method
 * sends one request with the current user's request header and hands the raw response to the given
 * callback. Each returns the OkHttp Call, which the caller can keep to cancel the request. POST
 * methods send a JSON body or ApiClient.params pairs, and GET methods send the pairs as the query.
 * getPlayForm delegates to ApiClient.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;

import okhttp3.Call;

/**
 * 游客端线路接口：AI 定制线路、攻略生成、模板与历史线路详情、目的地景点。
 */
public class GuideApi {

    /** 按聊天表单参数生成线路详情（main/cost/overall/plan） */
    public static Call chatForDetail(JSONObject chatData, HttpRequest.ReqCallback cb) {
        // The caller's JSON object is posted as the body without changes.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/ai/ChatForDetail", chatData, cb, UserUtil.getReqHeader());
    }

    /** 校验所选目的地是否可服务；cityPlan 为每天一个城市，如 "A,A;B,B" */
    public static Call checkAimCities(String travelTypes, String cityPlan, String bigwayText, HttpRequest.ReqCallback cb) {
        // ApiClient.params takes alternating name and value arguments; the bigwayText argument
        // goes out under the key "bigway".
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_guide/CheckAimCities",
                ApiClient.params("travelTypes", travelTypes, "cityPlan", cityPlan, "bigway", bigwayText), cb, UserUtil.getReqHeader());
    }

    /** AI 生成封面图；prompt 为 "目的地,玩法标签"，data 为图片地址 */
    public static Call generate(String prompt, String style, int index, HttpRequest.ReqCallback cb) {
        // Prompt, style and index are posted as three named params; the index is sent as an int.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/ai/Generate",
                ApiClient.params("prompt", prompt, "style", style, "index", index), cb, UserUtil.getReqHeader());
    }

    /** 按表单生成攻略；data 为提示文字 */
    public static Call generateGonglue(JSONObject form, HttpRequest.ReqCallback cb) {
        // The form object is posted as the body without changes.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/ai/GenerateGonglue", form, cb, UserUtil.getReqHeader());
    }

    /** 线路的表单参数（PlayFormVo），用于回显 */
    public static Call getPlayForm(int playId, HttpRequest.ReqCallback cb) {
        return ApiClient.getPlayForm(playId, cb);
    }

    /** 模板分类（一级分类及其二级标签） */
    public static Call getPlayTemplateTypes(HttpRequest.ReqCallback cb) {
        // A null query sends the GET with no parameters.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_template/GetTemplateTypes", null, cb, UserUtil.getReqHeader());
    }

    /** 每天的目的地取景点；placeNames 每天一个地名，逗号分隔 */
    public static Call getSiteByCity(int page, String placeNames, HttpRequest.ReqCallback cb) {
        // placeNames travels as one string, so the caller does the comma joining.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_site/GetSiteByCity",
                ApiClient.params("page", page, "placeNames", placeNames), cb, UserUtil.getReqHeader());
    }

    /** 优良线路（模板）列表，按分类、标题、目的地筛选 */
    public static Call loadGuideList(int page, String tag, String title, String city, HttpRequest.ReqCallback cb) {
        // Page size is always ApiConfig.PAGE_SIZE; tag, title and city are passed through as
        // given.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_template/GetGuideList",
                ApiClient.params("page", page, "size", ApiConfig.PAGE_SIZE, "tag", tag, "title", title, "city", city), cb, UserUtil.getReqHeader());
    }

    /** 已保存线路的详情 */
    public static Call loadHistoryDetail(int playId, String sitetype, HttpRequest.ReqCallback cb) {
        // The play id goes out under the key "id", together with the caller's sitetype.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_play/QueryDetail",
                ApiClient.params("id", playId, "sitetype", sitetype), cb, UserUtil.getReqHeader());
    }

    /** 模板生成的线路详情 */
    public static Call loadTemplateDetail(int tempId, int tempType, HttpRequest.ReqCallback cb) {
        // The template id and type go out as "id" and "type".
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_template/GetTemplateDetail",
                ApiClient.params("id", tempId, "type", tempType), cb, UserUtil.getReqHeader());
    }
}
