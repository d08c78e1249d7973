// Stand-in for Tencent TUIKit (not served): the chat a chat page shows; for a one-to-one chat the id is the peer's user id.
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
