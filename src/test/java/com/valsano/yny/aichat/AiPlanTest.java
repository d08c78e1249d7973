package com.valsano.yny.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.camper.MainActivity;
import com.valsano.yny.comm.http.HttpRequest;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiPlanTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void chatTabStreamsTheAnswerToAQuestion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(com.valsano.camper.R.id.main_nav)).getChildAt(0);
        row.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = main.findViewById(R.id.chat_input);
        input.setText("成都有什么好玩的");
        main.findViewById(R.id.chat_send).performClick();
        LinearLayout list = main.findViewById(R.id.chat_list);
        TextView answer = (TextView) list.getChildAt(1);
        await(() -> answer.getText().toString().contains("成都可去："));
        assertTrue(answer.getText().toString().startsWith("关于「成都有什么好玩的」："));
    }

    @Test
    public void streamLinesKeepOnlyAnswersAndMarkTheEnd() {
        HttpRequest http = HttpRequest.getIns();
        HttpRequest.ChatGPTMessage answer = http.convert3("data:{\"message\":{\"type\":\"answer\",\"content\":\"好\"},\"is_finish\":true}", "1", 0);
        assertEquals("好", answer.getContent());
        assertTrue(answer.isFinish());
        assertEquals("", http.convert3("data:{\"message\":{\"type\":\"follow_up\",\"content\":\"x\"}}", "1", 1).getContent());
        assertEquals(HttpRequest.getTip(), http.convert3("data:{\"event\":\"error\"}", "1", 2).getContent());
        assertEquals(HttpRequest.getTip(), http.convert3("data:not json", "1", 3).getContent());
        assertEquals("stop", http.convert3("data: [DONE]", "1", 4).getType());
    }
}
