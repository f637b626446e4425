package com.ixnevex.newsmodule.utils

import android.content.Context
import android.content.Intent
import com.fenralia.app.appfactory.StartAdInfoActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

object NewsItemClickUtils {

    /**
     * Opens the item's page: every type opens its URL in a web page under its title (the splash's
     * ad page, which shows the "url" extra under the "title" extra).
     */
    fun OpenItemNewsHandle(context: Context, type: Int, item: ArticleItem, catalogItem: CatalogItem) {
        val intent = Intent(context, StartAdInfoActivity::class.java)
        intent.putExtra("url", item.url)
        intent.putExtra("title", item.title)
        context.startActivity(intent)
    }
}
