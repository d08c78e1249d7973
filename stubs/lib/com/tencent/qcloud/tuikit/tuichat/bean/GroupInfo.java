// Stand-in for Tencent TUIKit (not served): a group chat; the id is the group id.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class GroupInfo extends ChatInfo {
}
