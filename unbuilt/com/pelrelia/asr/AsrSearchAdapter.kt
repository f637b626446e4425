/*
 * Shows search results as a list and opens the tapped result through NewsItemClickUtils. The click
 * listener registered in init marks the result's catalog as a search and strips the "tag" entry
 * from the article's raw data. It then picks the opening call by article type. Every row uses the
 * same layout and the AsrSearchItem holder.
 */
package com.pelrelia.asr

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.ixnevex.newsmodule.model.SearchNewsItem
import com.ixnevex.newsmodule.utils.NewsItemClickUtils

class AsrSearchAdapter(context: Context) : BaseRecyclerAdapterX<SearchNewsItem>(context) {

    init {
        // A null item at the clicked position ends the click without opening anything.
        setItemClickListener { position, _, _ ->
            val searchNewsItem: SearchNewsItem? = getItem(position)
            if (searchNewsItem == null) {
                return@setItemClickListener
            }
            // This writes into the item's own catalog object, so the change stays on the list item
            // after the click.
            searchNewsItem.catalogItem.setCatid("")
            searchNewsItem.catalogItem.setCatname(context.resources.getString(R.string.search))
            // Re-serializing after the removal keeps orginData in step with orginDataObject; a
            // failure is only printed and the item still opens.
            try {
                searchNewsItem.articleItem.orginDataObject.remove("tag")
                searchNewsItem.articleItem.orginData = searchNewsItem.articleItem.orginDataObject.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Types 4 and 1008611 use the longer overload with the extra arguments 0, true and
            // true; every other type uses the four-argument call.
            if (4 != searchNewsItem.articleItem.getType() && 1008611 != searchNewsItem.articleItem.getType()) {
                NewsItemClickUtils.OpenItemNewsHandle(
                    context,
                    searchNewsItem.articleItem.getType(),
                    searchNewsItem.articleItem,
                    searchNewsItem.catalogItem
                )
            } else {
                NewsItemClickUtils.OpenItemNewsHandle(
                    context,
                    searchNewsItem.articleItem.getType(),
                    searchNewsItem.articleItem,
                    searchNewsItem.catalogItem,
                    0,
                    true,
                    true
                )
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AsrSearchItem(inflate(R.layout.asr_search_item, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        super.onBindViewHolder(holder, position)
        // The unchecked cast holds because onCreateViewHolder returns only AsrSearchItem holders.
        val searchItem = holder as AsrSearchItem
        searchItem.setItemData(getItem(position))

    }
}
