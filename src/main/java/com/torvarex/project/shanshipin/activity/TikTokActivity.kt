/*
 * Shows a list of ArticleItem videos as full-height vertical pages, with a PagerSnapHelper
 * settling on one page at a time. The field current holds the adapter position of the page that
 * should play. The scroll listener moves current when a swipe settles, stopping the old page
 * first. The adapter starts the page at current when it is attached and stops any page that is
 * detached from the window.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.VideoPlayObj

/**
 * The full-screen short-video player: one video a page, swiped up and down; the video on screen
 * plays (its url), the one swiped away stops. It plays the list it was given.
 */
class TikTokActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context, list: ArrayList<ArticleItem?>, position: Int, catid: String?, pageIndex: Int, from: Int) {
            // Only the list and the start position go into the intent; onCreate reads them back
            // under the same keys.
            context.startActivity(Intent(context, TikTokActivity::class.java)
                .putParcelableArrayListExtra("list", list).putExtra("position", position))
        }
    }

    lateinit var pager: RecyclerView
    private lateinit var items: ArrayList<ArticleItem>
    private val snapHelper = PagerSnapHelper()

    /** The position of the page on screen. */
    var current = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tiktok)
        // A missing list extra falls back to an empty list, which gives zero pages.
        items = intent.getParcelableArrayListExtra("list") ?: ArrayList()
        current = intent.getIntExtra("position", 0)
        pager = findViewById(R.id.tiktok_pager)
        pager.layoutManager = LinearLayoutManager(this)
        snapHelper.attachToRecyclerView(pager)
        pager.adapter = Pages()
        pager.scrollToPosition(current)
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only once the snap has settled; the snapped view's adapter position becomes
                // the new current page.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val page = snapHelper.findSnapView(pager.layoutManager)?.let { pager.getChildAdapterPosition(it) }
                if (page != null && page != current) {
                    // The old page is stopped before current is reassigned; stopping it afterwards
                    // would hit the page just arrived at.
                    stop(current)
                    current = page
                    player(current)?.centerBigPlayClick()
                }
            }
        })
    }

    /**
     * Returns null when the position has no laid-out holder, so callers' safe calls then do
     * nothing.
     */
    fun player(position: Int): VideoPlayer? = (pager.findViewHolderForAdapterPosition(position) as Page?)?.player

    private fun stop(position: Int) {
        player(position)?.stop()
        player(position)?.showPlayCenterButton(true)
    }

    override fun onStop() {
        super.onStop()
        stop(current)
    }

    class Page(val player: VideoPlayer) : RecyclerView.ViewHolder(player)

    inner class Pages : RecyclerView.Adapter<Page>() {

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Page {
            // The layout's root must be a VideoPlayer, since it is cast and used directly as the
            // holder's item view.
            val player = layoutInflater.inflate(R.layout.tiktok_item, parent, false) as VideoPlayer
            player.setSmallBacBtnActivity(this@TikTokActivity)
            player.toggleFullScreenEnable(false)
            return Page(player)
        }

        /** Loads the page's video, ready to play. */
        override fun onBindViewHolder(holder: Page, position: Int) {
            val item = items[position]
            val media = VideoPlayObj()
            media.title = item.title
            media.mediaItem.add(VideoPlayObj.VideoLineItem().apply { address = item.url })
            // A recycled holder still carries its last video, so it is stopped and its media list
            // emptied before the new item's line is added.
            holder.player.stop()
            holder.player.mediaObjs.clear()
            holder.player.addMediaObjs(media)
            holder.player.setPoster(item.logo, null, 0)
            holder.player.showPlayCenterButton(true)
            holder.player.playVideobj(0)
        }

        override fun onViewAttachedToWindow(holder: Page) {
            // Starts the opened page when it appears, because no settled swipe has happened yet to
            // start it.
            if (holder.adapterPosition == current) holder.player.centerBigPlayClick()
        }

        override fun onViewDetachedFromWindow(holder: Page) {
            holder.player.stop()
        }
    }
}
