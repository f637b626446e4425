/* Stand-in for the analytics service (AcquisitionManager): a plain stand-in, it records nothing. */
package com.torvarex.collect;

import com.pelrelia.app.user.model.UserInfo;

public class AcquisitionManager {

    private static final AcquisitionManager instance = new AcquisitionManager();

    public static AcquisitionManager getInstance() {
        return instance;
    }

    public void login(UserInfo userInfo) {
    }
}
