/*
 * Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not served): the kind of a message element.
 */
package com.tencent.imsdk;

public enum TIMElemType {
    Text
}
