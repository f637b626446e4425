/*
 * Shows a category's short-video articles in a two-column grid, loads them page by page through
 * NewsListDataInvoker and opens TikTokActivity when one is tapped. initArgs builds the inner
 * BaseNewsDataInvokeCallBack and hands it to the invoker. refresh and loadMore set pageIndex and
 * call load, and the invoker answers through success or fault. Both handlers read and change the
 * shared pageIndex and the adapter's list, and they use pageIndex == 1 to decide between replacing
 * and appending. Show and click events are reported to ReportManager.
 */
package com.fenralia.app.newsmodule.fragment.video.vod

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.eventTrack.ReportManager
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.ixnevex.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.LogUtil
import com.ixnevex.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter.ItemClickListener
import com.fenralia.app.newsmodule.adaptor.video.vod.SmallVideoListAdapter
import com.ixnevex.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.SpaceItemDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout

class SmallVideoNewsListFragment : BaseRecyclerListFragment<SmallVideoListAdapter>(),
    ItemClickListener {
    var dataCallback: BaseDataInvokeCallBack<out BaseMessageReciver>? = null
    var dataInvoker: NewsListDataInvoker? = null

    //触发登录；
    val LOGIN = 1

    //正常刷新的模式
    val REFRESH = 2

    //模式标识；
    var Mode = REFRESH


    override fun getRecyclerAdapter(): SmallVideoListAdapter {
        val adapter = SmallVideoListAdapter(activity)
        // Registering the fragment here is what routes item taps to onItemClick below.
        adapter.setItemClickListener(this)
        return adapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        return layoutManager
    }

    override fun initView() {
        super.initView()
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                activity!!.resources.getDimensionPixelSize(
                    R.dimen.dimen3
                )
            )
        )
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemAnimator(null);
        // The loading image doubles as a retry button: in LOGIN mode it starts login, otherwise it
        // shows the loading state again and reloads the first page.
        loadingImage.setOnClickListener { v: View? ->
            if (Mode == LOGIN) {
                LoginUtils.invokeLogin(activity)
            } else {
                showStateView(TYPE_LOADING, false)
                refresh()
            }
        }
        // Starts the first page load as soon as the view is set up.
        refresh()
    }

    override fun initArgs() {
        super.initArgs()
        // The callback must exist before the invoker, because the invoker receives dataCallback
        // when it is constructed; in the other order it would hold null.
        initCallBackInstance()
        initDataInvoker()
    }

    protected fun refresh() {
        pageIndex = 1
        load()
    }

    protected fun loadMore() {
        pageIndex++
        load()
    }

    private fun load() {
        Mode = REFRESH
        // The !! means initArgs must already have built the invoker before any refresh or
        // load-more reaches this call.
        dataInvoker!!.getArticleListById(catalogID, pageIndex, perPageSize)
    }

    protected fun initDataInvoker() {
        dataInvoker = NewsListDataInvoker(dataCallback)
    }


    private fun initCallBackInstance() {
        // If construction throws, the error is only printed and dataCallback stays null for the
        // invoker.
        try {
            dataCallback = BaseNewsDataInvokeCallBack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    protected fun getDataInvokeCallBackClass(): Class<out BaseDataInvokeCallBack<out BaseMessageReciver>> {
        // Names the same callback class that initCallBackInstance instantiates.
        return BaseNewsDataInvokeCallBack::class.java
    }

    abstract inner class BaseDataInvokeCallBack<T> : DataInvokeCallBack<T> {
        override fun fault(data: Any?) {
            refreshLayout.finishRefresh(false)
            refreshLayout.finishLoadMore()
            // Undoes the pageIndex++ from loadMore, so the next load asks for the same page again
            // instead of skipping it. A failed refresh goes back to the last page shown, so the
            // next load-more asks for the page after it.
            if (pageIndex > 1) pageIndex-- else pageIndex = (recyclerAdapter.itemCount + perPageSize - 1) / perPageSize
            // The empty-list state is chosen by the argument: a non-null failure payload shows the
            // network state, while a null one (the calls from success) shows the no-content state.
            // A non-empty list keeps its rows and only gets the toast.
            if (data != null && recyclerAdapter != null && (recyclerAdapter.data == null || recyclerAdapter.data.size == 0)) {
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            } else if (recyclerAdapter != null && (recyclerAdapter.data == null || recyclerAdapter.data.size == 0)) {
                showStateView(TYPE_NO_CONTENT, false)
            }
            ViewUtils.showToast(activity, "获取数据失败")
        }

    }

    inner class BaseNewsDataInvokeCallBack : BaseDataInvokeCallBack<ArticleListData>() {
        override fun success(data: ArticleListData?) {
            if (pageIndex == 1) {
                refreshLayout.finishRefresh()
            }
            // A response whose state flag is false is handled as a failure, which also rolls
            // pageIndex back.
            if (data!!.state) {
                if (data != null) {
                    if (!data.more) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    // Float-window fields are read from the raw response's "data" object, and only
                    // for the first page, so later pages leave the window as it is.
                    val dataJson = data.orginData.optJSONObject("data")
                    if (pageIndex == 1) {
                        if (FloatButtonGroup.haveFloatField(dataJson)) { //如果有浮窗字段；
                            initFloatWin(dataJson)
                        } else {
                            hideFloatWin()
                        }
                    }
                    if (data.articleList != null) {
                        closeStateView()
                        if (pageIndex == 1) {
                            recyclerAdapter.data.clear()
                        }
                        // The old count is the insert position: with 20 rows and 10 new articles,
                        // items 20 to 29 are reported as inserted.
                        val old_length = recyclerAdapter.itemCount
                        recyclerAdapter.data.addAll(data.articleList)
                        LogUtil.i("result.componentItems " + data.componentItems?.size)
                        if (pageIndex == 1) {
                            recyclerView.notifyDataSetChanged()
                        } else {
                            recyclerView.notifyItemRangeInserted(
                                old_length,
                                data.articleList.size
                            )
                        }
                    } else {
                        // A missing article list counts as a failure, even though the refresh or
                        // load-more indicator has already been closed above.
                        fault(null)
                    }
                    // Components are added whether or not the article list was present.
                    if (data.componentItems != null && data.componentItems.size != 0) {
                        addComponent(data.componentItems)
                    }
                }
            } else {
                fault(null)
            }
        }
    }

    override fun onItemClick(position: Int, fromAdaptor: Boolean, adaptor: BaseRecyclerAdapter<*>?) {

        // The whole loaded list is passed on, so the player can page through the same items
        // starting at the tapped position.
        val items = recyclerAdapter.data as ArrayList<ArticleItem?>

        // pageIndex is passed on as well, so the player knows which page the list has reached.
        TikTokActivity.startActivity(requireContext(), items, position, catalogItem.catid, pageIndex, 0)

        ReportManager.getInstance().click_block("短视频",items[position]!!.id.toString(),items[position]!!.title,position.toString())
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        loadMore()
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refresh()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (dataInvoker != null) {
            // Releases the invoker when the fragment is destroyed.
            dataInvoker!!.destory()
        }
    }

    override fun onResume() {
        super.onResume()
        // The block-shown event is reported every time the fragment resumes, not only on the first
        // display.
        ReportManager.getInstance().show_block("短视频",catalogID)
    }
}
