/*
 * login and socialLogin each build a parameter map and POST it through DataInvokeUtil to a sign-in
 * path. call hands the answer to deliver, or to loginFailed, unless destory has already been
 * called. deliver accepts only a successful answer whose data holds a description object, and
 * turns that object into a UserInfo. socialParams and deliver are static, so other callers can
 * reuse the same field mapping and answer handling.
 */
package com.pelrelia.app.user.controller;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.pelrelia.app.user.interfaces.ISignInController;
import com.pelrelia.app.user.interfaces.ISignInStateResult;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs users in against the app server; after destory() answers still on the way are dropped.
 */
public class SignInController implements ISignInController {

    /**
     * Set by destory and never cleared, so once it is set every later answer of this controller is
     * dropped.
     */
    private boolean destroyed;

    @Override
    public void login(String account, String platform, String password, String extra1, String extra2,
                      ISignInStateResult<UserInfo> result) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("platform", platform);
        params.put("password", password);
        call("api/user/login", params, result);
    }

    @Override
    public void socialLogin(String headURL, String platform, String openid, String nickName,
                            ISignInStateResult<UserInfo> result) {
        call("api/user/social_login", socialParams(headURL, platform, openid, nickName), result);
    }

    public static Map<String, String> socialParams(String headURL, String platform, String openid, String nickName) {
        Map<String, String> params = new HashMap<>();
        // Renames the profile fields to the server's names: headURL becomes avatar and nickName
        // becomes nickname, while openid and platform keep their names.
        params.put("avatar", headURL);
        params.put("platform", platform);
        params.put("openid", openid);
        params.put("nickname", nickName);
        return params;
    }

    private void call(String path, Map<String, String> params, ISignInStateResult<UserInfo> result) {
        DataInvokeUtil.invoke("POST", path, params, new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver reciver) {
                if (!destroyed) {
                    deliver(reciver, result);
                }
            }

            @Override
            public void fault(Object error) {
                if (!destroyed) {
                    // String.valueOf turns the error object into text, so a null error yields the
                    // message "null".
                    result.loginFailed(String.valueOf(error));
                }
            }
        });
    }

    /** A sign-in answer is {"data":{"description":user}}; anything else fails with the server's message. */
    public static void deliver(BaseMessageReciver reciver, ISignInStateResult<UserInfo> result) {
        JSONObject data = reciver.orginData.optJSONObject("data");
        JSONObject user = data == null ? null : data.optJSONObject("description");
        // A true state without a description object still fails, and the failure carries the
        // server's message.
        if (reciver.state && user != null) {
            result.loginSuccess(UserInfo.parse(user));
        } else {
            result.loginFailed(reciver.message);
        }
    }

    @Override
    public void destory() {
        destroyed = true;
    }
}
