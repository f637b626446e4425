/*
 * Top-level functions that run the live detail page's server calls and write their answers back
 * into a HeBeiXMLDetailActivity. Each goes through call, which adds the user's id and reduces the
 * answer to the receiver or null. Most callbacks return early once the activity is destroyed.
 * handleReplay instead looks up its player view and stops if that view is not found.
 */
package com.gardavia

import android.content.Context
import android.media.AudioManager
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.google.gson.Gson
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.model.news.BaseMessageReciver
import com.ixnevex.reslib.util.DataInvokeUtil
import com.pelrelia.app.user.model.UserInfo

/*
 * The live page's server calls: its detail, the booking, the look-back address; and stopping
 * other audio when the live plays.
 */

private val gson = Gson()

/**
 * Null parameter values are sent as empty strings, and uid overrides any caller-given uid. done
 * gets null both for state false and for a failed call, so callers cannot tell these two apart.
 */
private fun call(context: Context, method: String, path: String, params: Map<String, String?>, done: (BaseMessageReciver?) -> Unit) {
    val all = HashMap<String, String>()
    params.forEach { (k, v) -> all[k] = v ?: "" }
    all["uid"] = UserInfo.getUserInfo(context).userid
    DataInvokeUtil.invoke(method, path, all, object : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(t: BaseMessageReciver) = done(if (t.state) t else null)
        override fun fault(data: Any?) = done(null)
    })
}

/** Loads the live detail and its camera sources, sets the page's state from it and builds the page. */
fun getData(activity: HeBeiXMLDetailActivity) {
    call(activity, "GET", "api/live/detail", mapOf("article_id" to activity.articleItem?.id.toString())) { answer ->
        val json = answer?.orginData ?: return@call
        // The answer can arrive after the page has closed; in that case nothing is written to the
        // activity.
        if (activity.isDestroyed) return@call
        val data = gson.fromJson(json.toString(), HeBeiLiveDetail::class.java).data
        activity.articleData = data
        // An article catalogId of 0 is filled from the detail, and it stays 0 when the detail has
        // none.
        if (activity.articleItem?.catalogId == 0) activity.articleItem.catalogId = data.catalogId ?: 0
        // A missing list parses as "[]", so microLiveData becomes an empty list rather than null.
        activity.microLiveData = gson.fromJson(json.optJSONArray("list")?.toString() ?: "[]", Array<ListData>::class.java).toList()
        activity.microType = json.optString("microType")
        activity.imagePath = json.optString("imagePath")
        activity.downCountFlag = json.optBoolean("downCountFlag")
        activity.cdnEncrypt = json.optString("cdnEncrypt")
        // The socket address is set before changeState and initMicroType run.
        LiveWSS.address = json.optString("socket")
        activity.changeState(data)
        activity.initMicroType()
    }
}

/** Other audio of the app stops: the live takes the audio focus. */
fun stopAudio(context: Context) {
    // Requests lasting focus for the music stream with no listener, so this call is never told of
    // later focus changes.
    @Suppress("DEPRECATION")
    (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
}

fun getAppointmentList(activity: HeBeiXMLDetailActivity, articleId: Long) {
    call(activity, "GET", "api/live/appointment/status", mapOf("article_id" to articleId.toString())) { answer ->
        if (answer != null && !activity.isDestroyed) {
            activity.setPreButtonStyle(answer.orginData.optJSONObject("data")?.optBoolean("booked") == true)
        }
    }
}

fun appointment(activity: HeBeiXMLDetailActivity, data: ListData?) {
    call(activity, "POST", "api/live/appointment", mapOf("article_id" to data?.articleId.toString())) { answer ->
        if (answer != null && !activity.isDestroyed) activity.setPreButtonStyle(true)
    }
}

fun cancelAppointment(activity: HeBeiXMLDetailActivity, articleId: Long) {
    call(activity, "POST", "api/live/appointment/cancel", mapOf("article_id" to articleId.toString())) { answer ->
        if (answer != null && !activity.isDestroyed) activity.setPreButtonStyle(false)
    }
}

/** Plays the live stream livePath time-shifted to time (ms), as the server's look-back address. */
fun handleReplay(activity: HeBeiXMLDetailActivity, time: Long, livePath: String?) {
    val params = mapOf("live_path" to livePath, "time" to time.toString(), "cdn" to activity.cdnEncrypt)
    call(activity, "GET", "api/live/lookback", params) { answer ->
        val player = activity.findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer) ?: return@call
        // A missing URL, a reply with state false and a failed call all report a failed look-back
        // to the player.
        val url = answer?.orginData?.optJSONObject("data")?.optString("url")
        if (url.isNullOrEmpty()) {
            player.onLookBackResult(false)
            return@call
        }
        val obj = VideoPlayObj()
        val item = VideoPlayObj.VideoLineItem()
        item.address = url
        item.quality = activity.getString(R.string.standard_quility)
        obj.mediaItem.add(item)
        // The look-back line replaces every queued media, so playVideobj(0) starts that line.
        player.mediaObjs.clear()
        player.addMediaObjs(obj)
        player.setAutoPlay(true)
        player.playVideobj(0)
        player.onLookBackResult(true)
    }
}
