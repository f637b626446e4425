/*
 * Looks up instant-messaging user profiles and loads a user's avatar into an ImageView. setAvatar
 * goes through the single-id getNetUserProfile, which tries the shared userMap first, then the
 * SDK's local profile query, then a network fetch through TIMFriendshipManager. Only that network
 * fetch writes into userMap. The list variant answers from userMap only when every id is already
 * cached; otherwise it fetches the whole list. Results come back through the two callback
 * interfaces, at once on a cache hit and later on a network fetch.
 */
package com.telbefen.editorsdk.tuikit.utils

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.telbefen.editorsdk.R

/**
 * IM工具类
 */
object IMTool {

    //视频通话
    const val CIM_TYPE_C2C_VIDEO = "video_chat"
    //语音通话
    const val CIM_TYPE_C2C_AUDIO = "audio_chat"
    //视晤
    const val CIM_TYPE_MEETING = "video_meeting"

    //消息带有该标识
    const val CIM_SIGN = "torvarex_cim_type"

    /**
     * 加载用户头像
     */
    fun setAvatar(context: Context, userIconView: ImageView, chatId: String) {
        // When the lookup yields null, nothing is loaded and the view keeps what it showed before.
        // Otherwise the face URL is loaded with a circle crop. The default contact icon, also
        // circle-cropped, is shown as a thumbnail until the URL image arrives.
        getNetUserProfile(chatId, object : NetUserProfileCallBack {
            override fun onUserProfile(user: TIMUserProfile?) {
                if (user == null) return
                val drawable = ContextCompat.getDrawable(context, R.mipmap.contact_friend_ico)
                val circleCrop = CircleCrop()
                var requestOptions = RequestOptions.bitmapTransform(circleCrop)
                // The placeholder and error image are set only if the icon resource resolved; the
                // circle crop applies either way.
                if (drawable != null) {
                    requestOptions = requestOptions
                        .placeholder(drawable)
                        .error(drawable)
                }
                Glide.with(context)
                    .load(user.faceUrl)
                    .apply(requestOptions)
                    .thumbnail(
                        Glide.with(context)
                            .load(drawable)
                            .apply(RequestOptions().transforms(circleCrop)))
                    .into(userIconView)
            }
        })
    }

    /**
     * Cache keyed by user id and shared by both lookup methods. It is a plain HashMap with no
     * expiry, so entries stay until the process ends.
     */
    val userMap: MutableMap<String, TIMUserProfile> = HashMap()

    interface NetUserProfileListCallBack {
        fun onUserProfile(users: List<TIMUserProfile>?)
    }

    interface NetUserProfileCallBack {
        fun onUserProfile(user: TIMUserProfile?)
    }

    /**
     * Example: for ids [a, b] with only a cached, allInMap becomes false, so both ids are fetched
     * again and the cached a is not used. Profiles fetched here are not stored in userMap, and an
     * error reaches the callback as null.
     */
    fun getNetUserProfile(idsList: ArrayList<String>, callback: NetUserProfileListCallBack) {
        val userList = ArrayList<TIMUserProfile>()
        var allInMap = true
        idsList.forEach {
            val user = userMap[it]
            if (user != null)
                userList.add(user)
            else allInMap = false

        }
        if (allInMap && userList.size == idsList.size) {
            callback.onUserProfile(userList)
            return
        }

        TIMFriendshipManager.getInstance().getUsersProfile(
            idsList, false,
            object : TIMValueCallBack<List<TIMUserProfile>> {
                override fun onSuccess(profiles: List<TIMUserProfile>?) {
                    callback.onUserProfile(profiles)
                }

                override fun onError(code: Int, desc: String?) {
                    callback.onUserProfile(null)
                }
            })
    }

    fun getNetUserProfile(userId: String, callback: NetUserProfileCallBack) {
        val user = userMap[userId]
        if (user != null) {
            callback.onUserProfile(user)
            return
        }
        // A profile found by this local query is passed on without being copied into userMap.
        val profile = TIMFriendshipManager.getInstance().queryUserProfile(userId)
        if (profile != null) {
            callback.onUserProfile(profile)
            return
        }
        val list = ArrayList<String>()
        list.add(userId)
        TIMFriendshipManager.getInstance().getUsersProfile(
            list, false,
            object : TIMValueCallBack<List<TIMUserProfile>> {

                override fun onSuccess(profiles: List<TIMUserProfile>?) {
                    // The first returned profile is cached under userId, so the next call for this id
                    // returns from userMap without any SDK call.
                    if (profiles != null && profiles.isNotEmpty()) {
                        userMap[userId] = profiles[0]
                        callback.onUserProfile(profiles[0])
                    }
                }

                // The error code and message are dropped; the caller only sees null, which
                // setAvatar treats as "leave the view unchanged".
                override fun onError(code: Int, desc: String?) {
                    callback.onUserProfile(null)
                }
            })

    }
}
