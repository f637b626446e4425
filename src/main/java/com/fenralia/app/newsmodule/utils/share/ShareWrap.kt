package com.fenralia.app.newsmodule.utils.share

import android.app.Activity
import android.content.Intent
import android.view.View
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

/**
 * The share panel of an article. The share SDK's panel is not available here: the system's
 * share sheet takes its place with the article's title and address.
 */
class ShareWrap(private val activity: Activity, showReport: Boolean, showCollect: Boolean) {

    private var articleItem: ArticleItem? = null

    fun init(articleItem: ArticleItem?, catalogItem: CatalogItem?) {
        this.articleItem = articleItem
    }

    fun show(anchor: View?) {
        val text = listOfNotNull(articleItem?.title, articleItem?.url).joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, articleItem?.title))
    }
}
