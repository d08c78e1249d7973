/*
 * Turns the trip form held as JSON in chatParams into a planning request and sends it as soon as
 * the view is created. After each answer it adds a row that opens the line detail screen.
 * setChatParams must be called before the view is created for the prompt to use the form.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.aichat.ChatFragment;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 线路对话：把行程表单（CHAT_PARAMS）写成一句需求发给 AI，流式显示规划；
 * 规划完成后可打开线路详情（对话模式，表单与规划文字一起交给详情页生成并保存线路）
 */
public class LineChatFragment extends ChatFragment {
    public String lineOp;
    public String chatParams;

    public LineChatFragment setLineOp(String lineOp) {
        this.lineOp = lineOp;
        return this;
    }

    public LineChatFragment setChatParams(String chatParams) {
        this.chatParams = chatParams;
        return this;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // A null chatParams parses as an empty object, so days reads 0 and the other fields are
        // absent.
        JSONObject form = JSON.parseObject(chatParams == null ? "{}" : chatParams);
        chatInput.setText("请帮我规划一条" + form.getIntValue("days") + "天的线路：从" + form.getString("start") + "出发，途经"
                + form.getString("arr") + "，" + form.getString("begindate") + "出发，" + form.getString("enddate") + "返回，口味"
                + form.getString("taste") + "，交通" + form.getString("bigway") + "。");
        // Sends at once, so the request goes out without the user pressing send.
        send();
    }

    @Override
    public void onAnswered(String question, String answer) {
        // Each answer gets its own open row, which carries that answer's text.
        TextView open = addRow(R.layout.chat_right_item, getString(R.string.line_chat_open));
        open.setOnClickListener(v -> openDetail(answer, v));
    }

    private void openDetail(String answer, View v) {
        // Parsed afresh on every click, so the "text" put below never reaches chatParams or
        // another row's extras.
        JSONObject params = JSON.parseObject(chatParams == null ? "{}" : chatParams);
        params.put("text", answer);
        Map<String, String> extras = new HashMap<>();
        extras.put("CHAT_PARAMS", params.toJSONString());
        IntentUtil.startActivity(getContext(), "com.valsano.yny.aichat.playingmth.PlayingMethodDetailActivity", extras);
    }
}
