/* Stand-in for the live SDK module (not in this tree): a plain stand-in for its re-login with the app's user. */
package com.pelrelia.sb.live.sdk;

import com.pelrelia.app.user.model.UserInfo;

public class HqyLiveModule {

    public static void loginOutReLogin(UserInfo userInfo, Object callBack) {
    }
}
