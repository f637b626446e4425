package com.fenralia.app.appfactory;

import android.app.Application;

import com.ixnevex.reslib.util.DataInvokeUtil;
import com.tencent.mmkv.MMKV;

/**
 * The app's Application: sets up what the screens share before any of them starts.
 */
public class AppFactoryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DataInvokeUtil.ServerURL = getString(R.string.server_url);
        MMKV.initialize(this);
    }
}
