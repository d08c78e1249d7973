package com.welteVel;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** A player that LivePlayerView keeps: its video view and whether it plays. */
public class PlayerItem {
    public TXCloudVideoView view;
    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }
}
