/*
 * Turns incoming IM text messages that carry call-control JSON into call actions. bindImStatus
 * creates the shared HoldingDialog and registers a listener that passes every message to
 * handMessage. handMessage parses a MeetMsgMode and acts on its action field. An invite waits 1.5
 * s and then reaches openAnswerActivity, which checks TRTCController's filter list and
 * currentRoom. A close adds the room to that list and ends either the matching room or the answer
 * screen. canOpenAnswerActivity acts as a one-second latch that stops the answer screen from
 * opening twice.
 */
package com.telbefen.editorsdk.im.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.telbefen.editorsdk.Utils
import com.telbefen.editorsdk.http.util.ActivityManager
import com.telbefen.editorsdk.im.trtc.AnswerActivity
import com.telbefen.editorsdk.im.trtc.GroupAudioRoomActivity
import com.telbefen.editorsdk.im.trtc.GroupVideoRoomActivity
import com.telbefen.editorsdk.im.trtc.SingleAudioRoomActivity
import com.telbefen.editorsdk.im.trtc.TRTCController
import com.telbefen.editorsdk.model.MeetMsgMode
import com.telbefen.editorsdk.view.HoldingDialog
import java.util.Timer
import java.util.TimerTask

object IMMessListenerTool {

    var holdingDialog: HoldingDialog? = null
        private set

    /**防止重复开启 AnswerActivity*/
    var canOpenAnswerActivity = true

    fun bindImStatus(context: Context) {
        // The dialog is built only on the first call, using that call's context.
        if (holdingDialog == null) {
            holdingDialog = HoldingDialog(context)
        }
        TUIKit.addIMEventListener(object : IMEventListener() {
            override fun onForceOffline() {

            }

            override fun onNewMessages(msgs: MutableList<TIMMessage>?) {
                super.onNewMessages(msgs)
                // A null list is skipped; each message is handled with the context given to
                // bindImStatus.
                msgs?.forEach {
                    handMessage(context, it)
                }
            }
        })
    }

    fun handMessage(context: Context, msg: TIMMessage) {
        // Every element is checked, so one message with several matching text elements can start
        // several actions.
        for (i in 0 until msg.elementCount) {
            val element: TIMElem = msg.getElement(i)
            if (element.type == TIMElemType.Text && element is TIMTextElem) {//文本消息
                if (!TextUtils.isEmpty(element.text)) {
                    if (element.text.contains("torvarex_cim_type")) {
                        Log.e("Lyoake", element.text)
                        //使用Gson解析
                        try {
                            // A text that fails to parse ends in the catch, which logs it, and
                            // the message is dropped.
                            val meetMsg = Gson().fromJson(element.text, MeetMsgMode::class.java)
                            val room = meetMsg.room_id
                            val action = meetMsg.action
                            val cimType = meetMsg.cim_type
                            // A room_id of 0 or an empty action or cim_type ignores the message;
                            // the later cimType!! relies on this check.
                            if (room != 0 && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(
                                    cimType
                                )
                            ) {
                                when (action) {
                                    "invite" -> {//邀请
                                        inviteAction(context, room, cimType!!, meetMsg)
                                    }

                                    "close_gis_video_message" -> {//通知退出呼叫
                                        // This action only hides the waiting dialog; the room
                                        // state is not touched.
                                        if (holdingDialog != null && holdingDialog!!.isShowing) {
                                            holdingDialog!!.dismiss()
                                        }
                                    }

                                    "close" -> {//关闭当前房间
                                        // "close" and "close-one" both go through closeAction and
                                        // differ only in the text they pass.
                                        closeAction(context, room, cimType!!, "会议已解散")
                                    }

                                    "close-one" -> {//关闭当前房间中的某一个人
                                        closeAction(context, room, cimType!!, "您已经被请出房间")
                                    }

                                    else -> {
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("Lyoake", "通话消息处理失败", e)
                        }
                    }
                }
            }
        }
    }

    /**邀请消息处理*/
    private fun inviteAction(context: Context, room: Int, cimType: String, meetMsg: MeetMsgMode) {
        //收到消息，需要延时1.5S去查看是否被自己主动close了该房间
        Timer().schedule(object : TimerTask() {
            // Runs on the Timer's own thread. The 1.5 s delay lets a close for the same room that
            // arrives meanwhile put it into filterOutRoomList first.
            override fun run() {
                openAnswerActivity(context, room, cimType, meetMsg)
            }
        }, 1500)
    }

    /**开启接听界面*/
    // Synchronized, so invites whose delays end together on separate timer threads pass the latch
    // one at a time.
    @Synchronized
    fun openAnswerActivity(context: Context, room: Int, cimType: String, meetMsg: MeetMsgMode) {
        // Rooms are stored as strings, so the Int room is converted before the lookup; closeAction
        // fills this list.
        if (TRTCController.get().filterOutRoomList.contains(room.toString())) {   //被结束后加入到这个集合，不再重复刷出来
            Log.e("Lyoake", "通话已经结束")
            return
        }
        // An invite is acted on only when not in a room (currentRoom 0); otherwise it is only
        // logged.
        if (TRTCController.get().currentRoom == 0) {
            // This can block the calling thread for up to 20 × 200 ms = 4 s.
            bring2Front(context)   //尝试强行带到前台

            if (ActivityManager.current(AnswerActivity::class.java)) {    //已经是接听界面了
                Log.e("Lyoake", "已处于接听界面，返回")
                return
            }
            //再判断一次，防止重复开启
            if (!canOpenAnswerActivity) {
                return
            }
            //关闭掉之前的弹窗
            if (holdingDialog != null && holdingDialog!!.isShowing) {
                holdingDialog!!.dismiss()
            }
            // The latch is set before the activity starts and reset by a timer one second later,
            // so a second invite within that second returns early above.
            canOpenAnswerActivity = false
            Log.e("Lyoake", "开启接听界面 $room")
            Utils.wakeUpAndUnlock1(context)
            val intent = Intent(context, AnswerActivity::class.java)
            intent.putExtra("CIM_TYPE", cimType)
            // The message object travels as an extra, so MeetMsgMode must be Serializable or
            // Parcelable for this overload to compile.
            intent.putExtra("meetMsg", meetMsg)
            // NEW_TASK is required because the context may not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    canOpenAnswerActivity = true
                    Log.e("Lyoake", "canOpenAnswerActivity = true")
                }
            }, 1000)
        } else {
            Log.e("Lyoake", "已处于音视频通话中了，返回")
        }
    }

    /**结束消息处理*/
    private fun closeAction(context: Context, room: Int, cimType: String, message: String) {
        // The room is filtered first, whether or not it is the current one, so a delayed invite
        // for it never opens the answer screen.
        TRTCController.get().filterOutRoomList.add(room.toString())
        if (TRTCController.get().currentRoom != 0) {    //已经在房间里面了
            // When a different room is active, the close message has no further effect.
            if (TRTCController.get().currentRoom == room) {   //当前的房间就是要结束的房间
                // exitRoom ends in release, which sets currentRoom back to 0.
                TRTCController.get().exitRoom(context)
                FloatWindowManager.getInstance().dismissWindow()
                // For any other cim_type the room is left, but no activity is finished.
                when (cimType) {
                    "audio_chat" -> {   //结束当前的音频
                        ActivityManager.finishTop(SingleAudioRoomActivity::class.java)
                    }

                    "video_meeting" -> {    //结束会议
                        ActivityManager.finishTop(GroupVideoRoomActivity::class.java)
                        ActivityManager.finishTop(GroupAudioRoomActivity::class.java)
                    }
                }
            }
        } else {
            //当前在接电话界面，直接结束这个接电话界面
            val old = ActivityManager.current()
            // Outside a room, only an AnswerActivity on top whose message has the same room_id is
            // finished.
            if (old is AnswerActivity) {
                val oldMeetMsg = old.meetMsg
                if (oldMeetMsg != null) {
                    if (oldMeetMsg.room_id == room) {     //的确是要结束的这个界面
                        ActivityManager.finishTop(AnswerActivity::class.java)
                    }
                }
            }
        }
    }

    private fun bring2Front(context: Context) {
        //尝试多次拉起
        for (i in 0..19) {
            if (Utils.isRunningFront(context)) {
                Log.e("moveTaskToFront", "在前台")
                break
            } else {
                Log.e("moveTaskToFront", "在后台")
                Utils.moveTaskToFront(context)
            }
            Thread.sleep(200)
        }
    }

}
