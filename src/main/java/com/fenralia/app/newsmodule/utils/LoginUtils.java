/*
 * Starts the login activity named by ModuleReferenceConfig from any Context. Starting an activity
 * from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so both overloads add that flag there.
 * The second overload then falls back to a plain start, which means no result comes back.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.reslib.util.ModuleReferenceConfig;

/**
 * Opens the login screen (ModuleReferenceConfig.LoginActivity).
 */
public class LoginUtils {

    public static void invokeLogin(Context context) {
        Intent intent = new Intent().setClassName(context, ModuleReferenceConfig.LoginActivity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens it for a result: the activity's onActivityResult gets requestCode when login closes. */
    public static void invokeLogin(Context context, Intent intent, int requestCode) {
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
