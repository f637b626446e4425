/*
 * Prepares the process-wide state the screens rely on, in onCreate, before any activity runs. It
 * points static fields of the shared libraries at this app: the server address and the IM
 * credentials from string resources, the application object for the user SDK, the cache directory
 * with a trailing slash, and the default image drawable. The server-side app config loads on its
 * own thread, so a screen may open before it is loaded. MMKV is initialised before the stored user
 * is read for the login-state refresh. A lifecycle callback then keeps the editor SDK's current
 * activity on the one in front.
 */
package com.fenralia.app.appfactory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.fenralia.im.sdk.Constant;
import com.ixnevex.appfactory.utils.LoginStateReresh;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.telbefen.editorsdk.http.util.ActivityManager;
import com.telbefen.editorsdk.im.utils.IMMessListenerTool;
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
        AppFactoryGlobalConfig.defaultImageLoadDrawable = ContextCompat.getDrawable(this, R.drawable.default_image_load);
        // Runs off the main thread so onCreate doesn't wait for the config load; an exception is
        // only logged and the config already kept stays in use.
        new Thread(() -> {
            try {
                AppFactoryGlobalConfig.loadAppServerConfig(this);
            } catch (Exception e) {
                Log.w("AppFactoryApplication", "app config not loaded, the kept one stays: " + e);
            }
        }).start();
        MMKV.initialize(this);
        // calls: the IM account (its app id and signature also open TRTC rooms), the incoming-call
        // listener, and the screen on top, which the call signalling looks at
        Constant.ImAppId = getString(R.string.im_app_id);
        Constant.ImSign = getString(R.string.im_sign);
        LoginStateReresh.refresh(UserInfo.getUserInfo(this), this);
        IMMessListenerTool.INSTANCE.bindImStatus(this);
        registerActivityLifecycleCallbacks(new CurrentActivity());
    }

    /** Keeps editorsdk's ActivityManager on the activity in front. */
    private static class CurrentActivity implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume overwrites the current activity, so the last screen to come to the front
            // wins.
            ActivityManager.INSTANCE.setCurrentActivity(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears only when the destroyed activity is still the current one, so an older screen
            // destroyed after a newer one resumed leaves the newer one in place.
            if (ActivityManager.INSTANCE.current() == activity) {
                ActivityManager.INSTANCE.setSCurrentActivityWeakRef(null);
            }
        }
    }
}
