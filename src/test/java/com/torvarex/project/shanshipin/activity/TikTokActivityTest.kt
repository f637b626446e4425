/*
 * Checks that TikTokActivity, opened at position 2 of five videos, shows and plays that video, and
 * that an upward swipe moves to position 3 and plays it, leaving position 2 not playing.
 * ShadowMediaPlayer is given media info for every URL, so no network is used.
 */
package com.torvarex.project.shanshipin.activity

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenralia.app.model.news.ArticleItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TikTokActivityTest {

    /**
     * Each URL gets a 5000 ms duration and no preparation delay in ShadowMediaPlayer.
     */
    private val videos = ArrayList<ArticleItem?>((0..4).map { i ->
        ArticleItem().apply { title = "视频$i"; url = "http://127.0.0.1/video/$i.mp4" }
    }.onEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.url), ShadowMediaPlayer.MediaInfo(5000, 0)) })

    /** A finger drawn up over the view, from near its bottom to near its top. */
    private fun swipeUp(view: View) {
        // Six events 10 ms apart at x = 100, with y going from 0.9 to 0.15 of the height. For a
        // height of 1000, that is 900, 750, 600, 450, 300 and 150, with DOWN first and UP last.
        val down = SystemClock.uptimeMillis()
        (0..5).forEach { step ->
            val action = if (step == 0) MotionEvent.ACTION_DOWN else if (step == 5) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10L, action, 100f, view.height * (0.9f - step * 0.15f), 0))
        }
    }

    @Test fun playsTheVideoOnScreenAndASwipePlaysTheNext() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        TikTokActivity.startActivity(from, videos, 2, "21", 1, 0)
        val tiktok = Robolectric.buildActivity(TikTokActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val layout = tiktok.pager.layoutManager as LinearLayoutManager
        // The pager opens on the position passed to startActivity.
        assertEquals(2, layout.findFirstCompletelyVisibleItemPosition())
        assertEquals("视频2", tiktok.player(2)!!.mediaObjs[0].title)
        assertEquals(videos[2]!!.url, tiktok.player(2)!!.playingUrl)
        assertTrue(tiktok.player(2)!!.isPlaying)

        swipeUp(tiktok.pager)
        // Two seconds of looper time let the pager settle on the next item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(3, layout.findFirstCompletelyVisibleItemPosition())
        assertTrue(tiktok.player(3)!!.isPlaying)
        assertEquals(videos[3]!!.url, tiktok.player(3)!!.playingUrl)
        // A null player at position 2 counts as not playing.
        assertFalse(tiktok.player(2)?.isPlaying ?: false)
    }
}
