/*
 * Binds each camera source of a live to a card with its picture and title and hands taps to the
 * adapter's item listener; the title is drawn selected when player.data equals the row's position.
 */
package com.gardavia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.gardavia.bean.ListData

/** The camera strip of the live page: each source's picture and title; a tap plays it. */
class HeBeiItemVideoAdapter(context: Context, private val player: VideoPlayer) : BaseRecyclerAdapter<ListData>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.hebei_item_video, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // item is nullable here; a null item passes null to load and leaves the title null.
        val item = getItem(position)
        holder.itemView.findViewById<CornerBlurView>(R.id.itemVideoImage).load(item?.imagepath)
        val title = holder.itemView.findViewById<TextView>(R.id.itemVideoTitle)
        title.text = item?.title
        title.isSelected = player.data == position
        // adapterPosition is read at tap time rather than the bound position, so it follows later
        // moves of the row.
        holder.itemView.setOnClickListener { _: View -> itemClickListener?.onItemClick(holder.adapterPosition, true, this) }
    }
}
