/*
 * Wraps one GET request that asks the server for the latest app version of a client type.
 */
package unnamed;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;

import okhttp3.Call;

/**
 * 版本接口：检查更新。
 */
public class VersionApi {

    /** 按客户端类型取最新版本（VerInfo） */
    public static Call checkVersion(String type, HttpRequest.ReqCallback cb) {
        // Sends type as the query parameters built by ApiClient.params, with the user's request
        // headers.
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_version/CheckVersion", ApiClient.params("type", type), cb, UserUtil.getReqHeader());
    }
}
