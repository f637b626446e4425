/*
 * Holds one search-result row and shows the article title of a SearchNewsItem in its itemText
 * view.
 */
package com.pelrelia.asr

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.model.news.ArticleItem
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.model.SearchNewsItem

class AsrSearchItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once when the holder is created and reused on each rebind.
     */
    var itemText: TextView = itemView.findViewById<TextView>(R.id.itemText)

    fun setItemData(item: SearchNewsItem) {
        val articleItem: ArticleItem = item.articleItem
        itemText.text = articleItem.title
    }
}
