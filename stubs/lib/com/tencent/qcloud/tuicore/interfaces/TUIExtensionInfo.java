// Stand-in for Tencent TUIKit (not served): one extension item and its click listener.
package com.tencent.qcloud.tuicore.interfaces;

public class TUIExtensionInfo {
    private TUIExtensionEventListener extensionListener;

    public TUIExtensionEventListener getExtensionListener() {
        return extensionListener;
    }

    public void setExtensionListener(TUIExtensionEventListener extensionListener) {
        this.extensionListener = extensionListener;
    }
}
