package com.ixnevex.appfactory.utils;

import android.app.Application;
import android.content.Intent;

import com.fenralia.im.sdk.Constant;
import com.pelrelia.app.user.model.UserInfo;
import com.tencent.imsdk.TIMManager;

/**
 * Tells the app's receivers the login state after the login screen closes, and logs the user's
 * IM account in, which brings the call invites.
 */
public class LoginStateReresh {

    public static final String ACTION = "login_state_refresh";

    public static void refresh(UserInfo userInfo, Application application) {
        Intent intent = new Intent(ACTION).setPackage(application.getPackageName());
        application.sendBroadcast(intent.putExtra("login", userInfo.isLogin()).putExtra("userid", userInfo.getUserid()));
        if (userInfo.isLogin() && !userInfo.getMessageUserId().isEmpty()) {
            TIMManager.getInstance().login(userInfo.getMessageUserId(), Constant.ImSign, null);
        }
    }
}
