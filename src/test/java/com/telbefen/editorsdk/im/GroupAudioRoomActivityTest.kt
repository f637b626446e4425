/*
 * Exercises the group audio room: joining beside a Peer, the speaking markers and mute, the
 * speaker toggle under headset plugs, shrinking to a floating timer and back, and the timer
 * stopping with ILiveService. It also covers three ways the room ends: the close button, a close
 * message, and the other participant leaving. Results are read from TRTCController, the peer's
 * event list and the activity's views.
 */
package com.telbefen.editorsdk.im

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.im.adapter.AudioUserAdapter
import com.telbefen.editorsdk.im.interfaces.ILiveListener
import com.telbefen.editorsdk.im.trtc.AnswerActivity
import com.telbefen.editorsdk.im.trtc.GroupAudioRoomActivity
import com.telbefen.editorsdk.im.trtc.ILiveUser
import com.telbefen.editorsdk.im.trtc.TRTCController
import com.telbefen.editorsdk.im.trtc.TimeContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class GroupAudioRoomActivityTest : CallTestBase() {

    /**
     * setup() runs create, start and resume. The 100 ms idle then lets delayed work from those
     * steps run before the test checks anything.
     */
    private fun room(room: Int) = Robolectric.buildActivity(GroupAudioRoomActivity::class.java,
        Intent(app, GroupAudioRoomActivity::class.java).putExtra("roomId", room)).setup().get().also { idle(100) }

    /**
     * Finds the row at uid's index in the adapter's mList. The !! fails if that row has not been
     * laid out, and a visible voiceTag counts as speaking.
     */
    private fun GroupAudioRoomActivity.speaking(uid: String): Boolean {
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)
        val row = list.findViewHolderForAdapterPosition((list.adapter as AudioUserAdapter).mList.indexOf(uid))!!.itemView
        return row.findViewById<ImageView>(R.id.voiceTag).visibility == View.VISIBLE
    }

    @Test fun joinsTheRoomAndShowsWhoSpeaks() {
        val peer = Peer("peer", 301).apply { cloud.startLocalAudio() }
        val activity = room(301)
        assertEquals(301, TRTCController.get().currentRoom)
        // The peer entered first, so it sees only "me" arrive, and the adapter lists "me" before
        // the peer.
        assertEquals(listOf("enter me"), peer.events)
        assertEquals(listOf("me", "peer"), (activity.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as AudioUserAdapter).mList)

        // 600 ms of looper time pass before each pair of checks, so delayed updates of the voice
        // tags have run.
        idle(600)
        assertTrue(activity.speaking("peer"))
        assertTrue(activity.speaking("me"))
        // Muting locally and muting on the peer's side must both clear the markers.
        activity.findViewById<CheckBox>(R.id.muteCheckBox).performClick()
        peer.cloud.muteLocalAudio(true)
        idle(600)
        assertFalse(activity.speaking("peer"))
        assertFalse(activity.speaking("me"))
    }

    @Test fun speakerToggleIsLockedWhileAHeadsetIsIn() {
        val activity = room(302)
        val speaker = activity.findViewById<CheckBox>(R.id.hfCheckBox)
        speaker.performClick()
        assertEquals(0, TRTCController.get().currentAudioRoute)
        // A plug broadcast (state 1) must disable and uncheck the toggle. An unplug (state 0) must
        // enable it and show it checked, whatever it showed before the plug.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        idle()
        assertFalse(speaker.isEnabled)
        assertFalse(speaker.isChecked)
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        idle()
        assertTrue(speaker.isEnabled)
        assertTrue(speaker.isChecked)
    }

    @Test fun shrinksToAFloatingTimerAndBack() {
        val activity = room(303)
        activity.findViewById<View>(R.id.windButton).performClick()
        assertTrue(activity.isFinishing)
        val float = floatWindow() as TimeContainer
        // ifEmpty keeps waitFor polling while the timer text is blank. The pattern 00:0\d means
        // the first text read shows less than ten seconds.
        assertTrue(waitFor { float.findViewById<TextView>(R.id.timeTx).text.toString().ifEmpty { null } }!!.matches(Regex("00:0\\d")))
        float.performClick()
        val back = started()!!
        assertEquals(GroupAudioRoomActivity::class.java.name, back.component?.className)
        assertTrue(back.getBooleanExtra("fromFloat", false))
        // Shrinking does not leave the room, so the controller still holds 303.
        assertEquals(303, TRTCController.get().currentRoom)
    }

    @Test fun theCallTimerStopsWithTheService() {
        room(308)
        service.onDestroy()
        var ticks = 0
        service.mILiveListener = object : ILiveListener {
            override fun onUserEnter(user: ILiveUser) {}
            override fun onUserExit(userId: String) {}
            override fun onTime(timeStr: String) { ticks++ }
        }
        // The listener is set after onDestroy and 1500 ms of wall time pass, so any count above 0
        // would come from a timer still running.
        Thread.sleep(1500)
        assertEquals(0, ticks)
    }

    @Test fun closingOrACloseMessageLeavesTheRoom() {
        val peer = Peer("peer", 304)
        val activity = room(304)
        activity.findViewById<View>(R.id.close).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(0, TRTCController.get().currentRoom)
        assertEquals(listOf("enter me", "leave me"), peer.events)

        val again = room(305)
        // A close message for the current room, with type video_meeting, must also end the room
        // once receive has idled.
        receive(callJson(305, "close", "video_meeting"))
        assertTrue(again.isFinishing)
        assertEquals(0, TRTCController.get().currentRoom)
    }

    @Test fun aLeavingParticipantClosesTheRoomAndTheNextInviteRings() {
        val peer = Peer("peer", 306)
        val activity = room(306)
        peer.cloud.exitRoom()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(0, TRTCController.get().currentRoom)
        // An invite for another room after the first one closed must start AnswerActivity. waitFor
        // pops started intents until one appears.
        receive(callJson(307, "invite", "video_meeting", "voiceCall"))
        assertEquals(AnswerActivity::class.java.name, waitFor { started() }!!.component?.className)
    }
}
