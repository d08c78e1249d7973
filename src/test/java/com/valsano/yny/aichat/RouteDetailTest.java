/*
 * Opens the routes of the guide with phone 13800000018 from the guide page and checks two things:
 * sending a stored route back through the route form and chat saves its new title, and a WeChat
 * payment without the app installed leaves the route unpaid. The file keeps its own await, which
 * fails on timeout and advances the looper clock, along with next and dialogView. stored reads the
 * route back from the server to check what was held.
 */
package com.valsano.yny.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.yny.aichat.ailine.LineChatFormActivityV3;
import com.valsano.yny.aichat.ailine.LineChatMainActivity;
import com.valsano.yny.aichat.guider.GuiderInfoActivityV2;
import com.valsano.yny.aichat.playingmth.PlayingMethodDetailActivity;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.util.SharedPreferencesUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.JsonObject;
import unnamed.PlayApi;

/** A guide's route detail against the server stand-in, reached from the guide page's route rows. */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailTest {

    /**
     * Runs up to 300 rounds, each sleeping 50 ms and advancing the main looper clock by 50 ms so
     * that delayed posts run. It then asserts the condition, which makes a timeout fail the test
     * at once.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Works like GuideSideTest.open: it consumes the next started intent and asserts its target
     * before building the activity.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits for the newest dialog to be showing and returns its decor view, so the buttons inside
     * it can be found by id.
     */
    static View dialogView() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The stored route as the stand-in answers it now. */
    static JsonObject stored(int id) throws InterruptedException {
        String[] body = new String[1];
        // Reads the route as type "play" and keeps only its "main" object.
        PlayApi.queryDetail(id, "play", new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String text, boolean finish) {
                body[0] = text;
            }
        });
        await(() -> body[0] != null);
        return HttpRequest.getIns().<JsonObject>getResult(body[0], JsonObject.class).getResult().getJsonObject("main");
    }

    /** Guide 18 logs in, opens 我的 → 导游主页 and taps the route row with this title. */
    static PlayingMethodDetailActivity openFromGuidePage(String title) throws Exception {
        GuideSideTest.login("13800000018");
        GuiderInfoActivityV2 page = GuideSideTest.fromMeRow("导游主页", GuiderInfoActivityV2.class);
        AiPlanTest.tap(page.findViewById(android.R.id.content), title);
        PlayingMethodDetailActivity detail = next(page, PlayingMethodDetailActivity.class);
        // A route is ready once its data is set and its loading mask is gone.
        await(() -> detail.playData != null && detail.loadingMask.getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void storedRouteResentThroughTheChatSavesItsNewTitle() throws Exception {
        PlayingMethodDetailActivity stored = openFromGuidePage("川渝周末2日游");
        // A stored route shows "历史版本" on its title button.
        assertEquals("历史版本", stored.titleEditBtn.getText().toString());
        stored.topBtnView.findViewById(R.id.btn_fancy).performClick();
        LineChatFormActivityV3 form = next(stored, LineChatFormActivityV3.class);
        // The form is prefilled from the route: the end city is 成都, with two city views.
        await(() -> "成都".equals(form.endPopSelect.getText()) && form.cityViews.size() == 2);
        // Puts a JSON meeting point, with keys c and a, into the preferences before the form's
        // steps advance.
        SharedPreferencesUtil.save("my_jihe_addr", "{\"c\":\"成都\",\"a\":\"春熙路\"}");
        // Each tap must bring stepIndex to 1, 2 and then 3. want holds a copy of the counter
        // because the lambda can only capture effectively final locals.
        for (int step = 1; step <= 3; step++) {
            AiPlanTest.click(form, R.id.my_button);
            int want = step;
            await(() -> form.stepIndex == want);
        }
        // The fourth tap leaves the form and opens the chat, whose third entry opens the new route
        // detail.
        AiPlanTest.click(form, R.id.my_button);
        LineChatMainActivity chat = next(form, LineChatMainActivity.class);
        LinearLayout list = chat.findViewById(R.id.chat_list);
        await(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        PlayingMethodDetailActivity detail = next(chat, PlayingMethodDetailActivity.class);
        await(() -> detail.playData != null && detail.loadingMask.getVisibility() == View.GONE);

        detail.titleEditBtn.performClick();
        View input = dialogView();
        ((EditText) input.findViewById(R.id.content)).setText("川渝周末2日游·火锅版");
        input.findViewById(R.id.btn_confirm).performClick();
        // Issuing brings up a second dialog, and the test taps its cancel button.
        AiPlanTest.click(detail, R.id.issue_btn);
        dialogView().findViewById(R.id.btn_cancel).performClick();
        await(detail::isFinishing);
        assertEquals("重发成功", AiPlanTest.toast());
        // the closing screen does not load its detail again
        Call resend = detail.requestCall;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertSame(resend, detail.requestCall);
        // The new title is held on route 18 itself.
        assertEquals("川渝周末2日游·火锅版", stored(18).getString("title"));
    }

    @Test
    public void publishingAStoredRouteByWeChatLeavesItUnpaid() throws Exception {
        PlayingMethodDetailActivity detail = openFromGuidePage("成都一日慢游");
        // The issue button of an unpaid stored route reads "去报价".
        assertEquals("去报价", ((TextView) detail.issueButton.findViewById(R.id.my_btn_text)).getText().toString());
        detail.issueButton.performClick();
        View pay = dialogView();
        ((EditText) pay.findViewById(R.id.et_days)).setText("15");
        pay.findViewById(R.id.rb_wechat).performClick();
        pay.findViewById(R.id.btn_confirm).performClick();
        // Waits until the route has an order number and a toast has been shown.
        await(() -> detail.playData.getJsonObject("main").getString("orderno") != null && ShadowToast.getLatestToast() != null);
        assertEquals("未安装微信APP", AiPlanTest.toast());
        // Checks the payment by hand: the check has run once queryCount is above 0. payState stays
        // 0, and route 19 is held unpaid with effdays 15.
        detail.checkPayResult();
        await(() -> detail.queryCount > 0);
        assertEquals(0, detail.payState);
        JsonObject main = stored(19);
        assertEquals(0, main.getIntValue("paystatus"));
        assertEquals(15, main.getIntValue("effdays"));
    }
}
