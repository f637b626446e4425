package com.ixnevex.newsmodule.fragment.nav2

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The list of BaseRecyclerListFragment: a RecyclerView that passes data changes on to its adapter. */
class ListRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        adapter?.notifyItemRangeInserted(positionStart, itemCount)
    }
}
