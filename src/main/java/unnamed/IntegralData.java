/*
 * Points the income-record list at the points endpoint and keeps its row binding.
 */
package unnamed;

import android.content.Context;

import com.valsano.yny.comm.ApiConfig;

/**
 * 积分记录：与收款记录同样的行（日期、名称、增减）。
 */
public class IntegralData extends IncomeRecordData {

    public IntegralData(Context context) {
        super(ApiConfig.HOST + "/tb_accountinfo/GetIntegralRecords");
    }
}
