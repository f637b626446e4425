/*
 * Builds and binds RecyclerView rows for a list of components, choosing a layout and holder class
 * from each item's type code. getItemViewType passes the item's getItemType() value to
 * onCreateViewHolder. That method maps five codes to their own layouts and holders, and any other
 * code to a blank placeholder. onBindViewHolder first runs the base binding, then dispatches on
 * the holder's class to a helper that reads the componentModel at that position and hands it to
 * the holder. The shared catalogItem is copied onto the subscribe-16 and subscribe-17 holders
 * during binding, so a value assigned before binding reaches them.
 */
package com.pelrelia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.model.adaptor.IRecyclerViewComponent
import com.ixnevex.model.news.CatalogItem
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.ixnevex.newsmodule.adaptor.component.Component19Style
import com.ixnevex.newsmodule.adaptor.component.ComponentSubscribe16Style
import com.ixnevex.newsmodule.adaptor.component.ComponentSubscribe17Style
import com.ixnevex.newsmodule.adaptor.component.CptSubscribeSwitchStyle
import com.ixnevex.newsmodule.adaptor.component.PreviewCarouselViewHolder

open class RecyclerAdapterImplFkInnerComponent<T : IRecyclerViewComponent>(context: Context) :
    BaseRecyclerAdapterX<T>(context) {

    companion object {
        /**
         * Blank placeholder holder used for unknown view types.
         */
        class WhiteViewHolder(view: View) : RecyclerView.ViewHolder(view) {}
    }

    /**
     * Read at bind time, not at holder creation, so changing it only affects rows bound
     * afterwards; a null value is copied onto the holders as null.
     */
    var catalogItem: CatalogItem? = null

    @CallSuper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            999916 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.component_subcribe16, parent, false)
                ComponentSubscribe16Style(itemView)
            }
            999917 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.component_subcribe17, parent, false)
                ComponentSubscribe17Style(itemView)
            }
            999919 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.componenttype19, parent, false)
                Component19Style(itemView)
            }
            999920 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.componenttype20, parent, false)
                PreviewCarouselViewHolder(itemView)
            }
            999921 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.cpt_sub_switch_style, parent, false)
                CptSubscribeSwitchStyle(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.aappfactory_album_groupemptytitle, parent, false)
                WhiteViewHolder(itemView)
            }

        }
    }

    fun showSubscribe16Data(componentSubscribe16Style: ComponentSubscribe16Style, index: Int) {
        val componentModel = getItem(index).componentModel
        componentSubscribe16Style.catalogItem = this.catalogItem
        componentSubscribe16Style.setViewHolderData(componentModel)
    }

    fun showSubscribe17Data(componentSubscribe17Style: ComponentSubscribe17Style, index: Int) {
        val componentModel = getItem(index).componentModel
        componentSubscribe17Style.catalogItem = this.catalogItem
        componentSubscribe17Style.setViewHolderData(componentModel)
    }

    /**
     * Unlike the two subscribe helpers, the type-19, switch and carousel helpers do not pass
     * catalogItem to their holders.
     */
    fun setCPType19Data(component19Style: Component19Style, index: Int) {
        val componentModel = getItem(index).componentModel
        component19Style.setData(componentModel)
    }

    fun setSptSubSwitchData(cptSubscribeSwitchStyle: CptSubscribeSwitchStyle, index: Int) {
        val componentModel = getItem(index).componentModel
        cptSubscribeSwitchStyle.setViewHolderData(componentModel)
    }

    fun setCPType20Data(previewCarouselViewHolder: PreviewCarouselViewHolder, index: Int) {
        val componentModel = getItem(index).componentModel
        previewCarouselViewHolder.bindViewHolder(componentModel)
    }

    @CallSuper
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The checks run in this order and the first match wins; a holder of any other class, such
        // as WhiteViewHolder, gets only the base binding.
        if (holder is PreviewCarouselViewHolder) {
            setCPType20Data(holder, position)
        } else if (holder is ComponentSubscribe16Style) {
            showSubscribe16Data(holder, position)
        } else if (holder is ComponentSubscribe17Style) {
            showSubscribe17Data(holder, position)
        } else if (holder is Component19Style) {
            setCPType19Data(holder, position)
        } else if (holder is CptSubscribeSwitchStyle) {
            setSptSubSwitchData(holder, position)
        }
    }

    /**
     * The returned code must match a case in onCreateViewHolder to get a real layout: an item
     * returning 999920 gets a PreviewCarouselViewHolder on creation and setCPType20Data on bind.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).getItemType()
    }
}
