/*
 * Stand-in for TUIKit 4.x's TUIKit (com.tencent.qcloud.tim.uikit, not served): hands the IM SDK's
 * new messages to the registered IMEventListeners; unInit logs out and drops them.
 */
package com.tencent.qcloud.tim.uikit;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {
    private static final List<IMEventListener> listeners = new CopyOnWriteArrayList<>();
    private static final TIMMessageListener messages = msgs -> {
        for (IMEventListener listener : listeners) {
            listener.onNewMessages(msgs);
        }
        return false;
    };

    public static void addIMEventListener(IMEventListener listener) {
        TIMManager.getInstance().removeMessageListener(messages);
        TIMManager.getInstance().addMessageListener(messages);
        listeners.add(listener);
    }

    public static void unInit() {
        TIMManager.getInstance().logout(null);
        listeners.clear();
    }
}
