/*
 * A FrameLayout that receives call events and shows the elapsed-time string in timeTv; it ignores
 * users entering and leaving.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.telbefen.editorsdk.im.interfaces.ILiveListener

class TimeContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveListener {

    var timeTv: TextView? = null

    override fun onUserEnter(user: ILiveUser) {
    }

    override fun onUserExit(userId: String) {
    }

    override fun onTime(timeStr: String) {
        // post queues the update on the view's UI thread, so onTime can be called from any thread;
        // while timeTv is null nothing changes.
        post {
            timeTv?.text = timeStr
        }
    }

}
