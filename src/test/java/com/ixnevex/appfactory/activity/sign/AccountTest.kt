/*
 * Exercises the login, sign-up, find-password and change-password screens end to end under
 * Robolectric, with every request answered by the fake server from ServerTest. Each test drives
 * the views by id, then waits with await until the main looper has delivered the server's reply.
 * It then checks the outcome on several sides: the toast or notice dialog, the activity result,
 * the stored UserInfo, and what the server now accepts through serverLogin. The server is expected
 * to know account 13800138000 with password 123456 as user 10001. Server config is reloaded before
 * each test, and any login screen a test opened is finished after it.
 */
package com.ixnevex.appfactory.activity.sign

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.ixnevex.appfactory.R
import com.ixnevex.appfactory.activity.albumsh.InteractActivity
import com.ixnevex.interactsdk.model.Ambush
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig
import com.ixnevex.reslib.util.DataInvokeUtil
import com.ixnevex.umeng_social_sdk_res_lib.SocialLoginControl
import com.lanmelor.event.LanmeLorNoteLogin
import com.pelrelia.app.user.model.UserInfo
import com.tencent.imsdk.TIMManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.AccountApi
import server.ServerTest

/**
 * The account and the messages asserted here ("登录成功", "账号或密码错误", "该手机号已注册", "验证码错误", "原密码错误") are
 * the replies the inherited fake server gives.
 */
class AccountTest : ServerTest() {

    /**
     * This is a getter, so each use asks Robolectric for the current test's application rather
     * than keeping one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The login screen reads the social platforms and member ambushes from this config, and one
     * test adds an ambush to it, so it is loaded afresh for every test.
     */
    @Before fun loadConfig() {
        AppFactoryGlobalConfig.loadAppServerConfig(app)
    }

    /**
     * This holds every LoginActivity built through login(), so finishOpened can close the ones a
     * test left open.
     */
    private val opened = mutableListOf<Activity>()

    // an open login screen stays a social-login listener until it finishes
    @After fun finishOpened() {
        // Screens that already finished themselves, after a successful login for example, are
        // skipped, so finish() is never called twice on one screen.
        opened.filter { !it.isFinishing }.forEach { it.finish() }
    }

    /**
     * This polls done() about every 10 ms and idles the main looper between checks, so callbacks
     * the app posted to the main thread run. It fails the test with "timed out" once 5 seconds
     * have passed and done() is still false.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * This returns null while no toast has been shown yet, so a comparison against an expected
     * text simply stays false.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    /**
     * setup() takes the screen through create, start and resume before any view is touched.
     */
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { opened.add(it) }
    /**
     * This logs in straight against the server, bypassing any screen. It yields the "description"
     * object under "data", or null when the reply has none, which is how the tests tell an
     * accepted password from a refused one.
     */
    private fun serverLogin(mobile: String, password: String) = DataInvokeUtil.request("POST", "api/user/login",
        mapOf("account" to mobile, "password" to password, "platform" to "appfactory")).optJSONObject("data")?.optJSONObject("description")

    @Test fun passwordLoginStoresTheUserAndClosesWithOk() {
        val activity = login()
        val submit = activity.findViewById<View>(R.id.submitbtn)
        // Submit stays disabled until both the phone number and the password have text.
        assertFalse(submit.isEnabled)
        activity.type(R.id.phoneNum, "13800138000")
        activity.type(R.id.password, "123456")
        assertTrue(submit.isEnabled)
        submit.performClick()
        // A successful login finishes the screen itself, so isFinishing marks the point at which
        // the reply has been handled.
        await { activity.isFinishing }
        assertEquals("登录成功", toast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val user = UserInfo.getUserInfo(app)
        assertEquals("10001", user.userid)
        assertTrue(user.token.isNotEmpty())
        // the session is handed on: community cache and the sticky login event
        assertTrue(app.getSharedPreferences("jh_user_info", 0).getString("user", "")!!.contains("13800138000"))
        assertNotNull(EventBus.getDefault().getStickyEvent(LanmeLorNoteLogin::class.java))
        // and the user's IM account is logged in, so call invites reach it
        assertEquals("im10001", TIMManager.getInstance().loginUser)
    }

    /**
     * Both of the first two attempts are refused on the device, shown in a notice dialog without
     * reaching the server. Only the third, well-formed pair gets the server's refusal, which shows
     * as a toast.
     */
    @Test fun badInputShowsTheNoticeAndARefusedLoginTheServersMessage() {
        val activity = login()
        activity.type(R.id.phoneNum, "12345678901")
        activity.type(R.id.password, "123456")
        activity.tap(R.id.submitbtn)
        // This reads the message of the most recently shown dialog, so each call sees the notice
        // from the latest tap.
        fun notice() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.loginNoticeMsg).text.toString()
        assertEquals(activity.getString(R.string.phone_error_notice), notice())
        activity.type(R.id.phoneNum, "13800138000")
        activity.type(R.id.password, "123")
        activity.tap(R.id.submitbtn)
        // With a valid number, the three-character password "123" brings up the password notice
        // instead of the phone one.
        assertEquals(activity.getString(R.string.login_pass_error_notice), notice())
        activity.type(R.id.password, "654321")
        activity.tap(R.id.submitbtn)
        await { toast() == "账号或密码错误" }
        assertFalse(activity.isFinishing)
        // After a refused login the submit button is clickable again, so the user can retry.
        assertTrue(activity.findViewById<View>(R.id.submitbtn).isClickable)
        assertFalse(UserInfo.isLogin(app))
    }

    @Test fun eyeTogglesThePasswordAndLinksOpenSignUpAndFindPassword() {
        val activity = login()
        val password = activity.findViewById<EditText>(R.id.password)
        activity.tap(R.id.showPswView)
        // The first tap on the eye shows the password in clear text. The second tap restores class
        // text combined with the password variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.inputType)
        activity.tap(R.id.showPswView)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, password.inputType)
        val more = activity.findViewById<TextView>(R.id.base_more)
        assertEquals(activity.getString(R.string.signup), more.text.toString())
        more.performClick()
        val signUp = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SignUpActivity::class.java.name, signUp.intent.component!!.className)
        // Sign-up is started for a result with request code 1, while find-password below is
        // started without waiting for a result.
        assertEquals(1, signUp.requestCode)
        activity.tap(R.id.forgetPsw)
        assertEquals(FindPswActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // leaving without a login tells the app the user is logged out
        activity.finish()
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "logout_receiver" })
    }

    /**
     * The screen goes through pause, stop and destroy without finish() ever being called. The test
     * then checks that it has left SocialLoginControl's listeners anyway.
     */
    @Test fun aScreenDestroyedWithoutFinishingStopsListeningForSocialLogin() {
        val destroyed = Robolectric.buildActivity(LoginActivity::class.java).setup().pause().stop().destroy().get()
        // listeners is a private static field, so it is made accessible and read with a null
        // receiver.
        val listeners = SocialLoginControl::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(null) as List<*>
        assertFalse(destroyed in listeners)
    }

    @Test fun socialLoginThroughAnEnabledPlatform() {
        val activity = login()
        // The social-login row is visible, so the config loaded in loadConfig enables at least one
        // platform.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.socialLoginPlatform).visibility)
        activity.tap(R.id.socialWeiXinLogin)
        await { activity.isFinishing }
        val user = UserInfo.getUserInfo(app)
        // The platform stored for a WeiXin login is "appfactory_weixin".
        assertEquals("appfactory_weixin", user.platform)
        assertTrue(user.isLogin)
    }

    @Test fun aLoginAmbushOpensTheInteraction() {
        // Gson's default reader accepts unquoted names and single quotes, which is why this short
        // form parses. The ambush of type login with id 1 is added to the loaded config before the
        // login screen opens.
        AppFactoryGlobalConfig.getAppServerConfigInfo(app).memberAmbush.add(Gson().fromJson("{type:'login',id:1}", Ambush::class.java))
        val activity = login()
        activity.type(R.id.phoneNum, "13800138000")
        activity.type(R.id.password, "123456")
        activity.tap(R.id.submitbtn)
        await { activity.isFinishing }
        // The interaction is started from the application context, not from the login screen, so
        // the test looks for it on the application's shadow.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(InteractActivity::class.java.name, intent.component!!.className)
        val interact = Robolectric.buildActivity(InteractActivity::class.java, intent).setup().get()
        assertEquals("登录有礼", interact.title)
        assertTrue(interact.findViewById<TextView>(R.id.interact_content).text.startsWith("欢迎回来"))
    }

    @Test fun signUpMakesAnAccountThatLogsIn() {
        val activity = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        activity.type(R.id.signup_phone, "1380013")
        activity.tap(R.id.signup_submit)
        // Unlike on the login screen, a malformed number on sign-up is reported in a toast, with
        // no dialog.
        assertEquals(activity.getString(R.string.phone_error_notice), toast())
        activity.type(R.id.signup_phone, "13800138000")
        activity.type(R.id.signup_password, "secret1")
        activity.tap(R.id.signup_submit)
        await { toast() == "该手机号已注册" }
        // The password "secret1" typed earlier stays in its field, so only the number changes for
        // this attempt.
        activity.type(R.id.signup_phone, "13900001111")
        activity.tap(R.id.signup_submit)
        await { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("13900001111", UserInfo.getUserInfo(app).mobile)
        // A server login with the new number and "secret1" succeeds, which proves the account
        // really exists on the server.
        assertNotNull(serverLogin("13900001111", "secret1"))
    }

    @Test fun findPasswordSetsANewOneWithTheSentCode() {
        val activity = Robolectric.buildActivity(FindPswActivity::class.java).setup().get()
        activity.type(R.id.findpsw_phone, "13800138000")
        activity.tap(R.id.findpsw_get_code)
        await { toast() == activity.getString(R.string.code_sent) }
        activity.type(R.id.findpsw_code, "x")
        activity.type(R.id.findpsw_password, "newpass1")
        activity.tap(R.id.findpsw_submit)
        await { toast() == "验证码错误" }
        // AccountApi.sentCodes holds the code the fake server sent to each number, keyed by that
        // number.
        activity.type(R.id.findpsw_code, AccountApi.sentCodes["13800138000"]!!)
        activity.tap(R.id.findpsw_submit)
        await { activity.isFinishing }
        assertNotNull(serverLogin("13800138000", "newpass1"))
        // The old password "123456" now yields null, so the reset replaced it rather than adding a
        // second password.
        assertEquals(null, serverLogin("13800138000", "123456"))
    }

    @Test fun changePasswordChecksTheOldOneThenAsksForANewLogin() {
        // A real server session is stored as the current user first, since the change-password
        // screen works on the logged-in account.
        UserInfo.saveUserInfo(serverLogin("13800138000", "123456"), app)
        val activity = Robolectric.buildActivity(RestPswActivity::class.java).setup().get()
        val save = activity.findViewById<View>(R.id.tv_save)
        assertFalse(save.isEnabled)
        activity.type(R.id.password, "abcdef1")
        activity.type(R.id.currentpsw, "wrong12")
        assertTrue(save.isEnabled)
        // A 17-character new password disables save again, while the 7-character "abcdef1" enables
        // it.
        activity.type(R.id.password, "a".repeat(17))
        assertFalse(save.isEnabled)
        activity.type(R.id.password, "abcdef1")
        assertTrue(save.isEnabled)
        save.performClick()
        await { toast() == "原密码错误" }
        activity.type(R.id.currentpsw, "123456")
        save.performClick()
        await { activity.isFinishing }
        // After a successful change the local session is cleared, a relogin toast shows and
        // LoginActivity is started, while the server accepts only the new password.
        assertEquals(activity.getString(R.string.update_userinfo_relogin), toast())
        assertFalse(UserInfo.isLogin(app))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNotNull(serverLogin("13800138000", "abcdef1"))
    }
}
