/*
 * Screen for a one-to-one voice call, restoring its mute and hands-free state and the invitation
 * (meetMsg) from intent extras. It enters the room through the bound service once that service
 * connects, and it does not re-enter when reopened from the floating window. Status text and the
 * call timer change as users join. onWindAction shrinks the call into a floating window whose
 * click relaunches this activity with the current checkbox state and fromFloat set. Tapping close
 * or the peer leaving exits the room and finishes, and a plugged-in earphone disables the
 * hands-free checkbox.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.barlibrary.ImmersionBar
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.tencent.trtc.TRTCCloudDef
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.Utils
import com.telbefen.editorsdk.im.interfaces.EarPhoneListener
import com.telbefen.editorsdk.im.utils.FloatWindowManager
import com.telbefen.editorsdk.im.utils.OnFloatClickListener
import com.telbefen.editorsdk.loadRound
import com.telbefen.editorsdk.model.MeetMsgMode

class SingleAudioRoomActivity : ILiveServiceActivity(), EarPhoneListener {

    override fun setLayoutResId(): Int {
        return R.layout.activity_trtc_audio_single
    }

    /**
     * Invitation data supplying room_id, create_user_id, face_url and nick_name; when absent the
     * room is not entered and the header stays empty.
     */
    var meetMsg: MeetMsgMode? = null

    override fun onCreate() {
        // Throws if the activity is started without extras; every launch in this file passes a
        // bundle.
        val bundle = intent.extras!!
        findViewById<CheckBox>(R.id.muteCheckBox).isChecked = bundle.getBoolean("mute", false)
        findViewById<CheckBox>(R.id.hfCheckBox).isChecked = bundle.getBoolean("audioRoute", false)
        meetMsg = bundle.getParcelable<MeetMsgMode>("meetMsg")
        // Applies an already-connected headset at creation, so the hands-free checkbox starts
        // disabled.
        if (TRTCController.get().headset)
            onEarphone(true)
        ImmersionBar.with(this)
                .barColor(R.color.audio_black)
                .statusBarDarkFont(false)
                .init()
        findViewById<ImageView>(R.id.inviteLogo).loadRound(meetMsg?.face_url, ContextCompat.getDrawable(this, R.mipmap.user_logo))
        findViewById<TextView>(R.id.promoter).text = meetMsg?.nick_name
        findViewById<CheckBox>(R.id.hfCheckBox).setOnClickListener(this)
    }



    /**
     * Registers for earphone events, then joins only on a fresh launch, because a relaunch from
     * the float window resumes a call that is already running.
     */
    override fun onServiceConnected() {

        service?.mEarPhoneListener = this
        if (!fromFloat && meetMsg != null)
            service?.enterRoom(meetMsg!!.room_id, false, meetMsg!!.create_user_id)
        // Fewer than two users in the controller's list means the peer has not joined yet.
        if (TRTCController.get().userList.size < 2) {
            findViewById<TextView>(R.id.noticeInfo).text = "语音通话链接中"
        } else {
            findViewById<TextView>(R.id.noticeInfo).text = "语音通话中"
        }
    }

    /**
     * The TimeContainer wraps the float layout, receives its time TextView and is registered as
     * the service's live listener while floating; FloatWindowManager places it at x = screen width
     * minus 80dp, y = 80dp (as the group screens do), e.g. 840, 240 px on 1080 px at density 3.
     */
    override fun onWindAction() {
        val container: TimeContainer = TimeContainer(this@SingleAudioRoomActivity)
        val view = LayoutInflater.from(this@SingleAudioRoomActivity)
            .inflate(R.layout.layout_audio_float, null, false)
        container.timeTv = view.findViewById(R.id.timeTx)
        view.setLayoutParams(FrameLayout.LayoutParams((FrameLayout.LayoutParams.MATCH_PARENT), FrameLayout.LayoutParams.MATCH_PARENT))
        if (service != null)
            service?.mILiveListener = container
        container.addView(view)
        val x = (Utils.getScreenWidth(this@SingleAudioRoomActivity) - Utils.dpToPx(this@SingleAudioRoomActivity, 80f))
        val y: Int = Utils.dpToPx(this@SingleAudioRoomActivity, 80f)
        FloatWindowManager.getInstance()
            .showWindow(this@SingleAudioRoomActivity, container, x, y, object : OnFloatClickListener {
                // Current checkbox states are carried over so the restored screen matches, and
                // fromFloat stops it from re-entering the room or restarting the timer.
                override fun onFloatClick() {
                    val bundle = Bundle()
                    bundle.putParcelable("meetMsg", meetMsg)
                    bundle.putBoolean("fromFloat", true)
                    bundle.putBoolean("mute", findViewById<CheckBox>(R.id.muteCheckBox).isChecked)
                    bundle.putBoolean("audioRoute", findViewById<CheckBox>(R.id.hfCheckBox).isChecked)
                    val intent = Intent(application, SingleAudioRoomActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            })
    }



    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)
        // The chat is finished with the "audio_chat" type before leaving the room and closing the
        // screen.
        if (v == closeView) {
            TRTCController.get().finishTRTCChat(applicationContext, "audio_chat")
            TRTCController.get().exitRoom(this)
            finish()
        } else if (v == findViewById<CheckBox>(R.id.hfCheckBox)) {
            // The new checked state is passed straight to setAudioRoute.
            TRTCController.get().setAudioRoute(this, findViewById<CheckBox>(R.id.hfCheckBox).isChecked)
        }
    }

    override fun onUserEnter(user: ILiveUser) {
        if (user.isSelf) {
            if (!fromFloat) {
                // After one second the audio route is set with false; posted on windButton, so
                // nothing runs if windButton is null.
                windButton?.postDelayed({ TRTCController.get().setAudioRoute(this@SingleAudioRoomActivity, false) }, 1000)
            }
        } else {
            findViewById<TextView>(R.id.noticeInfo).text = "语音通话中"
            // The timer starts only on a fresh launch, so restoring from the float window does not
            // restart it.
            if (!fromFloat)
                service?.startTime()
        }
    }

    /**
     * Any user leaving ends this one-to-one call.
     */
    override fun onUserExit(userId: String) {
        TRTCController.get().exitRoom(this)
        finish()
    }

    /**
     * With an earphone the checkbox is dimmed to 0.6, unchecked and disabled; without one it is
     * re-enabled and checked only when currentAudioRoute is 0.
     */
    override fun onEarphone(earphone: Boolean) {
        if (earphone) {
            findViewById<CheckBox>(R.id.hfCheckBox).alpha = 0.6F
            findViewById<CheckBox>(R.id.hfCheckBox).isChecked = false
            findViewById<CheckBox>(R.id.hfCheckBox).setEnabled(false)
        } else {
            findViewById<CheckBox>(R.id.hfCheckBox).alpha = 1.0F
            findViewById<CheckBox>(R.id.hfCheckBox).setEnabled(true)
            findViewById<CheckBox>(R.id.hfCheckBox).isChecked = TRTCController.get().currentAudioRoute == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER
        }
    }


}
