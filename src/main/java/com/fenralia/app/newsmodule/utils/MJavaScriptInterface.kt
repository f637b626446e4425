package com.fenralia.app.newsmodule.utils

import android.webkit.JavascriptInterface
import org.greenrobot.eventbus.EventBus

/** The JS bridge of the app's WebViews (name "android"): a page asks the native media to stop. */
class MJavaScriptInterface {

    /** EventBus event: H5 asks the native players to stop. */
    class H5CallStopNativeMedia

    @JavascriptInterface
    fun stopNativeMedia() {
        EventBus.getDefault().post(H5CallStopNativeMedia())
    }
}
