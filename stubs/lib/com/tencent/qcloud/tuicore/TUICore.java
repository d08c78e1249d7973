// Stand-in for Tencent TUIKit's TUICore (not served): the extension registry, with the members the app
// and the other kit stand-ins call.
package com.tencent.qcloud.tuicore;

import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TUICore {
    private static final Map<String, List<TUIExtensionInfo>> extensions = new HashMap<>();

    public static void registerExtension(String extensionID, TUIExtensionInfo info) {
        extensions.computeIfAbsent(extensionID, k -> new ArrayList<>()).add(info);
    }

    public static void unRegisterExtension(String extensionID, TUIExtensionInfo info) {
        getExtensionList(extensionID, null).remove(info);
    }

    public static List<TUIExtensionInfo> getExtensionList(String extensionID, Map<String, Object> param) {
        return extensions.computeIfAbsent(extensionID, k -> new ArrayList<>());
    }
}
