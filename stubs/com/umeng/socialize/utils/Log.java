/* Stand-in for the Umeng social SDK's log (not served): writes to the Android log. */
package com.umeng.socialize.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
