package com.ixnevex.model.login;

import android.app.Activity;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

/**
 * Ends the login once the sub-panel page has answered (the app has no sub-panel screen to open).
 */
public class SubUserDataInvokeCallBack implements DataInvokeCallBack<BaseMessageReciver> {

    private final Activity activity;

    public SubUserDataInvokeCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void success(BaseMessageReciver reciver) {
        fault(null);
    }

    @Override
    public void fault(Object error) {
        if (ModuleReferenceConfig.LoginActivity.equals(activity.getClass().getName())) {
            activity.finish();
        }
    }
}
