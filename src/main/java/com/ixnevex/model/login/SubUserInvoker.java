package com.ixnevex.model.login;

import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page of the sub-panels (columns) a new user of the Benxi tenant may subscribe to.
 */
public class SubUserInvoker {

    private final SubUserDataInvokeCallBack callBack;

    public SubUserInvoker(SubUserDataInvokeCallBack callBack) {
        this.callBack = callBack;
    }

    public void getSubFindPage(String userid, String token, int page, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        DataInvokeUtil.invoke("GET", "api/subscribe/find_page", params, callBack);
    }
}
