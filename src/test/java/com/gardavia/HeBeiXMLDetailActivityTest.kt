/*
 * Robolectric tests of HeBeiXMLDetailActivity against the test server from ServerTest. Each test
 * opens an article by id or deep link, waits until the placeholder layout hides, then drives the
 * page. Server-side changes go through call, which per the tests reaches the open page as socket
 * messages of types 1 to 7. Observed microState values are 0 for a preview, 1 while live and 3
 * once ended or for playback.
 */
package com.gardavia

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.lanmelor.event.LanmeLorNoteLogin
import com.fenralia.app.newsmodule.R
import com.gardavia.view.DanmuView
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig
import com.ixnevex.reslib.util.DataInvokeUtil
import com.pelrelia.app.user.model.UserInfo
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import server.ServerTest

class HeBeiXMLDetailActivityTest : ServerTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Saves a user with the given id, the nickname 我 and a live_permission value; 1 is used for
     * the host who may publish.
     */
    private fun login(uid: String, permission: Int = 0) =
        UserInfo.parse(JSONObject().put("userid", uid).put("nickname", "我").put("live_permission", permission)).saveUserInfo(context)

    /**
     * setClass targets the activity even when the caller passes a deep-link intent carrying only
     * data.
     */
    private fun open(id: String, intent: Intent = Intent().putExtra("article_id", id).putExtra("title", "标题")): HeBeiXMLDetailActivity =
        Robolectric.buildActivity(HeBeiXMLDetailActivity::class.java, intent.setClass(context, HeBeiXMLDetailActivity::class.java)).setup().get()

    /**
     * Loops in real time for up to 8 seconds. Each pass moves the paused main looper on by 50 ms
     * and sleeps 20 ms, so network and socket threads can answer. The assertion fails with the
     * label once the deadline passes.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8_000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * The page counts as built once the placeholder layout is gone.
     */
    private fun opened(a: HeBeiXMLDetailActivity) = waitFor("page built") { a.findViewById<View>(R.id.broccoliLayout).visibility == View.GONE }

    /**
     * Posts form fields straight to the test server's API, standing in for actions by other users
     * or the host.
     */
    private fun call(path: String, vararg params: Pair<String, String>) = DataInvokeUtil.request("POST", path, mapOf(*params))

    /**
     * Reads each row through its adapter item's toString, which the tests compare as
     * "nickname：content" or feed text.
     */
    private fun lines(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

    private fun player(a: HeBeiXMLDetailActivity) = a.findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)

    @Test fun opensALiveWithItsDetailAndPlaysTheChosenCamera() {
        val a = open("101")
        // The three placeholders show at once, before any answer from the server.
        assertEquals(3, a.findViewById<LinearLayout>(R.id.broccoliLayout).childCount)
        opened(a)
        assertEquals(1, a.microState)
        assertEquals("河北新闻直播间", a.articleData?.title)
        val cameras = a.findViewById<RecyclerView>(R.id.xmFooterNorCamera)
        assertEquals(View.VISIBLE, cameras.visibility)
        assertEquals("http://127.0.0.1:8088/media/101-1.m3u8", player(a).playingUrl)
        // The first camera's stream is loaded without playing; picking a camera turns autoplay on.
        assertFalse(player(a).isAutoPlay)
        // RecyclerView creates its children only during a layout pass, so measure and layout run
        // before children are read.
        cameras.measure(0, 0); cameras.layout(0, 0, 1000, 200)
        cameras.getChildAt(1).performClick()
        assertEquals("http://127.0.0.1:8088/media/101-2.m3u8", player(a).playingUrl)
        cameras.measure(0, 0); cameras.layout(0, 0, 1000, 200)
        assertEquals(listOf(false, true), (0..1).map { cameras.getChildAt(it).findViewById<TextView>(R.id.itemVideoTitle).isSelected })
        assertTrue(player(a).isAutoPlay)
        // look-back on the live bar plays the time-shifted stream; its end goes back to live
        val bar = player(a).lookBackBar
        // Dragging to 0 and releasing asks for the time-shifted stream; releasing at max returns
        // straight to the live url.
        bar.progress = 0
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        waitFor("look-back") { player(a).playingUrl.contains("starttime=") }
        bar.progress = bar.max
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertEquals("http://127.0.0.1:8088/media/101-2.m3u8", player(a).playingUrl)
    }

    @Test fun deepLinkOpensAnImageLiveAndABadIdStaysLoading() {
        val a = open("", Intent().setData(Uri.parse("app://live?articleid=105&title=图文&cname=河北")))
        opened(a)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.xmHeaderImageLayout).visibility)
        assertEquals("图文", a.findViewById<TextView>(R.id.xmHeaderTitle).text.toString())
        val tabs = a.findViewById<XTabLayout>(R.id.xmFooterNorTab)
        assertEquals("直播", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.ttvv).text.toString())
        assertEquals(View.VISIBLE, tabs.getTabAt(0)!!.customView!!.findViewById<View>(R.id.ll_paixu).visibility)
        // Tab clicks and selection state belong to the tab view that is the custom view's parent.
        tabs.getTabAt(1)!!.customView!!.parent.let { (it as View).performClick() }
        assertEquals(1, a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.xmFooterNorPager).currentItem)
        assertEquals(listOf(false, true), (0..1).map { (tabs.getTabAt(it)!!.customView!!.parent as View).isSelected })

        // A non-numeric articleid never builds the page, so after a second the placeholders are
        // still shown.
        val bad = open("", Intent().setData(Uri.parse("app://live?articleid=abc")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, bad.findViewById<View>(R.id.broccoliLayout).visibility)
    }

    @Test fun previewCountsDownAndBooksForALoggedInUser() {
        var a = open("102")
        opened(a)
        assertEquals(0, a.microState)
        val make = a.findViewById<TextView>(R.id.xmFooterPreMake)
        assertEquals("预约", make.text.toString())
        make.performClick()
        // Booking while logged out opens the login screen instead of booking.
        assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", shadowOf(a).nextStartedActivity.component?.className)
        login("u1")
        // booked elsewhere: the login screen's closing event makes the page read the booking again
        DataInvokeUtil.request("POST", "api/live/appointment", mapOf("article_id" to "102", "uid" to "u1"))
        EventBus.getDefault().post(LanmeLorNoteLogin())
        waitFor("booked") { make.text.toString() == "已预约" }
        make.performClick()
        waitFor("cancelled") { make.text.toString() == "预约" }
        make.performClick()
        waitFor("booked again") { make.text.toString() == "已预约" }
        make.performClick()
        waitFor("cancelled again") { make.text.toString() == "预约" }
        // a start inside the reminder window cannot be booked
        AppFactoryGlobalConfig.getAppServerConfigInfo(context).otherFunction.push_appointment_time = 600
        make.performClick()
        assertTrue(ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_content).text.contains("无法预约"))
        AppFactoryGlobalConfig.getAppServerConfigInfo(context).otherFunction.push_appointment_time = 10
    }

    @Test fun endedLivesShowTheirEndOrPlayBack() {
        val playback = open("103")
        opened(playback)
        assertEquals(3, playback.microState)
        // Article 103 opens in state 3 and plays its recorded file.
        assertEquals("http://127.0.0.1:8088/media/103.mp4", player(playback).playingUrl)

        val ended = open("104")
        opened(ended)
        assertEquals(View.VISIBLE, ended.findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility)
        // An ended live shows its end time on the overlay, the same string the activity keeps in
        // endTime.
        assertEquals(ended.endTime, ended.findViewById<TextView>(R.id.xmHeaderOverTime).text.toString())
        assertEquals(View.INVISIBLE, ended.findViewById<View>(R.id.ll_top).visibility)
        // share: the title bar's "more" opens the system share sheet with the article
        ended.findViewById<View>(com.ixnevex.model.R.id.base_more).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(ended).nextStartedActivity.action)
        ended.findViewById<View>(R.id.xmHeaderBack).performClick()
        assertTrue(ended.isFinishing)
    }

    @Test fun commentsAndTheSocketMessages() {
        login("u1")
        val a = open("101")
        opened(a)
        val comments = a.imCommentFragment!!.requireView()
        val list = comments.findViewById<ListView>(R.id.commentList)
        waitFor("comments") { lines(list).firstOrNull() == "观众乙：画面清楚" }
        val danmu = a.findViewById<DanmuView>(R.id.danmuView)
        val flown = ArrayList<TextView>()
        // Each bullet that flies is added to the DanmuView as a TextView, so the listener collects
        // every bullet shown.
        danmu.setOnHierarchyChangeListener(object : android.view.ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { flown.add(child as TextView) }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        comments.findViewById<View>(R.id.commentSend).performClick()
        assertEquals(a.getString(R.string.live_comment_empty), ShadowToast.getTextOfLatestToast())
        comments.findViewById<EditText>(R.id.commentInput).setText("你好")
        comments.findViewById<View>(R.id.commentSend).performClick()
        waitFor("own comment") { lines(list).first() == "我：你好" }
        // The sender's own bullet has its own colour, while another viewer's pushed bullet is
        // white.
        assertEquals(Color.parseColor("#011A9E"), flown.single { it.text == "你好" }.currentTextColor)
        // another viewer's comment comes by the socket (type 5)
        call("api/live/comment", "article_id" to "101", "uid" to "u2", "nickname" to "观众甲", "content" to "加油")
        waitFor("pushed comment") { lines(list).first() == "观众甲：加油" }
        assertEquals(Color.WHITE, flown.single { it.text == "加油" }.currentTextColor)
        val input = comments.findViewById<EditText>(R.id.commentInput)
        call("api/live/mute", "article_id" to "101", "uid" to "u1")
        waitFor("muted (type 3)") { input.hint == a.getString(R.string.live_comment_forbidden) }
        call("api/live/manage", "article_id" to "101", "commentFlag" to "0", "bulletScreenFlag" to "0")
        // With commentFlag 0 the input is disabled and hinted as closed, which is a different hint
        // from a muted user's.
        waitFor("closed (type 1)") { input.hint == a.getString(R.string.live_comment_closed) && !input.isEnabled }
        waitFor("bullets off (type 2)") { danmu.visibility == View.GONE && !danmu.Flag }
        // a new intro and a past end time (type 7) update the intro and end the live
        val end = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(java.util.Date(System.currentTimeMillis() - 60_000))
        call("api/live/manage", "article_id" to "101", "endTime" to end, "textIntro" to "<p>新简介</p>")
        waitFor("ended (type 7)") { a.microState == 3 && a.articleData?.textIntro == "<p>新简介</p>" }
        // The intro fragment's WebView is reloaded with the new HTML.
        assertEquals("<p>新简介</p>", shadowOf(a.fragmentIntroduce!!.requireView() as android.webkit.WebView).lastLoadDataWithBaseURL.data)
    }

    @Test fun liveFeedOrdersAndTakesTheHostsPosts() {
        login("host9", permission = 1)
        val a = open("101")
        opened(a)
        val list = a.liveFragment!!.requireView() as ListView
        waitFor("feed") { lines(list).firstOrNull()?.endsWith("第二条消息") == true }
        // The publish button shows only for a user with live_permission 1.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.publishArticle).visibility)
        val tab = a.findViewById<XTabLayout>(R.id.xmFooterNorTab).getTabAt(1)!!
        (tab.customView!!.parent as View).performClick()
        // The feed starts newest first; the second tab reverses it, so the opening post comes
        // first.
        waitFor("ascending") { lines(list).first().endsWith("直播开始") }
        a.findViewById<View>(R.id.publishArticle).performClick()
        // The publish screen is built from the intent the page started.
        val publish = Robolectric.buildActivity(MicroLivePublishImgTextActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        publish.findViewById<EditText>(R.id.publishContent).setText("新消息")
        publish.findViewById<View>(R.id.publishSend).performClick()
        waitFor("published") { publish.isFinishing }
        // In ascending order a new post goes last, shown as the poster's nickname followed by the
        // text on a new line.
        waitFor("pushed feed (type 6)") { lines(list).last().endsWith(" 我\n新消息") }
        val recommend = (a.fragmentList[3].requireView() as ListView)
        waitFor("recommend") { lines(recommend) == listOf("晚会预告", "早间回看") }
    }

    @Test fun followsTheAuthorAndGrabsARedPacket() {
        val a = open("101")
        opened(a)
        val follow = a.findViewById<TextView>(R.id.spiderAttention)
        waitFor("status") { follow.text.toString() == "+ 关注" }
        follow.performClick()
        assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", shadowOf(a).nextStartedActivity.component?.className)
        login("u1")
        follow.performClick()
        waitFor("followed") { follow.text.toString() == "已关注" }
        call("api/live/redpacket/send", "article_id" to "101", "scene_code" to "r1", "redpack_type" to "2", "money" to "10", "count" to "2")
        val entry = a.findViewById<LinearLayout>(R.id.llRedPackage)
        waitFor("red packet (type 4)") { entry.visibility == View.VISIBLE }
        entry.performClick()
        // The popup is looked up again on each call, so the text read after grabbing comes from
        // the window showing at that moment.
        val popup = { shadowOf(context).latestPopupWindow.contentView as TextView }
        val grab = popup()
        assertEquals("抢红包", grab.text.toString())
        grab.performClick()
        // The amount 5.0 is the money 10 over the count 2.
        waitFor("grabbed") { popup().text.toString() == "恭喜获得 5.0 元" }
        call("api/live/redpacket/send", "article_id" to "101", "scene_code" to "r1", "status" to "3")
        waitFor("closed") { entry.visibility == View.GONE }
        // a timed packet sent ahead of its start shows at the start, counting down its condition
        val start = System.currentTimeMillis() / 1000 + 2
        call("api/live/redpacket/send", "article_id" to "101", "scene_code" to "r2", "redpack_type" to "1", "start_time" to "$start", "condition" to "60")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, entry.visibility)
        waitFor("timed packet open") { entry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_timedown).visibility)
    }

    /**
     * Local time the given number of seconds from now, in the server's date pattern.
     */
    private fun at(seconds: Long) = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(java.util.Date(System.currentTimeMillis() + seconds * 1000))

    @Test fun aStartInAnotherPatternStillPlays() {
        // The start is sent without seconds, and the page must still read it and play.
        call("api/live/manage", "article_id" to "101", "startTime" to "2024-05-01 10:00")
        val a = open("101")
        opened(a)
        assertEquals("http://127.0.0.1:8088/media/101-1.mp4", player(a).playingUrl)
    }

    @Test fun aLiveMovedBackToPreviewIsNotEndedAtItsOldEnd() {
        val a = open("101")
        opened(a)
        val end = at(4)
        call("api/live/manage", "article_id" to "101", "endTime" to end)
        waitFor("new end") { a.endTime == end }
        // Gives the shadow media player a 60-second length and no preparation delay for the
        // current url, so it can actually play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player(a).playingUrl), ShadowMediaPlayer.MediaInfo(60_000, 0))
        player(a).centerBigPlayClick()
        waitFor("playing") { player(a).isPlaying }
        call("api/live/manage", "article_id" to "101", "startTime" to at(60), "endTime" to at(120))
        waitFor("preview") { a.microState == 0 }
        assertFalse(player(a).isPlaying)
        // Six simulated seconds pass the old end time 4 seconds out; the page stays a preview, so
        // the old end must not fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(0, a.microState)
    }

    @Test fun anImageLiveKeepsItsHeaderWhenItsTimesChange() {
        val a = open("105")
        opened(a)
        val end = at(7200)
        call("api/live/manage", "article_id" to "105", "endTime" to end)
        waitFor("new end") { a.endTime == end }
        // An image live never inflates the video header, so changing its times leaves the image
        // header in place.
        assertEquals(null, a.findViewById<View>(R.id.xmHeaderVideoLayout))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.xmHeaderImageLayout).visibility)
    }
}
