/*
 * Keeps the call state for the whole process (current room, peer, camera side, audio route,
 * preview view, user lists) in one lazily created singleton, and drives the shared TRTCCloud
 * instance from that state. Callers set selfView before starting the preview. exitRoom tears down
 * the preview, audio, float window, room and recording in that order, then resets the fields
 * through release. A currentRoom of 0 means "not in a room", and other code relies on that.
 * release does not clear filterOutRoomList, so ended rooms stay filtered for the life of the
 * process.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.Context
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.telbefen.editorsdk.im.utils.FloatWindowManager

class TRTCController private constructor() {

    var uid: String? = null

    /**用户信息*/
    var user: ILiveUser? = null

    /**当前房间号*/
    var currentRoom = 0

    /**当前通话频道号*/
    var currentPeer: String? = null

    /**是否带上耳机*/
    var headset = false

    /**默认前置*/
    var cameraFront = true

    /**选择的扬声器类型  0：扬声器  1：听筒*/
    var currentAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE

    /**采集预览的view*/
    var selfView: TXCloudVideoView? = null

    /**用户列表*/
    var userList = mutableListOf<ILiveUser>()

    /**要过滤掉的房间号，包括已经结束了通话的*/
    var filterOutRoomList = mutableListOf<String>()

    companion object {

        // The getter builds the controller on first read; since it is private and only read inside
        // the synchronized get(), just one instance is ever created.
        private var instance: TRTCController? = null
            get() {
                if (field == null) {
                    field = TRTCController()
                }
                return field
            }

        @Synchronized
        fun get(): TRTCController = instance!!
    }

    fun release() {
        user = null
        currentRoom = 0
        currentPeer = null
        userList.clear()
        cameraFront = true
        selfView = null
    }

    fun exitRoom(context: Context) {
        // Each teardown step has its own try, so a failure in one step still lets the later steps
        // and release run.
        try {
            TRTCCloud.sharedInstance(context).stopLocalPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            TRTCCloud.sharedInstance(context).stopLocalAudio()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            FloatWindowManager.getInstance().dismissWindow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A currentRoom of 0 means no room was joined, so exitRoom is called on TRTCCloud only
        // after a room has been entered.
        if (currentRoom != 0) {
            try {
                TRTCCloud.sharedInstance(context).exitRoom()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            TRTCCloud.sharedInstance(context).stopAudioRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // release runs last so that the currentRoom check above still sees the room being left.
        release()
    }

    fun finishTRTCChat(context: Context, cimType: String) {
        // Tells the peer to close this room, sending the room number as a string; nothing is sent
        // while there is no peer. Local state is left unchanged.
        if (currentPeer != null) {
            MessageSender.sendTRTCChatMessage(
                context,
                currentPeer!!,
                cimType,
                currentRoom.toString(),
                "close"
            )
        }
    }

    fun startLocalPreview(context: Context) {
        TRTCCloud.sharedInstance(context).startLocalPreview(cameraFront, selfView)
    }

    /**设置摄像头开启状态*/
    fun cameraStatus(context: Context, open: Boolean) {
        if (open) {
            // Reopening uses cameraFront, so the side last chosen through switchCamera is kept.
            TRTCCloud.sharedInstance(context).startLocalPreview(cameraFront, selfView)
        } else {
            TRTCCloud.sharedInstance(context).stopLocalPreview()
        }
    }

    fun switchCamera(context: Context) {
        TRTCCloud.sharedInstance(context).switchCamera()
        // The flag is flipped after every switch so that later preview starts open the same side.
        cameraFront = !cameraFront
    }

    fun setAudioRoute(context: Context, speaker: Boolean) {
        // For example, speaker=true gives route 0, which is stored and passed to setAudioRoute.
        currentAudioRoute =
            if (speaker) TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER else TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE
        TRTCCloud.sharedInstance(context).setAudioRoute(currentAudioRoute)
    }

}
