/*
 * Opens routes from the home search's hot list and checks what PlayDetailActivity shows against
 * answers fetched straight from the server. It covers the price, date list and day plan, the
 * rating figures in AIRatingActivity, the partner-group form and its resulting order, and joining
 * a group tour. route() is the shared path into a loaded detail screen. pay() confirms the payment
 * dialog, and myOrder() then reads the logged-in user's orders over HTTP to check what the server
 * stored. await, login and open come from TravellerTest; that await never fails on its own, so the
 * assertions after each wait do the checking.
 */
package com.valsano.yny.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.valsano.yny.client.TravellerTest.await;
import static com.valsano.yny.client.TravellerTest.login;
import static com.valsano.yny.client.TravellerTest.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsano.camper.MainActivity;
import com.valsano.yny.beans.client.AIRatingInfo;
import com.valsano.yny.client.activity.HomeSearchActivity;
import com.valsano.yny.client.dz.IssueDzActivity;
import com.valsano.yny.client.play.AIRatingActivity;
import com.valsano.yny.client.play.PlayDetailActivity;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.http.ClientRequestTemp;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.forms.selector.MySelectView;
import com.valsano.yny.pay.PaymentMethodDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.JsonObject;

/** A route for the traveller: opened from the 首页 search, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Measures the list at exactly 1080 pixels wide and at most 4000 tall, then lays it out so
     * view holders exist for the rows inside those 4000 pixels.
     */
    static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
    }

    /**
     * Returns null instead of throwing when no toast has been shown yet.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 首页 → search → the hot list's row with this title → the route's detail, loaded. */
    static PlayDetailActivity route(String title) throws InterruptedException {
        // A new home screen on each call; the search screen's hot list is read without typing a
        // query.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_search).performClick();
        HomeSearchActivity search = open(main, HomeSearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.comm_rv);
        List<String> titles = new ArrayList<>();
        // The title list is cleared and rebuilt on every poll, so once the title appears its index
        // matches the adapter's current rows. That index is used to click the row below.
        await(() -> {
            titles.clear();
            if (hot.getAdapter() != null) {
                layout(hot);
                for (int i = 0; i < hot.getAdapter().getItemCount(); i++) {
                    titles.add(((TextView) hot.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString());
                }
            }
            return titles.contains(title);
        });
        hot.findViewHolderForAdapterPosition(titles.indexOf(title)).itemView.performClick();
        PlayDetailActivity detail = open(search, PlayDetailActivity.class);
        // playData is assigned once the route's detail has loaded; callers read it directly.
        await(() -> detail.playData != null);
        return detail;
    }

    /**
     * Compares the detail screen's dates and day plan with data from the same server, so the
     * expected values follow whatever the server holds.
     */
    @Test
    public void aRouteFromTheSearchShowsItsPriceDatesAndDayPlan() throws Exception {
        PlayDetailActivity detail = route("大理洱海双人2日游");
        JSONObject[] dates = new JSONObject[1];
        // Fetches the date list for id 1901 directly and parses the body into dates[0]. The
        // callback may run off the test thread, hence the one-element array read by await.
        ClientRequestTemp.getDateList(1901, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                dates[0] = JSON.parseObject(body);
            }
        });
        // Waits for both the direct answer and the screen's own date list, so the counts compared
        // below are both complete.
        await(() -> dates[0] != null && detail.travelDateRv.helper.getAdapter().getItemCount() > 0);
        // The actual text is the failure message. Only the ending "1,088" is checked, which
        // requires a thousands separator whatever precedes the amount.
        assertTrue(text(detail, R.id.line_price), text(detail, R.id.line_price).endsWith("1,088"));
        assertEquals("2天1晚行程", text(detail, R.id.travel_title));
        JSONArray dateList = dates[0].getJSONArray("available_dates");
        assertEquals(dateList.size(), detail.travelDateRv.helper.getAdapter().getItemCount());
        assertEquals(dateList.getJSONObject(0).getString("date"), ((MySelectView<?>) detail.travelDateRv).helper.getAdapter().getDataList().get(0).getText());

        // Expected plan rows read "city：plan_title", with a full-width colon, in the order the
        // plan array gives them.
        JSONArray plan = detail.playData.getJSONArray("plan");
        List<String> want = new ArrayList<>();
        for (int i = 0; i < plan.size(); i++) {
            want.add(plan.getJSONObject(i).getString("city") + "：" + plan.getJSONObject(i).getString("plan_title"));
        }
        assertTrue(want.contains("大理：洱海生态廊道"));
        // The screen groups the plan into TreeItems titled 第1天 and 第2天. Flattening their children
        // in order must reproduce the expected list exactly, so the order is kept and no row is
        // lost or duplicated.
        List<TreeItem> days = detail.travelListHelper.getAdapter().getDataList();
        assertEquals(List.of("第1天", "第2天"), days.stream().map(TreeItem::getTitle).collect(Collectors.toList()));
        List<String> shown = new ArrayList<>();
        for (TreeItem day : days) {
            for (Object row : day.getChildren()) {
                shown.add(((TreeItem) row).getTitle());
            }
        }
        assertEquals(want, shown);
    }

    /**
     * First checks that a route id the server does not hold leaves the guide row inert. Then the
     * rating screen must show the figures parsed from the loaded route's own rating JSON.
     */
    @Test
    public void theRatingOfARouteShowsItsFigures() throws Exception {
        PlayDetailActivity detail = route("大理洱海双人2日游");
        // the guide row of a route the server doesn't hold opens nothing
        PlayDetailActivity gone = Robolectric.buildActivity(PlayDetailActivity.class,
                new Intent(detail.getIntent()).putExtra("bean", "{\"id\":999999}")).setup().get();
        // The loading mask hides once the failed load settles; only then is the guide row clicked.
        await(() -> gone.loadingMask.getVisibility() == View.GONE);
        gone.tourGuideLayout.performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
        // The rating sits as a JSON string inside playData.main, so it is parsed a second time
        // into AIRatingInfo.
        AIRatingInfo want = JSON.parseObject(detail.playData.getJSONObject("main").getString("rating"), AIRatingInfo.class);
        detail.findViewById(R.id.layout_official_rating).performClick();
        AIRatingActivity rating = open(detail, AIRatingActivity.class);
        assertEquals(want.getScore() + "", text(rating, R.id.tv_rating));
        assertEquals(want.getLevel(), text(rating, R.id.tv_rating_text));
        assertTrue(want.getScore() > 0);
        assertEquals("基础信息完整性（" + (want.getXianluJichuXinxi() + want.getFuwuXinxiToumingdu()) + "）", text(rating, R.id.tv_total_score1));
        assertEquals(want.getJingdianDapeidu() + "", text(rating, R.id.tv_jing_dian_da_pei_du));
    }

    /**
     * The form starts with the route's title. It must refuse an empty title with 请输入标题, then
     * submit, open the payment dialog and leave an unpaid partner-group order (type 30) on the
     * server.
     */
    @Test
    public void aPartnerGroupFromARouteIsHeldByTheStandInAfterTheFormsChecks() throws Exception {
        login();
        PlayDetailActivity detail = route("大理洱海双人2日游");
        detail.findViewById(R.id.dz_btn).performClick();
        IssueDzActivity form = open(detail, IssueDzActivity.class);
        EditText title = form.findViewById(R.id.title);
        assertEquals("大理洱海双人2日游", title.getText().toString());
        title.setText("");
        form.findViewById(R.id.issue_btn).performClick();
        assertEquals("请输入标题", toast());

        // nanoTime modulo 100000 gives up to five digits, for example 洱海搭子12345. This keeps the
        // title distinct from groups made in earlier runs, so myOrder finds this run's order.
        String name = "洱海搭子" + System.nanoTime() % 100000;
        title.setText(name);
        ((EditText) form.findViewById(R.id.profile)).setText("一起骑行洱海");
        ((com.valsano.yny.forms.edit.MyPopSelectView) form.findViewById(R.id.begindate)).setText("2030-05-01");
        ((com.valsano.yny.forms.edit.MyPopSelectView) form.findViewById(R.id.enddate)).setText("2030-04-20");
        // Picks the first option of both option rows.
        select(form.findViewById(R.id.costtype), 0);
        select(form.findViewById(R.id.isopen), 0);
        ((EditText) form.findViewById(R.id.people_total)).setText("4");
        ((EditText) form.findViewById(R.id.cost)).setText("300");
        form.findViewById(R.id.issue_btn).performClick();
        pay(form);

        // The stored order must have playordz 2, player_id 1901 and paystatus 0. The form is still
        // open after payment is confirmed.
        JSONObject held = myOrder(30, name);
        assertEquals(2, held.getIntValue("playordz"));
        assertEquals(1901, held.getIntValue("player_id"));
        assertEquals(0, held.getIntValue("paystatus"));
        assertFalse(form.isFinishing());
    }

    /**
     * A group tour hides the partner-group button and offers joining instead. The joined order
     * must stay unpaid, and its order number must be the one the screen recorded in
     * playData.main.orderno.
     */
    @Test
    public void joiningAGroupTourLeavesItsPaymentUnpaid() throws Exception {
        login();
        PlayDetailActivity detail = route("成都熊猫基地拼团1日游");
        // The tap goes to join_btn's parent view.
        assertEquals(View.GONE, detail.findViewById(R.id.dz_btn).getVisibility());
        ((View) detail.findViewById(R.id.join_btn).getParent()).performClick();
        pay(detail);
        // Waits until payRetryCount passes 1 before the server's order is read.
        await(() -> detail.payRetryCount > 1);

        JSONObject held = myOrder(20, "成都熊猫基地拼团1日游");
        assertEquals(0, held.getIntValue("paystatus"));
        assertEquals(held.getString("order_no"), detail.playData.getJSONObject("main").getString("orderno"));
        assertEquals(0, detail.payState);
        assertFalse(detail.isFinishing());
    }

    /** Picks the choice at index i of a form's option row. */
    static void select(MySelectView<?> view, int i) {
        // The option row must be laid out before its holders exist; the tap goes to the holder's
        // item view.
        layout(view.selectRv);
        view.selectRv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** Confirms the cash desk with WeChat pay, its first method. */
    static void pay(androidx.fragment.app.FragmentActivity host) throws InterruptedException {
        // Idling runs the pending fragment transaction, so the dialog tagged 支付方式 is attached and
        // has a view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment desk = host.getSupportFragmentManager().findFragmentByTag("支付方式");
        assertTrue(desk instanceof PaymentMethodDialog);
        MySelectView<?> methods = desk.getView().findViewById(R.id.third_pay_sel);
        if (!methods.helper.getDataList().get(0).isSelected()) { // the methods' selection outlives a dialog: a tap toggles it
            select(methods, 0);
        }
        // Confirming the dialog sends the payment step. The callers then check the order's stored
        // pay status.
        desk.getView().findViewById(R.id.go_crush_btn).performClick();
    }

    /** The logged-in user's latest order of a kind (20 routes, 30 partner groups) with this title, as the stand-in holds it. */
    static JSONObject myOrder(int type, String title) throws InterruptedException {
        // Sends up to 20 queries, each for page 1 with 50 rows of the given type, and stops at the
        // first row whose player_title equals the title. Only the 50 rows on that page are
        // searched.
        JSONObject[] found = new JSONObject[1];
        for (int tries = 0; tries < 20 && found[0] == null; tries++) {
            JsonObject query = new JsonObject();
            query.put("page", 1);
            query.put("size", 50);
            query.put("type", type);
            String[] body = new String[1];
            HttpRequest.getIns().get(ApiConfig.HOST2 + "/tb_order/GetMyOrders", query, new HttpRequest.ReqCallback() {
                @Override
                public void onCallBack(String b, boolean finish) {
                    body[0] = b;
                }
            }, UserUtil.getReqHeader());
            await(() -> body[0] != null);
            // A missing rows array ends the scan through the loop's null check, and the outer loop
            // asks again.
            JSONArray rows = JSON.parseObject(body[0]).getJSONObject("data").getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                if (title.equals(rows.getJSONObject(i).getString("player_title"))) {
                    found[0] = rows.getJSONObject(i);
                    break;
                }
            }
        }
        // Fails with the title in the message when none of the 20 queries found the order.
        assertTrue("no order " + title, found[0] != null);
        return found[0];
    }
}
