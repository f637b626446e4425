/*
 * Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not served): the kind of a conversation.
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
