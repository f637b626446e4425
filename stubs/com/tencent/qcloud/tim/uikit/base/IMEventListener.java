/*
 * Stand-in for TUIKit 4.x's IMEventListener (com.tencent.qcloud.tim.uikit, not served): the IM
 * events the app overrides, each empty here.
 */
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

public abstract class IMEventListener {
    public void onForceOffline() {}

    public void onNewMessages(List<TIMMessage> msgs) {}
}
