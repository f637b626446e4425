/*
 * Shows a group video call in which each participant gets a RenderContainer tile in mVideoLayout
 * and the main user's video moves into the large mainRender. After the service connects, the
 * activity either enters the room from the "roomId" extra or, on a reopen from the floating
 * window, replays TRTCController's user list and reuses the containers that already exist. Tapping
 * a tile swaps it into mainRender, while the more, camera and close buttons drive TRTCController.
 * Minimizing hands mainRender to a GroupVideoWinContainer, and its recoveryContainer returns the
 * renders before this activity is relaunched.
 */
package com.telbefen.editorsdk.im.trtc

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.tencent.trtc.TRTCCloud
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.Utils
import com.telbefen.editorsdk.im.utils.FloatWindowManager
import com.telbefen.editorsdk.im.utils.OnFloatClickListener

import kotlinx.android.synthetic.main.activity_trtc_video_group.*

class GroupVideoRoomActivity : ILiveServiceActivity() {

    override fun setLayoutResId() = R.layout.activity_trtc_video_group

    override fun onCreate() {
        // The large view shows only video, so its user logo is removed.
        mainRender.removeUserLogo()
        moreButton.setOnClickListener(this)
        funcCloseCamera.setOnClickListener(this)
        funcSwitchCamera.setOnClickListener(this)
    }

    override fun onServiceConnected() {
        if (fromFloat){
            for (user in TRTCController.get().userList) {
                onUserEnter(user)
            }
        }else{
            service?.enterRoom(intent?.extras?.getInt("roomId"),true)
        }
    }

    override fun onUserEnter(user: ILiveUser) {
        // A user seen in an earlier instance of this screen already owns a container. A new user
        // gets a container that is initialized and set to small-tile size.
        val renderContainer:RenderContainer = if (user.getRenderContainer() != null){
            user.getRenderContainer()!!
        }else{
            val container = RenderContainer(this)
            container.init(user)
            container.setSmallWindow()
            container
        }
        // A reused container may still sit in the previous activity's layout, and a view can have
        // only one parent, so it is detached before addView.
        if (renderContainer.parent != null){
            (renderContainer.parent as ViewGroup).removeView(renderContainer)
        }
        mVideoLayout.addView(renderContainer)
        // Clicks on tiles fall through to the final branch of onClick.
        renderContainer.setOnClickListener(this)
        // For the main user, the size is reset and the render is taken out of the tile and moved
        // into mainRender.
        if (user.isMain){
            user.resetSize()
            mainRender.addRender(renderContainer.takeOutRender())
        }
        // Remote views are bound only on a fresh join, never on a reopen from the floating window
        // and never for the local user.
        if (!fromFloat){
            if (!user.isSelf){
                TRTCCloud.sharedInstance(this).startRemoteView(user.uid!!,renderContainer.render)
            }
        }
    }

    override fun onUserExit(userId: String) {
        // An unknown id returns early without any change.
        val user = TRTCController.get().userList.find {
            it.uid == userId
        }?:return
        if (user.getRenderContainer()?.parent != null){
            (user.getRenderContainer()?.parent as ViewGroup).removeView(user.getRenderContainer())
        }
        // When the departing user was the main one, the first remaining user's render is promoted
        // to mainRender.
        if (user.isMain && TRTCController.get().userList.isNotEmpty()){
            val nextRenderContainer = TRTCController.get().userList[0].getRenderContainer()
            // replaceRender runs only when the render's tag equals its current parent, the same
            // test onClick applies to tapped tiles.
            if (nextRenderContainer != null && nextRenderContainer.render?.tag == nextRenderContainer.render?.parent){
                mainRender?.replaceRender(nextRenderContainer)
            }
        }
    }

    override fun onWindAction() {
        // setMainRender takes the render out of mainRender and places it in the floating window.
        val videoWin = GroupVideoWinContainer(this)
        videoWin.setMainRender(mainRender)
        // For a 1080px-wide screen at density 3, x = 1080 - 360 = 720 and y = 360.
        val x = Utils.getScreenWidth(this) - Utils.dpToPx(this, 120f)
        val y = Utils.dpToPx(this, 120f)
        FloatWindowManager.getInstance()
            .showWindow(this, videoWin, x, y, object : OnFloatClickListener {
                override fun onFloatClick() {
                    // The renders go back to their RenderContainers before the relaunch, so the
                    // new activity's onUserEnter finds them in place.
                    videoWin.recoveryContainer()
                    val extras = Bundle()
                    extras.putBoolean("fromFloat", true)
                    val intent = Intent(application, GroupVideoRoomActivity::class.java)
                    intent.putExtras(extras)
                    startActivity(intent)
                }
            })
        // From here on, service callbacks reach the floating window, which handles the main user
        // leaving.
        service?.mILiveListener = videoWin
    }

    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)
        if (v == moreButton) {
            // The checked state after the click decides whether the extra function row is shown.
            if (moreButton.isChecked) {
                extFuncLayout.visibility = View.VISIBLE
            } else {
                extFuncLayout.visibility = View.GONE
            }
        } else if (v == funcCloseCamera) {
            // The camera flag is the inverse of the checkbox, so checked means the camera is off.
            TRTCController.get().cameraStatus(this, !funcCloseCamera.isChecked)
        } else if (v == funcSwitchCamera) {
            TRTCController.get().switchCamera(this)
        } else if (v == closeView) {
            TRTCController.get().exitRoom(this)
            finish()
        }else {
            // Any other clicked view is treated as a RenderContainer tile, and the cast throws for
            // anything else.
            v as RenderContainer
            if (v.render?.tag == v.render?.parent) {
                mainRender?.replaceRender(v)
            }
        }
    }
}
