/*
 * Community screen. It sets the title, then 300 ms later adds a TUICommunityFragment into the
 * fragment container.
 */
package com.valsano.timim.activity;

import com.valsano.timim.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.tencent.qcloud.tuikit.tuicommunity.ui.page.TUICommunityFragment;

public class CommunityActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_community;
    }

    @Override
    public void onCreateView() {
        setTitle("社群");
        // The fragment is added through a post on rootView, so it goes in 300 ms after setup
        // rather than during it.
        rootView.postDelayed(() -> showCommunityFragment(), 300);
    }

    private void showCommunityFragment() {
        TUICommunityFragment fragment = new TUICommunityFragment();
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // Because this runs after a delay, state may already be saved; allowing state loss keeps
        // the commit from throwing.
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
