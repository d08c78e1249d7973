/*
 * Wraps one GET request for the current user's wallet earnings summary; the reply goes to the
 * given callback.
 */
package unnamed;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;

import okhttp3.Call;

/**
 * 钱包接口：收益统计。
 */
public class WalletApi {

    /** 可提现、累计收益、今日与昨日收益（WalletStat） */
    public static Call requestWalletStat(HttpRequest.ReqCallback cb) {
        // Sends no query parameters, so the user is identified by the headers from UserUtil.
        return HttpRequest.getIns().get(ApiConfig.HOST + "/tb_accountinfo/GetWalletStat", null, cb, UserUtil.getReqHeader());
    }
}
