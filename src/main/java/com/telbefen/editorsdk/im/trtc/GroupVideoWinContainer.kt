/*
 * Acts as the floating mini-window for a minimized group video call. setMainRender moves the main
 * video out of the large view into this 100x134dp black box and, when the main user is remote,
 * also adds the local user's video. recoveryContainer must be called before the activity reopens
 * so that both renders go back to the RenderContainers stored in their tags. When the main user
 * leaves, their view is removed, and the local video grows to fill the window and becomes main.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.tencent.rtmp.ui.TXCloudVideoView
import com.telbefen.editorsdk.Utils
import com.telbefen.editorsdk.im.interfaces.ILiveListener

open class GroupVideoWinContainer : FrameLayout , ILiveListener {
    var mainRender: TXCloudVideoView? = null
    var dotRender: TXCloudVideoView? = null
    var mainId:String?= null
    /**
     * When the main user is the local one, no second local view is added.
     */
    private var mainIsSelf =false

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(Color.BLACK)
        layoutParams = ViewGroup.LayoutParams(Utils.dpToPx(context, 100f), Utils.dpToPx(context, 134f))
    }

    fun setMainRender(renderContainer: RenderContainer){
        mainRender=renderContainer.takeOutRender()
        mainId = mainRender?.userId
        mainIsSelf = TRTCController.get().uid == mainId
        if (!mainIsSelf){
            // The local render is added first, so mainRender, added last, is drawn above it in
            // this FrameLayout.
            dotRender= TRTCController.get().user?.getRenderContainer()?.takeOutRender()
            if (dotRender?.parent != null && dotRender?.parent is ViewGroup){
                (dotRender?.parent as ViewGroup).removeView(dotRender)
            }
            addView(dotRender)
        }
        if (mainRender?.parent != null && mainRender?.parent is ViewGroup){
            (mainRender?.parent as ViewGroup).removeView(mainRender)
        }
        addView(mainRender)
    }

    fun recoveryContainer(){
        if (mainRender != null){
            // Each render's tag must hold its owning RenderContainer, or the cast throws.
            val renderContainer = mainRender?.tag as RenderContainer
            removeView(mainRender)
            renderContainer.addRender(mainRender)
        }
        if (dotRender != null){
            val renderContainer = dotRender?.tag as RenderContainer
            removeView(dotRender)
            renderContainer.addRender(dotRender)
        }

    }


    override fun onUserEnter(user: ILiveUser) {

    }

    override fun onUserExit(userId: String) {
        if (userId == mainId){
            removeView(mainRender)
            // The local render is resized to the full 100x134dp window, and the local user is
            // marked as main.
            dotRender?.layoutParams?.height = Utils.dpToPx(context,134f)
            dotRender?.layoutParams?.width = Utils.dpToPx(context,100f)
            TRTCController.get().user?.isMain = true
        }
    }

    override fun onTime(timeStr: String) {

    }
}
