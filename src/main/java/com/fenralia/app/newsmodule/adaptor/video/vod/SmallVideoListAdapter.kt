/*
 * Binds ArticleItems from the base adapter's list to grid cells. Each cell shows the item's title
 * and loads its logo through GlideUtils, centre-cropped to fill the cover. A tap reports the
 * holder's current position to the listener set on the base adapter, if there is one.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.appcloud.project.gxapp.model.utils.GlideUtils

/** A cell of the short-video grid: the video's cover with its title below; a tap goes to the listener. */
class SmallVideoListAdapter(context: Context?) : BaseRecyclerAdapter<ArticleItem>(context) {

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.smallvideo_item, parent, false)) {
        val cover: ImageView = itemView.findViewById(R.id.smallvideo_cover)
        val title: TextView = itemView.findViewById(R.id.smallvideo_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = Holder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as Holder).title.text = item.title
        GlideUtils.loadUrl(item.logo, holder.cover, null, null, false, false, null)
        // Reads adapterPosition at tap time rather than capturing position, so the reported index
        // follows the item when rows above it are inserted or removed without a rebind.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(holder.adapterPosition, true, this)
        }
    }
}
