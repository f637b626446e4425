package com.telbefen.editorsdk.im.utils

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Shows one floating window over other apps (a minimised call): the view at x, y from the top
 * left, sized by its own layout params; a tap on it calls the listener.
 */
class FloatWindowManager private constructor() {
    private var view: View? = null
    private var windowManager: WindowManager? = null

    companion object {
        private val instance = FloatWindowManager()

        fun getInstance() = instance
    }

    fun checkPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun applyPermission(context: Context) {
        context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun showWindow(context: Context, view: View, x: Int, y: Int, listener: OnFloatClickListener) {
        dismissWindow()
        val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = WindowManager.LayoutParams(
            view.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
            view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        params.x = x
        params.y = y
        view.setOnClickListener { listener.onFloatClick() }
        windowManager.addView(view, params)
        this.view = view
        this.windowManager = windowManager
    }

    /** Removes the floating window; nothing happens when none is shown. */
    fun dismissWindow() {
        view?.let { windowManager?.removeView(it) }
        view = null
    }
}
