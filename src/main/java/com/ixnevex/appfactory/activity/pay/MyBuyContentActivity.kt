/*
 * Shows the signed-in user's purchased content as a paged list inside a single fragment that the
 * activity adds on create and removes on finish. The fragment owns a MyPayContentController and
 * asks it for one page at a time by user id, page size and page index. The answer comes back
 * through the resultBuyContent or getBuyContentError callbacks. Those callbacks fill or reset the
 * MyBuContentListAdapter, stop the refresh and load-more spinners, and toggle an empty-list tip
 * laid over the root view. Each row is bound by BuyItemHolder, and a tap turns the row's bill
 * source into an ArticleItem and opens it.
 */
package com.ixnevex.appfactory.activity.pay

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.pelrelia.app.user.model.UserInfo
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.ixnevex.appfactory.R
import com.ixnevex.appfactory.activity.pay.MyBuyContent.Data.PayItemMeta
import com.fenralia.appcloud.project.gxapp.model.utils.GlideUtils
import com.ixnevex.assembly.views.GlideRoundTransform
import com.ixnevex.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.ixnevex.model.utils.ViewUtils
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.ixnevex.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.ixnevex.newsmodule.utils.NewsItemClickUtils
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig

class MyBuyContentActivity : BaseBackActivity() {
    var fragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        fragment = MyBuyContentFragment()
        val ft = supportFragmentManager.beginTransaction()
        // Committed now rather than scheduled, so the fragment exists as soon as onCreate returns.
        ft.add(R.id.fragment, fragment!!).commitNowAllowingStateLoss()
    }

    override fun finish() {
        if (fragment != null) {
            // Removing it without a back stack destroys the fragment at once, so its onDestroy
            // releases the controller before the activity finishes.
            supportFragmentManager.beginTransaction().remove(fragment!!).commitNowAllowingStateLoss()
        }
        fragment = null
        super.finish()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_userbuycontent
    }

    /**
     * 我的购买内容模块Fragment
     */
    class MyBuyContentFragment : BaseRecyclerListFragment<MyBuContentListAdapter>(),
        MyPayContentController.MyBuyContentCallListener {
        /**
         * Created in initOther and released in onDestroy; load() skips the request while it is
         * null.
         */
        var controller: MyPayContentController? = null
        var empty_buycontenttips: View? = null

        /**
         * 初始化其他
         */
        override fun initOther() {
            super.initOther()
            controller = MyPayContentController()
            load()
        }

        /**
         * 初始化view
         */
        override fun initView() {
            super.initView()
            // The empty tip covers the root view at full size and stays hidden until page 1 comes
            // back with no rows.
            empty_buycontenttips = View.inflate(activity, R.layout.empty_buycontenttips, null)
            if (empty_buycontenttips != null) {
                //默认隐藏
                empty_buycontenttips!!.visibility = View.GONE
                val full = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                mRootView.addView(empty_buycontenttips, full)
            }
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            pageIndex++
            load()
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Page numbering starts at 1, and resultBuyContent treats page 1 as a reset that
            // clears the list.
            pageIndex = 1
            load()
        }

        fun load() {
            if (controller != null) {
                // Needs the fragment to be attached, since activity is unwrapped with !!.
                val userId = UserInfo.getUserInfo(activity!!).userid
                controller!!.getMyBuyContent(
                    userId,
                    perPageSize,
                    pageIndex,
                    this
                )
            }
        }

        override fun getRecyclerAdapter(): MyBuContentListAdapter {
            val adapter: MyBuContentListAdapter =
                MyBuContentListAdapter(activity)
            // Kept in recyclerAdapter so the result and error callbacks can read and change its
            // rows.
            recyclerAdapter = adapter
            return adapter
        }

        override fun getLayoutManager(): RecyclerView.LayoutManager {
            return ViewUtils.generateRecyclerLinearLayoutManager(
                activity,
                true
            )
        }

        override fun onDestroy() {
            if (controller != null) {
                controller!!.destory()
            }
            super.onDestroy()
        }


        override fun resultBuyContent(result: MyBuyContent) {
            // hasData drives the load-more state: any non-empty page keeps load-more open, while a
            // null or empty answer ends it.
            var hasData = false
            val meta = result.data?.meta
            if (meta != null) {
                hasData = meta.isNotEmpty()
                // An empty later page leaves the rows untouched, but an empty page 1 still clears
                // the list, so a refresh that finds nothing shows the empty tip; for example, 10
                // rows and a refresh returning [] give itemCount 0 and a visible tip.
                if (meta.isNotEmpty() || pageIndex == 1) {
                    val adapter = recyclerAdapter
                    if (pageIndex == 1) adapter.data!!
                        .clear()
                    adapter.data!!.addAll(meta)
                }
            }
            closeStateView()
            if (pageIndex == 1) {
                refreshLayout.finishRefresh()
                val itemCount = recyclerAdapter.itemCount
                if (itemCount == 0) {
                    if (empty_buycontenttips != null) empty_buycontenttips!!.visibility =
                        View.VISIBLE
                } else {
                    if (empty_buycontenttips != null) empty_buycontenttips!!.visibility =
                        View.GONE
                }
            }
            if (hasData) refreshLayout.finishLoadMore() else refreshLayout.finishLoadMoreWithNoMoreData() // 将不会再次触发加载更多事件
            recyclerView.notifyDataSetChanged()
        }

        override fun getBuyContentError(msg: String?) {
            // Stops the spinners and asks for the same page again next time; after a failed
            // refresh, the page after the rows shown.
            refreshLayout.finishRefresh(false)
            refreshLayout.finishLoadMore(false)
            // For example, a failed load of page 3 steps back to 2, so the next load-more asks for
            // 3 again. A failed refresh with 25 rows and perPageSize 10 sets (25 + 9) / 10 = 3, so
            // the next load-more asks for 4. With no rows the index becomes 0, so the next
            // load-more asks for page 1.
            if (pageIndex > 1) pageIndex-- else pageIndex = (recyclerAdapter.itemCount + perPageSize - 1) / perPageSize
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            if (msg != null) Snackbar.make(mRootView, msg, Snackbar.LENGTH_SHORT).show()
            // Hidden so the empty tip does not sit over the error state shown just above.
            if (empty_buycontenttips != null) empty_buycontenttips!!.visibility = View.GONE
        }
    }

    /**
     * 我的购买Adapter
     */
    class MyBuContentListAdapter(context: Context?) :
        BaseRecyclerAdapterX<PayItemMeta>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = inflate(R.layout.adapter_mybuyitem, parent)
            return BuyItemHolder(
                view
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (holder is BuyItemHolder) {
                val payItem: PayItemMeta = getItem(position)
                holder.update(payItem)
            }
        }

        public override fun onClick(v: View) {
            super.onClick(v)
            val tag = v.getTag(R.id.recyclerItemTag)
            // Positions are read from the recyclerItemTag; a view with no tag opens the first row.
            val index = if (tag != null) tag as Int else 0
            if (itemCount > 0 && index < itemCount) {
                val payItem = getItem(index)
                // Only the bill source's meta fields are copied; a missing type or id falls back
                // to 0, and the item opens under an empty CatalogItem.
                val item = ArticleItem()
                val meta = payItem.billSource?.meta
                item.setTitle(meta?.title)
                item.setType(meta?.type ?: 0)
                item.setLogo(meta?.logo)
                item.setId(meta?.id ?: 0L)
                item.setUrl(meta?.url)
                item.setSummary(meta?.summary)
                NewsItemClickUtils.OpenItemNewsHandle(
                    context,
                    item.getType(),
                    item,
                    CatalogItem()
                )
            }
        }
    }

    class BuyItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var buy_item_date: TextView = itemView.findViewById(R.id.buy_item_date)
        var buy_item_title: TextView = itemView.findViewById(R.id.buy_item_title)
        var buy_item_cost: TextView = itemView.findViewById(R.id.buy_item_cost)
        var buy_item_image: ImageView = itemView.findViewById(R.id.buy_item_image)
        /**
         * One rounded-corner transform per holder, reused on every bind instead of being built
         * each time.
         */
        var transform: GlideRoundTransform = GlideRoundTransform(itemView.context)

        fun update(payItem: PayItemMeta) {
            buy_item_date.text = payItem.payment_time_format
            // A missing bill source or meta gives an empty title and an empty logo string rather
            // than null.
            buy_item_title.text = payItem.billSource?.meta?.title ?: ""
            // The price is formatted through the buy_item_costfmt string resource, with
            // trade_price as its only argument.
            buy_item_cost.text = itemView.resources.getString(R.string.buy_item_costfmt, payItem.trade_price)
            val logo: String = payItem.billSource?.meta?.logo ?: ""
            GlideUtils.loadUrl(
                logo,
                buy_item_image,
                null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                false,
                false,
                transform
            )
        }
    }
}
