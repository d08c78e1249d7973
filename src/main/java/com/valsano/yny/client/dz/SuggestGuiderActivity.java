/*
 * Shows a guider list: on creation it builds a GuiderListFragment with argument 2 and puts it into
 * the fragment container, replacing any fragment already there.
 */
package com.valsano.yny.client.dz;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseActivity;

import unnamed.GuiderListFragment;

public class SuggestGuiderActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_suggest_guider;
    }

    @Override
    public void onCreateView() {
        GuiderListFragment requestFramentHelper = GuiderListFragment.newInstance(2);
        getSupportFragmentManager().beginTransaction().replace(com.valsano.timim.R.id.fragment_container, requestFramentHelper).commit();
    }
}
