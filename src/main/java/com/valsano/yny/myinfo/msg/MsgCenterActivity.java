/*
 * Shows a paged message list above a conversation list fragment. onCreateView sets the title,
 * builds the list and asks for page 1 with the loading view up, then adds the conversation
 * fragment to the container. Each finished page is reported through finishPage to finishListener.
 */
package com.valsano.yny.myinfo.msg;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.beans.MsgBean;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DisplayUtils;
import com.valsano.yny.myinfo.R;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;

import unnamed.MsgCenterAdapter;

/**
 * Message center screen: the kinds of messages (initList) over the conversation list fragment.
 * onCreateView does not call setCleanButton.
 */
public class MsgCenterActivity extends BaseActivity {

    public RecyclerView recyclerView;

    public ListHelper<MsgBean> listHelper;

    /**
     * Completion callback handed to requestData; it forwards the page number it gets to
     * finishListener, with 1 as the first argument.
     */
    private void finishPage(int pageNum){
        finishListener(1,pageNum);
    }

    public final void addConversationFragment() {

        // 会话列表面板
        TUIConversationFragment conversationFragment = new TUIConversationFragment();

        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // add can then be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, conversationFragment)
                .commitAllowingStateLoss();

    }

    public void initList() {
        recyclerView = findViewById(R.id.rv_custom_msg);
        listHelper = new ListHelper<MsgBean>(new MsgCenterAdapter(this));
        listHelper.setRv(recyclerView)
                .setItemSpaces(0)
                .setViewType(new ViewType().setLayoutMagType(1))
                .build(this);

        // The loading view goes up before page 1 is requested, and requestData reports back
        // through finishPage.
        showLoading(0);
        listHelper.requestData(1, this::finishPage);
    }

    public final void setCleanButton(){
        ImageView img = new ImageView(this);
        img.setImageResource(com.valsano.yny.comm.R.mipmap.icon_clean);
        setTopBtns(img);
        // Layout params are read only after setTopBtns, because a newly built ImageView has none
        // and getLayoutParams returns null until the view is placed in a parent; requestLayout
        // then applies the 16 by 20 dp size.
        img.getLayoutParams().height = DisplayUtils.dip2px(20.0F);
        img.getLayoutParams().width = DisplayUtils.dip2px(16.0F);
        img.requestLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_msg_center;
    }

    @Override
    public void onCreateView() {
        setTitle("消息中心");
        initList();
        // 会话列表面板
        addConversationFragment();
    }
}
