package com.valsano.yny.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsano.camper.MainActivity;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.dialog.CommListDialog;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.login.LoginActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginInfoStore;

/** The 我的 tab and the account screens, from the main screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The last code the stand-in "sent" to this phone (its SMS outbox). */
    static String smsCode(String phone) throws Exception {
        String code = null;
        for (String line : Files.readAllLines(Paths.get("target/sms-outbox.txt"))) {
            if (line.startsWith(phone + " ")) {
                code = line.substring(phone.length() + 1);
            }
        }
        return code;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> clazz) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(f)) {
                return clazz.cast(f);
            }
        }
        return null;
    }

    static void clickRow(RecyclerView rows, int position) {
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1600);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The main screen on its 我的 tab. */
    static MainActivity openMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(com.valsano.camper.R.id.main_pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Logs in through the tab's login prompt with an SMS code; returns the login screen. */
    static LoginActivity login(MainActivity main, String phone) throws Exception {
        fragment(main, MineFragment.class).findViewById(R.id.mine_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(fragment(main, CommListDialog.class).findViewById(R.id.my_rv), 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(phone);
        login.findViewById(R.id.sendMsg).performClick();
        await(() -> {
            try {
                return smsCode(phone) != null;
            } catch (Exception e) {
                return false;
            }
        });
        ((EditText) login.findViewById(R.id.code)).setText(smsCode(phone));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        await(login::isFinishing);
        return login;
    }

    static String newPhone() {
        return "137" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    @Test
    public void smsLoginNeedsTheIssuedCodeAndThenTheTabShowsTheUser() throws Exception {
        LoginInfoStore.clear();
        MainActivity main = openMe();
        MineFragment me = fragment(main, MineFragment.class);
        assertEquals("登录/注册", ((TextView) me.findViewById(R.id.user_name)).getText().toString());

        String phone = newPhone();
        me.findViewById(R.id.mine_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(fragment(main, CommListDialog.class).findViewById(R.id.my_rv), 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(phone);
        login.findViewById(R.id.sendMsg).performClick();
        await(() -> login.smsSign != null && ((TextView) login.findViewById(R.id.sendMsg)).getText().toString().contains("后重发"));
        String code = smsCode(phone);
        ((EditText) login.findViewById(R.id.code)).setText(code);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请勾选并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.code)).setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        login.findViewById(R.id.login_btn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertEquals("登录失败：验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(ContextUtil.getIns().getLoginInfo());

        ((EditText) login.findViewById(R.id.code)).setText(code);
        login.findViewById(R.id.login_btn).performClick();
        await(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(phone, UserUtil.getMobile());
        assertEquals("用户" + phone.substring(7), ((TextView) me.findViewById(R.id.user_name)).getText().toString());
    }
}
