package com.ixnevex.reslib.enums;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Process-wide settings of the app: the placeholder image that image loads show, and the app
 * config the server sends.
 */
public class AppFactoryGlobalConfig {

    public static Drawable defaultImageLoadDrawable;

    // minimal; the account part owns the server config
    private static ServerAppConfigInfo serverAppConfigInfo = new ServerAppConfigInfo();

    public static Drawable getDefaultImageLoadDrawable() {
        return defaultImageLoadDrawable;
    }

    public static ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        return serverAppConfigInfo;
    }

    /** The app config of the server. */
    public static class ServerAppConfigInfo {
        public String content_list = "1";
        public int mainColor = Color.parseColor("#E53935");
        public OtherFunctionBean otherFunction = new OtherFunctionBean();

        public static class OtherFunctionBean {
            /** Minutes before a live's start within which it can no longer be booked. */
            public int push_appointment_time = 10;
            /** Minutes of a live stream the look-back bar reaches back (0: all of it). */
            public int micro_progress_bar_time_limit;
        }

        public static class OtherConfig {
            public static int img_cut;
        }
    }
}
