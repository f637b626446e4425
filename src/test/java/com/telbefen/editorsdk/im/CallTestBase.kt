/*
 * Sets up and tears down the call tests. Before each test it saves the user "me", logs the IM SDK
 * in, grants camera and microphone, allows overlays, reports a running task, and starts
 * ILiveService. It then routes bindService for that service to the same instance, so activities
 * and tests share it. After each test it dismisses the float window and releases TUIKit, the
 * shared TRTCCloud, TRTCController and the current-activity reference, all of which are held
 * statically. The helpers step the paused main looper, read what the app produced, or feed it
 * messages. Peer adds remote participants in the same process.
 */
package com.telbefen.editorsdk.im

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import org.robolectric.RuntimeEnvironment
import com.pelrelia.app.user.model.UserInfo
import com.telbefen.editorsdk.http.util.ActivityManager
import com.telbefen.editorsdk.im.trtc.ILiveService
import com.telbefen.editorsdk.im.trtc.TRTCController
import com.telbefen.editorsdk.im.utils.FloatWindowManager
import com.telbefen.editorsdk.im.utils.IMMessListenerTool
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.telbefen.editorsdk.tuikit.message.MessageInfoUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/** The logged-in user "me" with IM, TRTC and the call service as the app has them; peers are TRTC sub clouds. */
@RunWith(RobolectricTestRunner::class)
abstract class CallTestBase {
    val app: Application = RuntimeEnvironment.getApplication()
    lateinit var service: ILiveService

    @Before fun signIn() {
        UserInfo.saveUserInfo(JSONObject("""{"userid":"1","message_user_id":"me","nickname":"Me"}"""), app)
        TIMManager.getInstance().login("me", "sig", null)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ShadowSettings.setCanDrawOverlays(true)
        val front = android.app.ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, "Front") }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager).setTasks(listOf(front))
        // This is a static flag, so it is set before every test rather than left at whatever an
        // earlier test stored.
        IMMessListenerTool.canOpenAnswerActivity = true
        service = Robolectric.setupService(ILiveService::class.java)
        // Binding with an Intent for ILiveService now connects to the instance created above. That
        // lets theCallTimerStopsWithTheService call onDestroy and set mILiveListener on the very
        // service the activity uses.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, ILiveService::class.java),
            ComponentName(app, ILiveService::class.java), service.onBind(null))
    }

    @After fun signOut() {
        FloatWindowManager.getInstance().dismissWindow()
        TUIKit.unInit()
        TRTCCloud.destroySharedInstance()
        TRTCController.get().release()
        ActivityManager.sCurrentActivityWeakRef = null
    }

    /**
     * With the default 0, only tasks already due run. A positive ms moves the looper clock forward
     * that far and runs whatever falls due, so idle(600) reaches posts delayed by up to 600 ms.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until [done] holds (real time passes too, for the app's timers). */
    fun <T> waitFor(seconds: Int = 10, done: () -> T?): T? {
        // Each pass runs due tasks without moving the looper clock, checks done, then sleeps 20 ms
        // of wall time. The first non-null result is returned, or null after seconds * 1000 ms.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            idle()
            done()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Pops the oldest started Intent not yet read. Each call consumes one, so a second call sees
     * the next Intent or null.
     */
    fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * room_id goes out as a string. A null mode leaves call_mode out, because org.json's put
     * removes a key whose value is null.
     */
    fun callJson(room: Int, action: String, type: String, mode: String? = null, from: String = "caller") =
        JSONObject().put("torvarex_cim_type", type).put("room_id", room.toString()).put("action", action)
            .put("nick_name", "Caller").put("face_url", "").put("create_user_id", from).put("call_mode", mode).toString()

    /** Sends a text to the logged-in user through the IM SDK. */
    fun receive(text: String) {
        // Sends over the C2C conversation with "me", the logged-in user. A send error fails the
        // test with an AssertionError.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "me")
            .sendMessage(MessageInfoUtil.buildTextMessage(text).timMessage, object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String?) = throw AssertionError(desc)
                override fun onSuccess(t: TIMMessage?) {}
            })
        idle()
    }

    /** The JSON of the last message sent to [peer]. */
    fun lastSentTo(peer: String): JSONObject? =
        (TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).lastMsg?.getElement(0) as TIMTextElem?)
            ?.let { JSONObject(it.text) }

    /**
     * Returns the most recently added window view, and throws NoSuchElementException if no view
     * was added.
     */
    fun floatWindow(): View = (Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager) as ShadowWindowManagerImpl).views.last()

    /** Another participant, in the room on its own device. */
    inner class Peer(val id: String, room: Int) : TRTCCloudListener() {
        val cloud: TRTCCloud = TRTCCloud.sharedInstance(app).createSubCloud()
        // Remote callbacks are stored in arrival order as "enter id", "leave id" and "video id
        // available", and tests compare whole lists.
        val events = mutableListOf<String>()

        init {
            cloud.setListener(this)
            cloud.enterRoom(TRTCCloudDef.TRTCParams(1400000001, id, "sig", room, "", ""), TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
        }

        override fun onRemoteUserEnterRoom(userId: String?) { events += "enter $userId" }
        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) { events += "leave $userId" }
        override fun onUserVideoAvailable(userId: String?, available: Boolean) { events += "video $userId $available" }
    }
}
