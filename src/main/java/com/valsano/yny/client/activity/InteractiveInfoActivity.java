/*
 * Shows a message list whose title and item type come from the MsgBean passed as extra "data".
 * Without a bean, neither the title nor the list fragment is set up.
 */
package com.valsano.yny.client.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.beans.MsgBean;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.list.CommListFragment;

import java.util.ArrayList;

import unnamed.MsgListVh;

public class InteractiveInfoActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_interactive_info;
    }

    @Override
    public void onCreateView() {
        MsgBean msgBean = (MsgBean) getIntent().getExtras().get("data");
        if (msgBean != null){
            setTitle(msgBean.getTitle());
            showMsgList(msgBean.getType());
        }
    }

    public final void showMsgList(int type){
        CommListFragment fragment = new CommListFragment<>();
        // MsgListVh is built with the bean's type, and the list starts empty with refresh and
        // load-more enabled.
        fragment.setLayoutId(R.layout.fragment_comm_message_list)
                .setDataList(new ArrayList())
                .setCommListVh(new MsgListVh(this, type))
                .enableRefresh(true)
                .enableLoadMore(true);
        fragment.getViewType().setLayoutMagType(1).setOrientation(RecyclerView.VERTICAL);
        fragment.setPadding(20,0,20,0);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }
}
