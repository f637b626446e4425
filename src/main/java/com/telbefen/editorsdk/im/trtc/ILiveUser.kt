/*
 * Holds one room member's uid, self and main flags, and the optional render container where that
 * user's video is shown.
 */
package com.telbefen.editorsdk.im.trtc

import android.view.ViewGroup

class ILiveUser(var uid: String?, var isSelf: Boolean = false, var isMain: Boolean = false) {
    private var renderContainer: RenderContainer? = null
    fun setRenderContainer(renderContainer: RenderContainer?) {
        this.renderContainer = renderContainer
    }

    fun getRenderContainer(): RenderContainer? {
        return renderContainer
    }

    /**
     * Stretches the render view to fill its parent; does nothing without a container or render
     * view.
     */
    fun resetSize() {
        if (renderContainer == null || renderContainer!!.render == null) {
            return
        }
        val layoutParams = renderContainer!!.render!!.layoutParams
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        val layoutParams1 = renderContainer!!.render!!.layoutParams
        if (layoutParams1 != null) {
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Users are equal when their uids match, including two null uids; the hash code follows.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ILiveUser) {
            return other.uid == uid
        }
        return super.equals(other)
    }

    override fun hashCode(): Int = uid?.hashCode() ?: 0
}
