/*
 * Runs a question-and-answer chat screen. Each send adds the user's question as a right-hand row
 * and a waiting placeholder as a left-hand row, then calls HttpRequest.chat. Every callback writes
 * its content into that placeholder and scrolls to the bottom. The first callback that reports
 * finish also calls onAnswered, which is empty here and can be overridden.
 */
package com.valsano.yny.aichat;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valsano.yny.comm.base.BaseFragment;
import com.valsano.yny.comm.http.HttpRequest;

/**
 * 对话：向AI助手提问，回答按流式返回的内容逐段显示
 */
public class ChatFragment extends BaseFragment {

    /**
     * These three views are looked up in onCreateView and are null before it runs.
     */
    public LinearLayout chatList;
    public ScrollView chatScroll;
    public EditText chatInput;

    @Override
    public int getLayout() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onCreateView() {
        chatList = findViewById(R.id.chat_list);
        chatScroll = findViewById(R.id.chat_scroll);
        chatInput = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(v -> send());
    }

    public void send() {
        // The text is trimmed first, so input made only of spaces counts as empty and nothing is
        // sent.
        String question = chatInput.getText().toString().trim();
        if (question.isEmpty()) {
            ToastUtils.showShort(R.string.chat_empty);
            return;
        }
        // The input is cleared before the request starts, so the box is free for the next question
        // while the answer streams in.
        chatInput.setText("");
        addRow(R.layout.chat_right_item, question);
        // The placeholder row is captured so that every callback of this request writes into the
        // same TextView.
        final TextView answer = addRow(R.layout.chat_left_item, getString(R.string.chat_waiting));
        HttpRequest.getIns().chat(question, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String content, boolean finish) {
                answer.setText(content);
                // post delays the scroll until the queued layout pass has run, so the height of
                // the new text is included.
                chatScroll.post(() -> chatScroll.fullScroll(ScrollView.FOCUS_DOWN));
                // the stream's last line and the end of the response both report finish: answer once
                if (finish && answer.getTag() == null) {
                    // A non-null tag marks the row as answered, so a later finish callback skips
                    // onAnswered.
                    answer.setTag(content);
                    onAnswered(question, content);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // On failure the placeholder shows HttpRequest's tip text in place of the waiting
                // message.
                answer.setText(HttpRequest.getTip());
            }
        });
    }

    /** 回答完整收到之后 */
    public void onAnswered(String question, String answer) {
    }

    /**
     * The row is inflated without attaching it and then appended to chat_list. The layout's root
     * must be a TextView, or the cast fails.
     */
    public TextView addRow(int layout, String text) {
        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(layout, chatList, false);
        row.setText(text);
        chatList.addView(row);
        return row;
    }
}
