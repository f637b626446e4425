/*
 * Shows a group audio call as a three-column grid of participants, restores mute and speaker state
 * from the launch extras, and locks the speaker toggle while a headset is connected. Layout and
 * click wiring happen in onCreate. Once the service connects, the activity registers itself for
 * volume and earphone callbacks. It then either enters the room named by the "roomId" extra or,
 * when reopened from the floating window, replays the users TRTCController already holds.
 * Minimizing replaces the screen with a floating timer window, and tapping that window relaunches
 * this activity with the current toggle states, which onCreate reads back.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.tencent.trtc.TRTCCloudDef
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.Utils
import com.telbefen.editorsdk.im.adapter.AudioUserAdapter
import com.telbefen.editorsdk.im.adapter.EvenItemDecoration
import com.telbefen.editorsdk.im.interfaces.EarPhoneListener
import com.telbefen.editorsdk.im.interfaces.VoiceVolumeListener
import com.telbefen.editorsdk.im.utils.FloatWindowManager
import com.telbefen.editorsdk.im.utils.OnFloatClickListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_trtc_audio_group.*

class GroupAudioRoomActivity : ILiveServiceActivity(),VoiceVolumeListener,
    EarPhoneListener {
    // Created in onCreate; the null-safe calls elsewhere turn user and volume callbacks into
    // no-ops until then.
    private var adapter: AudioUserAdapter? = null
    override fun setLayoutResId() = R.layout.activity_trtc_audio_group

    override fun onCreate() {
        val extras = intent?.extras
        if (extras != null){
            // These two keys come either from the original launch or from the floating-window tap
            // in onWindAction, which writes the same keys.
            muteCheckBox.isChecked = extras.getBoolean("mute",false)
            hfCheckBox.isChecked = extras.getBoolean("audioRoute",false)
        }
        // This runs after the extras are applied, so a connected headset overrides any restored
        // speaker state: the toggle ends up unchecked and disabled.
        if (TRTCController.get().headset){
            onEarphone(true)
        }
        adapter = AudioUserAdapter(this)
        mRecyclerView.layoutManager =  GridLayoutManager(this, 3)
        // Uses 20dp spacing with a span count of 3, matching the grid's column count above.
        mRecyclerView.addItemDecoration(EvenItemDecoration(Utils.dpToPx(this,20f),3))
        mRecyclerView.adapter = adapter
        // The click reaches onClick after the toggle has flipped, so the route applied there
        // follows the new checked state.
        hfCheckBox.setOnClickListener(this)
    }

    override fun onServiceConnected() {
        service?.apply {
            this.mVoiceVolumeListener = this@GroupAudioRoomActivity
        }
        service?.apply {
            this.mEarPhoneListener = this@GroupAudioRoomActivity
        }
        // On a reopen from the floating window the known user list is replayed into the grid
        // instead of entering the room again.
        if (fromFloat){
            for (user in TRTCController.get().userList) {
                onUserEnter(user)
            }
        }else{
            // The video screen makes this same call with true as the second argument.
            service?.enterRoom(intent?.extras?.getInt("roomId"),false)
        }
    }

    override fun onWindAction() {
        // The floating view is a TimeContainer that holds the inflated timer text. Making it the
        // service's mILiveListener routes the service callbacks to it while the call is minimized.
        val timeContainer= TimeContainer(this)
        val timeView = LayoutInflater.from(this).inflate(R.layout.layout_audio_float,null,false)
        timeContainer.timeTv=timeView.findViewById(R.id.timeTx)
        timeView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        service?.mILiveListener = timeContainer
        timeContainer.addView(timeView)
        // Places the window near the top right. For a 1080px-wide screen at density 3, x = 1080 -
        // 240 = 840 and y = 240.
        val x = Utils.getScreenWidth(this) - Utils.dpToPx(this,80f)
        val y = Utils.dpToPx(this,80f)
        FloatWindowManager.getInstance().showWindow(this,timeContainer,x,y,object : OnFloatClickListener {
            override fun onFloatClick() {
                // The toggles are read at tap time so that the relaunched screen's onCreate
                // restores the latest choices.
                val extras = Bundle()
                extras.putBoolean("fromFloat",true)
                extras.putBoolean("mute",muteCheckBox.isChecked)
                extras.putBoolean("audioRoute",hfCheckBox.isChecked)
                val intent = Intent(application, GroupAudioRoomActivity::class.java)
                intent.putExtras(extras)
                startActivity(intent)
            }
        })
    }
    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)
        if (v == hfCheckBox){
             TRTCController.get().setAudioRoute(this, hfCheckBox.isChecked)
        }else if (v == closeView){
            TRTCController.get().exitRoom(this)
            finish()
        }
    }

    override fun onUserEnter(user: ILiveUser) {
        // Applies only to the local user on a fresh join. The route from the toggle is applied
        // again 1000 ms later, and a reopen from the floating window skips this step.
        if (user.isSelf && !fromFloat){
            windButton?.postDelayed({
                TRTCController.get().setAudioRoute(this@GroupAudioRoomActivity,hfCheckBox.isChecked)
            },1000)
        }
        // The uid is asserted non-null, so a user without one throws here.
        adapter?.addItem(user.uid!!)
    }

    // Any participant leaving, not only the local one, is removed from the grid, then this user
    // leaves the room and the screen closes.
    override fun onUserExit(userId: String) {
        adapter?.removeItem(userId)
        TRTCController.get().exitRoom(this)
        finish()
    }

    // With a headset, the toggle is dimmed to 60% alpha, unchecked and locked. Without one, it is
    // re-enabled and checked only when currentAudioRoute equals 0.
    override fun onEarphone(earphone: Boolean) {
        if (earphone){
            hfCheckBox.alpha = 0.6f
            hfCheckBox.isChecked = false
            hfCheckBox.isEnabled = false
        }else{
            hfCheckBox.alpha = 1f
            hfCheckBox.isEnabled = true
            hfCheckBox.isChecked = TRTCController.get().currentAudioRoute == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER
        }
    }

    // The volume list, which may be null, is handed straight to the adapter.
    override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?) {
        adapter?.notifyVoiceVolume(userVolumes)
    }
}
