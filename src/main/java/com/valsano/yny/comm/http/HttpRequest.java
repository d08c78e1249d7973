/*
 * Wraps a shared OkHttpClient to send asynchronous GET, JSON POST, multipart upload, ranged
 * download and streaming chat requests, and parses the common code/message/data reply shape into
 * typed results. Every request method except download hands its outcome to a ReqCallback Handler
 * as a Message: successCallback puts the body in obj, a finish flag in arg1 and a page number in
 * arg2 under what 200, while errorCallback puts the throwable under what 500.
 * ReqCallback.handleMessage then runs on the Handler's thread, turns the body into one of the
 * STATE_ codes and calls its overridable hooks. The constructor is private, so instances come only
 * from getIns, which also lazily builds the shared client that the request methods dereference.
 * The streaming chat methods read the reply line by line, turn each line into a text piece, and
 * report the accumulated text after every piece and once more when the stream ends.
 */
package com.valsano.yny.comm.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsano.yny.comm.http.download.DownloadListener;
import com.valsano.yny.comm.http.download.DownloadResponseBody;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import androidx.annotation.NonNull;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stateless apart from the static singleton, shared client, fallback text and login-out flag;
 * request methods can be called from any thread because results arrive through the callback
 * Handler.
 */
public class HttpRequest {

    public static final int SUCCESS = 200;
    /**
     * STATE_ values are what ReqCallback passes to onFinish; callers compare against them to
     * decide between content, empty view, relogin or error UI.
     */
    public static final int STATE_START = 0;
    public static final int STATE_SUCCESS = 1;
    /**
     * Reported when a success message carries no text, or when the first page's data array or its
     * rows/list/items array is missing or empty.
     */
    public static final int STATE_NO_DATA = -99;
    /**
     * Compared against the "code" field of a reply whose "status" is false; a match clears the
     * stored login info.
     */
    public static final int STATE_INVALID_LOGIN = 110;
    /**
     * Reported instead of STATE_ERR when the failure is an UnknownHostException, for example when
     * the host name cannot be resolved offline.
     */
    public static final int STATE_NO_NET = -100;
    public static final int STATE_ERR = -1;
    private static final String TAG = "HttpSseRequest";
    /**
     * The keys below name fields of the server's JSON envelope, read by getResult, getPageRows and
     * handleMessage.
     */
    private static final String RESULT = "result";
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static final String TOTAL = "total";
    private static final String ROWS = "rows";
    private static final String DATA = "data";
    private static final String LIST = "list";
    private static final String ITEMS = "items";
    /**
     * Content type of every JSON request body built here (chat and post).
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Content type of the file part sent by aiImg.
     */
    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    // 单例
    private static HttpRequest instance;
    /**
     * Shared by every request method except download, which builds its own client so it can add an
     * interceptor for that one call.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Fallback text reported in place of a reply when a chat stream fails or the server sends an
     * error event.
     */
    private static String TIP = "主人，伊哒有点累了，先打个盹哈";
    /**
     * Set to true after a reply reports STATE_INVALID_LOGIN; this class only ever sets it to true,
     * so resetting it is up to callers.
     */
    public static boolean isLoginOut = false;

    private HttpRequest() {
    }

    public static String getTip() {
        return TIP;
    }

    /**
     * Null-safe and skips calls already cancelled, so it can be called from teardown code without
     * checks.
     */
    public static void cancelCall(Call call) {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Fills the instance and the client separately and lazily on first use; instance methods call
     * okHttpClient directly, so obtaining the object here is what makes them usable.
     */
    public static HttpRequest getIns() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        if (okHttpClient == null) {
            okHttpClient = getOkHttpClient(null);
        }
        return instance;
    }

    /**
     * Builds a new client on every call, with five-minute connect and read timeouts so long chat
     * streams and downloads are not cut off, and with the socket factory and trust manager
     * supplied by HttpsSSLUtils.
     */
    public static OkHttpClient getOkHttpClient(final Interceptor interceptor) {
        //支持https证书访问·
        HttpsSSLUtils.SSLParams sslParams = HttpsSSLUtils.getSslSocketFactory();
        OkHttpClient.Builder builder = new OkHttpClient.Builder().
                connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        // Added as a network interceptor so it sees the raw network response; download relies on
        // this to wrap the body it reads.
        if (interceptor != null) {
            builder.addNetworkInterceptor(interceptor);
        }
        return builder.build();
    }

    /**
     * Uploads one file as the multipart part "file" and expects JSON whose "status" is "success"
     * and whose "data" object holds a "data" array; that array's JSON text is delivered as one
     * finished success with page 0.
     */
    public Call aiImg(String url, File bs, ReqCallback reqCallback) {
        RequestBody file = RequestBody.create(bs, OCTET_STREAM);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", bs.getName(), file)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                errorCallback(reqCallback, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // Reads the whole body into memory; any parse error or missing field below
                    // lands in the catch and becomes an error callback.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = JSON.parseObject(result);
                        if ("success".equals(json.getString("status"))) {
                            JSONObject json2 = json.getJSONObject("data");
                            // The inner "data" array is the payload; if it is absent, calling
                            // toJSONString on it throws and the catch reports the error.
                            JSON data = json2.getJSONArray("data");
                            successCallback(reqCallback, data.toJSONString(), 0, true);
                        } else {
                            //生成失败
                            errorCallback(reqCallback, new IOException("生成图片失败"));
                        }
                    } else {
                        errorCallback(reqCallback, new IOException("生成图片失败"));
                    }
                } catch (Exception e) {
                    errorCallback(reqCallback, e);
                }
            }
        });
        return call;
    }

    /**
     * POST请求
     *
     * @param config      请求配置
     * @param inParam     参数
     * @param reqCallback 回调
     */
    public Call chat(ReqConfig config, final JSONObject inParam, final ReqCallback reqCallback) {
        JSONObject commParam = config.getCommParam();
        commParam.putAll(inParam);
        RequestBody body = RequestBody.create(JSON.toJSONString(commParam), JSON_TYPE);
        Request.Builder requestBuilder = new Request.Builder();
        // Optional headers come from the config; a null map sends none.
        if (config.getHeader() != null) {
            for (Map.Entry<String, String> entry : config.getHeader().entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = requestBuilder
                .url(config.getUrl())
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                errorCallback(reqCallback, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    BufferedReader reader = new BufferedReader(responseBody.charStream());
                    String line = reader.readLine();
                    StringBuilder text = new StringBuilder();
                    int index = 0;
                    while (line != null) {
                        // With no transform set, lines are still read but nothing is appended, so
                        // the only callback is the final one with empty text.
                        if (config.getResultTransform() != null) {
                            IResultTransform resultTransform = config.getResultTransform();
                            TransformInfo info = resultTransform.transform(line, "", index++);
                            if (info != null) {
                                text.append(info.getContent());
                                // Example: lines turned into "He" and then "llo" produce callbacks
                                // with "He", then "Hello", each with that piece's own finish flag.
                                successCallback(reqCallback, text.toString(), 0, info.isFinish());
                            }
                        }
                        // A read failure mid-stream is reported as an error and ends the loop; the
                        // finally block still closes the response.
                        try {
                            line = reader.readLine();
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorCallback(reqCallback, e);
                            return;
                        }
                    }

                    // Always sent after the stream ends, so listeners see a finished message even
                    // if no piece was marked finished.
                    successCallback(reqCallback, text.toString(), 0, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors other than a failed line read are shown to the user as the fallback
                    // text in a finished success, not as a failure.
                    successCallback(reqCallback, getTip(), 0, true);
                } finally {
                    // Closing releases the connection whichever path was taken, including the
                    // early return above.
                    response.close();
                }
            }
        });
        return call;
    }

    /**
     * Inserts a fixed system-role message at index 0 of the caller's array, which changes that
     * array, then wraps it under "data" and posts it with no headers to the address passed as
     * model.
     */
    public Call chatBy(String model, JSONArray messages, ReqCallback callback) {
        JSONObject system = new JSONObject();
        system.put("role", "system");
        system.put("content", "只聊跟房车或者旅游相关的内容,问到与房车或者旅游不相关的事就回答我只回答与旅游相关的问题");
        messages.add(0, system);
        JSONObject inParam = new JSONObject();
        inParam.put("data", messages);
        return chat(model, inParam, callback, null);
    }

    /**
     * GET请求
     *
     * @param url         路径
     * @param inParam     参数
     * @param reqCallback 回调
     * @param headers     请求报文的头文件 可选
     */
    public Call get(String url, final Object inParam, final ReqCallback reqCallback, HashMap<String, String>... headers) {
        if (TextUtils.isEmpty(url)) {
            errorCallback(reqCallback, new IOException("url不能为空"));
            return null;
        }

        // The page stays 0 unless a "page" key is present; its value must be an Integer, because
        // it is cast directly and another number type would throw before the request is sent.
        int page = 0;
        StringBuffer params = new StringBuffer(128);
        if (inParam != null) {
            Iterator<Map.Entry<String, Object>> iterator = null;
            if (inParam instanceof JSONObject) {
                iterator = ((JSONObject) inParam).entrySet().iterator();
            } else {
                // Any inParam that is not a JSONObject is treated as a Map; other types fail the
                // cast.
                iterator = ((Map) inParam).entrySet().iterator();
            }
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    // Each pair starts with "&"; Uri.encode percent-encodes keys and values, and a
                    // null value becomes the text "null" through String.valueOf.
                    params.append("&");
                    params.append(Uri.encode(entry.getKey()));
                    params.append("=");
                    params.append(Uri.encode(String.valueOf(entry.getValue())));
                    if ("page".equals(entry.getKey())) {
                        page = (int) entry.getValue();
                    }
                }
            }
        }

        // Example: url "list" with a=1, b=2 gives params "&a=1&b=2"; with no "?" the first "&" is
        // dropped, giving "list?a=1&b=2", while "list?x=0" becomes "list?x=0&a=1&b=2".
        if (params.length() > 0) {
            if (url.indexOf("?") > -1) {
                url = url + params.toString();
            } else {

                params.deleteCharAt(0);
                url = url + "?" + params;
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        // Only the first header map of the varargs is used; any further maps are ignored.
        if (headers != null && headers.length > 0) {
            for (Map.Entry<String, String> entry : headers[0].entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = requestBuilder
                .url(url)
                .get()
                .build();

        Call call = okHttpClient.newCall(request);
        // Copied to a final local so the callback can report it; handleMessage only checks page 1
        // or lower for empty data.
        final int finalPage = page;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                errorCallback(reqCallback, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Any HTTP status with a readable body is delivered as a success; handleMessage
                // then decides the state from the content, for example treating an HTML page as an
                // error.
                try {
                    String result = response.body().string();
                    successCallback(reqCallback, result, finalPage, true);
                } catch (IOException e) {
                    errorCallback(reqCallback, e);
                }
            }
        });

        return call;
    }


    /**
     * 上传图片，文件(多文件上传)
     * 通用的方法 url 上传路径，inParam上传文件之外的其他参数，fileMap上传文件的key和file
     * headers 可选,请求报文的头文件
     */
    public Call commitForm(String url, JSONObject inParam, final HashMap<String, File> fileMap, final ReqCallback reqCallback, HashMap<String, String>... headers) {
        // 参数
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each inParam entry becomes a text form part, its value converted with String.valueOf.
        if (inParam != null) {
            Iterator<Map.Entry<String, Object>> iterator = inParam.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    multipartBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        // Null or missing files are left out without notice, so the request can go out with only
        // the text parts.
        if (fileMap != null) {
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                File file = entry.getValue();
                if (file != null && entry.getValue().exists()) {
                    RequestBody fileBody = RequestBody.create(file, MediaType.parse("application/octet-stream"));
                    // The part name is the map key and the filename sent is the file's own name.
                    multipartBuilder.addFormDataPart(entry.getKey(), file.getName(), fileBody);
                }
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        // As in get, only the first header map is applied.
        if (headers != null && headers.length > 0) {
            for (Map.Entry<String, String> entry : headers[0].entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        MultipartBody multipartBody = multipartBuilder.build();
        Request request = requestBuilder
                .url(url)
                .post(multipartBody)
                .build();
        Call callHandle = okHttpClient.newCall(request);
        callHandle.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                errorCallback(reqCallback, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The body is delivered as one finished success with page 0, whatever the HTTP
                // status.
                try {
                    String result = response.body().string();
                    successCallback(reqCallback, result, 0, true);
                } catch (IOException e) {
                    errorCallback(reqCallback, e);
                }
            }
        });
        return callHandle;
    }


    /**
     * Turns one "data: " stream line in a choices/delta format into a ChatGPTMessage; the exact
     * line "data: [DONE]" only marks type "stop", and any other line keeps empty content unless a
     * piece or a failure is found.
     */
    public ChatGPTMessage convert(String message, String id, int index) {
        ChatGPTMessage dtos = new ChatGPTMessage();
        dtos.setContent("");
        dtos.setMessageType("normal");
        dtos.setId(id);
        if (!"data: [DONE]".equals(message)) {
            // Removes only the first "data: " prefix; the rest must be a JSON object.
            message = message.replaceFirst("data: ", "");
            try {
                JSONObject json = JSON.parseObject(message);
                if (json != null) {
                    // When a "choices" array is present, its first element is read in place of the
                    // whole object.
                    if(json.containsKey("choices")){
                        json = json.getJSONArray("choices").getJSONObject(0);
                    }
                    // Content is taken only while the "finish_reason" key is present and not
                    // "stop"; example:
                    // {"choices":[{"delta":{"content":"Hi"},"finish_reason":null}]} yields content
                    // "Hi".
                    if(json!=null&&json.containsKey("finish_reason") && !"stop".equals(json.getString("finish_reason"))) {
                        JSONObject delta = json.getJSONObject("delta");
                        if (delta != null) {
                            if (delta.containsKey("content") && delta.getString("content") != null) {
                                dtos.setContent(delta.getString("content"));
                            }
                        }
                    } else if(json.containsKey("status") && "fail".equals(json.getString("status"))){
                        dtos.setContent(TIP);
                    }
                }else if(json.containsKey("status") && "fail".equals(json.getString("status"))){
                    dtos.setContent(TIP);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A line that is not valid JSON also yields the fallback text, so a stream shows
                // it instead of failing.
                dtos.setContent(TIP);
            }
        } else {
            dtos.setType("stop");
        }
        dtos.setIndex(index);
        return dtos;
    }

    /**
     * Same choices/delta parsing as convert, but it reads only objects that hold "choices", has no
     * "status" check, and uses its own fixed fallback text on parse errors.
     */
    public ChatGPTMessage convert2(String message, String id, int index) {
        ChatGPTMessage dtos = new ChatGPTMessage();
        dtos.setContent("");
        dtos.setMessageType("normal");
        dtos.setId(id);
        if (!"data: [DONE]".equals(message)) {
            message = message.replaceFirst("data: ", "");
            try {
                JSONObject json = JSON.parseObject(message);
                if (json != null && json.containsKey("choices")) {
                    JSONObject choices = json.getJSONArray("choices").getJSONObject(0);
                    if (choices.containsKey("finish_reason") && !"stop".equals(choices.getString("finish_reason"))) {
                        JSONObject delta = choices.getJSONObject("delta");
                        if (delta != null) {
                            if (delta.containsKey("content") && delta.getString("content") != null) {
                                dtos.setContent(delta.getString("content"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dtos.setContent("主人，我有点累了，先打个盹哈");
            }
        } else {
            dtos.setType("stop");
        }
        dtos.setIndex(index);
        return dtos;
    }

    /**
     * Parses one stream line of the message/event format used by the chat methods that take a URL;
     * unlike convert it also sets the finish flag from the reply.
     */
    public ChatGPTMessage convert3(String message, String id, int index) {
        ChatGPTMessage dtos = new ChatGPTMessage();
        dtos.setContent("");
        dtos.setMessageType("normal");
        dtos.setId(id);
        if (!"data: [DONE]".equals(message)) {
            // Removes the first "data:" with no space after it.
            message = message.replaceFirst("data:", "");
            try {
                JSONObject json = JSON.parseObject(message);
                if (json != null) {
                    if (json.containsKey("message")) {
                        JSONObject delta = json.getJSONObject("message");
                        // Only messages of type "answer" give content; example:
                        // {"message":{"type":"answer","content":"Hi"},"is_finish":false} gives
                        // content "Hi" with finish false, while other types keep empty content.
                        if (delta != null && "answer".equals(delta.getString("type"))) {
                            dtos.setContent(delta.getString("content"));
                            dtos.setFinish(json.getBooleanValue("is_finish"));
                        }
                    } else if (json.containsKey("event")) {
                        // An "error" event becomes the fallback text; other events keep empty
                        // content.
                        if ("error".equals(json.getString("event"))) {
                            dtos.setContent(TIP);
                        }
                    }
                } else {
                    // A payload that parses to null, such as an empty one, also yields the
                    // fallback text.
                    dtos.setContent(TIP);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dtos.setContent(TIP);
            }
        } else {
            dtos.setType("stop");
        }
        dtos.setIndex(index);
        return dtos;
    }

    /**
     * Fetches url from byte startsPoint onward, writes it into destFileDir/destFileName and
     * reports through downloadListener instead of a ReqCallback.
     */
    public Call download(String url, final File destFileDir, final String destFileName, final DownloadListener downloadListener, long startsPoint) {
        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + startsPoint + "-")
                .build();
        // A one-off client whose network interceptor swaps the body for a DownloadResponseBody
        // built with the original response, the start offset and the listener.
        final OkHttpClient plusClient = getOkHttpClient((chain) -> {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder().body(new DownloadResponseBody(originalResponse, startsPoint, downloadListener)).build();
        });
        Call call = plusClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                downloadListener.loadfail(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                RandomAccessFile file = null;
                BufferedInputStream bis = null;
                // A non-2xx status is reported as a failure with the status message, after the
                // response is closed.
                if (!response.isSuccessful()) {
                    response.close();
                    downloadListener.loadfail(response.message());
                    return;
                }
                // A 206 reply holds only the requested range, so writing starts at startsPoint;
                // any other success holds the whole file and is written from 0.
                long offset = response.code() == 206 ? startsPoint : 0;
                long total = response.body().contentLength();
                // An empty body counts as complete at once, without creating or touching the file.
                if (total == 0) {
                    downloadListener.complete(destFileName);
                    return;
                }
                // Example: resuming at 1000 with a 206 of length 500 reports 1500; a 200 of length
                // 1500 reports 1500 with offset 0.
                downloadListener.start(total + offset); //文件总长度
                try {
                    is = response.body().byteStream();
                    bis = new BufferedInputStream(is);
                    File file1 = new File(destFileDir, destFileName);
                    // Mode "rw" creates the file if missing and keeps existing bytes, which lets a
                    // 206 resume write after the part already on disk.
                    file = new RandomAccessFile(file1, "rw");
                    file.seek(offset);
                    // Copies in 2048-byte chunks until end of stream; complete is reported only
                    // after the last chunk is written.
                    while ((len = bis.read(buf)) != -1) {
                        file.write(buf, 0, len);
                    }
                    downloadListener.complete(destFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadListener.loadfail(e.getMessage());
                } finally {
                    // Each stream is closed only if it was opened; errors while closing are only
                    // printed.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                        if (file != null) {
                            file.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return call;
    }

    //*******************************************异步回调****************************************************
    public void errorCallback(ReqCallback reqCallback, Throwable error) {
        Message msg = new Message();
        msg.what = 500;
        msg.obj = error;
        reqCallback.sendMessage(msg);
    }

    /**
     * Returns data.rows of a code-200 JSON reply as a list of clazz[0], or of JSONObject when not
     * exactly one class is given; example: {"code":200,"data":{"rows":[{"id":1}]}}.
     */
    public <T> List<T> getPageRows(String resultText, Class<T>... clazz) {
        // Text that does not start with "{" and end with "}" is not parsed at all, so an HTML
        // error page gives an empty list.
        if (!TextUtils.isEmpty(resultText) && resultText.startsWith("{")
                && resultText.endsWith("}")) {

            JSONObject json = JSON.parseObject(resultText);
            if (json != null && json.containsKey(CODE)) {
                int code = json.getIntValue(CODE);
                if (code == 200) {
                    if (!json.containsKey(DATA) || json.get(DATA) == null) {
                        return new ArrayList<T>();
                    }
                    JSONObject data = json.getJSONObject(DATA);
                    if (data != null && data.containsKey(ROWS)) {
                        Class c = clazz != null && clazz.length == 1 ? clazz[0] : JSONObject.class;
                        return JSON.parseArray(data.getString(ROWS), c);
                    }

                }

            }

        }
        // Every other case, including a non-200 code or data without "rows", also gives a new
        // empty list rather than null.
        return new ArrayList<T>();
    }

    /**
     * Builds a Result from a reply envelope: code and message are always copied, and the payload
     * is parsed only when code is 200.
     */
    public <T> Result<T> getResult(String resultText, Class clazz) {
        Result<T> result = new Result<>();
        Object o = null;
        if (!TextUtils.isEmpty(resultText) && resultText.startsWith("{")
                && resultText.endsWith("}")) {

            JSONObject json = JSON.parseObject(resultText);
            // getIntValue gives 0 when "code" is missing, so such replies leave result null.
            result.setCode(json.getIntValue(CODE));
            result.setMessage(json.getString(MESSAGE));
            if (json.containsKey(CODE)) {
                int code = json.getIntValue(CODE);
                if (code == 200) {
                    // When both "data" and top-level "rows" are missing or null, a 200 reply
                    // carries a null result.
                    if (!(json.containsKey(DATA) && json.get(DATA) != null) && !(json.containsKey(ROWS) && json.get(ROWS) != null)) {
                        result.setResult((T) o);
                        return result;
                    }

                    // Top-level "rows" is used only when "data" is null.
                    Object data = json.get(DATA);
                    if (data == null) {
                        data = json.get(ROWS);
                    }
                    if (data instanceof JSONObject) {
                        JSONObject data1 = json.getJSONObject(DATA);
                        if (data1 != null) {
                            // A paged object is found by "rows", "list" or "items", checked in
                            // that order for the array; example:
                            // {"code":200,"data":{"total":3,"list":[...]}} sets total 3 and a list
                            // of clazz.
                            if (data1.containsKey(ROWS) || data1.containsKey(ITEMS) || data1.containsKey(LIST)) {
                                if (data1.containsKey(TOTAL)) {
                                    result.setTotal(data1.getIntValue(TOTAL));
                                }

                                JSONArray rows = data1.getJSONArray(data1.containsKey(ROWS) ? ROWS : (data1.containsKey(LIST) ? LIST : ITEMS));
                                o = JSON.parseArray(JSON.toJSONString(rows), clazz);
                            } else {
                                // A data object without a list key is turned into a single clazz
                                // instance.
                                o = JSON.parseObject(JSON.toJSONString(data1), clazz);
                            }
                        }
                    } else if (data instanceof JSONArray) {
                        o = JSON.parseArray(JSON.toJSONString(data), clazz);
                    } else {
                        // Plain values such as strings or numbers are passed through unchanged.
                        o = data;
                    }
                }
            }
        } else {
            // Text that is not a JSON object is treated as a server error, with the raw text as
            // the message.
            result.setCode(500);
            result.setMessage(resultText);
        }
        result.setResult((T) o);
        return result;
    }

    /**
     * POST请求，参数为json形式
     *
     * @param url         路径
     * @param inParam     参数
     * @param reqCallback 回调
     * @param headers     请求报文的头文件 可选
     */
    public Call post(String url, JSONObject inParam, final ReqCallback reqCallback, HashMap<String, String>... headers) {
        if (inParam == null) {
            // A null inParam becomes an empty object, so the body is "{}" and the page is 0.
            inParam = new JSONObject();
        }
        // getIntValue converts the stored "page" value to int, so numbers of any type are accepted
        // here, unlike in get.
        final int page = inParam.containsKey("page") ? inParam.getIntValue("page") : 0;
        RequestBody body = RequestBody.create(inParam.toJSONString(), JSON_TYPE);
        Request.Builder requestBuilder = new Request.Builder();
        if (headers != null && headers.length > 0) {
            for (Map.Entry<String, String> entry : headers[0].entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = requestBuilder
                .url(url)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                errorCallback(reqCallback, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    String result = response.body().string();
                    successCallback(reqCallback, result, page, true);
                } catch (IOException e) {
                    errorCallback(reqCallback, e);
                }
            }
        });
        return call;
    }

    /**
     * Queues what 199, which makes the Handler call onStart; no request method here sends it, so
     * callers that want onStart call this themselves.
     */
    public void startCallback(ReqCallback reqCallback) {
        Message msg = new Message();
        msg.what = 199;
        reqCallback.sendMessage(msg);
    }

    /**
     * arg1 is 1 only for a final piece; handleMessage runs its JSON state checks only on final
     * messages and reads arg2 as the page.
     */
    public void successCallback(ReqCallback reqCallback, String result, int page, boolean finish) {
        Message msg = new Message();
        msg.what = 200;
        msg.obj = result;
        msg.arg1 = finish ? 1 : 0;
        msg.arg2 = page;
        reqCallback.sendMessage(msg);
    }

    /**
     * Posts inParam as JSON to url and reads the streamed reply, turning lines into text with
     * convert3.
     */
    public Call chat(final String url, final JSONObject inParam, final ReqCallback reqCallback, HashMap<String, String> headers) {
        RequestBody body = RequestBody.create(JSON.toJSONString(inParam), JSON_TYPE);
        Request.Builder requestBuilder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = requestBuilder
                .url(url)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                errorCallback(reqCallback, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    BufferedReader reader = new BufferedReader(responseBody.charStream());
                    String line = reader.readLine();
                    StringBuilder text = new StringBuilder();
                    int index = 0;
                    while (line != null) {
                        // 跳过空行和 "event: answer" 行
                        if (!TextUtils.isEmpty(line) && !"event: answer".equals(line)) {
                            ChatGPTMessage message = convert3(line, "1", index++);
                            text.append(message.getContent());
                            // A "data: [DONE]" line appends nothing and keeps finish false; the
                            // finished report comes from the call after the loop.
                            successCallback(reqCallback, text.toString(), 0, message.isFinish());
                        }
                        try {
                            line = reader.readLine();
                        } catch (Exception e) {
                            // A read failure mid-stream is reported as an error and stops reading;
                            // the response is still closed in finally.
                            e.printStackTrace();
                            errorCallback(reqCallback, e);
                            return;
                        }
                    }

                    successCallback(reqCallback, text.toString(), 0, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Other errors, for example a missing body, reach the user as the fallback
                    // text in a finished success.
                    successCallback(reqCallback, getTip(), 0, true);
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    /**
     * A null list is replaced by an empty one, then the fixed system-role message is put first and
     * the list is sent under "data" to a fixed streaming endpoint.
     */
    public Call chat(JSONArray messages, final ReqCallback reqCallback, HashMap<String, String> headers) {
        JSONObject system = new JSONObject();
        //只聊房车相关的
        system.put("role", "system");
        system.put("content", "只聊跟房车或者旅游相关的内容,问到与房车或者旅游不相关的事就回答我只回答与旅游相关的问题");
        if (messages == null) {
            messages = new JSONArray();
        }
        messages.add(0, system);

        JSONObject inParam = new JSONObject();
        inParam.put("data", messages);

        return chat("http://203.0.113.10/api/chatgpt/streamGPT4", inParam, reqCallback, headers);
    }

    /**
     * Wraps one user message into a single-entry list for the method above, with no extra headers.
     */
    public Call chat(String content, final ReqCallback reqCallback) {
        JSONArray messages = new JSONArray();
        JSONObject message = new JSONObject();
        message.put("role", "user");
        message.put("content", content);
        messages.add(message);

        return chat(messages, reqCallback, null);
    }

    /**
     * One parsed stream piece; as an inner, non-static class it needs an enclosing HttpRequest,
     * which is why only the convert methods create it.
     */
    public class ChatGPTMessage {
        private String role;
        private String content;
        private String type;
        private String id;
        private String messageType;
        /**
         * Set only by convert3; the other convert methods leave it false.
         */
        private boolean isFinish;
        private Integer index;


        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public Integer getIndex() {
            return index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setFinish(boolean finish) {
            isFinish = finish;
        }

        public boolean isFinish() {
            return isFinish;
        }
    }

    /**
     * Base callback to extend; created without a Looper argument, Handler binds to the Looper of
     * the thread that builds it, usually the main thread, where handleMessage then runs.
     */
    public static class ReqCallback extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 199:
                    onStart();
                    break;
                case 200:
                    // Starts as STATE_ERR and becomes another state only when a branch below
                    // changes it.
                    int state = STATE_ERR;
                    String content = (msg.obj != null) ? (String) msg.obj : null;
                    if (content == null) {
                        state = STATE_NO_DATA;
                    } else if (msg.arg1 == 1 && content.startsWith("{") && content.endsWith("}")) {
                        JSONObject json = JSON.parseObject(content);
                        // A "status" of false is a server-side failure; only code 110 changes the
                        // state, and other codes stay STATE_ERR.
                        if(json.containsKey("status") && !json.getBooleanValue("status")){
                            int code = json.getIntValue("code");
                            if (code == STATE_INVALID_LOGIN) {
                                ContextUtil.getIns().setLoginInfo(null);
                                SharedPreferencesUtil.remove("login_info");
                                state = STATE_INVALID_LOGIN;
                            }
                        }else if (msg.arg2 <= 1) {
                            state = STATE_SUCCESS;
                            Object data = json.get(DATA);
                            if (data != null) {
                                if (data instanceof JSONArray) {
                                    JSONArray array = json.getJSONArray(DATA);
                                    if (array == null || array.isEmpty()) {
                                        state = STATE_NO_DATA;
                                    }
                                } else if (data instanceof JSONObject) {
                                    JSONObject data2 = json.getJSONObject(DATA);
                                    if (data2.containsKey(ROWS) || data2.containsKey(ITEMS) || data2.containsKey(LIST)) {
                                        // Same array lookup order as getResult: "rows", then
                                        // "list", then "items".
                                        JSONArray array = data2.getJSONArray(data2.containsKey(ROWS) ? ROWS : (data2.containsKey(LIST) ? LIST : ITEMS));
                                        if (array == null || array.isEmpty()) {
                                            state = STATE_NO_DATA;
                                        }
                                    }
                                }
                            } else {
                                state = STATE_NO_DATA;
                            }
                        } else {
                            state = STATE_SUCCESS;
                        }
                    } else if (!content.startsWith("<html>") && !content.startsWith("<!DOCTYPE html>")) {
                        state = STATE_SUCCESS;
                    }
                    // onCallBack always gets the raw text before onFinish gets the state, whatever
                    // the state is.
                    onCallBack((msg.obj != null) ? (String) msg.obj : null, msg.arg1 == 1);
                    onFinish(state);
                    // The flag is set after onFinish returns, so onFinish still sees the old
                    // value.
                    if (STATE_INVALID_LOGIN == state) {
                        isLoginOut = true;
                    }
                    break;
                // Any unknown what is handled as a failure too; obj must be an Exception or this
                // cast throws.
                case 500:
                default:
                    onFailure((Exception) msg.obj);
                    if (msg.obj instanceof UnknownHostException) {
                        onFinish(STATE_NO_NET);
                    } else {
                        onFinish(STATE_ERR);
                    }
                    break;
            }
        }

        /**
         * The hooks are empty so subclasses override only what they need; onFailure is always
         * followed by onFinish with STATE_NO_NET or STATE_ERR.
         */
        public void onFailure(Exception ex) {
        }

        /**
         * Runs only when a caller sends what 199 through startCallback.
         */
        public void onStart() {
        }

        /**
         * Receives one of the STATE_ codes; it runs once per message, so a streamed reply triggers
         * it for every piece.
         */
        public void onFinish(int state) {
        }

        /**
         * finish is true on the final piece; streamed text arrives here many times, each time
         * holding everything received so far.
         */
        public void onCallBack(String body, boolean finish) {
        }
    }
}
