/*
 * Walks the traveller screens reached from the home tab: search with its in-place re-search,
 * suggested guides with follow and chat, a travel guide with follow, the about-travel count and
 * the travel calendar. The class also holds await, open, login and titles, which the other test
 * classes import. Robolectric records started activities instead of starting them. So each step
 * clicks a view and then open checks the recorded intent and builds that activity itself. Server
 * answers arrive off the main thread, so reads of loaded data sit behind await.
 */
package com.valsano.yny.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.camper.MainActivity;
import com.valsano.timim.activity.ChatActivity;
import com.valsano.yny.client.activity.AboutTravelActivity;
import com.valsano.yny.client.activity.HomeListActivity;
import com.valsano.yny.client.activity.HomeSearchActivity;
import com.valsano.yny.client.activity.TourGuideDetailsActivity;
import com.valsano.yny.client.activity.TravelCalenderActivity;
import com.valsano.yny.client.dz.SuggestGuiderActivity;
import com.valsano.yny.client.gonglue.GonglueDetailActivity;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AuthApi;
import unnamed.LoginInfoStore;

/** The traveller's side from the 首页 tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TravellerTest {

    /**
     * Same polling as GonglueTest.await (up to 300 rounds of 20 ms real sleep and 50 ms of looper
     * time), but it returns quietly when time runs out. The assertions after each call report the
     * failure.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Takes the next intent the activity recorded, asserts that it targets cls, and builds that
     * activity from the intent so its extras reach the new screen. Each recorded intent is
     * consumed once.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Logs a new user in as the app's one-tap login does (the stand-in answers a token for the phone). */
    static void login() throws InterruptedException {
        // The phone is 139 followed by nanoTime modulo 10^8, padded to 8 digits. For example, a
        // remainder of 12345 gives 13900012345, so each call almost surely logs in a new user.
        login("139" + String.format("%08d", System.nanoTime() % 100000000L));
    }

    /**
     * The answer body is parsed into LoginInfo inside the callback. After await it is saved with
     * LoginInfoStore, so it must run before building screens that need the user.
     */
    static void login(String phone) throws InterruptedException {
        LoginInfo[] info = new LoginInfo[1];
        AuthApi.getIns().loginByPhone(phone, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                info[0] = (LoginInfo) HttpRequest.getIns().getResult(body, LoginInfo.class).getResult();
            }
        });
        await(() -> info[0] != null);
        LoginInfoStore.save(info[0]);
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The titles shown by a list's rows (R.id.tv_title of each row). */
    static List<String> titles(RecyclerView rv) {
        // Returns an empty list until the list has an adapter, so it can be polled. Rows beyond
        // the 4000-pixel layout would have no view holder.
        List<String> titles = new ArrayList<>();
        if (rv != null && rv.getAdapter() != null) {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                View row = rv.findViewHolderForAdapterPosition(i).itemView;
                titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * The map button must pass the location from the amap.location system property. Searching 成都
     * must then list only 成都慢生活2日, and typing 重庆 in the list's own search box must replace that
     * row with 重庆夜游1日.
     */
    @Test
    public void searchFromTheHomeTabShowsOnlyMatchingTemplatesAndTypingSearchesAgain() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.home_map_view).performClick();
        // Both values are comma-separated pairs, compared number by number within 1e-6.
        String[] want = System.getProperty("amap.location").split(","), at = shadowOf(main).getNextStartedActivity().getStringExtra("op_type").split(",");
        assertEquals(Double.parseDouble(want[0]), Double.parseDouble(at[0]), 1e-6);
        assertEquals(Double.parseDouble(want[1]), Double.parseDouble(at[1]), 1e-6);
        main.findViewById(R.id.home_search).performClick();
        HomeSearchActivity search = open(main, HomeSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("成都");
        search.findViewById(R.id.btn_search).performClick();
        HomeListActivity list = open(search, HomeListActivity.class);
        await(() -> list.fragments != null && !list.fragments.isEmpty()
                && !titles(((CommListFragment<?>) list.fragments.get(0)).findViewById(R.id.comm_rv)).isEmpty());
        RecyclerView rv = ((CommListFragment<?>) list.fragments.get(0)).findViewById(R.id.comm_rv);
        assertEquals(List.of("成都慢生活2日"), titles(rv));
        // The tab indicator must have exactly one tab per list fragment.
        assertEquals(list.fragments.size(), ((CommonNavigator) list.magicIndicator.getNavigator()).getAdapter().getCount());

        // No search button is tapped: typing alone must start a new query. The wait ends when the
        // new title appears.
        list.searchEdit.setText("重庆");
        await(() -> titles(rv).contains("重庆夜游1日"));
        assertEquals(List.of("重庆夜游1日"), titles(rv));
    }

    /**
     * Following raises the guide's fans count by one, as read by a second screen loaded fresh from
     * the server. Contact, after switching to a fixed second user, opens the chat showing the
     * guide's earlier message.
     */
    @Test
    public void followingASuggestedGuideRaisesItsFansCountAndContactOpensTheGuidesChat() throws Exception {
        login();
        MainActivity main = home();
        main.findViewById(R.id.home_suggest_guider).performClick();
        SuggestGuiderActivity guiders = open(main, SuggestGuiderActivity.class);
        RecyclerView rows = guiders.findViewById(R.id.comm_rv);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // The first suggested guide is opened; the next checks expect him to be 李建国.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        TourGuideDetailsActivity guide = open(guiders, TourGuideDetailsActivity.class);
        await(() -> guide.guideAuthInfo != null);
        assertEquals("李建国", ((TextView) guide.findViewById(R.id.tv_tour_guide_name)).getText().toString());
        // The count is captured before following, to compare after reloading.
        String fans = ((TextView) guide.findViewById(R.id.tv_number_of_fans)).getText().toString();
        await(() -> !guide.fragments.isEmpty() && !titles(((CommListFragment<?>) guide.fragments.get(0)).findViewById(R.id.comm_rv)).isEmpty());
        // The guide's first tab lists his three routes in exactly this order.
        assertEquals(List.of("成渝双城美食3日游", "大理洱海双人2日游", "成都熊猫基地拼团1日游"),
                titles(((CommListFragment<?>) guide.fragments.get(0)).findViewById(R.id.comm_rv)));

        // The button's text turns to 取消关注 once the follow request succeeds.
        guide.findViewById(R.id.tv_followers).performClick();
        TextView follow = guide.findViewById(R.id.tv_followers);
        await(() -> "取消关注".contentEquals(follow.getText()));
        assertEquals("取消关注", follow.getText().toString());
        // A second screen built from the same intent reloads from the server, so the raised count
        // proves the follow was stored.
        TourGuideDetailsActivity again = Robolectric.buildActivity(TourGuideDetailsActivity.class, guide.getIntent()).setup().get();
        await(() -> again.guideAuthInfo != null);
        assertEquals(String.valueOf(Integer.parseInt(fans) + 1), ((TextView) again.findViewById(R.id.tv_number_of_fans)).getText().toString());

        // The chat is opened as another fixed user.
        login("13800000001");
        again.contactLayout.performClick();
        ArrayList<View> said = new ArrayList<>();
        // findViewsWithText collects the views in the chat window that render that sentence;
        // exactly one must be found.
        open(again, ChatActivity.class).getWindow().getDecorView().findViewsWithText(said, "您好，成渝3日游的行程已经排好了", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, said.size());
    }

    @Test
    public void travelGuideFromTheSearchPageShowsItsDetailAndFollowsItsAuthor() throws Exception {
        login();
        MainActivity main = home();
        main.findViewById(R.id.home_search).performClick();
        HomeSearchActivity search = open(main, HomeSearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.comm_rv);
        // The hot list is polled until the guide title appears, then the row at that title's index
        // is clicked.
        await(() -> titles(hot).contains("重庆山城一日速览"));
        hot.findViewHolderForAdapterPosition(titles(hot).indexOf("重庆山城一日速览")).itemView.performClick();
        GonglueDetailActivity detail = open(search, GonglueDetailActivity.class);
        await(() -> detail.detail != null);
        assertEquals("重庆山城一日速览", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("背包阿哲", ((TextView) detail.findViewById(R.id.guider_name)).getText().toString());
        // The follow button reads "+ 关注" before the tap and "已关注" after the server accepts it.
        assertEquals("+ 关注", detail.attentionBtn.textView.getText().toString());

        detail.attentionBtn.performClick();
        await(() -> "已关注".contentEquals(detail.attentionBtn.textView.getText().toString()));
        assertEquals("已关注", detail.attentionBtn.textView.getText().toString());
    }

    @Test
    public void aboutTravelShowsHowManyAreLookingForPartners() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.home_about_travel).performClick();
        AboutTravelActivity about = open(main, AboutTravelActivity.class);
        TextView count = about.findViewById(R.id.tv_about_travel);
        await(() -> count.getText().length() > 0);
        // The count must be a positive whole number without a leading zero, followed by 人正在约游.
        // "0人正在约游" or an empty count fails.
        assertTrue(count.getText().toString().matches("[1-9]\\d*人正在约游"));
    }

    @Test
    public void travelCalenderShowsTheMonthsOfTheStandIn() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.home_travel_calender).performClick();
        TravelCalenderActivity calender = open(main, TravelCalenderActivity.class);
        RecyclerView rv = calender.findViewById(R.id.rv_travel_calender);
        // Only the adapter is awaited before the rows are read, so the three months must already
        // be bound when it appears.
        await(() -> rv.getAdapter() != null);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        List<String> months = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            months.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_month)).getText().toString());
        }
        assertEquals(List.of("2025-04", "2025-07", "2025-10"), months);
    }
}
