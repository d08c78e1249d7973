package com.valsano.yny.comm.custom;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 折叠状态监听：1 完全展开，2 折叠中，3 完全折叠；状态变化时才回调。
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    private int state = 0;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int now = offset == 0 ? 1 : Math.abs(offset) >= appBarLayout.getTotalScrollRange() ? 3 : 2;
        if (now != state) {
            state = now;
            onStateChanged(appBarLayout, now);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
