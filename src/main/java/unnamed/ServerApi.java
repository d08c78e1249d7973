/*
 * Static calls for saving a template and uploading a file. Both return the OkHttp Call so callers
 * can cancel it.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;

import java.io.File;

import okhttp3.Call;

/**
 * 导游端模板接口：保存玩法模板、上传封面。
 */
public class ServerApi {

    /** 保存玩法模板 */
    public static Call saveTemplate(JSONObject form, HttpRequest.ReqCallback cb) {
        // Posts the form to HOST2 with the current user's request headers.
        return HttpRequest.getIns().post(ApiConfig.HOST2 + "/tb_template/SaveTemplate", form, cb, UserUtil.getReqHeader());
    }

    /** 上传文件；data 为文件地址 */
    public static Call uploadFile(File file, HttpRequest.ReqCallback cb) {
        // Delegates unchanged to ApiClient.uploadFile.
        return ApiClient.uploadFile(file, cb);
    }
}
