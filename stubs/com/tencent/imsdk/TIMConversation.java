/*
 * Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not served): a one-to-one conversation. A
 * message sent in it reaches the message listeners when its peer is the logged-in user of this
 * process; the conversation keeps its last message.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

public class TIMConversation {
    static final int ERR_NOT_LOGGED_IN = 6014;
    private final String peer;
    private TIMMessage lastMsg;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public TIMMessage getLastMsg() {
        return lastMsg;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager manager = TIMManager.getInstance();
        Handler main = new Handler(Looper.getMainLooper());
        String me = manager.getLoginUser();
        if (me == null) {
            main.post(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        lastMsg = msg;
        main.post(() -> {
            if (peer.equals(manager.getLoginUser())) manager.deliver(msg);
            callback.onSuccess(msg);
        });
    }
}
