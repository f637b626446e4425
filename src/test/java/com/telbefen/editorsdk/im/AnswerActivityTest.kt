/*
 * Tests the incoming-call screen, built with a MeetMsgMode invite in its "meetMsg" extra, together
 * with the helpers of CallTestBase. It checks that the screen shows the caller and vibrates until
 * the call is refused. A refusal sends a close message back to the caller. Accepting opens the
 * matching room: group audio or group video for a meeting, depending on its mode, and the
 * one-to-one audio room for an audio chat.
 */
package com.telbefen.editorsdk.im

import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.widget.TextView
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.im.trtc.AnswerActivity
import com.telbefen.editorsdk.im.trtc.GroupAudioRoomActivity
import com.telbefen.editorsdk.im.trtc.GroupVideoRoomActivity
import com.telbefen.editorsdk.im.trtc.SingleAudioRoomActivity
import com.telbefen.editorsdk.im.trtc.TRTCController
import com.telbefen.editorsdk.model.MeetMsgMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AnswerActivityTest : CallTestBase() {

    /**
     * The room number, the "invite" action, the shown name "Caller", the receiving account
     * "caller", the mode and the call type come from the arguments. Every other field is left
     * empty.
     */
    private fun answer(room: Int, type: String, mode: String? = null) = Robolectric.buildActivity(AnswerActivity::class.java,
        Intent(app, AnswerActivity::class.java).putExtra("meetMsg",
            MeetMsgMode(room, "", "invite", "", "Caller", "", "caller", "", mode, type))).setup().get()

    @Test fun refusingRingsOffAndSendsCloseToTheCaller() {
        val activity = answer(201, "audio_chat")
        assertEquals("Caller", activity.findViewById<TextView>(R.id.promoter).text.toString())
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        // The incoming call makes the device vibrate as soon as the screen opens.
        assertTrue(vibrator.isVibrating)

        activity.findViewById<TextView>(R.id.refuse).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(vibrator.isVibrating)
        // The close message arrives asynchronously, so the test waits until one addressed to
        // "caller" has been sent.
        val close = waitFor { lastSentTo("caller") }!!
        assertEquals("close", close.getString("action"))
        // The room id travels as the string "201", though the invite carried it as a number.
        assertEquals("201", close.getString("room_id"))
        assertEquals("audio_chat", close.getString("torvarex_cim_type"))
        assertEquals("me", close.getString("create_user_id"))
    }

    @Test fun acceptingAMeetingOpensItsVoiceOrVideoRoom() {
        // For a video_meeting, the mode voiceCall chooses the group audio room and videoCall the
        // group video room.
        val voice = answer(202, "video_meeting", "voiceCall")
        assertNotNull(voice.findViewById(R.id.inviteLogo))
        voice.findViewById<TextView>(R.id.accept).performClick()
        val room = started()!!
        assertEquals(GroupAudioRoomActivity::class.java.name, room.component?.className)
        // The room number is passed on in the "roomId" int extra.
        assertEquals(202, room.getIntExtra("roomId", 0))
        assertTrue(voice.isFinishing)

        val video = answer(203, "video_meeting", "videoCall")
        video.findViewById<TextView>(R.id.accept).performClick()
        assertEquals(GroupVideoRoomActivity::class.java.name, started()!!.component?.className)
        assertTrue(video.isFinishing)
    }

    @Test fun acceptingAVoiceCallRunsItInTheOneToOneRoom() {
        val answer = answer(204, "audio_chat")
        answer.findViewById<TextView>(R.id.accept).performClick()
        assertTrue(answer.isFinishing)
        val room = started()!!
        assertEquals(SingleAudioRoomActivity::class.java.name, room.component?.className)
        Robolectric.buildActivity(SingleAudioRoomActivity::class.java, room).setup()
        idle()
        // Once the one-to-one room is started and idled, the controller's current room is the one
        // from the invite.
        assertEquals(204, TRTCController.get().currentRoom)
    }
}
