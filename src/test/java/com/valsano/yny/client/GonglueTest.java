/*
 * Drives two traveller flows through real activities under Robolectric. The first opens a
 * template's detail from the home search list and collects, then uncollects, it. The second fills
 * the travel-guide form step by step until its guide shows in the drafts list and opens in detail.
 * Each screen is reached by clicking a view and building the next activity from the intent the
 * previous one started, through TravellerTest.open. Server answers arrive asynchronously, so every
 * read of loaded data sits behind await, which pumps the main looper. Both tests log in a fresh
 * user first so the collect, form and drafts requests belong to that user.
 */
package com.valsano.yny.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.valsano.yny.client.TravellerTest.login;
import static com.valsano.yny.client.TravellerTest.open;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.camper.MainActivity;
import com.valsano.yny.aichat.ailine.GonglueFormActivity;
import com.valsano.yny.client.activity.HomeListActivity;
import com.valsano.yny.client.activity.HomeSearchActivity;
import com.valsano.yny.client.activity.TemplateDetailActivity;
import com.valsano.yny.client.gonglue.GonglueDetailActivity;
import com.valsano.yny.client.gonglue.GonglueListActivity;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.comm.list.CommListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A template's detail from a 首页 list, and the travel-guide form with its drafts list, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GonglueTest {

    /**
     * Polls for up to 300 rounds. Each round sleeps 20 ms of real time so background HTTP
     * callbacks can post their work, then advances the paused main looper by 50 ms so that work
     * runs; the worst case is about 6 s. Unlike TravellerTest.await, this version fails the test
     * when the condition still does not hold after the last round.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns an empty list while the list or its adapter is missing, so it can be polled inside
     * await before data arrives. The unspecified measure and the 1080x4000 layout create view
     * holders for the rows. Every row must fit in those 4000 pixels, because only laid-out rows
     * have a holder.
     */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        if (rv != null && rv.getAdapter() != null) {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Reads the message TextView of the most recent toast's view. It throws when no toast has been
     * shown yet, which is why the collect test checks getLatestToast() for null before calling it.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** 首页 → search 成都 → the home list → its template row → the template's detail. */
    static TemplateDetailActivity templateFromHome() throws InterruptedException {
        // Builds a new home activity on every call, so each test starts from the home screen
        // without relying on an earlier one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_search).performClick();
        HomeSearchActivity search = open(main, HomeSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("成都");
        search.findViewById(R.id.btn_search).performClick();
        HomeListActivity list = open(search, HomeListActivity.class);
        // Waits until the first fragment of the home list has bound a row titled 成都慢生活2日. Position
        // 0 is clicked afterwards.
        await(() -> list.fragments != null && !list.fragments.isEmpty()
                && texts(((CommListFragment<?>) list.fragments.get(0)).findViewById(R.id.comm_rv), R.id.tv_title).contains("成都慢生活2日"));
        RecyclerView rv = ((CommListFragment<?>) list.fragments.get(0)).findViewById(R.id.comm_rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        TemplateDetailActivity detail = open(list, TemplateDetailActivity.class);
        // templateInfo stays null until the detail request has answered, so the caller receives a
        // loaded screen.
        await(() -> detail.templateInfo != null);
        return detail;
    }

    /**
     * Checks the template's title and its multi-day plan, which needs at least two non-empty day
     * titles. Collecting is then checked against the server: a second detail screen built from the
     * same intent must read is_collect 1, so the state was stored and not only toggled on screen.
     */
    @Test
    public void templateFromAHomeListShowsItsDayPlanAndTheStandInHoldsItsCollect() throws Exception {
        login();
        TemplateDetailActivity detail = templateFromHome();
        assertEquals("成都慢生活2日", detail.templateInfo.getData().getTitle());
        RecyclerView plan = detail.findViewById(R.id.rv_travel_route);
        List<String> days = texts(plan, R.id.tv_title);
        assertTrue(days.size() > 1 && days.stream().noneMatch(String::isEmpty));
        assertEquals(0, detail.templateInfo.getData().getIs_collect());

        // The first tap collects, since is_collect was 0. The second tap on the original screen
        // uncollects and must raise the 已取消收藏 toast.
        detail.findViewById(R.id.layout_collect).performClick();
        await(() -> ShadowToast.getLatestToast() != null && toast().equals("收藏成功"));
        TemplateDetailActivity again = Robolectric.buildActivity(TemplateDetailActivity.class, detail.getIntent()).setup().get();
        await(() -> again.templateInfo != null && again.templateInfo.getData().getIs_collect() == 1);
        detail.findViewById(R.id.layout_collect).performClick();
        await(() -> toast().equals("已取消收藏"));
    }

    /**
     * The form rejects a missing destination and a destination without a saved gathering address.
     * After that, three taps step it from 0 to 3 and a fourth tap submits, leaving one draft for
     * the new user.
     */
    @Test
    public void theFormStopsAnEmptyDestinationThenItsGuideShowsInTheDrafts() throws Exception {
        login();
        TemplateDetailActivity detail = templateFromHome();
        detail.findViewById(R.id.issue_btn).performClick();
        GonglueFormActivity form = open(detail, GonglueFormActivity.class);
        // The form's inputs are only used once remarkInput has been assigned.
        await(() -> form.remarkInput != null);
        form.startPopView.setText("长沙");
        form.dateView.setText("2026-12-20 07:00");
        form.manNumInput.setText("3");
        form.findViewById(R.id.my_button).performClick();
        // The empty end city stops the form on its first step and raises 目的地不能为空.
        assertEquals("目的地不能为空", toast());
        assertEquals(0, form.stepIndex);

        form.endPopView.setText("成都");
        form.findViewById(R.id.my_button).performClick();
        assertEquals(0, form.stepIndex); // no gathering address set for 成都 yet
        // Saves the gathering address as JSON whose city matches the destination 成都 typed above,
        // so the next taps can move past step 0.
        SharedPreferencesUtil.save("my_jihe_addr", "{\"c\":\"成都\",\"a\":\"春熙路\"}");
        // Each tap must advance stepIndex by exactly one (1, 2, 3). Idling between taps runs the
        // work each tap posts to the main looper.
        for (int step = 1; step <= 3; step++) {
            form.findViewById(R.id.my_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(step, form.stepIndex);
        }
        form.remarkInput.setText("想吃地道小吃");
        // The final tap submits the guide. The form then finishes and starts the drafts list,
        // which open picks up.
        form.findViewById(R.id.my_button).performClick();
        await(form::isFinishing);
        GonglueListActivity drafts = open(form, GonglueListActivity.class);
        RecyclerView rv = drafts.findViewById(R.id.comm_rv);
        // The user is new, so exactly one draft is expected. Its description joins start→end, the
        // departure date and the head count, for example 长沙→成都 · 2026-12-20出发 · 3人.
        await(() -> texts(rv, R.id.tv_desc).size() == 1);
        assertTrue(texts(rv, R.id.tv_desc).get(0).startsWith("长沙→成都 · 2026-12-20出发 · 3人"));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        GonglueDetailActivity guide = open(drafts, GonglueDetailActivity.class);
        await(() -> guide.detail != null);
        assertEquals(texts(rv, R.id.tv_title).get(0), ((TextView) guide.findViewById(R.id.title)).getText().toString());
    }
}
