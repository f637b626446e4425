/*
 * Keeps one web socket to the live chat and turns its text frames into model objects for a single
 * listener. linkSocket replaces any open link, dispatch parses each frame and maps its type to a
 * model class, and the listener gets either the server time or the type with its parsed payload.
 * The address is shared through the companion and must be set before buildLinkSocket gives a URL.
 */
package com.gardavia.socket

import android.content.Context
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.PageList
import com.gardavia.socket.mod.MSG_BulletScreenFlag
import com.gardavia.socket.mod.MSG_Comment
import com.gardavia.socket.mod.MSG_CommentFlag
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.socket.mod.MSG_UserInfo
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pelrelia.app.user.model.UserInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The live page's chat-room web socket. Frames are JSON text: {"type":0,"time":"<epoch s>"} for
 * the server clock, {"type":N,"data":{...}} for the messages 1 to 7, each parsed into its model.
 */
class LiveWSS {

    interface OnSocketMessageListener {
        fun updateTime(time: String)
        fun onSocketMessage(type: Int, payload: Any?)
    }

    private var listener: OnSocketMessageListener? = null
    private var socket: WebSocket? = null

    fun setMessageListener(listener: OnSocketMessageListener) {
        this.listener = listener
    }

    /** Opens the link to url, closing the one already open. */
    fun linkSocket(url: String?) {
        // Closing first means at most one socket is held; an empty or null url just leaves the
        // link closed.
        disLinkSocket()
        if (url.isNullOrEmpty()) return
        socket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                // close is asynchronous, so a replaced socket can still deliver frames, and
                // comparing with socket drops them. onMessage runs on an OkHttp thread, not the
                // main one.
                if (webSocket == socket) dispatch(text)
            }
        })
    }

    fun disLinkSocket() {
        // 1000 is the normal-closure code of the web socket protocol.
        socket?.close(1000, null)
        socket = null
    }

    private fun dispatch(text: String) {
        val frame = JsonParser.parseString(text).asJsonObject
        val type = frame.get("type").asInt
        if (type == 0) {
            listener?.updateTime(frame.get("time").asString)
            return
        }
        val model = when (type) {
            1 -> MSG_CommentFlag::class.java
            2 -> MSG_BulletScreenFlag::class.java
            3 -> MSG_UserInfo::class.java
            4 -> MSG_RedPackage::class.java
            5 -> MSG_Comment::class.java
            6 -> PageList::class.java
            7 -> HeBeiLiveDetail::class.java
            else -> return
        }
        // A frame without data gives a null payload, since Gson returns null for a null element.
        listener?.onSocketMessage(type, gson.fromJson(frame.get("data"), model))
    }

    companion object {
        /** The socket address of the live chat; the live detail call sets it. */
        @JvmStatic
        var address: String? = null

        private val client = OkHttpClient()
        private val gson = Gson()

        @JvmStatic
        fun buildLinkSocket(context: Context, articleId: String): String? {
            val base = address ?: return null
            return base + "?article_id=" + articleId + "&uid=" + UserInfo.getUserInfo(context).userid
        }
    }
}
