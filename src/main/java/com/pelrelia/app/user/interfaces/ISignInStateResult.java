package com.pelrelia.app.user.interfaces;

/**
 * The outcome of a sign-in.
 */
public interface ISignInStateResult<T> {

    void loginSuccess(T info);

    void loginFailed(String error);

    void userExpired(String reason);
}
