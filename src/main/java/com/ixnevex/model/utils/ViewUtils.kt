package com.ixnevex.model.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object ViewUtils {

    /** A linear layout manager, vertical or horizontal. */
    fun generateRecyclerLinearLayoutManager(context: Context?, vertical: Boolean): RecyclerView.LayoutManager =
        LinearLayoutManager(context, if (vertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
}
