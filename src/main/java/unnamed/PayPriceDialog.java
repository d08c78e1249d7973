/*
 * Confirms one chosen quote: it shows the quote's title, travel date and price, and on pay hands
 * the same cargo map, unchanged, to the listener.
 */
package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseDialog;

/**
 * 确认报价支付：显示所选报价的标题、出行日期和价格，确定时以状态 1 把报价 {id, canKaoPrice, gPrice, title,
 * travelDate, img} 交给监听器。
 */
public class PayPriceDialog extends BaseDialog {
    /**
     * Read only for title, travelDate and gPrice here, then passed back as is.
     */
    private final JsonMap cargo;

    public PayPriceDialog(JsonMap cargo) {
        this.cargo = cargo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_price_dialog;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setTitle("确认报价");
        ((TextView) findViewById(R.id.tv_title)).setText(cargo.getString("title"));
        ((TextView) findViewById(R.id.tv_travel_date)).setText("出行日期 " + cargo.getString("travelDate"));
        ((TextView) findViewById(R.id.tv_price)).setText("￥" + cargo.getString("gPrice"));
        findViewById(R.id.btn_pay).setOnClickListener(v -> {
            dismiss();
            // The listener is optional; the dialog closes either way.
            if (dialogListener != null) {
                dialogListener.onStateChanged(STATE_SURE, cargo);
            }
        });
    }
}
