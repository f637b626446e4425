package com.ixnevex.appfactory.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.pelrelia.app.user.controller.SignInController;

/**
 * Signs a social account up (or in, when the server knows it) and hands the answer to the callback.
 */
public class SocialloginInvoker {

    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public SocialloginInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void signUpBind(String headURL, String platform, String openid, String nickName) {
        DataInvokeUtil.invoke("POST", "api/user/social_login",
                SignInController.socialParams(headURL, platform, openid, nickName), callBack);
    }
}
