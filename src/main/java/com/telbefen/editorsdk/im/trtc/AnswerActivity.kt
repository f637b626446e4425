/*
 * Runs an incoming-call screen. It picks an audio or video layout from the parcelled message,
 * vibrates and loops a ringtone, shows the caller's avatar and nickname, and starts a local camera
 * preview for video types once permission is granted. A 60-second timer or the refuse button sends
 * a close message for chat types and then finishes. The accept button cancels the timer and, for
 * meetings, opens a group audio or video room. Every exit shown here goes through finish(), which
 * stops the timer, vibration, sound and preview, and releases the sound pool.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.gyf.barlibrary.ImmersionBar
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.tencent.mmkv.MMKV
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.telbefen.editorsdk.loadRound
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.im.utils.CameraUtils
import com.telbefen.editorsdk.model.MeetMsgMode

import java.util.Timer
import java.util.TimerTask

class AnswerActivity : BaseComActivity(), View.OnClickListener {
    /**
     * Filled from the "meetMsg" extra in setLayoutResId. When it is null, every when below takes
     * its default path: audio layout, no preview and no room.
     */
    var meetMsg: MeetMsgMode? = null
    /**
     * Auto-refuse timer, created in initViewData and cancelled by both buttons and by finish.
     */
    var timer: Timer? = null

    fun initBundleData() {
        // Lets the incoming-call screen appear above the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }

    override fun setLayoutResId(): Int {
        // The base onCreate sets extras and then calls this before initBaseComView, so meetMsg is
        // first read here and is ready for initViewData.
        extras?.let {
            meetMsg = it.getParcelable("meetMsg")
        }
        // For example, video_meeting with voiceCall gives the audio layout, while video_meeting
        // with any other mode, or video_chat, gives the video layout. audio_chat or a null type
        // gives the audio layout.
        return when (meetMsg?.cim_type) {
            "video_meeting" -> {
                if (meetMsg?.call_mode == "voiceCall")
                    R.layout.activity_audio_answer
                else
                    R.layout.activity_video_answer
            }
            "video_chat" -> {
                R.layout.activity_video_answer
            }
            else -> {
                R.layout.activity_audio_answer
            }
        }
    }

    override fun initBaseComView() {
        initBundleData()
        initViewData()
    }


    private var soundPool: SoundPool? = null
    /**
     * The stream play returns; stays null until the ringtone finishes loading, so finish only
     * stops a stream that was actually started.
     */
    private var streamId: Int? = null
    private var myVibrator: Vibrator? = null

    // 来电设置
    private fun setNotice() {
        myVibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (myVibrator!!.hasVibrator()) {
            // The pattern waits 100 ms, vibrates 200 ms, waits 600 ms and vibrates 700 ms. Repeat
            // index 0 loops it from the start until finish cancels it.
            myVibrator?.vibrate(longArrayOf(100, 200, 600, 700), 0)
        }
        // 声音
        val mMMKV = MMKV.defaultMMKV()
        // The ringtone plays by default when "im_answer_sound" has never been stored.
        if (mMMKV.decodeBool("im_answer_sound", true)) {
            val builder = SoundPool.Builder()
            builder.setMaxStreams(1)
            val attrBuilder = AudioAttributes.Builder()
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
            builder.setAudioAttributes(attrBuilder.build())
            soundPool = builder.build()
            soundPool?.load(this, R.raw.video_invite, 0)
            // Playback waits for load completion. A loop count of -1 repeats the sample until
            // finish stops it by streamId.
            soundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
                this.streamId = soundPool?.play(sampleId, 1F, 1F, 1, -1, 1F)
            }
        }
    }

    fun initViewData() {
        // 设置通知
        setNotice()
        // Video types set the camera preview orientation, and all other types tint the system bars
        // black with light status icons.
        when (meetMsg?.cim_type) {
            "video_meeting" -> {
                CameraUtils.calculateCameraPreviewOrientation(this)
            }
            "video_chat" -> {
                CameraUtils.calculateCameraPreviewOrientation(this)
            }
            else -> {
                ImmersionBar.with(this).barColor(R.color.audio_black)
                        .statusBarDarkFont(false).init()
            }
        }

        // 加载头像
        val inviteLogo = findViewById<ImageView>(R.id.inviteLogo)
        inviteLogo.loadRound(
                meetMsg?.face_url,
                ContextCompat.getDrawable(this, R.mipmap.user_logo)
        )
        findViewById<TextView>(R.id.promoter).text = meetMsg?.nick_name
        // 拒绝
        findViewById<TextView>(R.id.refuse).setOnClickListener(this)
        // 接听
        findViewById<TextView>(R.id.accept).setOnClickListener(this)

        // 60s 后自动 拒绝
        timer = Timer()
        // The task runs on the Timer's own thread after 60,000 ms unless a button or finish
        // cancels it first.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                sendRefuseMessage()
            }
        }, 60000)
        when (meetMsg?.cim_type) {
            "video_meeting", "video_chat" -> {
                // The preview starts only once permission is held. onAgree reuses hasPermissions,
                // so both paths share the same preview start, and a refusal just leaves no
                // preview.
                PermissionUtil.invokeTRTCPermission(this, "APP申请【相机，麦克风】权限，此权限用于实现录像功能。", object : IPermissionsAgree {
                    override fun onAgree() {
                        hasPermissions()
                    }

                    override fun hasPermissions() {
                        TRTCCloud.sharedInstance(this@AnswerActivity).startLocalPreview(
                                true,
                                findViewById<TXCloudVideoView>(R.id.mCameraSurfaceView)
                        )
                    }

                    override fun onRefuse() {
                    }
                })
            }

        }
    }

    /**
     * Compares by identity against the views found in the layout.
     */
    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)
        if (v === findViewById<View>(R.id.refuse)) {
            // The timer is cancelled first so it cannot fire a second refusal after this one.
            timer?.cancel()
            sendRefuseMessage()
        } else if (v === findViewById<View>(R.id.accept)) {
            timer?.cancel()
            // 进入房间页面
            val bundle = Bundle()
            // video_meeting and audio_chat open a room here. Any other type falls through to the
            // transition and finish below.
            when (meetMsg?.cim_type) {
                "audio_chat" -> {
                    // 单人语音
                    bundle.putParcelable("meetMsg", meetMsg)
                    startActivity(Intent(this, SingleAudioRoomActivity::class.java).putExtras(bundle))
                }
                "video_meeting" -> {
                    // 会议
                    bundle.putInt("roomId", meetMsg!!.room_id)
                    when (meetMsg?.call_mode) {
                        "voiceCall" -> {
                            val intent = Intent(
                                    this,
                                    GroupAudioRoomActivity::class.java
                            )
                            intent.putExtras(bundle)
                            startActivity(intent)

                        }
                        "videoCall" -> {
                            // The video room opens only after camera permission is held. A refusal
                            // shows a toast and leaves this screen open.
                            PermissionUtil.invokeCameraPermission(this, "APP申请【相机】权限，此权限用于实现拍照功能。", object : IPermissionsAgree {
                                override fun onAgree() {
                                    hasPermissions()
                                }

                                override fun onRefuse() {
                                    this@AnswerActivity.toast("请开启相机权限")
                                }

                                override fun hasPermissions() {
                                    val videoRoomIntent = Intent(
                                            this@AnswerActivity,
                                            GroupVideoRoomActivity::class.java
                                    )
                                    videoRoomIntent.putExtras(bundle)
                                    startActivity(videoRoomIntent)
                                    this@AnswerActivity.overridePendingTransition(R.anim.apt2, R.anim.apt1)
                                    finish()
                                }

                            })

                            // Skips the shared finish below, because the permission callback
                            // finishes this screen itself once the room starts.
                            return
                        }
                        else -> {
                            // Any other call_mode, including null, opens the video room without a
                            // permission check.
                            val intent = Intent(
                                    this,
                                    GroupVideoRoomActivity::class.java
                            )
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    }

                }
            }

            overridePendingTransition(R.anim.apt2, R.anim.apt1)
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
        when (meetMsg?.cim_type) {
            "video_meeting", "video_chat" -> {
                // Runs on every return to the foreground, so video types restart the preview after
                // being paused.
                CameraUtils.startPreview()
            }
        }
    }


    override fun finish() {
        // Each cleanup group has its own try, so a failure while stopping the sound cannot stop
        // the TRTC preview from ending or super.finish from running.
        try {
            timer?.cancel()
            myVibrator?.cancel()
            streamId?.let {
                soundPool?.stop(it)
            }
            soundPool?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            TRTCCloud.sharedInstance(this).stopLocalPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.finish()
    }

    /**
     * 发送拒绝
     */
    private fun sendRefuseMessage() {
        Log.e("LTidewell", "拒绝通话")
        // Only chat types notify the caller with "close". A meeting invite is refused by simply
        // closing this screen.
        when (meetMsg?.cim_type) {
            "audio_chat", "video_chat" ->
                MessageSender.sendTRTCChatMessage(
                        this,
                        meetMsg?.create_user_id.toString(),
                        meetMsg?.cim_type!!, meetMsg?.room_id.toString(), "close"
                )
        }

        // Runs for every type, including when it is reached from the timer's thread.
        finish()

    }
}
