/*
 * Fetches the province, city and district tree from the server on each call and hands the list to
 * a callback. One lazily created instance serves all callers.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 省市区数据加载：从服务端取三级地址树，每项为 {code, name, children}。
 * 回调收到 ArrayList（失败时为 null）。
 */
public class AddressDataLoader {

    /** 地址数据回调 */
    public interface OnAddressLoaded {
        void onLoaded(List provinces);
    }

    private static AddressDataLoader instance;

    private AddressDataLoader() {
    }

    /**
     * Synchronized so that two threads calling at once still share one instance.
     */
    public static synchronized AddressDataLoader getInstance() {
        if (instance == null) {
            instance = new AddressDataLoader();
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    public Call loadAddress(OnAddressLoaded listener) {
        // Sends no params; the returned Call lets the caller cancel.
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_area/GetAreaTree", null, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                Result<List<JSONObject>> result = HttpRequest.getIns().getResult(body, JSONObject.class);
                // A copy of the result list is passed on; an unsuccessful result or missing data
                // gives null, the same as a network failure.
                listener.onLoaded(result.isSuccess() && result.getResult() != null ? new ArrayList<>(result.getResult()) : null);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onLoaded(null);
            }
        }, UserUtil.getReqHeader());
    }
}
