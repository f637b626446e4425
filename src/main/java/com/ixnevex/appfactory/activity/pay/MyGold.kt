/*
 * Shows the signed-in user's gold balance and a paged list of their cost records. onCreate wires
 * the views, then starts two independent requests: getGoldCount fills the balance text, and
 * onRefresh loads page 1 through getCostData. The refresh layout calls onRefresh and onLoadMore,
 * which set index before getCostData reads it. getCostData fills the shared adapter list and ends
 * the layout's refresh or load-more state. finish disposes whichever subscriptions are still held.
 */
package com.ixnevex.appfactory.activity.pay

import android.os.Bundle
import android.util.Log
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrelia.app.user.model.UserInfo
import com.pelrelia.app.user.utils.RxUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.ixnevex.appfactory.R
import com.ixnevex.model.activity.BaseBackActivity
import com.ixnevex.model.utils.ViewUtils
import com.ixnevex.reslib.util.DataInvokeUtil
import com.lanmelor.view.RecycleViewDivider

import io.reactivex.disposables.Disposable

/*
* 我的金币
* */
class MyGold : BaseBackActivity(), OnRefreshLoadMoreListener {
    lateinit var refresh: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Held only so finish can dispose the latest record request.
     */
    var costDis: Disposable? = null
    var goldDisposeable: Disposable? = null
    lateinit var myGold: TextView

    lateinit var adapter: MyGoldAdapter

    /**
     * 1-based page of cost records (0 when a failed refresh left none shown): onRefresh resets it
     * to 1 and onLoadMore raises it before fetching.
     */
    var index: Int = 1

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        index++
        getCostData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        index = 1
        getCostData()
    }

    override fun getLayoutResID(): Int {
        return R.layout.hahaha_hehehe
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我的金币")
        refresh = findViewById(R.id.refresh)
        recyclerView = findViewById(R.id.recyclerView)
        myGold = findViewById(R.id.myGold)
        refresh.setOnRefreshLoadMoreListener(this)
        adapter = MyGoldAdapter(this)
        recyclerView.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, true)
        recyclerView.adapter = adapter
        val itemDecoration = RecycleViewDivider(this, RecyclerView.VERTICAL, R.drawable.mygold_divider)
        recyclerView.addItemDecoration(itemDecoration)
        getGoldCount()
        // Called directly instead of through the layout, so the first page loads with index reset
        // to 1 without the user pulling.
        onRefresh(refresh)
    }

    fun getGoldCount() {
        val userId = UserInfo.getUserInfo(this).userid
        goldDisposeable = DataInvokeUtil.getLanmeLorApi().getMyGold(userId)
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    // When "data" is absent the text becomes null, which TextView shows as empty.
                    myGold.text = it.optJSONObject("data")?.optString("gold")
                }) {
                    Log.w("FUCK", "$it")
                }
    }

    fun getCostData() {
        val userId = UserInfo.getUserInfo(this).userid
        // Pages hold 10 records, and the recovery arithmetic in the error handler assumes the same
        // size, so change both together.
        costDis = DataInvokeUtil.getLanmeLorApi().getCostRecord(userId, index, 10)
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    // Page 1 replaces the records, later pages append theirs.
                    val records = it.optJSONObject("data")?.optJSONArray("meta")
                    if (index == 1) adapter.data.clear()
                    // A response with no "meta" array adds nothing but still ends the refresh and
                    // load-more states below.
                    for (i in 0 until (records?.length() ?: 0)) adapter.data.add(records!!.get(i))
                    adapter.notifyDataSetChanged()
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                }) {
                    Log.w("FUCK", "$it")
                    // If a refresh fails with 25 records shown, index becomes (25+9)/10 = 3, so
                    // the next load-more asks for page 4. With none shown it becomes 0, and the
                    // next load-more asks for page 1.
                    refresh.finishRefresh(false)
                    refresh.finishLoadMore(false)
                    // A failed load-more asks for the same page again next time. A failed refresh
                    // goes back to the last page of 10 shown, so the next load-more asks for the
                    // page after it.
                    if (index > 1) index-- else index = (adapter.itemCount + 9) / 10
                }
    }

    override fun finish() {
        super.finish()
        // Disposing stops pending responses from reaching callbacks that write to this screen's
        // views after it closes.
        costDis?.dispose()
        goldDisposeable?.dispose()
    }
}
