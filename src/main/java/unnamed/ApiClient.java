/*
 * Thin wrappers over HttpRequest for the app's server calls. Each builds its URL from
 * ApiConfig.HOST, HOST2 or HOST3 plus a fixed path, puts its arguments into params or sends a
 * given JSON object, and attaches UserUtil's request header. Uploads go through commitForm with
 * one file.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.beans.DistributeInfo;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 通用接口：上传、订单、支付状态、导游认证、分发、经营统计等。
 * Every method sends the login header and returns the Call so the caller can cancel it.
 */
public class ApiClient {

    /**
     * Builds request params from key/value pairs, e.g. params("id", 1, "type", 2).
     */
    static JsonObject params(Object... keyValues) {
        // The i + 1 bound drops a trailing key that has no value, so params("a", 1, "b") yields
        // only a = 1.
        JsonObject params = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys pass through String.valueOf, so a number key 5 becomes "5"; values keep their
            // types.
            params.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return params;
    }

    /** 上传单个文件，表单字段名为 file；data 为文件地址 */
    static Call upload(String url, File file, HttpRequest.ReqCallback cb) {
        // No other form fields are sent; the form carries just this one part.
        HashMap<String, File> files = new HashMap<>();
        files.put("file", file);
        return HttpRequest.getIns().commitForm(url, null, files, cb, UserUtil.getReqHeader());
    }

    /** 导游接单：playordz > 1 时传搭子/攻略单的 dzid，否则传订单 id */
    public static Call acceptOrder(int dzid, int playordz, int useTicket, HttpRequest.ReqCallback cb) {
        // Sent to HOST2; dzid is passed as given, and choosing between dzid and an order id is
        // left to the caller.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_order/AcceptOrder",
                params("dzid", dzid, "playordz", playordz, "useTicket", useTicket), cb, UserUtil.getReqHeader());
    }

    /** 按行程生成详情图；data 为图片地址 */
    public static Call genImgByPlans(JSONArray plan, HttpRequest.ReqCallback cb) {
        // The plan array is sent as one param value, not spread into separate keys.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/ai/GenImgByPlans", params("plan", plan), cb, UserUtil.getReqHeader());
    }

    /** 分发平台列表 */
    public static Call getDistributePlatform(HttpRequest.ReqCallback cb) {
        // HOST3 serves the distribution calls: platforms, accounts and saving.
        return HttpRequest.getIns().get(ApiConfig.HOST3 + "/tb_distribute/GetPlatforms", null, cb, UserUtil.getReqHeader());
    }

    /** 某平台下的分发账号；"全选" 或空串为全部平台 */
    public static Call getDistributeUser(String platformName, HttpRequest.ReqCallback cb) {
        // The platform name is sent as given, so "全选" and "" reach the server unchanged.
        return HttpRequest.getIns().get(ApiConfig.HOST3 + "/tb_distribute/GetAccounts", params("platformName", platformName), cb, UserUtil.getReqHeader());
    }

    /** 商户入驻：行业数据（顶层 status = 200） */
    public static Call getIndustries(HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_merchant/GetIndustries", null, cb, UserUtil.getReqHeader());
    }

    /** 商户入驻：主体类型、证件类型 */
    public static Call getLabels(HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_merchant/GetLabels", null, cb, UserUtil.getReqHeader());
    }

    /** 已入驻商户（旅行社）分页列表 */
    public static Call getMerchantsList(int page, HttpRequest.ReqCallback cb) {
        // The page size always comes from ApiConfig.PAGE_SIZE; only the page number varies.
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_merchant/GetList",
                params("page", page, "size", ApiConfig.PAGE_SIZE), cb, UserUtil.getReqHeader());
    }

    /** 订单支付状态；data 为 1 表示已支付 */
    public static Call getPayStatus(String orderNo, HttpRequest.ReqCallback cb) {
        // getPayStatus and queryPayStatus take the same orderNo on HOST but hit different paths.
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_pay/GetPayStatus", params("orderNo", orderNo), cb, UserUtil.getReqHeader());
    }

    /** 线路的表单参数（PlayFormVo），用于回显 */
    public static Call getPlayForm(int playId, HttpRequest.ReqCallback cb) {
        // The play id is sent under the key id.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_play/GetPlayForm", params("id", playId), cb, UserUtil.getReqHeader());
    }

    /** 按天的目的地取景点，每天一项 {city, siteslist} */
    public static Call getSitesByDays(String beginDate, String dayCities, int degree, HttpRequest.ReqCallback cb) {
        // dayCities is one string passed through unchanged; begin is the key for the start date.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_site/GetSitesByDays",
                params("begin", beginDate, "dayCities", dayCities, "degree", degree), cb, UserUtil.getReqHeader());
    }

    /** 经营服务：当前商户的收款统计 */
    public static Call qryBusinessTotalStat(HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_accountinfo/GetBusinessTotal", null, cb, UserUtil.getReqHeader());
    }

    /** 按聊天参数生成每日行程特色 */
    public static Call qryTravelFeature(JSONObject chatParams, HttpRequest.ReqCallback cb) {
        // The caller's JSON object is the whole body; nothing is added to it.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/ai/QryTravelFeature", chatParams, cb, UserUtil.getReqHeader());
    }

    /** 经营分析：指标汇总 */
    public static Call queryIndex(HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_order/QueryIndex", null, cb, UserUtil.getReqHeader());
    }

    /** 线路发布单的支付状态；data 为 1 表示已支付 */
    public static Call queryOrderStatus(String orderno, HttpRequest.ReqCallback cb) {
        // Uses lowercase orderno as the key, unlike the orderNo of the HOST pay-status calls.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_play/QueryOrderStatus", params("orderno", orderno), cb, UserUtil.getReqHeader());
    }

    /** 支付单状态；data 为 1 表示已支付 */
    public static Call queryPayStatus(String orderNo, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_pay/QueryPayStatus", params("orderNo", orderNo), cb, UserUtil.getReqHeader());
    }

    /** 提交内容分发（内容与所选账号） */
    public static Call saveDistribute(DistributeInfo info, HttpRequest.ReqCallback cb) {
        // fastjson's JSON.toJSON turns the bean into a JSONObject, which the cast assumes.
        return HttpRequest.getIns().post(ApiConfig.HOST3 + "/tb_distribute/SaveDistribute", (JSONObject) JSON.toJSON(info), cb, UserUtil.getReqHeader());
    }

    /** 提交导游认证资料 */
    public static Call submitGuiderAuth(JSONObject form, HttpRequest.ReqCallback cb) {
        // The form object is posted as is to HOST2.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_guide/SubmitAuth", form, cb, UserUtil.getReqHeader());
    }

    /** 修改导游资料（如集合地 ip_place） */
    public static Call updateGuiderInfo(JSONObject info, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_guide/UpdateGuiderInfo", info, cb, UserUtil.getReqHeader());
    }

    /** 修改用户资料：昵称、头像、签名、性别、背景图、兴趣标签 */
    public static Call updateUserInfo(JSONObject info, HttpRequest.ReqCallback cb) {
        // Posted to HOST, unlike the guide updates on HOST2.
        return HttpRequest.getIns().post(ApiConfig.HOST + "/tb_member/UpdateUserInfo", info, cb, UserUtil.getReqHeader());
    }

    /** 上传文件；data 为文件地址 */
    public static Call uploadFile(File file, HttpRequest.ReqCallback cb) {
        // Both upload methods share upload() and differ only in path.
        return upload(ApiConfig.HOST + "/tb_file/UploadFile", file, cb);
    }

    /** 上传图片；data 为图片地址 */
    public static Call uploadImage(File file, HttpRequest.ReqCallback cb) {
        return upload(ApiConfig.HOST + "/tb_file/UploadImage", file, cb);
    }
}
