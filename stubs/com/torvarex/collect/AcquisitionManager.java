/*
 * Stand-in for the analytics service (AcquisitionManager): logins and entering and leaving an
 * article are accepted and dropped.
 */
package com.torvarex.collect;

import com.pelrelia.app.user.model.UserInfo;

public class AcquisitionManager {

    private static final AcquisitionManager INSTANCE = new AcquisitionManager();

    public static AcquisitionManager getInstance() {
        return INSTANCE;
    }

    public void login(UserInfo userInfo) {
    }

    public void readEnter(UserInfo user, String id, String domain, String url, String title, String content) {
    }

    public void readExit(UserInfo user, String id, String domain, String url, String title, String content) {
    }
}
