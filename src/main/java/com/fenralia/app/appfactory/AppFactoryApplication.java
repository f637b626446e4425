package com.fenralia.app.appfactory;

import android.app.Application;
import android.util.Log;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.tencent.mmkv.MMKV;

/**
 * The app's Application: sets up what the screens share before any of them starts.
 */
public class AppFactoryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DataInvokeUtil.ServerURL = getString(R.string.server_url);
        HqyUserSDK.application = this;
        FileUtil.CACHE = getCacheDir().getPath() + "/";
        new Thread(() -> {
            try {
                AppFactoryGlobalConfig.loadAppServerConfig(this);
            } catch (Exception e) {
                Log.w("AppFactoryApplication", "app config not loaded, the kept one stays: " + e);
            }
        }).start();
        MMKV.initialize(this);
    }
}
