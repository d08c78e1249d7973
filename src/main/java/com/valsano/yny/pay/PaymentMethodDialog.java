/*
 * Checkout dialog that lists third-party methods and, once the balance is fetched, a balance
 * option, then reports the chosen method through dialogListener with state 1. onCreateView wires
 * two MySelectView lists whose change listeners clear each other, so one choice is active across
 * both. getBalance stores the fetched balance in shared preferences and initOtherPaymentData reads
 * it back to decide whether the balance row is selectable. An optional expiry date drives a
 * countdown label.
 */
package com.valsano.yny.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.html.HtmlUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.comm.util.TimerUtil;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.valsano.yny.forms.btn.MyButton2;
import com.valsano.yny.forms.selector.MySelectView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.JsonMap;
import androidx.annotation.NonNull;

/**
 * 支付方式选择弹窗
 */
public class PaymentMethodDialog extends BaseDialog {
    /**
     * Static list reused by every dialog instance: WeChat preselected, a divider row marked by
     * view type -1000, then the Alipay scan option.
     */
    private static final List<PaymentMethodBean> thirdPaymentMethodList = new ArrayList<PaymentMethodBean>() {
        {
            add((PaymentMethodBean) new PaymentMethodBean().setStartIcon("id:" + R.mipmap.icon_wx).setText("微信支付").setSelected(true).setId(PayUtil.PAY_ID_WX));
            add((PaymentMethodBean) new PaymentMethodBean().setViewHolderType(-1000));
            add((PaymentMethodBean) new PaymentMethodBean().setStartIcon("id:" + R.mipmap.icon_zfb).setText("支付宝支付").setId(PayUtil.PAY_ID_SMF_ZFB));
        }
    };


    /**
     * Created in onCreateView and filled only after the balance request succeeds.
     */
    private List<PaymentMethodBean> otherPaymentMethodList; //其他支付方式的列表
    private TextView tv_balance;
    private TextView pay_timing;
    private MyButton2 go_crush_btn;
    private MySelectView third_pay_sel;
    private MySelectView other_pay_sel;
    /**
     * Set on the first tap of the pay button so repeated taps are ignored until a choice fails
     * validation.
     */
    private boolean isPaying = false;
    private String amount; //金额
    private Date payLimitDate; //支付的过期时间

    /**
     * @param amount        金额
     * @param payLimitDate  过期时间
     */
    public PaymentMethodDialog(String amount, Date payLimitDate) {
        if (!TextUtils.isEmpty(amount)) {
            // Thousands separators are removed so the value parses as a double, e.g. 1,234.50
            // becomes 1234.50.
            this.amount = amount.replaceAll(",", "");
        }
        this.payLimitDate = payLimitDate;
    }

    /**
     * 请求余额
     */
    @SuppressLint("HandlerLeak")
    private void getBalance() {
        // Without a configured URL no request is made, so the balance row never appears.
        if (TextUtils.isEmpty(PayUtil.getIns().getUserBalanceUrl())) {
            ToastUtils.showLong("请在合适的时机用PayUtil.getIns().setUserBalanceUrl()设置用户余额接口");
            return;
        }
        JsonMap bo = new JsonMap();
        // The current time in milliseconds is sent as a request parameter.
        bo.put("timespan", DateUtils.getMillis());
        HttpRequest.getIns().get(PayUtil.getIns().getUserBalanceUrl(), bo, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String res, boolean pullDown) {
                Result ret = HttpRequest.getIns().getResult(res, JsonMap.class);
                if (ret.isSuccess()) {
                    JsonMap retData = (JsonMap) ret.getResult();
                    // The balance is saved only on a successful result; initOtherPaymentData then
                    // reads it back from preferences.
                    SharedPreferencesUtil.save("BALANCE", retData.getString("walletMoney"));
                    initOtherPaymentData();
                }
            }
        }, UserUtil.getReqHeader());
    }

    @Override
    public int getLayoutId() {
        return R.layout.pament_method_dialog;
    }

    /**
     * Enables the balance row only when both values are present and balance is not below amount,
     * e.g. balance 50.00 and amount 30 gives an enabled row; with no stored balance the row shows
     * 0.00 and stays disabled.
     */
    public void initOtherPaymentData() {
        //余额支付
        boolean enable = false;
        String balance = SharedPreferencesUtil.get("BALANCE");
        if (!TextUtils.isEmpty(balance)) {
            if (!TextUtils.isEmpty(amount)) {
                if (Double.parseDouble(balance) >= Double.parseDouble(amount)) {
                    enable = true;
                }
            }
        } else {
            balance = "0.00";
        }

        otherPaymentMethodList.add((PaymentMethodBean) new PaymentMethodBean()
                .setStartIcon("id:" + R.mipmap.icon_balance)
                .setOnLine(enable)
                .setText("余额")
                .setValue("可用余额￥" + balance)
                .setId(PayUtil.PAY_ID_BALANCE));
        // Adds the list to the lower selector; the second argument is passed as true.
        other_pay_sel.addData(otherPaymentMethodList, true);
    }

    @Override
    public void onCreateView(@NonNull Bundle savedInstanceState) {
        setTitle("收银台");
        tv_balance = findViewById(R.id.tv_balance);
        pay_timing = findViewById(R.id.pay_timing);
        third_pay_sel = findViewById(R.id.third_pay_sel);
        other_pay_sel = findViewById(R.id.other_pay_sel);
        go_crush_btn = findViewById(R.id.go_crush_btn);

        // Formats the amount for display, passing 24 as the size argument.
        String moneySplit = ValueGetUtil.moneyFormatByDot(amount, 24, "");

        tv_balance.setText(HtmlUtil.parseFont("<font size='24px'>￥</font>" + moneySplit));
        // Choosing a third-party method clears the lower list so only one method is selected.
        third_pay_sel.setupList(new PaymentMethodSelectVh(getContext(), thirdPaymentMethodList)
                        .setChangeListener((s, p) -> {
                            other_pay_sel.unselectAllItems();
                        })
                , new ViewType()
        );
        // Created before setupList so the handler holds this instance and later additions reach
        // the lower selector.
        otherPaymentMethodList = new ArrayList<>();
        other_pay_sel.setupList(new PaymentMethodSelectVh(getContext(), otherPaymentMethodList)
                        .setChangeListener((s, p) -> {
                            third_pay_sel.unselectAllItems();
                        })
                , new ViewType()
        );
        //请求余额并且弹出余额支付
        getBalance();

        // With no expiry date the countdown label is hidden; otherwise TimerUtil counts down to it
        // and shows 支付已过期 once it passes.
        if (null == payLimitDate) {
            pay_timing.setVisibility(View.GONE);
        } else {
            new TimerUtil().setLimitDate(payLimitDate)
                    .setDefLabel("支付已过期", "支付剩余时间 #time#").setTv(pay_timing).executeHandler();
        }

        go_crush_btn.setOnClickListener(view -> {
            if (isPaying) {
                return;
            }
            isPaying = true;

            BaseSelectBean selectBean = null;
            //上面没选中选择下边的
            if (!third_pay_sel.isValid()) {
                selectBean = third_pay_sel.getSelect();
            } else if (!other_pay_sel.isValid()) {
                selectBean = other_pay_sel.getSelect();
            }
            if (null != selectBean) {
                // Without a listener nothing is dispatched, the dialog stays open and isPaying
                // remains true, so further taps are ignored.
                if (null != dialogListener) {
                    dialogListener.onStateChanged(1, selectBean);
                    dismiss();
                }
            } else {
                // Cleared so the user can pick a method and tap again.
                isPaying = false;
                ToastUtils.showLong("请选择支付方式");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
