package com.valsano.yny.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import java.util.function.BooleanSupplier;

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
    LoginInfo me;

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps row i of a list once it is laid out. */
    static void tap(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    @Before
    public void login() throws Exception {
        Object[] got = new Object[1];
        AuthApi.getIns().loginByPhone("13800000001", new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                got[0] = HttpRequest.getIns().getResult(body, LoginInfo.class).getResult();
            }
        });
        await(() -> got[0] != null);
        me = (LoginInfo) got[0];
        ContextUtil.getIns().setLoginInfo(me);
    }

    @Test
    public void walletShowsItsFiguresAndAFilteredPageOfIncome() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        RecyclerView rv = rows(wallet.getWindow().getDecorView(), R.id.mRv);
        await(() -> rv.getAdapter().getItemCount() > 0 && !"0".equals(text(wallet, R.id.totalIncome)));
        assertEquals("小杨的钱包", text(wallet, R.id.wallet_title));
        assertEquals("0.0", text(wallet, R.id.crashIncome));
        assertEquals("320.0", text(wallet, R.id.totalIncome));
        assertEquals(4, rv.getAdapter().getItemCount());

        ((View) wallet.findViewById(R.id.query_condition).findViewById(R.id.btn_text).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) wallet.getSupportFragmentManager().findFragmentByTag("查询条件");
        RecyclerView kinds = rows(dialog.getView(), R.id.select_rv);
        tap(kinds, 1);
        dialog.getView().findViewById(R.id.condition_ok).performClick();
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        tap(rv, 0);
        for (int i = 0; i < 2; i++) {
            assertTrue(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_amount)).getText().toString().startsWith("+"));
        }
    }

    @Test
    public void powerShowsBalanceAndValueAndABoughtPackageStaysUnpaid() throws Exception {
        Intent intent = new Intent().putExtra("my_compute_power", me.getHashrate() + "").putExtra("my_today_power", me.getTodayuphashrate() + "");
        MyComputePowerActivity power = Robolectric.buildActivity(MyComputePowerActivity.class, intent).setup().get();
        RecyclerView goods = rows(power.findViewById(R.id.power_sel_rv), R.id.select_rv);
        RecyclerView rv = rows(power.getWindow().getDecorView(), R.id.mRv);
        await(() -> rv.getAdapter().getItemCount() > 0 && goods.getAdapter().getItemCount() > 0);
        assertEquals("120", text(power, R.id.my_compute_power));
        assertEquals("12.0元", text(power, R.id.power_to_rmb));
        assertEquals("今日+10", text(power, R.id.my_today_power));
        assertEquals(3, rv.getAdapter().getItemCount());

        tap(goods, 0);
        power.findViewById(R.id.pay_btn).performClick();
        await(() -> "未安装微信APP".equals(toast()));
        assertEquals("未安装微信APP", toast());
        ((TextView) power.findViewById(R.id.my_compute_power)).setText("");
        power.queryCharge();
        await(() -> !text(power, R.id.my_compute_power).isEmpty());
        assertEquals("120", text(power, R.id.my_compute_power));
    }
}
