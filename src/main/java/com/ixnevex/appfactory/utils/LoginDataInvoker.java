package com.ixnevex.appfactory.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;

/**
 * Holds the login screen's callback for login data calls until the screen closes.
 */
public class LoginDataInvoker {

    private DataInvokeCallBack<BaseMessageReciver> callBack;

    public LoginDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void destory() {
        callBack = null;
    }
}
