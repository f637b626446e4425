/*
 * Exercises the group video room. Tapping a tile moves its user into the main render, the extra
 * panel turns the camera off and switches it, RenderContainer swaps renders, and the room shrinks
 * to a floating video and reopens from it before closing.
 */
package com.telbefen.editorsdk.im

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.im.trtc.GroupVideoRoomActivity
import com.telbefen.editorsdk.im.trtc.GroupVideoWinContainer
import com.telbefen.editorsdk.im.trtc.ILiveUser
import com.telbefen.editorsdk.im.trtc.RenderContainer
import com.telbefen.editorsdk.im.trtc.TRTCController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class GroupVideoRoomActivityTest : CallTestBase() {

    private fun room(room: Int) = Robolectric.buildActivity(GroupVideoRoomActivity::class.java,
        Intent(app, GroupVideoRoomActivity::class.java).putExtra("roomId", room)).setup().get().also { idle(100) }

    /**
     * Returns the user id of the render held by the main container, or null when it holds none.
     */
    private fun GroupVideoRoomActivity.mainUser() = findViewById<RenderContainer>(R.id.mainRender).render?.userId

    @Test fun tilesSwapIntoTheMainViewAndTheCameraTurnsOffAndSwitches() {
        val peer = Peer("peer", 401).apply { cloud.startLocalPreview(true, null) }
        val activity = room(401)
        val tiles = activity.findViewById<LinearLayout>(R.id.mVideoLayout)
        assertEquals(2, tiles.childCount)
        assertEquals("me", activity.mainUser())
        // The peer sees "me" enter and its video become available, in that order.
        assertEquals(listOf("enter me", "video me true"), peer.events)

        tiles.getChildAt(1).performClick()
        assertEquals("peer", activity.mainUser())
        // The tap also marks the peer as main in the controller's user list.
        assertTrue(TRTCController.get().userList.single { it.uid == "peer" }.isMain)

        activity.findViewById<View>(R.id.moreButton).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.extFuncLayout).visibility)
        activity.findViewById<View>(R.id.funcCloseCamera).performClick()
        idle()
        // Turning the camera off is seen by the peer as a video-unavailable callback for "me".
        assertEquals("video me false", peer.events.last())
        activity.findViewById<View>(R.id.funcSwitchCamera).performClick()
        assertFalse(TRTCController.get().cameraFront)
    }

    @Test fun twoTilesThatHoldTheirOwnVideosSwapThem() {
        val a = RenderContainer(app).apply { init(ILiveUser("a")) }
        val b = RenderContainer(app).apply { init(ILiveUser("b")) }
        a.replaceRender(b)
        assertEquals("b", a.render?.userId)
        assertEquals("a", b.render?.userId)
        // After the swap, each render's parent is the container that now holds it.
        assertEquals(b, b.render?.parent)
    }

    @Test fun shrinksToAFloatingVideoAndBackThenCloses() {
        val activity = room(402)
        activity.findViewById<View>(R.id.windButton).performClick()
        assertTrue(activity.isFinishing)
        val float = floatWindow() as GroupVideoWinContainer
        assertEquals("me", float.mainRender?.userId)
        float.performClick()
        val back = started()!!
        assertTrue(back.getBooleanExtra("fromFloat", false))

        // The activity is rebuilt from the exact Intent the float window started, fromFloat extra
        // included.
        val again = Robolectric.buildActivity(GroupVideoRoomActivity::class.java, back).setup().get().also { idle() }
        assertEquals("me", again.mainUser())
        again.findViewById<View>(R.id.close).performClick()
        assertTrue(again.isFinishing)
        assertEquals(0, TRTCController.get().currentRoom)
    }
}
