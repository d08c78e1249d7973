/*
 * Logs in as the guide with phone 13800000028, reaches that guide's orders and routes from the
 * guide page, and checks accepting an order, quoting one and distributing a route. The results are
 * read straight from the server through get. The login, navigation and waiting helpers are reused
 * from GuideSideTest and AiPlanTest.
 */
package com.valsano.yny.aichat;

import static com.valsano.yny.aichat.AiPlanTest.tap;
import static com.valsano.yny.aichat.AiPlanTest.toast;
import static com.valsano.yny.aichat.GuideSideTest.await;
import static com.valsano.yny.aichat.GuideSideTest.fromMeRow;
import static com.valsano.yny.aichat.GuideSideTest.login;
import static com.valsano.yny.aichat.GuideSideTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.aichat.ailine.LineChatFormActivityV3;
import com.valsano.yny.aichat.guider.GuiderInfoActivityV2;
import com.valsano.yny.aichat.order.OrderDetailActivity;
import com.valsano.yny.aichat.order.OrderMainActivity;
import com.valsano.yny.aichat.playingmth.DistributionActivity;
import com.valsano.yny.aichat.playingmth.PlayingMethodDetailActivity;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.forms.view.MyRowTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.JsonObject;

/** The guide's order detail and distributing a route, against the server stand-in (user 28's rows). */
@RunWith(RobolectricTestRunner.class)
public class OrderDistributeTest {

    /** The stand-in's answer to a GET, as the app's request sends it. */
    static JSONObject get(String url, String key, Object value) throws InterruptedException {
        // Uses the same one-element array pattern as login. Unlike GuideSideTest's read-back, this
        // request sends the user's headers, so the server answers for the logged-in guide.
        String[] body = new String[1];
        JsonObject query = new JsonObject();
        query.put(key, value);
        HttpRequest.getIns().get(url, query, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String text, boolean finish) {
                body[0] = text;
            }
        }, UserUtil.getReqHeader());
        await(() -> body[0] != null);
        // The whole reply is parsed, and callers take "data" from it themselves.
        return JSON.parseObject(body[0]);
    }

    /** Guide 28's page → 订单 → the order row titled so → its detail. */
    static OrderDetailActivity orderFromHall(String title) throws InterruptedException {
        login("13800000028");
        GuiderInfoActivityV2 page = fromMeRow("导游主页", GuiderInfoActivityV2.class);
        // The search button on the guide page opens the order list.
        page.searchButton.performClick();
        OrderMainActivity orders = open(OrderMainActivity.class, page);
        // Taps the title inside the order list fragment's view.
        tap(GuideSideTest.AccountTestFragments.find(orders, CommListFragment.class).getView(), title);
        return open(OrderDetailActivity.class, orders);
    }

    @Test
    public void acceptingAnOrderFromTheOrderHallPutsItInService() throws Exception {
        OrderDetailActivity detail = orderFromHall("漓江阳朔竹筏2日游");
        assertEquals("待接单", ((MyRowTextView) detail.findViewById(R.id.order_state)).getText().toString());
        assertEquals("桂林", detail.fromCityRow.getText().toString());

        // Accepting closes the detail screen and shows "接单成功". Order 28 is then stored with state
        // 10 and guide_id 28.
        detail.getOrderButton.performClick();
        await(detail::isFinishing);
        assertEquals("接单成功", toast());
        JSONObject order = get(ApiConfig.HOST2 + "/tb_order/GetOrderDetail", "id", 28).getJSONObject("data");
        assertEquals(10, order.getIntValue("state"));
        assertEquals(28, order.getIntValue("guide_id"));
    }

    @Test
    public void quotingAGuideOrderOpensTheRouteFormWithTheOrdersDates() throws Exception {
        OrderDetailActivity detail = orderFromHall("大理洱海骑行攻略");
        // Waits for the order's detail to load before tapping, so that the quote form can be given
        // the order's dates.
        await(() -> detail.playerDetail != null);
        detail.getOrderButton.performClick();
        LineChatFormActivityV3 form = open(LineChatFormActivityV3.class, detail);
        // The dates reach the form at minute precision, with a time of 00:00.
        assertEquals("2030-10-01 00:00", form.startDate.getText());
        assertEquals("2030-10-03 00:00", form.endDate.getText());
    }

    @Test
    public void routeDistributedToAPlatformAccountIsHeldOnceItHasATitle() throws Exception {
        login("13800000028");
        GuiderInfoActivityV2 page = fromMeRow("导游主页", GuiderInfoActivityV2.class);
        // The first fragment's view holds the route rows, so the wait is until it exists.
        AiPlanTest.await(() -> page.fragments != null && !page.fragments.isEmpty() && page.fragments.get(0).getView() != null);
        tap(page.fragments.get(0).getView(), "漓江阳朔竹筏2日游");
        PlayingMethodDetailActivity route = open(PlayingMethodDetailActivity.class, page);
        AiPlanTest.await(() -> route.playData != null);
        assertTrue(route.findViewById(R.id.share_to_plat).isShown());
        route.findViewById(R.id.share_to_plat).performClick();
        DistributionActivity dist = open(DistributionActivity.class, route);
        tap(dist.findViewById(R.id.platform_rv), "抖音");
        tap(dist.findViewById(R.id.zhanghao_rv), "小周带你游漓江");

        // The first tap is made without a title and is refused with "请输入标题". The title is set only
        // after that.
        dist.findViewById(R.id.issue_btn).performClick();
        assertEquals("请输入标题", toast());
        ((EditText) dist.findViewById(R.id.title)).setText("漓江竹筏两日精华");
        dist.findViewById(R.id.issue_btn).performClick();
        // Issuing with a title brings up a dialog, which the test waits for.
        AiPlanTest.dialogView();
        // Page 1 of the guide's contents must hold exactly one task, naming route 28 and the
        // chosen account.
        JSONObject held = get(ApiConfig.HOST3 + "/tb_content/GetMyContents", "page", 1).getJSONObject("data");
        assertEquals(1, held.getIntValue("total"));
        JSONObject task = held.getJSONArray("rows").getJSONObject(0);
        assertEquals("漓江竹筏两日精华", task.getString("contentTitle"));
        assertEquals("28", task.getString("contentId"));
        assertEquals("小周带你游漓江", task.getString("accountName"));
    }
}
