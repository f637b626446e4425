package com.pelrelia.app.user.net;

import android.app.Application;

/**
 * The user module's hold on the app: the Application sets it on start.
 */
public class HqyUserSDK {

    public static Application application;
}
