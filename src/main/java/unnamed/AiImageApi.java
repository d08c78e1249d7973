/*
 * Posts a prompt and bot id to the AI text endpoint and delivers the answer to the given Handler
 * as a MSG_RESULT message. One lazily created instance serves all callers.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

import okhttp3.Call;

/**
 * AI 文案接口：按规划路线生成模板的标题与描述，结果以 Handler 消息交给界面。
 * 消息 what = {@link #MSG_RESULT}，obj 为应答原文 {"data": "…标题：…"}；失败时 obj 为空串。
 */
public class AiImageApi {

    public static final int MSG_RESULT = 100000;

    private static AiImageApi instance;

    private AiImageApi() {
    }

    public static synchronized AiImageApi getInstance() {
        if (instance == null) {
            instance = new AiImageApi();
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    public Call generateImage(String prompt, String botId, Handler handler) {
        return HttpRequest.getIns().post(ApiConfig.HOST + "/ai/GenerateText", ApiClient.params("prompt", prompt, "botId", botId),
                new HttpRequest.ReqCallback() {
                    @Override
                    public void onCallBack(String body, boolean finish) {
                        Result<String> result = HttpRequest.getIns().getResult(body, String.class);
                        // The body is parsed only to test for success; a failed result sends ""
                        // just as a network error does.
                        handler.sendMessage(handler.obtainMessage(MSG_RESULT, result.isSuccess() ? body : ""));
                    }

                    @Override
                    public void onFailure(Exception e) {
                        handler.sendMessage(handler.obtainMessage(MSG_RESULT, ""));
                    }
                }, UserUtil.getReqHeader());
    }
}
