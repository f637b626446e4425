/*
 * Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not served): the listener of new messages for the logged-in user (TUIKit registers one).
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
