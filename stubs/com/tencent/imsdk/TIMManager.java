/*
 * Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not served): the IM session of this process: the logged-in user, the
 * conversations, and the listeners of new messages.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final Map<String, TIMConversation> conversations = new ConcurrentHashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * Succeeds at once on the caller's thread and ignores userSig; the IM SDK checks the signature
     * with its server and answers later.
     */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        loginUser = identifier;
        TIMFriendshipManager.getInstance().profiles.putIfAbsent(identifier, new TIMUserProfile(identifier));
        if (callback != null) callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        loginUser = null;
        if (callback != null) callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversations.computeIfAbsent(peer, TIMConversation::new);
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    void deliver(TIMMessage msg) {
        List<TIMMessage> msgs = new ArrayList<>(Collections.singletonList(msg));
        for (TIMMessageListener listener : listeners) {
            listener.onNewMessages(msgs);
        }
    }
}
