/*
 * Robolectric tests of MyGold and MyBuyContentActivity against the test server from ServerTest.
 * User 1001 has 14 gold records and 11 purchases, and user 1002 has none. Both lists load 10 rows
 * a page, with pull-to-refresh and load-more. The tests check paging, failure handling that keeps
 * the rows already shown, and the empty and error states.
 */
package com.ixnevex.appfactory.activity.pay

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.StartAdInfoActivity
import com.ixnevex.appfactory.R
import com.pelrelia.app.user.model.UserInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ServerTest

class PayTest : ServerTest() {

    private fun login(userid: String) =
        UserInfo.parse(JSONObject().put("userid", userid)).saveUserInfo(RuntimeEnvironment.getApplication())

    /** Pulls the list down and waits until the refresh has run and stopped. */
    private fun pull(refresh: SmartRefreshLayout) {
        refresh.autoRefresh()
        // Fails at once if the layout refused to start the refresh, instead of waiting on a
        // refresh that never runs.
        assertEquals(RefreshState.PullDownToRefresh, refresh.state)
        advanceUntil { refresh.state == RefreshState.None }
    }

    @Test fun myGoldShowsTheBalanceAndPagesTheRecords() {
        login("1001")
        val gold = Robolectric.buildActivity(MyGold::class.java).setup().get()
        advanceUntil { gold.adapter.itemCount == 10 && gold.myGold.text.isNotEmpty() }
        assertEquals("124", gold.myGold.text.toString())
        val row = gold.recyclerView.findViewHolderForAdapterPosition(0) as GoldItemHolder
        assertEquals(listOf("-5", "购买《城市夜跑指南》", "2024-05-11 20:15"),
            listOf(row.money, row.paySummary, row.payTime).map { it.text.toString() })

        gold.refresh.autoLoadMore()
        // The second page brings rows 11 to 14, and the last of these is a credit of +100.
        advanceUntil { gold.adapter.itemCount == 14 && gold.refresh.state == RefreshState.None }
        assertEquals("+100", (gold.adapter.getItem(13) as JSONObject).getString("money"))
        pull(gold.refresh)
        // A refresh replaces the rows with the first page rather than appending to it.
        assertEquals(10, gold.adapter.itemCount)

        // a failed request stops the refresh and keeps the rows shown; a failed load-more asks for the same page again
        server.stop()
        pull(gold.refresh)
        assertEquals(10, gold.adapter.itemCount)
        gold.refresh.autoLoadMore()
        advanceUntil { gold.refresh.state == RefreshState.None }
        startServer()
        gold.refresh.autoLoadMore()
        // The failed load-more did not count as loaded, so page 2 is asked for again and the count
        // reaches 14.
        advanceUntil { gold.adapter.itemCount == 14 && gold.refresh.state == RefreshState.None }
    }

    @Test fun myGoldOfAUserWithoutRecords() {
        login("1002")
        val gold = Robolectric.buildActivity(MyGold::class.java).setup().get()
        advanceUntil { gold.myGold.text.isNotEmpty() }
        assertEquals("0", gold.myGold.text.toString())
        // A user without records still gets a balance, shown as 0, and an empty list.
        assertEquals(0, gold.adapter.itemCount)
    }

    private fun openBuyContent(): MyBuyContentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MyBuyContentActivity::class.java).putExtra("title", "我的购买")
        return Robolectric.buildActivity(MyBuyContentActivity::class.java, intent).setup().get()
    }

    @Test fun purchasedContentPagesAndATapOpensTheItem() {
        login("1001")
        val activity = openBuyContent()
        // The title extra becomes the activity's title.
        assertEquals("我的购买", activity.title)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        advanceUntil { list.adapter!!.itemCount == 10 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.stateView).visibility)
        val row = list.findViewHolderForAdapterPosition(0) as MyBuyContentActivity.BuyItemHolder
        assertEquals(listOf("2024-05-11 20:15", "城市夜跑指南", "花费 5 金币"),
            listOf(row.buy_item_date, row.buy_item_title, row.buy_item_cost).map { it.text.toString() })

        refresh.autoLoadMore()
        advanceUntil { list.adapter!!.itemCount == 11 && refresh.state == RefreshState.None }
        pull(refresh)
        assertEquals(10, list.adapter!!.itemCount)

        row.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StartAdInfoActivity::class.java.name, started.component?.className)
        // The item opens in StartAdInfoActivity at a page built from the server url and the
        // article id.
        assertEquals(server.url() + "pay/article_311.html", started.getStringExtra("url"))
        assertEquals("城市夜跑指南", started.getStringExtra("title"))
    }

    /** Pulls the list down while the server is down, then loads more once it is back. */
    private fun failRefreshThenLoadMore(refresh: SmartRefreshLayout) {
        server.stop()
        pull(refresh)
        startServer()
        refresh.autoLoadMore()
        advanceUntil { refresh.state == RefreshState.None }
    }

    @Test fun afterAFailedRefreshLoadMoreAsksForThePageAfterTheRowsShown() {
        login("1001")
        val gold = Robolectric.buildActivity(MyGold::class.java).setup().get()
        advanceUntil { gold.adapter.itemCount == 10 && gold.refresh.state == RefreshState.None }
        gold.refresh.autoLoadMore()
        advanceUntil { gold.adapter.itemCount == 14 && gold.refresh.state == RefreshState.None }
        failRefreshThenLoadMore(gold.refresh)
        // All 14 rows are already shown, so the next page adds none. Had the failed refresh reset
        // paging, load-more would fetch page 2 again and show 18 rows.
        assertEquals(14, gold.adapter.itemCount)

        val list = openBuyContent().findViewById<RecyclerView>(R.id.recyclerView)
        val refresh = list.rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        advanceUntil { list.adapter!!.itemCount == 10 }
        refresh.autoLoadMore()
        advanceUntil { list.adapter!!.itemCount == 11 && refresh.state == RefreshState.None }
        failRefreshThenLoadMore(refresh)
        assertEquals(11, list.adapter!!.itemCount)
    }

    @Test fun purchasedContentEmptyThenFailed() {
        login("1002")
        val activity = openBuyContent()
        val fragment = activity.fragment as MyBuyContentActivity.MyBuyContentFragment
        // An empty result shows the fragment's own empty tip, not the shared state view.
        advanceUntil { fragment.empty_buycontenttips!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.stateView).visibility)

        server.stop()
        pull(activity.findViewById(R.id.refreshLayout))
        // A failed refresh hides the empty tip and shows the network-error state instead.
        assertEquals(View.GONE, fragment.empty_buycontenttips!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stateView).visibility)
        assertEquals(activity.getString(R.string.state_net_error), activity.findViewById<TextView>(R.id.stateText).text.toString())
    }
}
