/*
 * Describes one entry in a helper message list, where helperType tells a plain text message apart
 * from a card. buildSearchMsg makes the card form, and buildOpenNavMsg and buildFailedMsg both
 * start from it, so they are cards too. A failed message is a card with no search items and no
 * navigate target.
 */
package com.pelrelia.asr.model

import com.ixnevex.newsmodule.model.SearchNewsItem

class HelperDataItem {
    var helperType = HelperType.TxtItem
    var text: String? = ""
    var searchText: String? = ""

    //搜索新闻数据
    var searchNewsItems: List<SearchNewsItem>? = null
    var navigate: AsrCmdResultItem? = null

    companion object {
        @JvmStatic
        fun buildTxtMsg(txt: String): HelperDataItem {
            val item = HelperDataItem()
            item.helperType = HelperType.TxtItem
            item.text = txt
            return item
        }

        @JvmStatic
        fun buildSearchMsg(searchData: List<SearchNewsItem>? = null): HelperDataItem {
            val item = HelperDataItem()
            item.helperType = HelperType.CardItem
            item.searchNewsItems = searchData
            return item
        }

        @JvmStatic
        fun buildOpenNavMsg(navigate: AsrCmdResultItem?): HelperDataItem {
            val item = buildSearchMsg()
            item.navigate = navigate
            return item
        }

        @JvmStatic
        fun buildFailedMsg(): HelperDataItem {
            return buildSearchMsg()
        }
    }
}
