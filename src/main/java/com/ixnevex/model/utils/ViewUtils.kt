/*
 * Small view helpers in a Kotlin object, so each function is called on its single instance.
 */
package com.ixnevex.model.utils

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object ViewUtils {

    /** A linear layout manager, vertical or horizontal. */
    fun generateRecyclerLinearLayoutManager(context: Context?, vertical: Boolean): RecyclerView.LayoutManager =
        LinearLayoutManager(context, if (vertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)

    fun showToast(context: Context?, msg: String) {
        // A null context shows nothing instead of failing.
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
