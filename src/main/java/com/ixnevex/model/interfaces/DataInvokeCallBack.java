package com.ixnevex.model.interfaces;

/**
 * The answer of a server call, on the main thread: success with the parsed reply, or fault with
 * what went wrong.
 */
public interface DataInvokeCallBack<T> {

    void success(T t);

    void fault(Object data);
}
