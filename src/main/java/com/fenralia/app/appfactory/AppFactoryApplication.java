package com.fenralia.app.appfactory;

import android.app.Application;

/**
 * The app's Application: sets up what the screens share before any of them starts.
 */
public class AppFactoryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
