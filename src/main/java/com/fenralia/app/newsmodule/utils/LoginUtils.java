// minimal; the account part owns this class
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the login screen.
 */
public class LoginUtils {

    static final String LOGIN_ACTIVITY = "com.ixnevex.appfactory.activity.sign.LoginActivity";

    public static void invokeLogin(Context context) {
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void invokeLogin(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent.setClassName(activity, LOGIN_ACTIVITY), requestCode);
    }
}
