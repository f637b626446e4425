/*
 * Sends a password change for a user as one server call to api/user/password, with the user id,
 * token and the old, new and confirmed passwords as its parameters. The answer reaches the
 * callback given at construction, on the main thread.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the logged-in user's password on the server (passwords RSA-encrypted by the caller).
 */
public class RestPswDate {

    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public RestPswDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    /**
     * The method goes straight to DataInvokeUtil.invoke: with GET the five values travel in the
     * query string, and with any other method they go as a form body, where a null value becomes
     * an empty field.
     */
    public void restpsw(String userid, String method, String oldPassword, String token, String newPassword,
                        String confirmPassword, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("token", token);
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);
        params.put("confirmpassword", confirmPassword);
        DataInvokeUtil.invoke(method, "api/user/password", params, callBack);
    }
}
