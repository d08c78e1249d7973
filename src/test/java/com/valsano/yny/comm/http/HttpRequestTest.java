/*
 * Exercises HttpRequest and the API classes built on it, end to end and on raw envelopes. The
 * login test gets an SMS sign from AuthApi, sends a code, reads that code from the outbox file and
 * logs in. It stores the login info in ContextUtil, then writes a nickname through ApiClient and
 * reads it back through AuthApi. Each call hands in a Reply, whose await() pumps the Robolectric
 * main looper until onFinish sets a state. The other tests feed JSON straight to getResult and
 * successCallback, and check the expired-login and no-network states against ContextUtil and the
 * shared preferences, which are static state all tests share.
 */
package com.valsano.yny.comm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiClient;
import unnamed.AuthApi;
import unnamed.JsonObject;

/** The transport, its envelope rules and the API classes, against the running server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /** A callback that keeps what it was handed; await() lets the main looper deliver it. */
    static class Reply extends HttpRequest.ReqCallback {
        /**
         * Overwritten on each onCallBack, so when several arrive only the last body is kept.
         */
        String body;
        /**
         * Boxed so that null can mean the request is still pending; await() stops as soon as this
         * is non-null.
         */
        Integer state;

        @Override
        public void onCallBack(String body, boolean finish) {
            this.body = body;
        }

        @Override
        public void onFinish(int state) {
            this.state = state;
        }

        Reply await() throws InterruptedException {
            // At most 500 rounds of 20 ms, about 10 seconds; on timeout it returns anyway with
            // state still null, so unboxing it with (int) would throw NullPointerException.
            for (int i = 0; i < 500 && state == null; i++) {
                Thread.sleep(20);
                // Runs what was posted to the main looper, so the callbacks run on this test
                // thread while it waits.
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }

        <T> Result<T> result(Class<?> clazz) {
            return HttpRequest.getIns().getResult(body, clazz);
        }
    }

    /** The code the stand-in "sent" to this phone (its SMS outbox). */
    private static String smsCode(String phone) throws Exception {
        // Rereads the whole file and returns the text after the first line that starts with the
        // phone and a space, or null if no line matches.
        for (String line : Files.readAllLines(Paths.get("target/sms-outbox.txt"))) {
            if (line.startsWith(phone + " ")) {
                return line.substring(phone.length() + 1);
            }
        }
        return null;
    }

    @Test
    public void loginThenSaveThroughOneApiAndReadBackThroughAnother() throws Exception {
        // Eleven digits: "139" plus the last eight digits of nanoTime, zero-padded; for example,
        // 1234567890123 gives "13967890123", so each run most likely uses a phone with no earlier
        // outbox lines.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        Reply signReply = new Reply();
        AuthApi.getInstance().fetchSmsSign(phone, signReply);
        // The sign from this first call is passed to both sendVerifyCode and login.
        String sign = signReply.await().<String>result(String.class).getResult();
        Reply sent = new Reply();
        AuthApi.getInstance().sendVerifyCode(phone, sign, sent);
        assertTrue(sent.await().result(String.class).isSuccess());
        // Read only after the send reply has finished, so its outbox line is expected to be there.
        String code = smsCode(phone);

        Reply wrong = new Reply();
        // Appending "0" makes the code one digit longer, so it cannot equal the issued one.
        AuthApi.getInstance().login(phone, sign, code + "0", wrong);
        assertFalse(wrong.await().result(LoginInfo.class).isSuccess());
        Reply login = new Reply();
        AuthApi.getInstance().login(phone, sign, code, login);
        Result<LoginInfo> logged = login.await().result(LoginInfo.class);
        assertEquals(phone, logged.getResult().getMobile());
        // The later calls pass no user, so they depend on this login info being in ContextUtil.
        ContextUtil.getIns().setLoginInfo(logged.getResult());

        JsonObject info = new JsonObject();
        info.put("nickname", "小游");
        Reply saved = new Reply();
        ApiClient.updateUserInfo(info, saved);
        assertTrue(saved.await().result(String.class).isSuccess());
        Reply read = new Reply();
        AuthApi.getInstance().queryUserInfo(read);
        assertEquals("小游", read.await().<LoginInfo>result(LoginInfo.class).getResult().getNickname());
    }

    @Test
    public void getResultReadsTheEnvelope() {
        HttpRequest http = HttpRequest.getIns();
        // The same page shape is tried under each of the three list keys; each must give total 7
        // and the second row.
        for (String key : new String[]{"rows", "list", "items"}) {
            Result<List<LoginInfo>> page = http.getResult("{\"code\":200,\"data\":{\"total\":7,\"" + key + "\":[{\"nickname\":\"a\"},{\"nickname\":\"b\"}]}}", LoginInfo.class);
            assertEquals(7, page.getTotal());
            assertEquals("b", page.getResult().get(1).getNickname());
        }
        // A data object that is not a list is parsed as a single item.
        Result<LoginInfo> one = http.getResult("{\"code\":200,\"data\":{\"nickname\":\"c\"}}", LoginInfo.class);
        assertEquals("c", one.getResult().getNickname());
        // A plain string in data is returned as the result when String is asked for.
        assertEquals("https://app.example/files/a.png", http.getResult("{\"code\":200,\"data\":\"https://app.example/files/a.png\"}", String.class).getResult());
        // A non-200 code keeps the message and drops data, even though data is present.
        Result<Object> refused = http.getResult("{\"code\":500,\"message\":\"余额不足\",\"data\":{\"nickname\":\"c\"}}", LoginInfo.class);
        assertFalse(refused.isSuccess());
        assertEquals("余额不足", refused.getMessage());
        assertNull(refused.getResult());
        // A body that is not JSON gives code 500, with the raw body as the message.
        Result<Object> html = http.getResult("<html>502</html>", LoginInfo.class);
        assertEquals(500, html.getCode());
        assertEquals("<html>502</html>", html.getMessage());
    }

    @Test
    public void callbackStatesForNoDataExpiredLoginAndNoNetwork() throws Exception {
        Reply empty = new Reply();
        // Called directly with zero rows and total 0; the test expects STATE_NO_DATA, not a
        // success state.
        HttpRequest.getIns().successCallback(empty, "{\"code\":200,\"data\":{\"rows\":[],\"total\":0}}", 1, true);
        assertEquals(HttpRequest.STATE_NO_DATA, (int) empty.await().state);

        // Both the in-memory login and the saved "login_info" hold a token the server rejects, so
        // the test can check that both get cleared.
        LoginInfo stale = new LoginInfo();
        stale.setToken("not-a-token");
        ContextUtil.getIns().setLoginInfo(stale);
        SharedPreferencesUtil.save("login_info", "{\"token\":\"not-a-token\"}");
        Reply expired = new Reply();
        AuthApi.getInstance().queryUserInfo(expired);
        assertEquals(HttpRequest.STATE_INVALID_LOGIN, (int) expired.await().state);
        assertNull(ContextUtil.getIns().getLoginInfo());
        // The preference may be removed or left empty; either counts as cleared.
        assertTrue(SharedPreferencesUtil.get("login_info") == null || SharedPreferencesUtil.get("login_info").isEmpty());

        Reply offline = new Reply();
        // The host is under a reserved example domain, so it can't resolve, and the request must
        // end in STATE_NO_NET.
        HttpRequest.getIns().get("https://unknown-host.example/api/x", null, offline);
        assertEquals(HttpRequest.STATE_NO_NET, (int) offline.await().state);
    }
}
