/*
 * Provides the base screen for a call: it starts and binds `ILiveService`, registers itself as the
 * service's `ILiveListener`, and wires the shared timer, mute and floating-window controls.
 * Subclasses supply the layout and three hooks. `onCreate()` runs after the common views are
 * found. `onServiceConnected()` runs once the service is reachable. `onWindAction()` runs before
 * the screen closes into a floating window.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.tencent.trtc.TRTCCloud
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.im.interfaces.ILiveListener
import com.telbefen.editorsdk.im.utils.FloatWindowManager

abstract class ILiveServiceActivity : AppCompatActivity(), ServiceConnection, ILiveListener,
    View.OnClickListener {
    protected var service: ILiveService? = null
    private var iLiveTime: TextView? = null
    private var muteCheckBox: CheckBox? = null
    protected var closeView: TextView? = null
    protected var windButton: ImageView? = null

    /**
     * Read from the launching intent's extras; false when absent.
     */
    protected var fromFloat = false

    override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
        // Binders from other services are ignored, so `service` stays null and the subclass hook
        // is not called.
        if (iBinder is ILiveService.MyBinder) {
            service = iBinder.service
            service?.mILiveListener = this
            onServiceConnected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Any floating call window is closed when this full screen opens.
        FloatWindowManager.getInstance().dismissWindow()
        // The layout must be set before `initBaseThings`, whose `findViewById` calls need it.
        setContentView(setLayoutResId())
        // Starting the service as well as binding it keeps it running after `unbindService` in
        // `onDestroy`.
        startService(Intent(this, ILiveService::class.java))
        initBaseThings()
        onCreate()
        bindService(Intent(this, ILiveService::class.java), this, Context.BIND_AUTO_CREATE)
    }

    private fun initBaseThings() {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                fromFloat = bundle.getBoolean("fromFloat")
            }
        }
        iLiveTime = findViewById(R.id.time)
        closeView = findViewById(R.id.close)
        muteCheckBox = findViewById(R.id.muteCheckBox)
        windButton = findViewById(R.id.windButton)
        comClickListener = ClickListener()
        muteCheckBox?.setOnClickListener(comClickListener)
        windButton?.setOnClickListener(comClickListener)
        closeView?.setOnClickListener(this)
    }

    abstract fun setLayoutResId(): Int
    abstract fun onCreate()

    abstract fun onServiceConnected()

    override fun onServiceDisconnected(name: ComponentName?) {}

    override fun onTime(timeStr: String) {
        // `onTime` arrives on the service's timer thread, so the label is updated on the UI
        // thread.
        runOnUiThread { iLiveTime?.text = timeStr }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both the press and release of Back are consumed, so Back never closes the screen.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }



    private var comClickListener: ClickListener? = null

    /**
     * Handles mute and floating-window clicks; the close view instead goes to the subclass's own
     * `onClick`.
     */
    inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AutoTrackerAgent.onViewClick(v)
            if (v == muteCheckBox) {
                // The checked state is the mute state: checked mutes local audio, and unchecked
                // restores it.
                TRTCCloud.sharedInstance(this@ILiveServiceActivity).muteLocalAudio(muteCheckBox!!.isChecked)
            } else if (v == windButton) {
                // Without overlay permission, the screen stays open and asks for it; the user must
                // tap again after granting it.
                if (FloatWindowManager.getInstance().checkPermission(this@ILiveServiceActivity)) {
                    onWindAction()
                    finish()
                } else {
                    FloatWindowManager.getInstance().applyPermission(this@ILiveServiceActivity)
                }
            }
        }
    }

    abstract fun onWindAction()

}
