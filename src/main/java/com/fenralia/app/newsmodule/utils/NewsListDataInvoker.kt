package com.fenralia.app.newsmodule.utils

import com.fenralia.app.model.news.ArticleListData
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.reslib.util.DataInvokeUtil
import com.pelrelia.app.user.utils.RxUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the article lists of catalogues and answers the callback on the main thread with an
 * ArticleListData, or fault with what failed.
 */
class NewsListDataInvoker(private val callBack: DataInvokeCallBack<*>?) {

    private val calls = CompositeDisposable()

    /** The 1-based page of perPage articles of the catalogue. */
    @Suppress("UNCHECKED_CAST")
    fun getArticleListById(catalogID: String?, page: Int, perPage: Int) {
        val params = mapOf("catid" to (catalogID ?: ""), "page" to page.toString(), "pagesize" to perPage.toString())
        calls.add(DataInvokeUtil.observe("GET", "api/article/list", params)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ (callBack as DataInvokeCallBack<ArticleListData>?)?.success(ArticleListData.parse(it)) },
                { callBack?.fault(it.message ?: it.toString()) }))
    }

    /** Drops the calls still under way; their answers no longer reach the callback. */
    fun destory() {
        calls.clear()
    }
}
