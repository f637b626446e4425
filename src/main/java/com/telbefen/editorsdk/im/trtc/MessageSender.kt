/*
 * Builds a small JSON payload describing a real-time call event and sends it as a one-to-one (C2C)
 * IM text message to a given peer. sendTRTCChatMessage is the entry point. It hands off to
 * buildTRTCChaMessage, which reads the logged-in user and looks up that user's IM profile
 * asynchronously. It then fills the JSON with the call type, room, action, time and sender
 * identity, and passes the wrapped MessageInfo to a listener that calls send. Because the profile
 * lookup is asynchronous, the message goes out after sendTRTCChatMessage has already returned.
 * Nothing is built or sent when no user is logged in.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.Context
import android.util.Log
import com.pelrelia.app.user.model.UserInfo
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.telbefen.editorsdk.Utils
import com.telbefen.editorsdk.tuikit.message.MessageInfo
import com.telbefen.editorsdk.tuikit.message.MessageInfoUtil
import com.telbefen.editorsdk.tuikit.utils.IMTool
import org.json.JSONObject
import java.util.ArrayList

/**
 *  工具类，TRTC直播间消息发送工具类
 */
object MessageSender {

    /**
     * Opens (or reuses) the C2C conversation keyed by chatId and sends the MessageInfo's
     * underlying TIMMessage; the outcome is only logged, with nothing reported back to the caller
     * and no retry.
     */
    private fun send(
        chatId: String,
        message: MessageInfo
    ) {
        val conversation = TIMManager.getInstance()
            .getConversation(TIMConversationType.C2C, chatId)
        conversation.sendMessage(message.timMessage, object : TIMValueCallBack<TIMMessage?> {
            // Only the peer id is logged; the error code and desc are not surfaced anywhere.
            override fun onError(code: Int, desc: String?) {
                Log.e("MessageSender", "onError = $chatId")
                val messages: MutableList<TIMMessage> =
                    ArrayList()
                messages.add(message.timMessage)
            }

            override fun onSuccess(msg: TIMMessage?) {
                Log.e("MessageSender", "onSuccess = $chatId")
                val messages: MutableList<TIMMessage> =
                    ArrayList()
                messages.add(message.timMessage)
            }
        })
    }

    /**
     * peer is the IM user id of the receiver; cimType, room and action are copied verbatim into
     * the JSON body by buildTRTCChaMessage.
     */
    fun sendTRTCChatMessage(
        context: Context,
        peer: String,
        cimType: String,
        room: String,
        action: String
    ) {
        buildTRTCChaMessage(context, cimType, room ,action,object : BuildMessageInfoListener {
            override fun onMessageInfo(message: MessageInfo) {
                send(peer, message)
            }

        })
    }

    /**
     * Callback for the finished message, needed because the sender profile is fetched
     * asynchronously before the payload can be built.
     */
    interface BuildMessageInfoListener {
        fun onMessageInfo(message: MessageInfo)
    }



    fun buildTRTCChaMessage(
        context: Context,
        cimType: String,
        room: String,
        action: String,
        listener: BuildMessageInfoListener
    ) {
        // 拿到登录用户的 imid，区别消息是谁发出来的
        val userInfo = UserInfo.getUserInfo(context)
        // When not logged in the listener is never invoked, so callers get no message and no
        // signal.
        if (!userInfo.isLogin) {
            return
        }
        val messageUserId = userInfo.messageUserId
        //构造消息的扩展字段
        IMTool.getNetUserProfile(messageUserId, object : IMTool.NetUserProfileCallBack {
            override fun onUserProfile(user: TIMUserProfile?) {
                // Both branches emit the same keys; only the source of nick_name and face_url
                // differs, taken from the IM profile when it was found, otherwise from the locally
                // stored UserInfo nickname and avatar.
                if (user != null) {
                    // One timestamp is computed and reused for both created_at and
                    // system_datetime, so the two fields are always identical.
                    val date = Utils.dataFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                    val jsonObject = JSONObject()
                    jsonObject.put("torvarex_cim_type", cimType)
                    jsonObject.put("room_id", room)
                    jsonObject.put("room_name", "GIS实时通信")
                    jsonObject.put("action", action)
                    jsonObject.put("created_at", date)
                    jsonObject.put("nick_name", user.nickName)
                    jsonObject.put("face_url", user.faceUrl)
                    // create_user_id carries the sender's IM id so the receiving side can tell who
                    // sent the event.
                    jsonObject.put("create_user_id", messageUserId)
                    jsonObject.put("system_datetime", date)
                    val info = MessageInfoUtil.buildTextMessage(jsonObject.toString())
                    listener.onMessageInfo(info)
                } else {
                    val date = Utils.dataFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                    val jsonObject = JSONObject()
                    jsonObject.put("torvarex_cim_type", cimType)
                    jsonObject.put("room_id", room)
                    jsonObject.put("room_name", "GIS实时通信")
                    jsonObject.put("action", action)
                    jsonObject.put("created_at", date)
                    jsonObject.put("nick_name", userInfo.nickname)
                    jsonObject.put("face_url", userInfo.avatar)
                    jsonObject.put("create_user_id", messageUserId)
                    jsonObject.put("system_datetime", date)
                    val info = MessageInfoUtil.buildTextMessage(jsonObject.toString())
                    listener.onMessageInfo(info)
                }
            }

        })
    }


}
