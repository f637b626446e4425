/*
 * Shows audio call participants by user id, with avatar and nickname fetched on each bind and a
 * voice indicator driven by volume reports. addItem and removeItem edit mList, while volumeMap holds
 * the latest volume per user; notifyVoiceVolume resets every known volume to 0 before applying the
 * new report, so users missing from it read as silent. Every change triggers a full
 * notifyDataSetChanged rebind.
 */
package com.telbefen.editorsdk.im.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tencent.imsdk.TIMUserProfile
import com.tencent.trtc.TRTCCloudDef
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.loadRound
import com.telbefen.editorsdk.tuikit.utils.IMTool

class AudioUserAdapter constructor(val context: Context) :
    RecyclerView.Adapter<AudioUserAdapter.AudioUserHolder>() {

    val mList: MutableList<String> = arrayListOf()

    var default: Drawable? = ContextCompat.getDrawable(context, R.mipmap.user_logo)

    private val volumeMap: MutableMap<String, Int> = HashMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioUserHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.audio_user_item, parent, false)
        return AudioUserHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun addItem(userId: String) {
        if (!mList.contains(userId)) {
            mList.add(userId)
            // Seeds a zero volume so the lookup in onBindViewHolder finds an entry before any
            // volume report arrives; an existing volume is kept.
            if (volumeMap[userId] == null) {
                volumeMap[userId] = 0
            }
            notifyDataSetChanged()
        }
    }

    fun removeItem(userId: String) {
        mList.remove(userId)
        mList.remove(userId)
        notifyDataSetChanged()
    }

    fun notifyVoiceVolume(timVolumeInfoList: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?) {
        volumeMap.keys.forEach {
            volumeMap[it] = 0
        }
        timVolumeInfoList?.forEach {
            Log.e("AudioVolume", "volume ${it.volume}")
            // Users in the report but not in mList are stored here too, yet no row shows them.
            volumeMap[it.userId] = it.volume
        }
        notifyDataSetChanged()
    }

    inner class AudioUserHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var face = itemView.findViewById<ImageView>(R.id.face)
        var name = itemView.findViewById<TextView>(R.id.name)
        var voiceTag = itemView.findViewById<ImageView>(R.id.voiceTag)
    }

    override fun onBindViewHolder(holder: AudioUserHolder, position: Int) {
        val userId = mList[position]

        // The tag names the row's current user, so a late profile for an earlier bind is dropped.
        holder.itemView.tag = userId
        IMTool.getNetUserProfile(userId, object : IMTool.NetUserProfileCallBack {
            override fun onUserProfile(user: TIMUserProfile?) {
                if (holder.itemView.tag != userId) return
                holder.face.loadRound(user?.faceUrl, default)
                holder.name.text = user?.nickName
            }
        })


        // The threshold is strict: a volume of 41 shows the tag, 40 or below hides it; visibility
        // is set both ways because holders are reused.
        if (volumeMap[userId]!! > 40) {
            holder.voiceTag.visibility = View.VISIBLE
        } else {
            holder.voiceTag.visibility = View.GONE
        }
    }
}
