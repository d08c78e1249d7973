/*
 * Pages the current user's hashrate changes through WalletDataLoader, with its url swapped to
 * GetPowerDetail.
 */
package unnamed;

import android.content.Context;

import com.valsano.yny.beans.PaymentBean;
import com.valsano.yny.comm.ApiConfig;

/**
 * 算力值明细：按页请求当前用户的算力变动记录。
 */
public class PowerDataSource extends WalletDataLoader {

    public PowerDataSource(Context context) {
        super(context);
        url = ApiConfig.HOST + "/tb_accountinfo/GetPowerDetail";
    }

    @Override
    protected String amount(PaymentBean bean) {
        // The sign is added only above zero: 30 gives +30, -5 stays -5, and 0 stays 0.
        return (bean.getHashrate() > 0 ? "+" : "") + bean.getHashrate();
    }
}
