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

import com.valsano.camper.MainActivity;
import com.valsano.timim.activity.ChatActivity;
import com.valsano.timim.activity.SingleCommunityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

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

    static TextView textStarting(Activity a, String start) {
        shadowOf(Looper.getMainLooper()).idle();
        for (TextView t : texts(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (t.getText().toString().startsWith(start)) {
                return t;
            }
        }
        return null;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static MainActivity msgTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_nav)).getChildAt(0);
        row.getChildAt(2).performClick();
        return main;
    }

    @Test
    public void chatFromTheMessageTabSendsAMessageThatTheTabThenShows() {
        MainActivity main = msgTab();
        textStarting(main, "蜀道导游老李\n").performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("蜀道导游老李", ((TextView) chat.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(textStarting(chat, "蜀道导游老李：您好") != null);

        EditText input = (EditText) texts(chat.findViewById(R.id.chat_fragment_container), new ArrayList<>()).stream()
                .filter(t -> t instanceof EditText).findFirst().get();
        input.setText("几点集合？");
        textStarting(chat, "发送").performClick();
        assertTrue(textStarting(chat, "小杨：几点集合？") != null);

        MainActivity again = msgTab();
        assertTrue(textStarting(again, "蜀道导游老李\n几点集合？") != null);
    }

    @Test
    public void communityDetailShowsTheCommunityAndAnEmptyIdOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SingleCommunityActivity.start(main, "");
        assertNull(shadowOf(main).getNextStartedActivity());

        SingleCommunityActivity.start(main, "@TGS#2");
        SingleCommunityActivity detail = next(main, SingleCommunityActivity.class);
        assertTrue(textStarting(detail, "川渝吃货社群") != null);
        assertTrue(textStarting(detail, "分享成都重庆的美食路线\n群主：蜀道导游老李  成员：4人") != null);

        SingleCommunityActivity.start(main, "@TGS#1");
        assertTrue(next(main, SingleCommunityActivity.class).isFinishing());
    }
}
