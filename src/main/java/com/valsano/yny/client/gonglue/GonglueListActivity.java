/*
 * Hosts a list screen with pull-to-refresh and load-more. onCreateView sets the title and builds a
 * CommListFragment that starts with an empty data list and renders rows through GonglueListVh. It
 * then places that fragment in fragment_container.
 */
package com.valsano.yny.client.gonglue;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.list.CommListFragment;

import java.util.ArrayList;

import unnamed.GonglueListVh;

public class GonglueListActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_gonglue_list;
    }

    @Override
    public void onCreateView() {
        setTitle("我的草稿");

        CommListFragment commListFragment = new CommListFragment<>()
                .setLayoutId(com.valsano.yny.comm.R.layout.fragment_comm_list)
                .setDataList(new ArrayList<>())
                .setCommListVh(new GonglueListVh(this))
                .enableRefresh(true).enableLoadMore(true);
        commListFragment.getViewType().setLayoutMagType(1);
        commListFragment.setPadding(20, 0, 20, 0);
        // replace removes any fragment already in fragment_container; a view with that id must
        // exist in the activity's content, or the fragment manager throws when the transaction
        // runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, commListFragment).commit();
    }
}
