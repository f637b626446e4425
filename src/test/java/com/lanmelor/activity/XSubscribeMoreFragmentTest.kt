/*
 * Tests the subscription-tags fragment, hosted in a bare FragmentActivity with a stored user,
 * against the fake server from ServerTest. open() adds the fragment synchronously, and idleUntil
 * then idles the main looper until the server's tags have turned into pager pages and tabs. The
 * checks cover the tab titles, which tab is selected, the selected tab's colour and its drawn
 * indicator, and the accounts each tab's list shows. A last test covers the case where loading the
 * tags fails.
 */
package com.lanmelor.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.newsmodule.R
import com.pelrelia.app.user.model.UserInfo
import kotlinx.android.synthetic.main.fragment_x_subscribe_more.mTabLayout
import kotlinx.android.synthetic.main.fragment_x_subscribe_more.mViewPager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.ServerTest

class XSubscribeMoreFragmentTest : ServerTest() {

    /**
     * The user is saved before the fragment is added, so the fragment already finds user 10001
     * with token t1 when it starts. commitNow() attaches it at once, so its views exist when this
     * returns.
     */
    private fun open(arguments: Bundle): XSubscribeMoreFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        UserInfo.saveUserInfo(JSONObject("""{"userid":"10001","access_token":"t1"}"""), activity)
        val fragment = XSubscribeMoreFragment().apply { this.arguments = arguments }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Unlike a failing wait, this only stops waiting: it returns when done() is true or the time
     * is up, and the test's own assertions decide the result.
     */
    private fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * The title count comes from the pager adapter, or 0 before the adapter is set. Each title is
     * the text of that tab's custom TextView.
     */
    private fun XSubscribeMoreFragment.tabTitles() =
        List(mViewPager.adapter?.count ?: 0) { (mTabLayout.getTabAt(it)!!.customView as TextView).text.toString() }

    private fun names(list: ListView) = List(list.adapter?.count ?: 0) { list.adapter.getItem(it).toString() }

    /**
     * The tabs are "关注" followed by the three server tags. Current item 1 is therefore the first
     * server tag, not the follow tab.
     */
    @Test fun showsTheServersTagsAsTabsAndSelectsTheFirstTag() {
        val page = open(Bundle())
        idleUntil { page.tabTitles().isNotEmpty() }
        assertEquals(listOf("关注", "政务", "文旅", "教育"), page.tabTitles())
        assertEquals(1, page.mViewPager.currentItem)
        // the selected tab shows in the selected colour with the indicator under it
        assertEquals(listOf("#909090", "#333333", "#909090", "#909090").map { Color.parseColor(it) },
            List(4) { (page.mTabLayout.getTabAt(it)!!.customView as TextView).currentTextColor })
        // The tab layout is measured to an 800×100 area and drawn into a bitmap of the same size.
        // Robolectric's canvas shadow then records the last rectangle drawn, which the test takes
        // as the indicator.
        page.mTabLayout.layout(0, 0, 800, 100)
        val canvas = Canvas(Bitmap.createBitmap(800, 100, Bitmap.Config.ARGB_8888))
        page.mTabLayout.draw(canvas)
        val indicator = shadowOf(canvas).lastDrawnRect
        // A tab's custom view sits inside the tab's own view, so the indicator must start at that
        // parent's left edge.
        assertEquals((page.mTabLayout.getTabAt(1)!!.customView!!.parent as View).left.toFloat(), indicator.left)
        assertEquals(page.resources.getColor(R.color.style_blue), indicator.paint.color)
    }

    @Test fun fromMySubscriptionsTheFollowTabStaysAndEachTabListsItsAccounts() {
        // With fromMySubscribe set, the selection stays on the follow tab at index 0 instead of
        // moving to the first tag.
        val page = open(Bundle().apply { putBoolean("fromMySubscribe", true) })
        val lists = { page.fragmentList.map { it.view as? ListView } }
        // Each page fragment's view is expected to be a ListView, and the wait lasts until all
        // four have adapters.
        idleUntil { lists().size == 4 && lists().all { it?.adapter != null } }
        assertEquals(0, page.mViewPager.currentItem)
        assertEquals(listOf(listOf("市政务服务", "教育在线"), listOf("省政府发布", "市政务服务"), listOf("文旅之声"), listOf("教育在线")),
            lists().map { names(it!!) })
    }

    @Test fun aFailedLoadLeavesThePageWithoutTabs() {
        // The tags route now throws, so the fragment gets no tag list.
        server.route("api/subscribe/tags") { throw IllegalStateException("tags unavailable") }
        val page = open(Bundle())
        // Since done() is always false, this idles for the full second, giving any late reply time
        // to arrive before the checks.
        idleUntil(1_000) { false }
        assertNull(page.mViewPager.adapter)
        assertEquals(0, page.mTabLayout.childCount)
    }
}
