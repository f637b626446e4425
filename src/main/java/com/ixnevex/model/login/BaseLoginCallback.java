/*
 * Turns a sign-in answer from the server into a login outcome. success hands the parsed reply to
 * SignInController.deliver, with this object as the result handler, and fault reports the error
 * text through loginFailed. Neither does anything while mContext is null.
 */
package com.ixnevex.model.login;

import android.app.Activity;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.pelrelia.app.user.controller.SignInController;

/**
 * The login result handler for the invokers' answers: a sign-in answer logs the user in or fails.
 */
public class BaseLoginCallback extends BaseLoginStateResultImpl implements DataInvokeCallBack<BaseMessageReciver> {

    public BaseLoginCallback(Activity mContext) {
        super(mContext);
    }

    public BaseLoginCallback(Activity mContext, boolean isSocialLogin, String openid) {
        super(mContext, isSocialLogin, openid);
    }

    @Override
    public void success(BaseMessageReciver reciver) {
        if (mContext != null) {
            SignInController.deliver(reciver, this);
        }
    }

    @Override
    public void fault(Object error) {
        if (mContext != null) {
            // A null error, such as an exception without a message, becomes the text "null".
            loginFailed(String.valueOf(error));
        }
    }
}
