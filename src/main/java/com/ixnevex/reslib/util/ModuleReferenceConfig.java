package com.ixnevex.reslib.util;

/**
 * Screens other modules reach by class name.
 */
public class ModuleReferenceConfig {

    public static String LoginActivity = "com.ixnevex.appfactory.activity.sign.LoginActivity";
}
