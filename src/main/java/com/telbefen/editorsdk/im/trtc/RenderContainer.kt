/*
 * A FrameLayout tile that shows one call participant by stacking a user-info layout, a
 * TXCloudVideoView and a gradient overlay, with later children drawn on top. init binds the tile
 * to an ILiveUser and tags the video view with its owning container. replaceRender relies on that
 * tag to move video views between tiles and then sets each side's TRTC fill mode. A black cover
 * view is added and removed to hide the video while the camera is off. setSmallWindow sizes the
 * tile as a small square inside a LinearLayout.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.telbefen.editorsdk.R

/**
 * 视频渲染框架
 */
class RenderContainer : FrameLayout {
    /**
     * The video surface this tile currently hosts; addRender can replace it with another tile's
     * view, so it may show a different user than the one bound in init.
     */
    private var videoView: TXCloudVideoView? =null
    private var user: ILiveUser?=null
    private var blackView: View?=null
    private var userInfoView: View?=null
    private var gradualImageView: ImageView?=null

    constructor(context: Context) : this(context,null)
    /**
     * Children are added as userInfoView, videoView, gradualImageView, so the gradient sits above
     * the video; blackView is created here but only attached by onCloseCamera.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        blackView = View(context)
        blackView?.setBackgroundColor(Color.BLACK)
        blackView?.setLayoutParams(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Inflated with a null root, so its layout params are set explicitly on the next line.
        userInfoView = LayoutInflater.from(getContext()).inflate(R.layout.render_layout, null, false)
        userInfoView?.setLayoutParams(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(userInfoView)
        videoView = TXCloudVideoView(context)
        // 视频
        videoView?.setLayoutParams(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(videoView)
        gradualImageView = ImageView(context)
        gradualImageView?.setBackgroundResource(R.mipmap.gradual_gray)
        gradualImageView?.setLayoutParams(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(gradualImageView)
    }

    /**
     * Tags the video view with this container, which replaceRender later reads back; for the local
     * user the view is also handed to TRTCController as the self preview.
     */
    fun init(user: ILiveUser) {
        user.setRenderContainer(this)
        this.user = user
        videoView?.tag = this
        videoView?.userId = user.uid
        if (user.isSelf)
            TRTCController.get().selfView = videoView
    }

    val render: TXCloudVideoView?
        get() = videoView


    /**
     * Detaches the view but keeps the field pointing at it until addRender assigns a new one.
     */
    fun takeOutRender(): TXCloudVideoView? {
        removeView(videoView)
        return videoView
    }

    /**
     * The container that receives myRender is read from myRender's tag, the container init
     * assigned to it, which need not be renderContainer; when the tag is this tile itself, the
     * two tiles swap and renderContainer receives it. renderContainer's user becomes main and
     * the tagged container's user does not.
     */
    fun replaceRender(renderContainer: RenderContainer) {
        val myRender = videoView
        val anotherRender = renderContainer.takeOutRender()
        addRender(anotherRender)
        // Requires init to have run on the container owning myRender; an untagged or null view
        // makes this cast throw.
        val anotherContainer = myRender?.tag as RenderContainer
        val target = if (anotherContainer === this) renderContainer else anotherContainer
        target.addRender(myRender)

        anotherContainer.user?.isMain = false
        renderContainer.user?.isMain = true

        // 视频高宽比
        val render = render
        // This tile's current video gets FIT (whole frame, letterboxed); comparing userId with the
        // controller uid selects the local or remote fill-mode call.
        if (render != null) {
            if (render.userId == TRTCController.get().uid)
                TRTCCloud.sharedInstance(context).setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT)
            else
                TRTCCloud.sharedInstance(context)
                    .setRemoteViewFillMode(render.userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT)
        }

        // The video that left this tile gets FILL, cropped to cover the tile.
        val targetRender = target.render
        if (targetRender != null) {
            if (targetRender.userId == TRTCController.get().uid)
                TRTCCloud.sharedInstance(context).setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL)
            else
                TRTCCloud.sharedInstance(context)
                    .setRemoteViewFillMode(targetRender.userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL)
        }

    }
    /**
     * blackView is first detached from any parent so a repeated call does not fail in addView; it
     * is added last, so it covers the video and overlays.
     */
    fun onCloseCamera(){
        if(blackView!=null){
            val parent: ViewParent? = blackView!!.getParent()
            if(parent!=null){
                (parent as ViewGroup).removeView(blackView)
            }
        }
        addView(blackView)
    }
    fun onOpenCamera(){
        removeView(blackView)
    }
    /**
     * A View can have only one parent, so it is removed from its old one first; the new view is
     * added after the existing children, above the gradient overlay.
     */
    fun addRender(videoView: TXCloudVideoView?) {
        if (videoView != null) {
            val parent = videoView.parent
            if (parent != null && parent is ViewGroup)
                parent.removeView(videoView)
        }
        if (this.videoView != null)
            removeView(this.videoView)
        this.videoView = videoView
        addView(videoView)
    }

    fun removeRender() {
        if (videoView != null)
            removeView(videoView)
    }

    /**
     * Example at density 3.0: size = (86*3+0.5) = 258 px and margin = (2*3+0.5) = 6 px;
     * LinearLayout params mean the parent must be a LinearLayout.
     */
    fun setSmallWindow() {
        val size = dip2px(86f)

        val margin = dip2px(2f)


        val params = LinearLayout.LayoutParams(size, size)
        params.setMargins(margin, margin, margin, margin)
        layoutParams = params
    }

    /**
     * Removes the info layout and gradient, leaving only the video and, if attached, the black
     * cover.
     */
    fun removeUserLogo(){
        if(userInfoView!=null){
            removeView(userInfoView)
        }
        if(gradualImageView!=null){
            removeView(gradualImageView)
        }
    }
    /**
     * Adding 0.5 before truncating rounds half up for positive input, e.g. 2dp at density 2.75
     * gives 6.0, so 6 px.
     */
    private fun dip2px(dpValue: Float): Int {
        val scale: Float = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
