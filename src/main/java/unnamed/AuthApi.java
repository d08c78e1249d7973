/*
 * Groups the login and profile endpoints of the first host behind a lazily created singleton.
 * Every call goes through the shared HttpRequest with the current request header and returns the
 * okhttp Call. In the SMS flow, the sign returned by fetchSmsSign is what sendVerifyCode and login
 * then send under the key sign, so it has to be fetched first.
 */
package unnamed;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;

import okhttp3.Call;

/**
 * 登录与用户信息接口：短信签名、验证码、登录、当前用户与导游资料。
 */
public class AuthApi {

    private static AuthApi instance;

    private AuthApi() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; getIns returns the
     * same object.
     */
    public static synchronized AuthApi getInstance() {
        if (instance == null) {
            instance = new AuthApi();
        }
        return instance;
    }

    public static AuthApi getIns() {
        return getInstance();
    }

    /** 获取发送短信所需的签名；data 为签名 */
    public Call fetchSmsSign(String phone, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_member/GetSmsSign", ApiClient.params("phone", phone), cb, UserUtil.getReqHeader());
    }

    /** 注销当前账号 */
    public Call cancelAccount(HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST + "/tb_member/CancelAccount", ApiClient.params(), cb, UserUtil.getReqHeader());
    }

    /** 当前用户的导游资料（GuiderInfo） */
    public Call getGuiderInfo(HttpRequest.ReqCallback cb) {
        // Sends no parameters; only the header from UserUtil goes with the request.
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_member/GetGuiderInfo", null, cb, UserUtil.getReqHeader());
    }

    /** 验证码登录；data 为 LoginInfo，顶层 extra 为账号类型 */
    public Call login(String phone, String smsSign, String code, HttpRequest.ReqCallback cb) {
        // The phone and sign passed here go with the code the user received, under the keys phone,
        // sign and code.
        return HttpRequest.getIns().post(ApiConfig.HOST + "/tb_member/Login",
                ApiClient.params("phone", phone, "sign", smsSign, "code", code), cb, UserUtil.getReqHeader());
    }

    /** 本机号码一键登录；data 为 LoginInfo，顶层 extra 为账号类型 */
    public Call loginByPhone(String phone, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST + "/tb_member/LoginByPhone", ApiClient.params("phone", phone), cb, UserUtil.getReqHeader());
    }

    /** 当前用户信息（LoginInfo，含算力） */
    public Call queryUserInfo(HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_member/QueryUserInfo", null, cb, UserUtil.getReqHeader());
    }

    /** 发送短信验证码 */
    public Call sendVerifyCode(String phone, String smsSign, HttpRequest.ReqCallback cb) {
        return HttpRequest.getIns().post(ApiConfig.HOST + "/tb_member/SendVerifyCode",
                ApiClient.params("phone", phone, "sign", smsSign), cb, UserUtil.getReqHeader());
    }
}
