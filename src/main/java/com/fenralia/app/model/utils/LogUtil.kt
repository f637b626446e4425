package com.fenralia.app.model.utils

import android.util.Log

/** The app's debug log. */
object LogUtil {

    fun i(msg: String) {
        Log.i("LogUtil", msg)
    }
}
