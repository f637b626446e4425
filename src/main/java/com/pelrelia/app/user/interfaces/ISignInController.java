package com.pelrelia.app.user.interfaces;

import com.pelrelia.app.user.model.UserInfo;

/**
 * Signs users in: with account and password, or with a social platform's account.
 */
public interface ISignInController {

    /** The two optional values are passed as null by the login screen and not sent. */
    void login(String account, String platform, String password, String extra1, String extra2,
               ISignInStateResult<UserInfo> result);

    void socialLogin(String headURL, String platform, String openid, String nickName, ISignInStateResult<UserInfo> result);

    void destory();
}
