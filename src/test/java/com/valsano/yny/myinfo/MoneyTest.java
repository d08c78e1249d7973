/*
 * Drives the 我的 screens of a logged-in traveller through Robolectric: wallet figures and income
 * filtering, compute power and a package purchase, the payment dialog and each PayUtil branch, and
 * order details with their extra services. Every test starts with the @Before login, which stores
 * the LoginInfo in ContextUtil so the screens opened later see a logged-in user. Screens are
 * reached as a user reaches them. openRow opens the Me tab, clicks the row with the given title,
 * and builds the activity from the intent that the click recorded. Server replies arrive
 * asynchronously, so each step polls with await and then asserts.
 */
package com.valsano.yny.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.myinfo.computepower.MyComputePowerActivity;
import com.valsano.yny.myinfo.wallet.MyWalletActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valsano.yny.pay.PayEvent;
import com.valsano.yny.pay.PayUtil;
import com.valsano.yny.pay.PaymentMethodBean;
import com.valsano.yny.pay.PaymentMethodDialog;
import com.valsano.yny.pay.WxPayUtil;

import com.valsano.camper.MainActivity;
import com.valsano.timim.activity.ChatActivity;
import com.valsano.yny.client.play.MyOrderDetailActivity;
import com.valsano.yny.myinfo.order.MyOrderActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AuthApi;

/** Wallet, compute power, payments and my orders of a traveller, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Login result of the current test, set by login() before any test body runs.
     */
    LoginInfo me;

    /**
     * Polls at most 400 times. Each round sleeps 20 ms of real time and advances the main looper
     * by 20 ms, so posted callbacks and delayed UI work can run. That is roughly 8 s at most. It
     * returns quietly when time runs out, so the asserts that follow are what fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Opens the screen of the 我的 row with this title, as a tap on it does. */
    static <T extends Activity> T openRow(String title, Class<T> cls) {
        MainActivity main = AccountTest.openMe();
        // Takes the first child of MineFragment's list as the group that holds the titled rows and
        // scans its children for a matching mine_title.
        ViewGroup group = (ViewGroup) ((RecyclerView) AccountTest.fragment(main, MineFragment.class).findViewById(R.id.mRv)).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView row = group.getChildAt(i).findViewById(R.id.mine_title);
            if (row != null && title.contentEquals(row.getText())) {
                group.getChildAt(i).performClick();
            }
        }
        // Under Robolectric a click only records the start intent, so the target activity is built
        // and brought to resumed state from that intent here.
        return Robolectric.buildActivity(cls, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static RecyclerView rows(View root, int id) {
        return root.findViewById(id);
    }

    /** The text of the latest toast (ToastUtils shows it in its own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet, which lets await conditions compare it
        // without a null check.
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps row i of a list once it is laid out. */
    static void tap(RecyclerView rv, int i) {
        // The RecyclerView creates view holders only after measure and layout. It is given an
        // exact 1080 px width and at most 1920 px of height, because otherwise
        // findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    @Before
    public void login() throws Exception {
        // A one-element array lets the anonymous callback hand its result back to this method.
        Object[] got = new Object[1];
        AuthApi.getIns().loginByPhone("13800000001", new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                got[0] = HttpRequest.getIns().getResult(body, LoginInfo.class).getResult();
            }
        });
        await(() -> got[0] != null);
        me = (LoginInfo) got[0];
        // The screens read the logged-in user from ContextUtil, so it is set before any test opens
        // one.
        ContextUtil.getIns().setLoginInfo(me);
    }

    @Test
    public void walletShowsItsFiguresAndAFilteredPageOfIncome() throws Exception {
        MyWalletActivity wallet = openRow("我的钱包", MyWalletActivity.class);
        RecyclerView rv = rows(wallet.getWindow().getDecorView(), R.id.mRv);
        // Waits for both the income list and a total other than "0", since the two may arrive from
        // separate requests.
        await(() -> rv.getAdapter().getItemCount() > 0 && !"0".equals(text(wallet, R.id.totalIncome)));
        assertEquals("小杨的钱包", text(wallet, R.id.wallet_title));
        assertEquals("0.0", text(wallet, R.id.crashIncome));
        assertEquals("320.0", text(wallet, R.id.totalIncome));
        assertTrue(rv.getAdapter().getItemCount() > 2);

        ((View) wallet.findViewById(R.id.query_condition).findViewById(R.id.btn_text).getParent()).performClick();
        // Idling commits the dialog fragment's transaction, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) wallet.getSupportFragmentManager().findFragmentByTag("查询条件");
        RecyclerView kinds = rows(dialog.getView(), R.id.select_rv);
        // Picks the second filter kind and confirms. The list then narrows to the two entries
        // checked below.
        tap(kinds, 1);
        dialog.getView().findViewById(R.id.condition_ok).performClick();
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        tap(rv, 0);
        // Both remaining rows must be income, shown with a leading "+".
        for (int i = 0; i < 2; i++) {
            assertTrue(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_amount)).getText().toString().startsWith("+"));
        }
    }

    @Test
    public void powerShowsBalanceAndValueAndABoughtPackageStaysUnpaid() throws Exception {
        MyComputePowerActivity power = openRow("我的算力", MyComputePowerActivity.class);
        // The package list is the select_rv nested inside power_sel_rv, distinct from the page's
        // own mRv list.
        RecyclerView goods = rows(power.findViewById(R.id.power_sel_rv), R.id.select_rv);
        RecyclerView rv = rows(power.getWindow().getDecorView(), R.id.mRv);
        await(() -> rv.getAdapter().getItemCount() > 0 && goods.getAdapter().getItemCount() > 0);
        assertEquals("120", text(power, R.id.my_compute_power));
        assertEquals("12.0元", text(power, R.id.power_to_rmb));
        assertEquals("今日+10", text(power, R.id.my_today_power));
        assertEquals(3, rv.getAdapter().getItemCount());

        tap(goods, 0);
        power.findViewById(R.id.pay_btn).performClick();
        // Buying the first package goes the WeChat route. With no WeChat app installed, it ends in
        // this toast and the balance stays unpaid.
        await(() -> "未安装微信APP".equals(toast()));
        assertEquals("未安装微信APP", toast());
        ((TextView) power.findViewById(R.id.my_compute_power)).setText("");
        power.queryCharge();
        await(() -> !text(power, R.id.my_compute_power).isEmpty());
        assertEquals("120", text(power, R.id.my_compute_power));
    }

    /** Stands where a payment's caller listens for the WeChat result. */
    public static class PayListener {
        PayEvent event;

        @Subscribe
        public void onPay(PayEvent event) {
            this.event = event;
        }
    }

    @Test
    public void payDialogOffersTheBalanceAndEachMethodTakesItsBranch() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Object[] chosen = new Object[1];
        // The dialog is shown for an amount of 49.90. The balance option loads asynchronously into
        // other_pay_sel, hence the await for one row.
        PaymentMethodDialog dialog = new PaymentMethodDialog("49.90", null).setFragmentManager(host.getSupportFragmentManager());
        dialog.setDialogListener((state, data) -> chosen[0] = data);
        dialog.show("收银台");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView others = rows(dialog.getView().findViewById(R.id.other_pay_sel), R.id.select_rv);
        await(() -> others.getAdapter().getItemCount() == 1);
        tap(others, 0);
        dialog.getView().findViewById(R.id.go_crush_btn).performClick();
        assertEquals(PayUtil.PAY_ID_BALANCE, ((PaymentMethodBean) chosen[0]).getId());
        assertTrue(((PaymentMethodBean) chosen[0]).getValue().startsWith("可用余额￥"));

        // Each PayUtil.pay call picks its branch by pay id. The toast is checked right after each
        // call, so each of these branches shows its toast synchronously.
        PayUtil.pay(host, PayUtil.PAY_ID_WX, "{\"appId\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"q\",\"nonceStr\":\"n\",\"timestamp\":\"1\",\"paySign\":\"s\"}");
        assertEquals("未安装微信APP", toast());
        PayUtil.pay(host, PayUtil.PAY_ID_SMF_ZFB, "{\"orderNo\":\"SI1\"}");
        assertEquals("未设置支付宝小程序ID", toast());
        PayUtil.pay(host, PayUtil.PAY_ID_SMF_WX, "{\"orderNo\":\"SI1\"}");
        assertEquals("微信AppId参数缺失", toast());
        PayUtil.pay(host, PayUtil.PAY_ID_ZFB, "{}");
        assertEquals("暂不支持该支付方式", toast());

        // The assert runs after unregister, so it relies on EventBus delivering the PayEvent
        // inside onResp on this thread.
        PayListener caller = new PayListener();
        EventBus.getDefault().register(caller);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WxPayUtil.getIns().onResp(paid);
        EventBus.getDefault().unregister(caller);
        assertEquals(BaseResp.ErrCode.ERR_OK, caller.event.getPayState());
    }

    @Test
    public void anOrderTabListsMyOrdersAndOneOpensItsDetailWithTheGuidesChat() throws Exception {
        MyOrderActivity orders = openRow("我的订单", MyOrderActivity.class);
        // MyOrderActivity fills fragments with its three tabs asynchronously. A tab's view exists
        // only after the pager has created it.
        await(() -> orders.fragments.size() == 3);
        orders.viewPager.setCurrentItem(1);
        await(() -> orders.fragments.get(1).getView() != null);
        RecyclerView rv = rows(orders.fragments.get(1).getView(), com.valsano.yny.comm.R.id.comm_rv);
        await(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(2, rv.getAdapter().getItemCount());
        tap(rv, 0);
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        // orderInfo is filled by the detail request, and the texts below are checked only after it
        // arrives.
        await(() -> detail.orderInfo != null);
        assertEquals("长安古都亲子2日游", text(detail, R.id.tv_title));
        assertEquals("西安", text(detail, R.id.tv_from_city));
        assertEquals("SI202503010003", text(detail, R.id.tv_order_number));
        assertEquals("支付宝支付", text(detail, R.id.tv_pay_type));
        assertEquals("联系导游", text(detail, R.id.tv_extended_services_text));
        detail.findViewById(R.id.layout_extended_services).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The guide's chat is opened by ChatID, passed as the string "3".
        assertEquals("3", chat.getStringExtra("ChatID"));
    }

    @Test
    public void aGuidesQuoteOnATravelGuideOrderIsPaidFromTheBalance() throws Exception {
        MyOrderActivity orders = openRow("我的订单", MyOrderActivity.class);
        await(() -> orders.fragments.size() == 3);
        orders.viewPager.setCurrentItem(2);
        await(() -> orders.fragments.get(2).getView() != null);
        RecyclerView rv = rows(orders.fragments.get(2).getView(), com.valsano.yny.comm.R.id.comm_rv);
        await(() -> rv.getAdapter().getItemCount() > 0);
        tap(rv, 0);
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        await(() -> detail.orderInfo != null);
        assertEquals("查看报价", text(detail, R.id.tv_extended_services_text));
        detail.findViewById(R.id.layout_extended_services).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) detail.playListDialog.getView().findViewById(R.id.play_list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pay = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("确认发布");
        assertEquals("￥359", ((TextView) pay.getView().findViewById(R.id.tv_price)).getText().toString());
        pay.getView().findViewById(R.id.btn_pay).performClick();
        // After the balance payment the detail activity finishes itself. Its toast reports the
        // amount of 359.0.
        await(detail::isFinishing);
        assertTrue(toast().contains("已从余额支付359.0元"));
    }
}
