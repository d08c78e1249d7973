/*
 * Collects a sale price and validity days before a route is published, pre-filling the price from
 * payInfo. The confirm click checks both fields are filled, parses them, reads the pay method from
 * the radio group, closes the dialog and only then calls dialogListener. Any failed check shows a
 * toast and leaves the dialog open.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseDialog;

/**
 * 发布线路的支付确认：标题与参考价，填售价（默认 gPrice，无则参考价）与有效天数，选余额（4）或微信（1）；
 * 确定时回调状态 1 与 {price, effDays, paymethod}。
 */
public class PayConfirmDialog extends BaseDialog {
    /**
     * Source of the title, reference price and optional preset price; it is read here and never
     * changed.
     */
    private final JsonObject payInfo;

    public PayConfirmDialog(JsonObject payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_confirm_dialog;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(payInfo.getString("title"));
        // Shown in the reference line and used as the fallback price.
        String refPrice = payInfo.getString("canKaoPrice");
        ((TextView) findViewById(R.id.tv_ref_price)).setText(getString(R.string.i18_ref_price, refPrice));
        EditText price = findViewById(R.id.et_price);
        // gPrice wins whenever the key is present; with payInfo {canKaoPrice: 800} and no gPrice
        // the field starts at 800.
        price.setText(payInfo.containsKey("gPrice") ? payInfo.getString("gPrice") : refPrice);
        EditText days = findViewById(R.id.et_days);
        RadioGroup pay = findViewById(R.id.rg_pay);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Both fields are required; an empty days field shows the same price toast.
            if (TextUtils.isEmpty(price.getText()) || TextUtils.isEmpty(days.getText())) {
                ToastUtils.showShort(R.string.i18_price_empty);
                return;
            }
            JsonObject data = new JsonObject();
            // A price like 12.5 parses, but days of 12.5 fails parseInt and stops here with a
            // toast.
            try {
                data.put("price", Double.parseDouble(price.getText().toString()));
                data.put("effDays", Integer.parseInt(days.getText().toString()));
            } catch (NumberFormatException e) {
                ToastUtils.showShort(R.string.i18_price_empty);
                return;
            }
            // Any selection other than the WeChat button, including none, sends 4.
            data.put("paymethod", pay.getCheckedRadioButtonId() == R.id.rb_wechat ? 1 : 4);
            dismiss();
            dialogListener.onStateChanged(STATE_SURE, data);
        });
    }
}
