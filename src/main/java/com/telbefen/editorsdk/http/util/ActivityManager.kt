/*
 * Keeps only a weak reference to the last registered activity, so it is not held alive; current()
 * is null if none was set or it was collected, and the class checks match exact runtime classes,
 * not subclasses.
 */
package com.telbefen.editorsdk.http.util

import android.app.Activity

import java.lang.ref.WeakReference

object ActivityManager {
    var sCurrentActivityWeakRef: WeakReference<Activity>? = null

    fun setCurrentActivity(activity: Activity) {
        sCurrentActivityWeakRef = WeakReference(activity)
    }

    fun current(): Activity? {
        return sCurrentActivityWeakRef?.get()
    }

    // 判断当前activity的类名
    fun <T : Activity> current(clazz: Class<T>): Boolean {
        return current()?.javaClass == clazz
    }

    fun <T : Activity> finishTop(clazz: Class<T>) {
        if (current()?.javaClass == clazz) {
            current()?.finish()
        }
    }
}
