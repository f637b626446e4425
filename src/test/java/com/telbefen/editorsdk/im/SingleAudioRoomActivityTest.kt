/*
 * Exercises the one-to-one audio call opened from an invite. The notice text changes once the
 * caller's Peer enters, the call timer runs, the speaker toggle sets the route, and the call ends
 * both on the close button, which sends a close message to the caller, and on the caller leaving.
 */
package com.telbefen.editorsdk.im

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.im.trtc.SingleAudioRoomActivity
import com.telbefen.editorsdk.im.trtc.TRTCController
import com.telbefen.editorsdk.model.MeetMsgMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SingleAudioRoomActivityTest : CallTestBase() {

    /**
     * The MeetMsgMode carries the room, the invite action and the caller's details. The test
     * expects the promoter text "Caller", and close messages addressed to "caller" with type
     * audio_chat.
     */
    private fun call(room: Int) = Robolectric.buildActivity(SingleAudioRoomActivity::class.java,
        Intent(app, SingleAudioRoomActivity::class.java).putExtra("meetMsg",
            MeetMsgMode(room, "", "invite", "", "Caller", "", "caller", "", null, "audio_chat"))).setup().get()

    private fun SingleAudioRoomActivity.notice() = findViewById<TextView>(R.id.noticeInfo).text.toString()

    @Test fun callsTheCallerTimesTheCallAndHangsUpWithClose() {
        val activity = call(501)
        idle()
        assertEquals("语音通话链接中", activity.notice())
        assertEquals("Caller", activity.findViewById<TextView>(R.id.promoter).text.toString())
        val caller = Peer("caller", 501)
        idle()
        // The notice text changes only after the caller's Peer has entered the room.
        assertEquals("语音通话中", activity.notice())
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.time).text.toString().takeIf { it != "00:00" } }!!.matches(Regex("00:0\\d")))
        activity.findViewById<CheckBox>(R.id.hfCheckBox).performClick()
        assertEquals(0, TRTCController.get().currentAudioRoute)

        activity.findViewById<View>(R.id.close).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(0, TRTCController.get().currentRoom)
        // The caller's last event is this user leaving, and the close message carries the room as
        // the string "501".
        assertEquals("leave me", caller.events.last())
        val close = lastSentTo("caller")!!
        assertEquals("close", close.getString("action"))
        assertEquals("501", close.getString("room_id"))
        assertEquals("audio_chat", close.getString("torvarex_cim_type"))
    }

    @Test fun theCallerLeavingEndsTheCall() {
        val activity = call(502)
        val caller = Peer("caller", 502)
        idle()
        caller.cloud.exitRoom()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(0, TRTCController.get().currentRoom)
    }
}
