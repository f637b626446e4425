package com.ixnevex.appfactory.activity.pay

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.appfactory.R
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapterX

/**
 * Rows are untyped; every item uses the same cost-item layout held by GoldItemHolder.
 */
class MyGoldAdapter(context: Context?) : BaseRecyclerAdapterX<Any>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate(R.layout.mygold_costitem, parent)
        return GoldItemHolder(view)
    }
}
