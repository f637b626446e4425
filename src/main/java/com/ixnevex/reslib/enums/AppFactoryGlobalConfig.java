package com.ixnevex.reslib.enums;

import android.graphics.drawable.Drawable;

/**
 * Process-wide settings of the app: the placeholder image that image loads show.
 */
public class AppFactoryGlobalConfig {

    public static Drawable defaultImageLoadDrawable;

    public static Drawable getDefaultImageLoadDrawable() {
        return defaultImageLoadDrawable;
    }
}
