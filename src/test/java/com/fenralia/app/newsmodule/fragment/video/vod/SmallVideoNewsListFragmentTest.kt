/*
 * Drives SmallVideoNewsListFragment in a bare FragmentActivity against the test server from
 * ServerTest. Pages hold 10 items, so catalogue 21 loads as 10 then 3, and catalogue 22 loads as
 * 10, 10 and 5. The tests check paging, refreshing, the hand-off to TikTokActivity, and how failed
 * loads keep what is shown. Failures are made by stopping the server or by pointing
 * DataInvokeUtil.ServerURL at a server that was started and then stopped.
 */
package com.fenralia.app.newsmodule.fragment.video.vod

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.video.vod.SmallVideoListAdapter
import com.ixnevex.reslib.util.DataInvokeUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torvarex.project.shanshipin.activity.TikTokActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.ServerTest

class SmallVideoNewsListFragmentTest : ServerTest() {

    /** The grid of a catalogue (21 has 13 videos, 22 has 25) in a plain activity. */
    private fun open(catalogID: String = "21"): FragmentActivity {
        // The grid on screen, from the fragment given the catalogue id both as a string and inside
        // a CatalogItem.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SmallVideoNewsListFragment()
        fragment.arguments = Bundle().apply {
            putString("catalogID", catalogID)
            putParcelable("catalogItem", CatalogItem().apply { catid = catalogID })
        }
        // commitNow builds the fragment's views before the activity is returned, so callers can
        // find them at once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /**
     * Pairs the state view's visibility with its text, so one call checks both the error state and
     * its message.
     */
    private fun FragmentActivity.state() = findViewById<View>(R.id.stateView).visibility to findViewById<TextView>(R.id.stateText).text.toString()

    @Test fun gridPagesToTheEndRefreshesAndATapOpensThePlayer() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        advanceUntil { list.adapter!!.itemCount == 10 }
        assertEquals(View.GONE, activity.state().first)
        assertEquals("街角的手冲咖啡", (list.findViewHolderForAdapterPosition(1) as SmallVideoListAdapter.Holder).title.text.toString())

        refresh.autoLoadMore()
        advanceUntil { list.adapter!!.itemCount == 13 && refresh.state == RefreshState.None }
        // After the short third page there is no more data, so the layout refuses to start another
        // load-more.
        assertFalse(refresh.autoLoadMore())
        refresh.autoRefresh()
        // A refresh replaces the grid with the first page again instead of appending to it.
        advanceUntil { list.adapter!!.itemCount == 10 && refresh.state == RefreshState.None }

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TikTokActivity::class.java.name, started.component?.className)
        // The player receives the tapped index and the whole list, so it opens on the same item.
        assertEquals(2, started.getIntExtra("position", -1))
        assertEquals("雨后的梯田", started.getParcelableArrayListExtra<ArticleItem>("list")!![2].title)
    }

    @Test fun afterAFailedRefreshLoadMoreAsksForThePageAfterTheGrid() {
        val activity = open("22")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        advanceUntil { list.adapter!!.itemCount == 10 }
        refresh.autoLoadMore()
        advanceUntil { list.adapter!!.itemCount == 20 && refresh.state == RefreshState.None }
        server.stop()
        refresh.autoRefresh()
        // The failed refresh only shows a toast and keeps the 20 items on screen.
        advanceUntil { ShadowToast.getTextOfLatestToast() == "获取数据失败" && refresh.state == RefreshState.None }
        startServer()
        refresh.autoLoadMore()
        advanceUntil { list.adapter!!.itemCount >= 25 && refresh.state == RefreshState.None }
        // Asks for exactly the items 1 to 25 in order: with 20 shown and pages of 10, load-more
        // must ask for page 3. Asking for page 2 again after the failed refresh would repeat items
        // 11 to 20.
        assertEquals((1..25).map { "第%02d".format(it) }, (list.adapter as SmallVideoListAdapter).data.map { it.title })
    }

    @Test fun aFailedLoadShowsTheErrorStateAndItsImageRetries() {
        // A server started on a free port and stopped at once gives an address where every request
        // fails.
        val down = AppServer.start(0)
        DataInvokeUtil.ServerURL = down.url()
        down.stop()
        val activity = open()
        advanceUntil { activity.state().second == activity.getString(R.string.state_net_error) }
        assertEquals(View.VISIBLE, activity.state().first)

        DataInvokeUtil.ServerURL = server.url()
        activity.findViewById<View>(R.id.loadingImage).performClick()
        // Tapping the error image switches to the loading text at once, before the reload answers.
        assertEquals(activity.getString(R.string.state_loading), activity.state().second)
        advanceUntil { activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 10 }
        assertEquals(View.GONE, activity.state().first)

        // a failed load-more keeps the loaded grid and only says so
        DataInvokeUtil.ServerURL = down.url()
        ShadowToast.reset()
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // DataInvokeUtil.ServerURL points at the stopped server again, so only the next page
        // fails.
        refresh.autoLoadMore()
        advanceUntil { ShadowToast.getTextOfLatestToast() == "获取数据失败" && refresh.state == RefreshState.None }
        assertEquals(View.GONE, activity.state().first)
        assertEquals(10, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
