/*
 * Runs a bound Android service that joins a TRTC video or voice room and relays room, volume and
 * headset events to listeners set by the bound screen. `onCreate` attaches `TRTCCloudListenerImpl`
 * to the shared `TRTCCloud` instance and registers `HeadsetReceiver`. `enterRoom` then stores the
 * user, room and audio route in the `TRTCController` singleton. The SDK callbacks and the headset
 * receiver read and change the user list and audio route held there. A per-second timer reports
 * the elapsed call time through `mILiveListener`.
 */
package com.telbefen.editorsdk.im.trtc

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import com.pelrelia.app.user.model.UserInfo
import com.fenralia.im.sdk.Constant
import com.tencent.mmkv.MMKV
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.telbefen.editorsdk.im.interfaces.EarPhoneListener
import com.telbefen.editorsdk.im.interfaces.ILiveListener
import com.telbefen.editorsdk.im.interfaces.VoiceVolumeListener
import com.telbefen.editorsdk.im.utils.DateTimeUtils
import java.util.Timer
import java.util.TimerTask

class ILiveService : Service() {
    companion object {
        const val TAG = "ILiveService"
    }

    var mILiveListener: ILiveListener? = null
    var mEarPhoneListener: EarPhoneListener? = null
    var mVoiceVolumeListener: VoiceVolumeListener? = null
    /**
     * Only one timer is kept; `enterRoom` cancels the previous one before a new one may be
     * started.
     */
    private var mTimer: Timer? = null
    private val myBinder = MyBinder()
    private var mHeadsetReceiver = HeadsetReceiver()
    lateinit var mAudioManager: AudioManager

    override fun onCreate() {
        super.onCreate()
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Every room callback is delivered to the inner listener, so the user list stays in step
        // only while this service instance is alive; `onDestroy` clears it.
        TRTCCloud.sharedInstance(this).setListener(TRTCCloudListenerImpl())
        registerReceiver(mHeadsetReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in `onCreate`.
        unregisterReceiver(mHeadsetReceiver)
        mTimer?.cancel()
        TRTCCloud.sharedInstance(this).setListener(null)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return myBinder
    }

    /**
     * Hands the service object itself to a client in the same process, which then sets the
     * listener fields directly.
     */
    inner class MyBinder : Binder() {
        val service: ILiveService
            get() = this@ILiveService
    }

    /**
     * Counts seconds on the timer's background thread, so listeners must switch threads before
     * touching views. The counter is incremented before formatting, so the first run (delay 0)
     * reports 1000 ms and the third run reports 3000 ms.
     */
    fun startTime() {
        mTimer = Timer()
        var time: Long = 0
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                time++
                if (null != mILiveListener) {
                    mILiveListener!!.onTime(DateTimeUtils.stringForTime(time * 1000, true))
                }
            }

        }, 0, 1000)
    }

    /**
     * Does nothing for a null room or when the app id, user id or signature is blank. The app id
     * must be numeric text, or `toInt` throws.
     */
    fun enterRoom(room: Int?, video: Boolean, peer: String? = null) {
        if (room == null) return
        // Clears controller state left from an earlier call before the new room is recorded.
        TRTCController.get().release()
        val uid = UserInfo.getUserInfo(this).messageUserId
        val sdkAppId = Constant.ImAppId
        val userSig = Constant.ImSign
        if (!sdkAppId.isNullOrBlank() && !uid.isNullOrBlank() && !userSig.isNullOrBlank()) {
            TRTCController.get().uid = uid
            TRTCController.get().currentRoom = room
            TRTCController.get().currentPeer = peer
            try {
                mTimer?.cancel()
            } catch (e: Exception) {
            }
            // The call timer runs only when the controller holds no current peer.
            if (TRTCController.get().currentPeer == null) {
                startTime()
            }
            val mmkv = MMKV.defaultMMKV()
            // The saved camera choice defaults to true; false means the rear camera, reached by
            // switching once from the default.
            val cameraFront = mmkv.decodeBool("im_camera", true)
            TRTCController.get().cameraFront = cameraFront
            if (!cameraFront) {
                TRTCCloud.sharedInstance(this).switchCamera()// 切换摄像头
            }
            if (mAudioManager.isBluetoothScoAvailableOffCall) {
                mAudioManager.setBluetoothScoOn(true)
                mAudioManager.startBluetoothSco()
            }
            TRTCCloud.sharedInstance(this).setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE)
            // Video calls go to the speaker and voice calls to the earpiece. The route is also
            // stored in the controller so the headset receiver can restore it when a headset is
            // unplugged.
            if (video) {
                TRTCCloud.sharedInstance(this).setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
                TRTCController.get().currentAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER
            } else {
                TRTCController.get().currentAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE
                TRTCCloud.sharedInstance(this).setAudioRoute(TRTCController.get().currentAudioRoute)
            }
            // Volume reports arrive every 500 ms through `onUserVoiceVolume`.
            TRTCCloud.sharedInstance(this).enableAudioVolumeEvaluation(500)
            TRTCCloud.sharedInstance(this).setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL)
            val trtcParams = TRTCCloudDef.TRTCParams(sdkAppId!!.toInt(), uid, userSig, room, "", "")
            TRTCCloud.sharedInstance(this).enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
            // The local user is added to the list first and flagged as self and main.
            val ilu = ILiveUser(TRTCController.get().uid, isSelf = true, isMain = true)
            TRTCController.get().user = ilu
            TRTCController.get().userList.add(ilu)
            // The listener is told before the preview starts, so a render container it attaches in
            // `onUserEnter` is the one the preview draws into. A voice call opens no camera.
            mILiveListener?.onUserEnter(ilu)
            if (video) TRTCCloud.sharedInstance(this).startLocalPreview(cameraFront, ilu.getRenderContainer()?.render)
            TRTCCloud.sharedInstance(this).startLocalAudio()
        }
    }

    inner class TRTCCloudListenerImpl : TRTCCloudListener() {

        /**
         * Every list entry with a matching uid is updated; `continue` skips the close branch when
         * video becomes available.
         */
        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            super.onUserVideoAvailable(userId, available)
            for (iLiveUser in TRTCController.get().userList) {
                if (iLiveUser.uid == userId) {
                    if (available) {
                        iLiveUser.getRenderContainer()?.onOpenCamera()
                        Log.d(TAG, "$userId 开启了摄像头")
                        continue
                    }
                    iLiveUser.getRenderContainer()?.onCloseCamera()
                    Log.d(TAG, "$userId 关闭了摄像头")
                }
            }
        }

        override fun onUserVoiceVolume(
            userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?,
            totalVolume: Int
        ) {
            super.onUserVoiceVolume(userVolumes, totalVolume)
            mVoiceVolumeListener?.onUserVoiceVolume(userVolumes)
        }

        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            super.onError(errCode, errMsg, extraInfo)
            Log.d(TAG, "errCode=$errCode errMsg=$errMsg")
        }

        /**
         * The listener is notified before the entry is removed. Only the first entry with that uid
         * is removed.
         */
        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            super.onRemoteUserLeaveRoom(userId, reason)
            mILiveListener?.onUserExit(userId)
            val iterator = TRTCController.get().userList.iterator()
            while (iterator.hasNext()) {
                val iLiveUser = iterator.next()
                if (iLiveUser.uid == userId) {
                    iterator.remove()
                    break
                }
            }
            Log.d(TAG, "$userId 离开房间,房间人数：${TRTCController.get().userList.size}")
        }

        /**
         * Appends a new entry without checking for an existing one with the same uid.
         */
        override fun onRemoteUserEnterRoom(userId: String?) {
            super.onRemoteUserEnterRoom(userId)
            val ilu = ILiveUser(userId)
            TRTCController.get().userList.add(ilu)
            mILiveListener?.onUserEnter(ilu)
            Log.d(TAG, "$userId 进入房间,房间人数：${TRTCController.get().userList.size}")
        }
    }

    /**
     * Reacts to wired headset plug broadcasts; intents without a state extra are ignored.
     */
    inner class HeadsetReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.hasExtra("state")) {
                when (intent.getIntExtra("state", 0)) {
                    // On unplug, Bluetooth SCO is stopped and the route saved by `enterRoom` is
                    // applied again: speaker for video, earpiece for voice.
                    0 -> {
                        mAudioManager.stopBluetoothSco()
                        TRTCController.get().headset = false
                        val route = if (TRTCController.get()
                                .currentAudioRoute != TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE
                        )
                            "扬声器" else "听筒"
                        Log.d(TAG, "AudioRoute->$route")
                        TRTCCloud.sharedInstance(context)
                            .setAudioRoute(TRTCController.get().currentAudioRoute)
                        mEarPhoneListener?.onEarphone(false)
                    }
                    // On plug-in, audio is forced to the earpiece route without changing the
                    // stored route, and SCO is restarted when available.
                    1 -> {
                        TRTCController.get().headset = true
                        Log.d(TAG, "AudioRoute->听筒")
                        TRTCCloud.sharedInstance(context)
                            .setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
                        mEarPhoneListener?.onEarphone(true)
                        if (mAudioManager.isBluetoothScoAvailableOffCall) {
                            mAudioManager.setBluetoothScoOn(true)
                            mAudioManager.startBluetoothSco()
                        }
                    }
                }
            }
        }
    }

}
