/*
 * Tests how call messages arriving over IM are handled, using CallTestBase's receive, waitFor and
 * started helpers. An invite opens AnswerActivity with the message parsed into MeetMsgMode, unless
 * a close for that room follows before the screen opens. A close is recorded in TRTCController's
 * filterOutRoomList only when its text parses as a call message with a real room. After a refused
 * call has been destroyed, the next invite rings again.
 */
package com.telbefen.editorsdk.im

import android.widget.TextView
import com.telbefen.editorsdk.R
import com.telbefen.editorsdk.im.trtc.AnswerActivity
import com.telbefen.editorsdk.im.utils.IMMessListenerTool
import com.telbefen.editorsdk.im.trtc.MessageSender
import com.telbefen.editorsdk.im.trtc.TRTCController
import com.telbefen.editorsdk.model.MeetMsgMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class CallSignallingTest : CallTestBase() {

    @Test fun anInviteOpensTheAnswerScreenUnlessItsRoomClosedMeanwhile() {
        // An invite sent to "me" comes back to this device and opens the answer screen.
        MessageSender.sendTRTCChatMessage(app, "me", "audio_chat", "101", "invite")
        val answer = waitFor { started() }!!
        assertEquals(AnswerActivity::class.java.name, answer.component?.className)
        val meetMsg = answer.getParcelableExtra<MeetMsgMode>("meetMsg")!!
        assertEquals(101, meetMsg.room_id)
        assertEquals("audio_chat", meetMsg.cim_type)
        assertEquals("me", meetMsg.create_user_id)

        // The flag is set before the next pair of messages, so the missing screen can only come
        // from the close for room 102.
        IMMessListenerTool.canOpenAnswerActivity = true
        receive(callJson(102, "invite", "video_chat"))
        receive(callJson(102, "close", "video_chat"))
        // waitFor with 3 gives up and returns null, because the closed room's invite opens
        // nothing.
        assertNull(waitFor(3) { started() })
    }

    @Test fun onlyCallTextsThatParseAreActedOn() {
        // Three messages are rejected: one without a call type, one whose JSON is cut off, and one
        // for room 0.
        receive("""{"room_id":"103","action":"close"}""")
        receive("""torvarex_cim_type: {""")
        receive(callJson(0, "close", "audio_chat"))
        assertFalse(TRTCController.get().filterOutRoomList.any { it == "103" || it == "0" })
        receive(callJson(103, "close", "audio_chat"))
        // The well-formed close for room 103 is the only one of these recorded in the filter list.
        assertTrue(TRTCController.get().filterOutRoomList.contains("103"))
    }

    @Test fun aRefusedInviteLetsTheNextOneRing() {
        receive(callJson(104, "invite", "audio_chat"))
        val answer = Robolectric.buildActivity(AnswerActivity::class.java, waitFor { started() }!!).setup()
        answer.get().findViewById<TextView>(R.id.refuse).performClick()
        // The refused screen is taken all the way through destroy before the next invite arrives.
        answer.pause().stop().destroy()
        receive(callJson(105, "invite", "audio_chat"))
        assertEquals(105, waitFor { started() }!!.getParcelableExtra<MeetMsgMode>("meetMsg")!!.room_id)
    }
}
