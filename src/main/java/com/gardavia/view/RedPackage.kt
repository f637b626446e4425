/*
 * Drives the red-packet UI of the live page. downTime runs one countdown for the listener, openRed
 * shows either the wait time or a grab popup, and a tap posts the grab, whose reply is shown
 * through openResult. Every popup goes through show, which closes the previous one, so at most one
 * popup is open.
 */
package com.gardavia.view

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.gardavia.socket.mod.MSG_RedPackage
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.model.news.BaseMessageReciver
import com.ixnevex.reslib.util.DataInvokeUtil
import com.pelrelia.app.user.model.UserInfo
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The red packet of the live page: its countdown, the grab popup (the grab goes to the server)
 * and the result popup.
 */
class RedPackage {

    interface onRobListener {
        fun updateRobImage(money: Double)
    }

    interface OnTimeDownListener {
        fun updateTime(time: String)
        fun finishDown()
    }

    var countDownTimer: CountDownTimer? = null
    private var popupWindow: PopupWindow? = null
    private var robListener: onRobListener? = null
    private var timeListener: OnTimeDownListener? = null

    fun setUpdateImage(listener: onRobListener) {
        robListener = listener
    }

    fun setUpdateTimeListener(listener: OnTimeDownListener) {
        timeListener = listener
    }

    /** Counts ms down, telling the listener "mm:ss" each second and when it ends. */
    fun downTime(ms: Long) {
        // A new countdown cancels the running one, so only the latest timer ticks.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(ms, 1000) {
            override fun onTick(left: Long) {
                // mm:ss keeps the minute and second fields only; 125000 ms left shows 02:05.
                timeListener?.updateTime(SimpleDateFormat("mm:ss").format(Date(left)))
            }

            override fun onFinish() {
                timeListener?.finishDown()
            }
        }.start()
    }

    /** Before the packet opens (remainingMs > 0) it says how long to wait; then a tap grabs it. */
    fun openRed(context: Context, parent: View, remainingMs: Long, msg: MSG_RedPackage) {
        // A wait popup carries no click action; the caller must call openRed again once the time
        // has passed.
        if (remainingMs > 0) {
            show(context, parent, "红包还未开启\n" + SimpleDateFormat("mm:ss").format(Date(remainingMs)) + " 后可抢")
            return
        }
        show(context, parent, "抢红包").setOnClickListener { grab(context, parent, msg) }
    }

    private fun grab(context: Context, parent: View, msg: MSG_RedPackage) {
        // A null scene_code is sent as an empty string.
        val params = mapOf("scene_code" to (msg.scene_code ?: ""), "uid" to UserInfo.getUserInfo(context).userid)
        DataInvokeUtil.invoke("POST", "api/live/redpacket/grab", params, object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(t: BaseMessageReciver) {
                // A refused grab shows the server's message in place of the grab popup.
                if (!t.state) {
                    show(context, parent, t.message)
                    return
                }
                // With no data object the amount is 0.0, which openResult treats as a miss.
                val money = t.orginData.optJSONObject("data")?.optDouble("money") ?: 0.0
                // The listener hears the amount before the result popup replaces the grab popup.
                robListener?.updateRobImage(money)
                openResult(context, parent, money)
            }

            override fun fault(data: Any?) {
                show(context, parent, data.toString())
            }
        })
    }

    fun openResult(context: Context, parent: View, money: Double) {
        // Exactly 0.0 picks the miss text; any other amount is printed as a Double, so 2 shows as
        // 2.0.
        show(context, parent, if (money == 0.0) "很遗憾，没有抢到" else "恭喜获得 " + money + " 元")
    }

    fun closePopWindow() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    private fun show(context: Context, parent: View, text: String?): TextView {
        closePopWindow()
        val view = TextView(context)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.parseColor("#FFE082"))
        view.setBackgroundColor(Color.parseColor("#D32F2F"))
        view.setPadding(48, 48, 48, 48)
        // -2 is WRAP_CONTENT for both sizes; the popup is focusable and centred on parent's
        // window.
        popupWindow = PopupWindow(view, -2, -2, true).also { it.showAtLocation(parent, Gravity.CENTER, 0, 0) }
        return view
    }
}
