/*
 * Robolectric tests of messaging. After a phone login, a conversation on the message tab opens
 * ChatActivity, and a message sent there shows in the chat and later on the tab. Community and
 * group detail screens show the server's data, and the message centre opens the list for a kind of
 * message. The static helpers collect TextViews from the view tree, build the next started
 * activity from its intent, poll conditions while idling the main looper, and store the LoginInfo
 * returned at login so that screens built afterwards start with it saved.
 */
package com.valsano.timim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.camper.MainActivity;
import com.valsano.yny.client.activity.InteractiveInfoActivity;
import com.valsano.yny.comm.commbean.LoginInfo;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.myinfo.msg.MsgCenterActivity;
import com.valsano.timim.activity.ChatActivity;
import com.valsano.timim.activity.GroupChatActivity;
import com.valsano.timim.activity.SingleCommunityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AuthApi;
import unnamed.LoginInfoStore;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Depth-first walk in child order. A TextView is added without searching inside it, and
     * EditText and Button are TextViews, so they are collected too.
     */
    static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Idles the main looper first so that posted updates reach the views, then returns the first
     * TextView in tree order whose text starts with start, or null.
     */
    static TextView textStarting(Activity a, String start) {
        shadowOf(Looper.getMainLooper()).idle();
        for (TextView t : texts(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (t.getText().toString().startsWith(start)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Asserts that the next started activity is of class cls, then builds and sets it up from that
     * same intent; if nothing was started, intent is null and the call throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds of sleeping, and then asserts, so a
     * timeout fails the test instead of hanging.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void login(String phone) throws InterruptedException {
        String[] body = new String[1];
        AuthApi.getInstance().loginByPhone(phone, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String text, boolean finish) {
                body[0] = text;
            }
        });
        // The reply arrives through the callback, so the body is read only after await sees it.
        await(() -> body[0] != null);
        // The LoginInfo is saved before any screen is built, so later screens start with it
        // stored.
        LoginInfoStore.save(HttpRequest.getIns().<LoginInfo>getResult(body[0], LoginInfo.class).getResult());
    }

    static MainActivity msgTab() throws InterruptedException {
        // Each call logs in again and builds a new MainActivity, so the tab loads its list afresh.
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_nav)).getChildAt(0);
        // Nav item 2 is the message tab.
        row.getChildAt(2).performClick();
        return main;
    }

    @Test
    public void chatFromTheMessageTabSendsAMessageThatTheTabThenShows() throws Exception {
        MainActivity main = msgTab();
        ((View) textStarting(main, "蜀道导游老李").getParent()).performClick();
        // Clicking the conversation row must start ChatActivity, titled with the conversation's
        // name and showing its first message.
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("蜀道导游老李", ((TextView) chat.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(textStarting(chat, "蜀道导游老李：您好") != null);

        // The input is the first EditText inside the chat fragment container; the send button is
        // then found by its label.
        EditText input = (EditText) texts(chat.findViewById(R.id.chat_fragment_container), new ArrayList<>()).stream()
                .filter(t -> t instanceof EditText).findFirst().get();
        input.setText("几点集合？");
        textStarting(chat, "发送").performClick();
        // The sent text must show, prefixed with the logged-in user's name and a full-width colon.
        assertTrue(textStarting(chat, "小杨：几点集合？") != null);

        MainActivity again = msgTab();
        // A freshly built message tab must list the new text, so the message is kept beyond this
        // chat screen.
        assertTrue(textStarting(again, "几点集合？") != null);
    }

    @Test
    public void communityDetailShowsTheCommunityAndAnEmptyIdOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty group id must start no activity at all.
        SingleCommunityActivity.start(main, "");
        assertNull(shadowOf(main).getNextStartedActivity());

        // A known id opens the detail screen with the community's name, its description, the owner
        // and the member count on separate lines.
        SingleCommunityActivity.start(main, "@TGS#2");
        SingleCommunityActivity detail = next(main, SingleCommunityActivity.class);
        assertTrue(textStarting(detail, "川渝吃货社群") != null);
        assertTrue(textStarting(detail, "分享成都重庆的美食路线\n群主：蜀道导游老李  成员：4人") != null);

        SingleCommunityActivity.start(main, "@TGS#1");
        // This id still starts the screen, but the screen finishes itself at once.
        assertTrue(next(main, SingleCommunityActivity.class).isFinishing());
    }

    @Test
    public void messageCentreRowOpensTheListOfItsKind() throws Exception {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_nav)).getChildAt(0)).getChildAt(3).performClick();
        // The label may not be clickable itself, so the loop climbs to the nearest ancestor with a
        // click listener.
        View row = textStarting(main, "消息中心");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        MsgCenterActivity centre = next(main, MsgCenterActivity.class);
        RecyclerView kinds = centre.findViewById(R.id.rv_custom_msg);
        // The message kinds load asynchronously, and exactly three are expected.
        await(() -> kinds.getAdapter().getItemCount() == 3);
        ((View) textStarting(centre, "互动消息").getParent().getParent()).performClick();

        InteractiveInfoActivity list = next(centre, InteractiveInfoActivity.class);
        RecyclerView rows = list.findViewById(R.id.comm_rv);
        // The interaction list loads asynchronously and must reach at least two rows, among them a
        // like notice and a follow notice.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        assertTrue(textStarting(list, "新的点赞") != null);
        assertTrue(textStarting(list, "背包阿哲关注了你") != null);
    }

    @Test
    public void groupConversationOpensTheGroupChatWithTitleMembersAndProfile() throws Exception {
        MainActivity main = msgTab();
        ((View) textStarting(main, "成渝美食3日游").getParent()).performClick();
        GroupChatActivity group = next(main, GroupChatActivity.class);
        // The group title shows its member count in parentheses, and recyclerView holds those
        // three members.
        assertEquals("成渝美食3日游(3)", ((TextView) group.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(3, ((RecyclerView) group.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(textStarting(group, "背包阿哲：收到") != null);

        // Tapping the members area shows a dialog whose message starts with the group profile, a
        // blank line, then one member name per line.
        group.findViewById(R.id.ll_member).performClick();
        TextView profile = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(profile.getText().toString().startsWith("5月1日出发，春熙路集合\n\n蜀道导游老李\n小杨\n背包阿哲"));

        // An unknown group id still opens the screen, but a toast reports that getting the group
        // info failed.
        GroupChatActivity.start(main, "@TGS#9");
        next(main, GroupChatActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取群信息失败"));
    }
}
