/*
 * Robolectric tests of AI planning. The chat tab must stream an answer to a typed question. A
 * template from the plaza opens the route form, which walks its steps and then starts a chat that
 * generates the route. A template saved from the plaza must appear under its category. The route
 * form must build its city plan and cap its destination rows. convert3 must turn streamed data
 * lines into chat messages. The helpers poll with real sleeps while advancing the main looper's
 * clock, tap the clickable ancestor of a found text, and read the latest toast or dialog.
 */
package com.valsano.yny.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.camper.MainActivity;
import com.valsano.yny.aichat.ailine.LineChatFormActivityV3;
import com.valsano.yny.aichat.ailine.LineChatMainActivity;
import com.valsano.yny.aichat.youliang.AddPlayTemplateActivity;
import com.valsano.yny.aichat.youliang.PlayTemplateDetailActivity;
import com.valsano.yny.aichat.youliang.YouLiangHallActivity;
import com.valsano.yny.beans.PlayTemplate;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.list.CommListFragment;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.forms.edit.MyEditText;
import com.valsano.yny.forms.edit.MyNumberEditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AiPlanTest {

    /**
     * Polls up to 200 times at 50 ms, about ten seconds. idleFor also advances the looper clock,
     * so delayed posts run; the final assert fails the test on timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void chatTabStreamsTheAnswerToAQuestion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(com.valsano.camper.R.id.main_nav)).getChildAt(0);
        // Nav item 1 opens the chat tab; idling lets its views attach before they are looked up by
        // id.
        row.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = main.findViewById(R.id.chat_input);
        input.setText("成都有什么好玩的");
        main.findViewById(R.id.chat_send).performClick();
        LinearLayout list = main.findViewById(R.id.chat_list);
        // Child 1 of the list is read as the answer, and its text keeps growing until it contains
        // the expected part.
        TextView answer = (TextView) list.getChildAt(1);
        await(() -> answer.getText().toString().contains("成都可去："));
        // The answer opens by quoting the question in 「」 brackets.
        assertTrue(answer.getText().toString().startsWith("关于「成都有什么好玩的」："));
    }

    /**
     * Same as the helper in MessagesTest: asserts the started class, then builds the activity from
     * the same intent.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks the view with that id, then runs posted work so the click's effects can be checked.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the route form, opened with the template's destination and its 2 days (its own check stops an empty destination row), then generates the route by chat. */
    static LineChatMainActivity planRoute(LineChatFormActivityV3 form) throws Exception {
        // The travel-mode choices load asynchronously, so "自驾" can be selected only once the list
        // has items.
        await(() -> form.bigWaySelect != null && form.bigWaySelect.getListHelper().getDataList().size() > 0);
        form.endPopSelect.setText("成都市");
        form.startDate.setText("2026-12-20 07:00");
        form.endDate.setText("2026-12-22 18:00");
        form.bigWaySelect.selectByText("自驾");
        // An empty destination row added here must block the first press with a toast and leave
        // stepIndex at 0.
        form.addCityView("", "");
        click(form, R.id.my_button);
        assertEquals("目的地不能为空", toast());
        assertEquals(0, form.stepIndex);
        // Filling row 1 lets the steps go on.
        form.cityViews.get(1).setText("重庆市");
        // Saves a JSON address with c and a keys under my_jihe_addr before the steps that follow.
        SharedPreferencesUtil.save("my_jihe_addr", "{\"c\":\"成都\",\"a\":\"春熙路\"}");
        // Each press must move stepIndex on by exactly one, from 1 to 3; each step is awaited
        // because it may load data first.
        for (int step = 1; step <= 3; step++) {
            click(form, R.id.my_button);
            int want = step;
            await(() -> form.stepIndex == want);
        }
        // The start and end dates span three calendar days, which the planner must report before
        // the last press.
        await(() -> form.planner.getDays() == 3 && ((ViewGroup) form.findViewById(R.id.plan_day_list)).getChildCount() == 6);
        click(form, R.id.my_button);
        // The final press must start LineChatMainActivity, which is returned already set up.
        return next(form, LineChatMainActivity.class);
    }

    @Test
    public void templateOpensTheRouteFormWhoseChatGeneratesTheRoute() throws Exception {
        // Uses GuideSideTest's login and fromMeRow helpers to reach the plaza as a logged-in user.
        GuideSideTest.login("13800000002");
        YouLiangHallActivity hall = GuideSideTest.fromMeRow("玩法广场", YouLiangHallActivity.class);
        // The plaza's indicator must hold two category fragments before the first one is searched.
        await(() -> hall.indicatorHelper != null && hall.indicatorHelper.getFragmentList().size() == 2);
        tap(hall.indicatorHelper.getFragmentList().get(0).getView(), "成都慢生活2日");
        PlayTemplateDetailActivity detail = next(hall, PlayTemplateDetailActivity.class);
        click(detail, R.id.issue_btn);
        LineChatFormActivityV3 form = next(detail, LineChatFormActivityV3.class);
        // The form opens with the template's destination already filled in.
        assertEquals("成都", form.endPopSelect.getText());
        LineChatMainActivity chat = planRoute(form);
        LinearLayout list = chat.findViewById(R.id.chat_list);
        // The chat list must reach three children, and child 1 must hold the generated route text.
        await(() -> list.getChildCount() == 3);
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().contains("成都可去："));
    }

    /** Lays the view out, finds the text in it and taps the nearest clickable view holding it. */
    static void tap(View root, String text) throws InterruptedException {
        // A one-element array lets the lambda hand its result out.
        View[] found = new View[1];
        await(() -> {
            // Measures at 720 px wide with unbounded height and lays out again on each poll, so
            // that views loaded late are created and can be found.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, 720, root.getMeasuredHeight());
            found[0] = GuideSideTest.find(root, text);
            return found[0] != null;
        });
        View view = found[0];
        // The found text is often inside the clickable row, so the loop climbs to the nearest
        // ancestor with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the latest toast (ToastUtils shows it in its own view). */
    static String toast() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    static View dialogView() throws InterruptedException {
        // Waits until a dialog is showing; a dialog that is still showing from an earlier step
        // satisfies this at once.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void templateSavedFromThePlazaShowsInItsCategory() throws Exception {
        GuideSideTest.login("13800000002");
        YouLiangHallActivity hall = GuideSideTest.fromMeRow("玩法广场", YouLiangHallActivity.class);
        await(() -> hall.indicatorHelper != null && hall.indicatorHelper.getFragmentList().size() == 2);
        CommListFragment<PlayTemplate> city = (CommListFragment<PlayTemplate>) hall.indicatorHelper.getFragmentList().get(0);
        // The first category's list loads asynchronously and must hold exactly one template.
        await(() -> CommListFragment.getCommListFragmentHelper(city) != null && CommListFragment.getCommListFragmentHelper(city).getAdapter().getDataList().size() == 1);
        assertEquals("成都慢生活2日", ((PlayTemplate) CommListFragment.getCommListFragmentHelper(city).getAdapter().getDataList().get(0)).getTitle());
        // The "新增模板" tool on the plaza opens AddPlayTemplateActivity.
        tap(hall.findViewById(R.id.page_tools), "新增模板");
        AddPlayTemplateActivity add = next(hall, AddPlayTemplateActivity.class);
        View page = add.findViewById(android.R.id.content);
        ((View) add.findViewById(R.id.btn_text).getParent()).performClick();
        // Picks a category in the dialog, a sub-tag on the page, and then a destination city from
        // a second dialog.
        tap(dialogView(), "历史人文");
        tap(add.findViewById(R.id.subTag), "博物馆");
        add.findViewById(R.id.popu_location_end).findViewById(R.id.content_container).performClick();
        tap(dialogView(), "西安市");
        tap(page, "上传或AI生成封面图");
        // Chooses AI image generation for the cover.
        tap(dialogView(), "AI生图");
        // Presses the button again on every poll until form_step2 becomes visible.
        await(() -> add.findViewById(R.id.my_button).performClick() && add.findViewById(R.id.form_step2).getVisibility() == View.VISIBLE);
        tap(add.findViewById(R.id.plan_day_list), "秦始皇兵马俑");
        click(add, R.id.my_button);
        // The description is written asynchronously, so the test waits until it is no longer
        // empty.
        tap(page, "AI帮写");
        MyEditText description = add.findViewById(R.id.et_description);
        await(() -> !description.getText().isEmpty());
        tap(page, "选择线路模板生成详情图");
        tap(dialogView(), "简约长图");
        // Choosing a detail-image style must end with its dialog closed before the form is saved.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(add, R.id.my_button);
        // Saving must finish the form. The plaza then moves to page 1, and that category's list
        // must come to include a template whose tip text mentions 西安.
        await(add::isFinishing);
        await(() -> ((androidx.viewpager.widget.ViewPager) hall.findViewById(R.id.resViewPager)).getCurrentItem() == 1);
        CommListFragment<PlayTemplate> history = (CommListFragment<PlayTemplate>) hall.indicatorHelper.getFragmentList().get(1);
        await(() -> CommListFragment.getCommListFragmentHelper(history).getAdapter().getDataList().stream()
                .anyMatch(t -> ((PlayTemplate) t).getTiptext().contains("西安")));
    }

    @Test
    public void routeFormSharesHalfDaysAndCapsDestinationRows() throws Exception {
        // Built with no intent, so no template fills the form.
        LineChatFormActivityV3 form = Robolectric.buildActivity(LineChatFormActivityV3.class).setup().get();
        await(() -> form.cityContainer != null);
        form.endPopSelect.setText("成都市");
        ((MyNumberEditText) form.endPopSelect.findViewById(R.id.travel_days)).setText("1.5");
        form.addCityView("重庆市", "1.5");
        // The expected plan separates rows with ";" and repeats each city name, comma-separated,
        // within its row.
        assertEquals("成都市,成都市;重庆市,重庆市", form.buildCityPlan());
        // Twenty presses of "+新增" must still leave only 15 rows in the container.
        for (int i = 0; i < 20; i++) {
            GuideSideTest.find(form.endPopSelect, "+新增").performClick();
        }
        assertEquals(15, form.cityContainer.getChildCount());
    }

    @Test
    public void streamLinesKeepOnlyAnswersAndMarkTheEnd() {
        HttpRequest http = HttpRequest.getIns();
        // convert3 takes a data line, an id and an index; an answer message gives back its
        // content, and is_finish sets the finish flag.
        HttpRequest.ChatGPTMessage answer = http.convert3("data:{\"message\":{\"type\":\"answer\",\"content\":\"好\"},\"is_finish\":true}", "1", 0);
        assertEquals("好", answer.getContent());
        assertTrue(answer.isFinish());
        // A message of any type other than answer yields empty content.
        assertEquals("", http.convert3("data:{\"message\":{\"type\":\"follow_up\",\"content\":\"x\"}}", "1", 1).getContent());
        // An error event and a line that is not JSON both give the text from HttpRequest.getTip().
        assertEquals(HttpRequest.getTip(), http.convert3("data:{\"event\":\"error\"}", "1", 2).getContent());
        assertEquals(HttpRequest.getTip(), http.convert3("data:not json", "1", 3).getContent());
        // The [DONE] marker yields a message of type stop.
        assertEquals("stop", http.convert3("data: [DONE]", "1", 4).getType());
    }
}
