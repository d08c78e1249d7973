// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), which needs the vendor's servers and native code:
// only the members the app calls. See V2TIMManager.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
