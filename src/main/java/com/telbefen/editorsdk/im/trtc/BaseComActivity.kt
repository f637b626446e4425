/*
 * A base activity that fixes portrait orientation, stores the intent extras, inflates the subclass
 * layout, colours the status bar and then calls the subclass init hook. It also shows and
 * dismisses a loading dialog.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.model.WaitDialog
import com.telbefen.editorsdk.view.LoadDialog

abstract class BaseComActivity : AppCompatActivity(), WaitDialog {
    var extras: Bundle? = null


    var mainColor: Int = Color.parseColor("#008000")
    var textIcoColor: Int = Color.WHITE

    abstract fun setLayoutResId(): Int

    abstract fun initBaseComView()

   /**
    * An empty hook that runs early in onCreate, before the extras and the content view exist.
    */
   open fun onCreate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("Tidewell", "$localClassName onCreate")
        onCreate()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Must be set before setLayoutResId, since subclasses read it there.
        extras = intent.extras
        setContentView(setLayoutResId())
        setStatusBarColor()
        initBaseComView()

    }


    open fun setStatusBarColor() {
        window.statusBarColor = mainColor
    }

    var loadDialog: LoadDialog? = null

    override fun showWaitDialog() {
        // Each call builds a new dialog, and dismiss closes only the latest one.
        loadDialog = LoadDialog(this, R.style.LoadDialogStyle)
        loadDialog?.show()
    }

    override fun dismissWaitDialog() {
        loadDialog?.dismiss()
    }


}
