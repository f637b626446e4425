package com.fenralia.app.model.interfaces

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A popup of the given view that, when dismissed, undoes the dimming of the host window (bgAlpha below 1). */
class PermissionPopupWindow(
    contentView: View,
    private val bgAlpha: Float,
    private val context: Context,
    private val onDismiss: OnDismissListener?
) : PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    init {
        setOnDismissListener {
            if (bgAlpha != 1f) PermissionUtil.alpha(context, 1f)
            onDismiss?.onDismiss()
        }
    }
}
