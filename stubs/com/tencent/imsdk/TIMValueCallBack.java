/*
 * Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not served): the callback of a call that answers with a value.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
