/*
 * Collects a bid and party size for a request. It shows the given title, reference price and
 * travel date and pre-fills the bid. On confirm it validates, writes the results into the same
 * params object and hands that object to dialogListener.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.util.DateUtils;

/**
 * 出价确认：显示标题、参考价和出行日期，填写出价与人数、选择支付方式（余额 4 / 微信 1），
 * 确定时把给定参数加上 price、people_total、paymethod 交给 dialogListener（STATE_SURE）。
 */
public class PublishDialog extends BaseDialog {
    /**
     * Shared with the caller; confirm adds keys to this same object.
     */
    protected final JsonObject params;

    public PublishDialog(JsonObject params) {
        this.params = params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_publish;
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        // travelDate may be a Date, formatted by DateUtils, or any other value printed through
        // String.valueOf, so a missing key shows "null".
        Object date = params.get("travelDate");
        ((TextView) findViewById(R.id.tv_title)).setText(params.getString("title"));
        ((TextView) findViewById(R.id.tv_ref_price)).setText("参考价：¥" + params.getString("canKaoPrice")
                + "    出行日期：" + (date instanceof java.util.Date ? DateUtils.formatDate((java.util.Date) date) : String.valueOf(date)));
        EditText price = findViewById(R.id.et_price);
        // gPrice wins when the key exists; otherwise the reference price is used.
        price.setText(params.containsKey("gPrice") ? params.getString("gPrice") : params.getString("canKaoPrice"));
        EditText people = findViewById(R.id.et_people);
        RadioGroup payGroup = findViewById(R.id.rg_pay);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            double priceValue;
            try {
                // Empty or unparsable text becomes 0 so the single check below covers both.
                priceValue = TextUtils.isEmpty(price.getText()) ? 0 : Double.parseDouble(price.getText().toString());
            } catch (NumberFormatException e) {
                priceValue = 0;
            }
            // Rejects 0 and negatives, such as -50, with a toast and keeps the dialog open.
            if (priceValue <= 0) {
                ToastUtils.showShort("请填写出价");
                return;
            }
            int peopleTotal;
            try {
                // An empty field counts as 1 person; text like "two" stops with a toast.
                peopleTotal = TextUtils.isEmpty(people.getText()) ? 1 : Integer.parseInt(people.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请填写人数");
                return;
            }
            // These writes change the caller's params object directly.
            params.put("price", priceValue);
            params.put("people_total", peopleTotal);
            // Any selection other than the WeChat button, including none, sends 4.
            params.put("paymethod", payGroup.getCheckedRadioButtonId() == R.id.rb_wechat ? 1 : 4);
            dismiss();
            // The listener is optional; the dialog closes either way.
            if (dialogListener != null) {
                dialogListener.onStateChanged(STATE_SURE, params);
            }
        });
    }
}
