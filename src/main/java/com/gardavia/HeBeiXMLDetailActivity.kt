/*
 * Runs a live-broadcast detail page with a 16:9 header and a footer of tabbed fragments. The
 * header shows one of four modes: a preview countdown, a video player, an image poster or an ended
 * screen. The article comes from a deep-link query or from intent extras, and initMicroType then
 * maps microState to one of the header builders. Each builder inflates its ViewStub the first time
 * and later only toggles visibility; whichever builder runs first also builds the footer. After
 * that a websocket pushes typed messages, and onSocketMessage replays them on the UI thread to
 * update comments, bullet comments, the live feed and red packages, and to rebuild the header when
 * the live times change. A one-second Timer plus the socket's time updates keep currentTime in
 * server seconds for the red-package rules, and runnable moves the page to its ended state at
 * endTime.
 */
package com.gardavia

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.iwgang.countdownview.CountdownView

import com.androidkun.xtablayout.XTabLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvarex.collect.AcquisitionManager
import com.eventTrack.ReportManager
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.ListData
import com.gardavia.bean.PageList
import com.gardavia.socket.LiveWSS
import com.gardavia.socket.mod.MSG_BulletScreenFlag
import com.gardavia.socket.mod.MSG_Comment
import com.gardavia.socket.mod.MSG_CommentFlag
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.socket.mod.MSG_UserInfo
import com.gardavia.view.DanmuItem
import com.gardavia.view.DanmuView
import com.gardavia.view.RedPackage
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toastCenter
import com.ixnevex.assembly.util.Utility
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.view.WebViewVideoPlay
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.utils.DomainUtil
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig
import com.pelrelia.app.user.model.UserInfo
import com.tencent.mmkv.MMKV

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Adapter taps on a camera item arrive at onItemClick, the player's look-back seeks arrive at
 * onLookBackTimeStampChanged, and websocket traffic arrives at updateTime and onSocketMessage, so
 * all header playback changes go through these callbacks.
 */
class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener {
	var catalogItem: CatalogItem? = null
	var shareWrap: ShareWrap? = null
	var microAdapter: HeBeiItemVideoAdapter?=null

	/**
	 * The live record that most builders and every report call read. It is replaced when a type 7
	 * socket message arrives; while it is null, articleId.toString() yields the text "null", which
	 * initTabBase and connectWebSocket both pass on.
	 */
	var articleData: ListData?=null
	var timer: Timer?=null

	/**
	 * Camera list for the horizontal strip. Only when it is non-null does initVideoPlaying copy it
	 * into microAdapter and start item 0.
	 */
	var microLiveData: List<ListData>?=null

	/**
	 * Comment tab; initTabBase recreates it, and socket message types 1, 3 and 5 are forwarded to
	 * it.
	 */
	var imCommentFragment: HeBeiCommentFragment?=null
	/**
	 * Live-feed tab; it receives sort-order refreshes and type 6 feed messages, and it is told to
	 * stop its own playback whenever the header player prepares or resumes.
	 */
	var liveFragment: HeBeiLiveFragment?=null
	var fragmentIntroduce: HeBeiMicroImageTextDetailFragment?=null
	val mArticleItemReciver = ArticleItemReciver()
	/**
	 * Compared only with "1": in that case the header is the image type and no intro tab is built,
	 * while any other value, null included, gives the video header and the intro tab.
	 */
	var microType: String?=null
	/**
	 * Both times are parsed with the pattern yyyy-MM-dd HH:mm:ss; startLong and endLong hold the
	 * parsed millisecond values.
	 */
	var startTime: String?=null
	var endTime: String?=null
	/**
	 * Set by changeState as follows: 0 before the start, 1 between start and end, 3 after the end
	 * when playback is enabled and has a URL, and 2 after the end otherwise. The default -1 falls
	 * into the ended branch of initMicroType.
	 */
	var microState = -1
	/**
	 * Poster source for the preview and image headers.
	 */
	var imagePath: String?=null
	var cdnEncrypt: String?=null
	/**
	 * Index of the camera item in the player, or -1 when none is chosen. Resetting it to -1 makes
	 * the next onItemClick(0) run instead of returning early.
	 */
	var playIndex = -1 //记录正在播放视频的位置
	/**
	 * Read from MMKV key AUTO_PLAY in initBase; when it is true, items start without waiting for a
	 * tap on the cover.
	 */
	var isAutoPlay = false
	/**
	 * Controls the preview countdown and booking button, the playback entry on the ended screen,
	 * the ll_top row, and whether the play button is shown for playback items.
	 */
	var downCountFlag = false
	/**
	 * Set when the preview countdown ends. It forces autoplay in onItemClick and stops
	 * initVideoPlaying from rebuilding a footer that the preview already built.
	 */
	var jumpFromPre = false
	var isArticle: Boolean = false
	/**
	 * Set from the player's playing state when the playback entry is tapped, so the first playback
	 * item starts without a tap.
	 */
	var needAutoPlay = false    //用于列表播放

	var microTabAdaptor: MicroLiveTableAdaptor?=null
	var inited = false
	/**
	 * Current sort order of the live tab: false sends "desc", true sends "asc". initLiveFragment
	 * and changeOrder both read it.
	 */
	var isUp = false

	/**
	 * Pages in tab order. setTabStyle and onTabReselected locate the live tab by its index here,
	 * and showPublishButton checks the page type at the current index.
	 */
	val fragmentList = ArrayList<Fragment>()

	/**
	 * Start and end in epoch milliseconds. They stay 0 until a parse succeeds, and a failed parse
	 * keeps the previous value.
	 */
	var startLong: Long = 0
	var endLong: Long = 0

	/**
	 * Server time in seconds. The timer started in onCreate adds one per second, and updateTime
	 * overwrites it with the socket's value. The red-package rules compare against it instead of
	 * the device clock. Both writes hold the activity's lock so neither is lost.
	 */
	@Volatile var currentTime: Long = System.currentTimeMillis() / 1000
	/**
	 * Owns the red-package popups and countdown; onDestroy and status 3 messages cancel its
	 * countdownTimer.
	 */
	val redPackage = RedPackage()
	/**
	 * Socket for this article's chat room. onCreate registers this activity as its listener, and
	 * onDestroy disconnects it.
	 */
	var liveWSS = LiveWSS() //聊天室websocket链接

	//直播结束时切换到结束状态，并按回看配置显示回看入口
	var runnable = Runnable {
		// It is posted with a delay up to endTime, so it may run after the page has closed; this
		// guard stops it from touching views then.
		if (!isDestroyed && !isFinishing) {
			microState = 2
			initMicroLiveOver()
			// A null articleData also passes this check, because null != 0, and then reaches the
			// URL test, which hides the entry because the URL is null. With a URL present but
			// downCountFlag false, the entry keeps whatever visibility it already had.
			if (articleData?.playbackFlag != 0) {
				if (!articleData?.playbackUrl.isNullOrEmpty()) {
					if (downCountFlag) {
						findViewById<TextView>(R.id.tobackplay).visibility = View.VISIBLE
					}
				} else {
					findViewById<TextView>(R.id.tobackplay).visibility = View.GONE
				}
			} else {
				findViewById<TextView>(R.id.tobackplay).visibility = View.GONE
			}
			// Tapping the entry swaps the ended screen for the video layout, moves to state 3 and
			// replays item 0. playIndex is reset first so that onItemClick(0) is not dropped as a
			// repeat.
			findViewById<TextView>(R.id.tobackplay).setOnClickListener { _ ->
				findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
				findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
				microState = 3
				playIndex = -1
				findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTitleLeftIcon(microState)
				needAutoPlay = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.isPlaying ?: false
				onItemClick(0, false, microAdapter)
			}
		}
	}

	/**
	 * Layout that holds every ViewStub and view id looked up below.
	 */
	override fun getLayoutResID(): Int {
		return R.layout.hebei_x_microlive_detail
	}

	/**
	 * The socket listener and EventBus are registered before anything else. initExtrasData must
	 * run before initBase and ShareWrap.init, because both read articleItem and catalogItem.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		liveWSS.setMessageListener(this)
		EventBus.getDefault().register(this)
		initExtrasData()
		initBase()

		shareWrap = ShareWrap(this, false, false)
		shareWrap!!.init(articleItem, catalogItem)

		timer = Timer()
		// The task runs on the Timer's own thread, starting at once and repeating every 1000 ms.
		// It locks the activity, the same monitor updateCurrentTime uses, so a socket update and a
		// tick never overwrite each other.
		timer?.schedule(object : TimerTask() {
			override fun run() {
				synchronized(this@HeBeiXMLDetailActivity) { currentTime++ }
			}
		}, 0, 1000)
	}


	/**
	 * The entry is shown only when the caller asks for it and initRedPackage has marked a package
	 * as active; any other combination hides it.
	 */
	fun setRedVisiable(show: Boolean) {
		if (show && isRedShow) {
			findViewById<LinearLayout>(R.id.llRedPackage).visibility = View.VISIBLE
		} else {
			findViewById<LinearLayout>(R.id.llRedPackage).visibility = View.GONE
		}
	}

	/**
	 * Adds three placeholder rows whose layout depends on the server's content_list setting;
	 * initMicroType hides them once a header is built. The autoplay preference is read here, and
	 * audio is stopped at once when it is on.
	 */
	private fun initBase() {
		if ("1"==AppFactoryGlobalConfig.getAppServerConfigInfo(this@HeBeiXMLDetailActivity).content_list) {
			for (i in 0..2) findViewById<LinearLayout>(R.id.broccoliLayout).addView(
				LayoutInflater
					.from(this@HeBeiXMLDetailActivity)
					.inflate(R.layout.layout_broccoli21, null))
		} else {
			for (i in 0..2) findViewById<LinearLayout>(R.id.broccoliLayout).addView(
				LayoutInflater
					.from(this@HeBeiXMLDetailActivity)
					.inflate(R.layout.layout_broccoli22, null))
		}
		setTitleLayoutHeight()
		isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false)
		if (isAutoPlay) {
			stopAudio(this)
		}

		getData(this)
		onPageStart()
		showPageTransition()
	}


	/**
	 * Sets the header to 9/16 of the first value from Utility.getScreenSize. For example, 1080
	 * gives 1080 × 9 / 16 = 607.5, truncated to 607 px. The full-screen exit path calls this again
	 * to restore the height.
	 */
	private fun setTitleLayoutHeight() {
		val layoutParams = findViewById<FrameLayout>(R.id.headerLayout).layoutParams
		layoutParams.height = (Utility.getScreenSize(this)!![0] * 9f / 16).toInt()
		findViewById<FrameLayout>(R.id.headerLayout).layoutParams = layoutParams
	}

	/**
	 * A deep link supplies articleid, title and cname through its query. Without a link, the
	 * catalog, the article, MICRO_STATE (default -1) and MICRO_TYPE come from extras. In both
	 * cases catalog_type and catid are then overwritten from the category and navigate_id extras.
	 */
	private fun initExtrasData() {
		val data = intent.data
		if (data != null) {
			val articleId = data.getQueryParameter("articleid")
			val title = data.getQueryParameter("title")
			val cname = data.getQueryParameter("cname")
			catalogItem = CatalogItem()
			catalogItem!!.catname = cname
			articleItem = ArticleItem()
			try {
				articleItem.title = title
				// A non-numeric id makes toLong throw; the catch below keeps the title but leaves
				// the id unset.
				if (!TextUtils.isEmpty(articleId)) articleItem.id = articleId!!.toLong()
			} catch (e: Exception) {
				e.printStackTrace()
			}
		} else {
			this.catalogItem = intent.getParcelableExtra("catalog")
			this.articleItem = intent.getParcelableExtra("data")
			this.microState = intent.getIntExtra("MICRO_STATE", -1)
			this.microType = intent.getStringExtra("MICRO_TYPE")
		}

		try {
			if (catalogItem == null) {
				catalogItem = CatalogItem()
			}
			// These extras override any catalog values taken from the link or the parcelable, and
			// become null when the extras are absent.
			catalogItem!!.catalog_type = intent.getStringExtra("category")
			catalogItem!!.catid = intent.getStringExtra("navigate_id")
			if (articleItem == null) {
				articleItem = ArticleItem()
				// When article_id is missing, the !! throws here and the catch skips every field
				// after it, leaving a bare ArticleItem.
				articleItem.id = intent.getStringExtra("article_id")!!.toLong()
				articleItem.summary = intent.getStringExtra("summary")
				articleItem.title = intent.getStringExtra("title")
				articleItem.url = intent.getStringExtra("url")
				articleItem.setIsAdvertisement(intent.getIntExtra("isAdvertisement", 0))
				articleItem.setIsBarrage(intent.getIntExtra("isBarrage", 0))
				articleItem.setReferSourceID(intent.getStringExtra("ReferSourceID"))
				articleItem.setIsComment(intent.getStringExtra("isComment"))
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Reports the page view, then builds the header after 100 ms on the root view. Once the header
	 * is built it hides the placeholders and opens the socket. The countdown end calls it again
	 * with microState 1, which opens the socket a second time.
	 */
	fun initMicroType() {
		ReportManager.getInstance().view_live_page(articleData?.articleId.toString(), articleData?.title, articleData?.author, articleData?.authorId.toString(), articleData?.userNick)

		if (!isDestroyed && !isFinishing) {
			mRootView.postDelayed({
				when (microState) {
					0 -> {
						var hasForeShowUrl = false
						// In preview, an article with a foreshow URL gets the video header, so
						// that URL can play before the start time; without one, the countdown
						// header is used.
						hasForeShowUrl = if (articleData?.appCustomParamsObject?.foreShow?.foreShowUrl.isNullOrEmpty()) {
							false
						} else {
							true
						}
						if (hasForeShowUrl) {
							initVideoPlaying()
						} else {
							initMicroLivePre()
						}
					}

					// Live and playback share one path; microType "1" swaps the player for a still
					// poster.
					1, 3 -> {
						if (microType == "1") {
							initImageType()
						} else {
							initVideoPlaying()
						}
					}

					else ->
						initMicroLiveOver()
				}
				findViewById<LinearLayout>(R.id.broccoliLayout).visibility = View.GONE
				connectWebSocket()
			}, 100)
		}
	}

	private fun initImageType() {
		// A ViewStub leaves the view tree once inflated, so a null lookup of its id means that
		// header was built earlier and now has to be hidden. A stub that still has a parent has
		// not yet been inflated.
		if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
			findViewById<FrameLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
		}
		// The safe call makes later calls a no-op, because the stub is gone after the first
		// inflate.
		findViewById<ViewStub>(R.id.vsHeaderImage)?.inflate()
		if (findViewById<ViewStub>(R.id.vsFooterNor)?.parent != null) {
			inflateVsFooterNor()
			initTabBase()
		}
		findViewById<CornerBlurView>(R.id.xmHeaderImagePoster).load(imagePath)
		// The image header has no camera switching, so the strip stays hidden.
		findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
		initTitleView()
	}


	/**
	 * Builds or re-shows the player header, hides the preview and ended headers, configures the
	 * player, fills the camera strip, starts item 0, and schedules runnable for endTime. sdf is
	 * shared by the completion callback and the endLong parse.
	 */
	private fun initVideoPlaying() {
		val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
		try {
			findViewById<FrameLayout>(R.id.xmHeaderPreLayout)?.visibility = View.GONE
		} catch (e: Exception) {
			e.printStackTrace()
		}
		if (findViewById<ViewStub>(R.id.vsHeaderOver) == null) {
			findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
		}
		if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
			findViewById<FrameLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
		}
		// On the first call the stub is inflated; on later calls, such as a type 7 message
		// returning to live, the existing layout is only made visible again.
		if ((findViewById<View>(R.id.vsHeaderVideo) == null)) {
			findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
		} else {
			findViewById<ViewStub>(R.id.vsHeaderVideo)?.inflate()
		}
		// After the preview countdown the footer already exists from initMicroLivePre, so it is
		// not rebuilt.
		if (!jumpFromPre) {
			if (findViewById<ViewStub>(R.id.vsFooterNor)?.parent != null) {
				inflateVsFooterNor()
				initTabBase()
			}
		}
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.fullScreenAdd2WindowContentLayer = true

		// 加载视频
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallBacBtnActivity(this)
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setOnShareClickListener { moreClicked() }
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTimeLabelShowHour(true)
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).hideButtonBack()
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallView(0)
		// hot_number_format is shown as is; when it is null or empty the player shows "0".
		val hot: String? = if (!articleData?.hot_number_format.isNullOrEmpty()) {
			articleData?.hot_number_format
		} else {
			"0"
		}
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setHot(hot)
		if (microState == 0) {
			var hasForeShowUrl = false
			hasForeShowUrl = if (articleData?.appCustomParamsObject?.foreShow?.foreShowUrl.isNullOrEmpty()) {
				false
			} else {
				true
			}
			if (hasForeShowUrl) {
				findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTitleLeftIcon(0)
			} else {
				findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTitleLeftIcon(microState)
			}
		} else {
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTitleLeftIcon(microState)
		}

		// With this activity as lifecycle owner, the header player pauses whenever a
		// WebViewVideoPlay event is posted while the page is active.
		LiveEventBus.get("WebViewVideoPlay", WebViewVideoPlay::class.java).observe(this, { t: WebViewVideoPlay? -> findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).pause() })

		//封面图点击事件
		findViewById<ImageView>(R.id.xmHeaderVideoButton).setOnClickListener { _ ->
			findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
			findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).resume_button_playstatus()
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).centerBigPlayClick()
		}
		//轮播视频
		microAdapter = HeBeiItemVideoAdapter(this, findViewById(R.id.xmHeaderVideoPlayer))
		microAdapter?.itemClickListener = this
		val linearLayoutManager = LinearLayoutManager(this)
		linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
		findViewById<RecyclerView>(R.id.xmFooterNorCamera).layoutManager = linearLayoutManager

		findViewById<RecyclerView>(R.id.xmFooterNorCamera).adapter = microAdapter
		// Hidden here and shown again below only when at least two camera items are loaded.
		findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE

        //支持横屏模式
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreenEnable(true)
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setOnPlayerListener(object : VideoPlayerListenerImpl() {
			// Each time a stream prepares: other audio and the live tab's playback stop, full
			// screen is re-enabled, bullet comments are set up again, and either a playback or a
			// live view is reported depending on microState.
			override fun onPrepared(currentMediaIndex: Int) {
				super.onPrepared(currentMediaIndex)
				stopAudio(this@HeBeiXMLDetailActivity)
				findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreenEnable(true)
				initDanmu()
				if (microState == 3) {
					ReportManager.getInstance().live_play_video(articleData?.articleId.toString())
				} else {
					ReportManager.getInstance().watch_live_show(articleData?.articleId.toString(), articleData?.title, articleData?.addUser, articleData?.authorId.toString(), articleData?.author)
				}
				liveFragment?.stopPlay()
			}

			// The cover and play button return only when endTime is already past. In preview with
			// foreShowFlag true, the play button is clicked again, so the foreshow clip loops.
			override fun oncomplete(currentMediaIndex: Int) {
				super.oncomplete(currentMediaIndex)
				try {
					if (sdf.parse(endTime).time < System.currentTimeMillis()) {
						findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).visibility = View.VISIBLE
						findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
					}
				} catch (e: ParseException) {
					e.printStackTrace()
				}
				findViewById<DanmuView>(R.id.danmuView)?.visibility = View.GONE
				findViewById<DanmuView>(R.id.danmuView)?.Flag = false
				if ((microState == 0)) {
					var loopForeShow = false
					loopForeShow = if (articleData?.appCustomParamsObject?.foreShow?.foreShowFlag == true) {
						true
					} else {
						false
					}
					if (loopForeShow) {
						findViewById<ImageView>(R.id.xmHeaderVideoButton).performClick()
					}
				}
			}

			override fun onResume(currentMediaIndex: Int) {
				super.onResume(currentMediaIndex)
				stopAudio(this@HeBeiXMLDetailActivity)
				liveFragment?.stopPlay()
			}

			override fun onpause(currentMediaIndex: Int) {
				super.onpause(currentMediaIndex)
			}

			// Full screen stretches the header to MATCH_PARENT and hides the footer and the
			// publish button. Leaving full screen restores the 16:9 height and re-evaluates the
			// publish button for the current tab.
			override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) { //横竖屏切换
				if (isFullScreen) {
					findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
					val layoutParams = findViewById<FrameLayout>(R.id.headerLayout).layoutParams
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
					findViewById<FrameLayout>(R.id.headerLayout).layoutParams = layoutParams
					findViewById<FrameLayout>(R.id.footerLayout).visibility = View.GONE
					ReportManager.getInstance().fullscreen_play_video(articleData?.liveSourceId.toString(), articleData?.type.toString(), articleData?.articleId.toString(), articleData?.title, articleData?.articleId.toString(), articleData?.title, articleData?.addUser, articleData?.authorId.toString(), articleData?.userNick, "")
				} else {
					showPublishButton()
					setTitleLayoutHeight()
					findViewById<FrameLayout>(R.id.footerLayout).visibility = View.VISIBLE
				}
			}

			//发生错误的回调
			override fun onError(currentMediaIndex: Int, what: Int, extra: Int) {
				super.onError(currentMediaIndex, what, extra)
				//列表播放报错上报
				ReportManager.getInstance().report_live_show_problem(articleData?.articleId.toString(), articleData?.title, articleData?.type.toString(), articleData?.title, articleData?.articleId.toString(), "", "", "", currentMediaIndex.toString(), what.toString())
			}
		})

		if (articleItem != null) {
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitleInfo(articleItem.title)
		}
		var poster: String? = null
		// The cover starts as the article logo and is replaced by the first cmsCustomStyle image
		// when that list is non-empty.
		if (articleItem != null) poster = articleItem!!.logo
		if (articleItem != null && articleItem!!.cmsCustomStyle != null && articleItem!!.cmsCustomStyle!!.imgPath != null) {
			val imgPaths = articleItem!!.cmsCustomStyle!!.imgPath
			poster = if (imgPaths != null && imgPaths.isNotEmpty()) imgPaths[0] else poster
		}
		findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).load(poster)
		// Episode 0 is preset only when autoplay is off. The items are appended to the adapter,
		// and item 0 is started through onItemClick with isFromAdaptor false.
		if (microLiveData != null) {
			if (!isAutoPlay){
				findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = 0 //初始化播放的集数
			}

			microAdapter?.data?.addAll(microLiveData!!)
			microAdapter?.notifyDataSetChanged()
			if (microAdapter!!.itemCount >= 2) {
				findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
			} else {
				findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
			}

			onItemClick(0, false, microAdapter)
		}
		try {
			// If endTime cannot be parsed, endLong keeps its previous value (0 at first), the
			// difference below is negative, and nothing is scheduled.
			endLong = sdf.parse(endTime).time
		} catch (e: ParseException) {
			e.printStackTrace()
		}
		// Example: an end 30 minutes away gives 1,800,000 ms, so runnable fires then. Any earlier
		// posting on the same poster view is removed first, so only one end switch stays pending.
		val time = endLong - System.currentTimeMillis()
		if (time > 0) {
			findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
			findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).postDelayed(runnable, time)
		} else {
			findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
		}
	}

	/**
	 * The player's toggle is enabled when the article allows bullet comments, and each user toggle
	 * is reported. The overlay starts visible only when bullet comments are allowed and the page
	 * is live (state 1), so playback and preview keep it hidden.
	 */
	private fun initDanmu() {
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setDanmuView(findViewById(R.id.danmuView), articleData != null && articleData!!.bulletScreenFlag == 1) { isChecked: Boolean ->
			if (isChecked) {
				ReportManager.getInstance().open_video_danmu(articleData?.liveSourceId.toString(), articleData?.articleId.toString(), articleData?.title, articleData?.type, articleData?.authorId.toString(), articleData?.userNick)
			} else {
				ReportManager.getInstance().close_video_danmu(articleData?.liveSourceId.toString(), articleData?.articleId.toString(), articleData?.title, articleData?.type, articleData?.authorId.toString(), articleData?.userNick)
			}
		}
		if (articleData != null && articleData!!.bulletScreenFlag == 1 && microState == 1) {
			findViewById<DanmuView>(R.id.danmuView)?.Flag = true
			findViewById<DanmuView>(R.id.danmuView)?.visibility = View.VISIBLE
			ReportManager.getInstance().open_video_danmu(articleData?.liveSourceId.toString(), articleData?.articleId.toString(), articleData?.title, articleData?.type, articleData?.authorId.toString(), articleData?.userNick)
		} else {
			findViewById<DanmuView>(R.id.danmuView)?.Flag = false
			findViewById<DanmuView>(R.id.danmuView)?.visibility = View.GONE
			ReportManager.getInstance().close_video_danmu(articleData?.liveSourceId.toString(), articleData?.articleId.toString(), articleData?.title, articleData?.type, articleData?.authorId.toString(), articleData?.userNick)
		}
	}


	/**
	 * Shows the countdown header. If the video header was built before, it is hidden and its
	 * player stopped. When downCountFlag is set, the countdown starts and the booking button is
	 * set up; the footer is built if it is still a stub.
	 */
	private fun initMicroLivePre() {
		if (findViewById<ViewStub>(R.id.vsHeaderVideo) == null) {
			findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.GONE
			// A live moved back to preview is not ended at its old end time, and its hidden player
			// stops.
			findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
		}
		if (findViewById<ViewStub>(R.id.vsHeaderOver) == null) {
			findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
		}
		if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
			findViewById<FrameLayout>(R.id.xmHeaderPreLayout).visibility = View.VISIBLE //活动预告
		} else {
			findViewById<ViewStub>(R.id.vsHeaderPre)?.inflate()
		}
		findViewById<ImageView>(R.id.xmHeaderBackPre).setOnClickListener { _ -> finish() }
		findViewById<CornerBlurView>(R.id.xmHeaderPrePoster).load(imagePath, true)
		val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
		if (downCountFlag)
		{
			// When the countdown reaches zero, the page switches to live through initMicroType;
			// jumpFromPre makes the first item autoplay and keeps the existing footer.
			findViewById<CountdownView>(R.id.xmFooterPreCountDown).setOnCountdownEndListener {
				jumpFromPre = true
				microState = 1
				initMicroType()
			}
			try {
				// Example: a start 90 seconds ahead gives a total of 90,000 ms. If startTime
				// cannot be parsed, the countdown runs for 60,000 ms and startLong is moved to
				// match, so the booking window check uses the same moment.
				startLong = dateFormat.parse(startTime).time
				val total = startLong - System.currentTimeMillis()
				findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(total)
			} catch (e: ParseException) {
				e.printStackTrace()
				startLong = System.currentTimeMillis() + 60000
				findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(60000)
			}
			// A logged-in user's booking state comes from getAppointmentList; a guest always sees
			// the unbooked button.
			if (UserInfo.isLogin(this)) {
				articleItem?.let { getAppointmentList(this, it.id) }
			} else {
				setPreButtonStyle(false)
			}
		} else {
			// INVISIBLE keeps the space the countdown takes in the layout.
			findViewById<View>(R.id.container_countdown).visibility = View.INVISIBLE
		}
		if (findViewById<ViewStub>(R.id.vsFooterNor)?.parent != null) {
			inflateVsFooterNor()
			initTabBase()
		}
		findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
	}

	/**
	 * Hides any image, video or preview header that was built, stopping the player, and shows the
	 * ended header with endTime as text when endTime exists. The blurred article logo fills the
	 * poster, with the default drawable used on error.
	 */
	private fun initMicroLiveOver() {
		// The safe call yields null both when the stub has been inflated and removed and when it
		// has no parent, so in either case the built image layout is hidden.
		if (findViewById<ViewStub>(R.id.vsHeaderImage)?.parent == null) {
			findViewById<FrameLayout>(R.id.xmHeaderImageLayout).visibility = View.GONE
		}
		if ((findViewById<View>(R.id.vsHeaderVideo) == null)) {
			findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.GONE
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
		}
		if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
			findViewById<FrameLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
		}
		if (findViewById<ViewStub>(R.id.vsHeaderOver) == null) {
			findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.VISIBLE
		} else {
			findViewById<ViewStub>(R.id.vsHeaderOver)?.inflate()
		}
		if (endTime.isNullOrEmpty()) {
			findViewById<TextView>(R.id.xmHeaderOverTime).visibility = View.GONE
		} else {
			findViewById<TextView>(R.id.xmHeaderOverTime).visibility = View.VISIBLE
			findViewById<TextView>(R.id.xmHeaderOverTime).text = endTime
		}
        if (!downCountFlag){
			findViewById<LinearLayout>(R.id.ll_top).visibility=View.INVISIBLE
		}
		val preloadDrawable: Drawable? = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
		// The blur uses BlurTransformation with arguments 30 and 1; a failed load shows the app's
		// default image.
		val options = RequestOptions()
			.transform(BlurTransformation( this,30,1))
			.error(preloadDrawable)
        if (articleItem!=null)
        Glide.with(this).load(articleItem!!.logo)
			.apply(options)
			.into(findViewById(R.id.xmHeaderOverPoster))
		initTitleView()
		if (findViewById<ViewStub>(R.id.vsFooterNor)?.parent != null) {
			inflateVsFooterNor()
			initTabBase()
		}
		findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
	}


	/**
	 * Inflates the footer stub, then fills the author row only when articleData has a non-zero
	 * authorId; otherwise it returns and leaves the row untouched. The follow label first shows
	 * the fetched status, and a tap sends a follow request whose result is shown in the same way.
	 */
	private fun inflateVsFooterNor() {
		findViewById<ViewStub>(R.id.vsFooterNor)?.inflate()
		val rlAuthor = findViewById<ConstraintLayout>(R.id.rl_author)
		if (articleData == null || articleData!!.authorId == 0L) {
			return
		}
		rlAuthor.visibility = View.VISIBLE
		load(findViewById(R.id.authoricon), articleData?.userPic)
		findViewById<TextView>(R.id.authorName).text = articleData?.userNick
		val tvAttention = findViewById<TextView>(R.id.spiderAttention)
		SpiderKit.getAttentionStatus(this, articleData!!.authorId.toString(), object : IAttentionCall {
			override fun onAttentionResult(attention: Boolean) {
				tvAttention.visibility = View.VISIBLE
				// The selected state mirrors the follow flag and decides which of the two label
				// texts is shown.
				tvAttention.isSelected = attention
				if (tvAttention.isSelected) {
					tvAttention.text = "已关注"
				} else {
					tvAttention.text = "+ 关注"
				}
			}

			// On failure the label keeps its current visibility and text.
			override fun onAttentionFail() {}
		})
		tvAttention.setOnClickListener { view ->
			SpiderKit.attention(this@HeBeiXMLDetailActivity, articleData?.authorId.toString(), object : IAttentionCall {
				override fun onAttentionResult(attention: Boolean) {
					tvAttention.visibility = View.VISIBLE
					tvAttention.isSelected = attention
					if (tvAttention.isSelected) {
						tvAttention.text = "已关注"
					} else {
						tvAttention.text = "+ 关注"
					}
				}

				override fun onAttentionFail() {}
			})
		}
	}

	/**
	 * Pages are intro (skipped when microType is "1"), live, comments and recommendations, in that
	 * order. Titles are keyed by the title map's current size, so each key matches its page index.
	 * For example, microType "1" gives live at index 0, and any other value gives live at index 1,
	 * which is the page selected here.
	 */
	private fun initTabBase() {
		fragmentList.clear()
		val bundle: Bundle
		if (microType != "1") {
			initFragmentIntroduce() //简介
			fragmentList.add(fragmentIntroduce!!)
		}
		///中间评论添加
		imCommentFragment = HeBeiCommentFragment()
		bundle = Bundle()
		// The "null" text appears when articleData is null, and the article's own id is used
		// instead.
		var microID = articleData?.articleId.toString()
		if (microID.equals("null")) {
			microID = articleItem.id.toString();
		}
		bundle.putString("ARTICLE_ID", microID)
		if (articleData != null && articleData!!.commentFlag != null) {
			bundle.putInt("CommentFlag", articleData!!.commentFlag!!.toInt())
		}
		if (articleData != null && articleData!!.liveNotice != null) {
			bundle.putString("LiveNotice", articleData!!.liveNotice)
		}
		imCommentFragment!!.arguments = bundle
		initLiveFragment()
		fragmentList.add(liveFragment!!)
		fragmentList.add(imCommentFragment!!)

		//添加推荐
		val recommendFragment = HeBeiRecommedFragment()
		val recommendBundle = Bundle()
		recommendBundle.putString("articleItemID", articleData?.articleId.toString())
		if (articleItem != null) {
			recommendBundle.putInt("catalogID", articleItem.catalogId)
		}
		recommendFragment.arguments = recommendBundle
		fragmentList.add(recommendFragment)
		microTabAdaptor = MicroLiveTableAdaptor(supportFragmentManager, fragmentList)
		if (microType != "1") {
			microTabAdaptor!!.titile.put(microTabAdaptor!!.titile.size(), resources.getString(R.string.jianjie)) //简介
		}
		microTabAdaptor!!.titile.put(microTabAdaptor!!.titile.size(), "直播")
//        微直播评论Tab
		microTabAdaptor!!.titile.put(microTabAdaptor!!.titile.size(), resources.getString(R.string.micro_comment)) //互动评论
		microTabAdaptor!!.titile.put(microTabAdaptor!!.titile.size(), "推荐")

		// A limit equal to the page count keeps every fragment alive while the user swipes between
		// tabs.
		findViewById<ViewPager>(R.id.xmFooterNorPager).offscreenPageLimit = fragmentList.size
		findViewById<ViewPager>(R.id.xmFooterNorPager).adapter = microTabAdaptor
		findViewById<XTabLayout>(R.id.xmFooterNorTab).setupWithViewPager(findViewById(R.id.xmFooterNorPager))

		findViewById<XTabLayout>(R.id.xmFooterNorTab).setTabTextColors(resources.getColor(R.color.appfac_microlive_jinan), DefaultBgUtil.getTintColor(this))
		findViewById<XTabLayout>(R.id.xmFooterNorTab).setSelectedTabIndicatorColor(DefaultBgUtil.getTintColor(this))
		if (microType !="1") {
			// Opens on the live tab, which is index 1 when the intro tab exists; the publish
			// button follows the user's livePermission.
			findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem=1;
			if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
				if (UserInfo.getUserInfo(this@HeBeiXMLDetailActivity).livePermission == 1) { //发布权限
					findViewById<ImageView>(R.id.publishArticle).setVisibility(View.VISIBLE)
				} else {
					findViewById<ImageView>(R.id.publishArticle).setVisibility(View.GONE)
				}
			} else {
				findViewById<ImageView>(R.id.publishArticle).setVisibility(View.GONE)
			}
		}
		setTabStyle(fragmentList)
		// A guest is sent to login; otherwise the publish screen opens with the catalog and
		// article ids.
		findViewById<ImageView>(R.id.publishArticle).setOnClickListener(View.OnClickListener {

			if (!UserInfo.isLogin(this)) {
				LoginUtils.invokeLogin(this)
				return@OnClickListener
			}
			val intent = Intent()
			intent.putExtra("CATALOG_ID", articleData?.catalogId.toString())
			intent.putExtra("ARTICLE_ID", articleData?.articleId.toString())
			intent.setClass(this, MicroLivePublishImgTextActivity::class.java)
			startActivity(intent)
		})
		findViewById<ViewPager>(R.id.xmFooterNorPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
			// The publish button is shown only on the live page and only to logged-in users with
			// livePermission 1.
			override fun onPageSelected(position: Int) {
				if (fragmentList[position] is HeBeiLiveFragment) {
					if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
						if (UserInfo.getUserInfo(this@HeBeiXMLDetailActivity).livePermission == 1) { //发布权限
							findViewById<ImageView>(R.id.publishArticle).setVisibility(View.VISIBLE)
						} else {
							findViewById<ImageView>(R.id.publishArticle).setVisibility(View.GONE)
						}
					} else {
						findViewById<ImageView>(R.id.publishArticle).setVisibility(View.GONE)
					}
				} else {
					findViewById<ImageView>(R.id.publishArticle).setVisibility(View.GONE)
				}
			}

			override fun onPageScrollStateChanged(state: Int) {}
		})
	}

	/**
	 * Gives each tab a custom view with its title. Only the live tab shows the sort arrows, tinted
	 * in the server main colour when active and grey (#D8D8D8) when not. Tapping the live tab
	 * again reverses the order.
	 */
	private fun setTabStyle(fragmentList: ArrayList<Fragment>) {
		val preColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor
		val iconUpSelect = Utility.tintDrawable(preColor, ContextCompat.getDrawable(this, R.drawable.live_up))
		val iconDownSelect = Utility.tintDrawable(preColor, ContextCompat.getDrawable(this, R.drawable.live_down))
		val iconUp = Utility.tintDrawable(Color.parseColor("#D8D8D8"), ContextCompat.getDrawable(this, R.drawable.live_up))
		val iconDown = Utility.tintDrawable(Color.parseColor("#D8D8D8"), ContextCompat.getDrawable(this, R.drawable.live_down))
		val count = fragmentList.size
		// The loop runs once per fragment, so getTabAt stays within the tabs that
		// setupWithViewPager created.
		if (count > 0) {
			var i = 0
			while (true) {
				val tab = findViewById<XTabLayout>(R.id.xmFooterNorTab).getTabAt(i)
				tab?.setCustomView(R.layout.hebei_tab)
				val tvTitle = tab?.customView?.findViewById<TextView>(R.id.ttvv)
				val iv_up = tab?.customView?.findViewById<ImageView>(R.id.iv_up)
				val iv_down = tab?.customView?.findViewById<ImageView>(R.id.iv_down)
				val ll_paixu = tab?.customView?.findViewById<LinearLayout>(R.id.ll_paixu)
				tvTitle?.text = microTabAdaptor?.getPageTitle(i)
				// The sort arrows go on the live tab. The starting icons (down highlighted) match
				// the default order, isUp false = "desc".
				if (i == fragmentList.indexOf<Fragment?>(liveFragment)) {
					ll_paixu?.visibility = View.VISIBLE
					iv_up?.setImageDrawable(iconUp)
					iv_down?.setImageDrawable(iconDownSelect)
					tvTitle?.setTextColor(preColor)
				} else {
					ll_paixu?.visibility = View.GONE
				}
				if (++i >= count) {
					break
				}
			}
		}
		// 监听 tab 点击事件
		findViewById<XTabLayout>(R.id.xmFooterNorTab).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: XTabLayout.Tab?) {
				tab?.customView?.findViewById<TextView>(R.id.ttvv)?.setTextColor(preColor)
				if (tab != null) findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = tab.position
			}

			override fun onTabUnselected(tab: XTabLayout.Tab?) {
				tab?.customView?.findViewById<TextView>(R.id.ttvv)?.setTextColor(resources.getColor(R.color.appfac_microlive_jinan))
			}

			override fun onTabReselected(tab: XTabLayout.Tab?) {
				// 再次点击直播 tab 时切换排序
				if (tab != null && tab.position == fragmentList.indexOf<Fragment?>(liveFragment)) {
					// Example: the first re-tap turns isUp from false to true, highlights the up
					// arrow, greys the down arrow, and refreshes the feed with "asc".
					isUp = !isUp
					tab.customView?.findViewById<ImageView>(R.id.iv_up)?.setImageDrawable(if (isUp) iconUpSelect else iconUp)
					tab.customView?.findViewById<ImageView>(R.id.iv_down)?.setImageDrawable(if (isUp) iconDown else iconDownSelect)
					changeOrder()
				}
			}
		})
	}

	/**
	 * Reloads the live tab with the article id and the order that isUp selects.
	 */
	fun changeOrder() {
		val order: String?
		order = if (isUp) {
			"asc"
		} else {
			"desc"
		}
		if (liveFragment != null) liveFragment!!.fresh(articleData?.articleId, order)
	}


	/**
	 * The intro tab gets the FROM_MICROLIVE flag and the current textIntro, and shares
	 * mArticleItemReciver as its data source.
	 */
	private fun initFragmentIntroduce() {
		fragmentIntroduce = HeBeiMicroImageTextDetailFragment() //h5详情
		val bundle = Bundle()
		bundle.putBoolean("FROM_MICROLIVE", true)
		bundle.putString("intro", articleData?.textIntro)
		fragmentIntroduce!!.arguments = bundle
		fragmentIntroduce!!.setData(mArticleItemReciver)
	}

	/**
	 * The new live tab starts with the current isUp order, so rebuilding the tabs keeps the user's
	 * sort choice.
	 */
	private fun initLiveFragment() {
		liveFragment = HeBeiLiveFragment()
		val bundle = Bundle()
		bundle.putLong("aid", articleItem.id)
		var order: String?
		order = if (isUp) {
			"asc"
		} else {
			"desc"
		}
		bundle.putString("order",order)

		liveFragment!!.arguments = bundle
	}

	/**
	 * Shared by the image and ended headers: title text, a white back arrow that finishes the
	 * activity, and the more button that opens sharing.
	 */
	private fun initTitleView() {
		findViewById<TextView>(R.id.xmHeaderTitle).text = articleItem?.title
		findViewById<ImageView>(R.id.xmHeaderBack).setImageDrawable(Utility.tintDrawable(Color.WHITE, ContextCompat.getDrawable(this, R.drawable.public_top_black_back)))
		findViewById<ImageView>(R.id.xmHeaderBack).setOnClickListener { finish() }
		findViewById<ImageView>(R.id.xmHeaderMore).setOnClickListener { moreClicked() }
	}

	/**
	 * true shows the booked state, grey with no icon, and a tap cancels the booking; false shows
	 * the book button in the main colour and reports the appointment view. The cast requires the
	 * button's background to be a GradientDrawable.
	 */
	fun setPreButtonStyle(pre: Boolean) {
		val drawable = findViewById<TextView>(R.id.xmFooterPreMake).background
		val gradientDrawable = drawable as GradientDrawable
		if (pre) {
			findViewById<TextView>(R.id.xmFooterPreMake).text = "已预约"
			gradientDrawable.setColor(Color.parseColor("#BFC6D8"))
			findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
		} else {
			ReportManager.getInstance().appointment_live_show(articleData?.articleId.toString(), articleData?.title, articleData?.authorId.toString(), articleData?.author)
			findViewById<TextView>(R.id.xmFooterPreMake).text = "预约"
			gradientDrawable.setColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this@HeBeiXMLDetailActivity).mainColor)
			findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.hebei_yuyue), null, null, null)
		}
		findViewById<TextView>(R.id.xmFooterPreMake).background = gradientDrawable
		findViewById<TextView>(R.id.xmFooterPreMake).setOnClickListener { _ ->
			if (!UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
				// Request code 119 is passed with the login intent so that the result can be
				// matched later.
				LoginUtils.invokeLogin(this, Intent(), 119)
				return@setOnClickListener
			}
			if (pre) {
				cancelAppointment(this, articleItem.id)
			} else {
				//判断是否开启提醒配置
				val otherConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction
				val push_appointment_time = otherConfig.push_appointment_time
				// Bookings close push_appointment_time minutes before the start. Example: with 10
				// minutes the limit is 600,000 ms, so a start 300,000 ms away shows the toast. A
				// startLong of 0 also gives a negative gap and shows the toast.
				if (startLong - System.currentTimeMillis() < push_appointment_time * 60 * 1000) {
					val contentView = LayoutInflater.from(this).inflate(R.layout.toast_view, null)
					val tvContent = contentView.findViewById<TextView>(R.id.tv_content)
					tvContent.text = "精彩内容即将开始\n距离直播开始" + push_appointment_time + "分钟内\n无法预约"
					toastCenter(this, contentView)
				} else {
					if (startLong != 0L) {
						appointment(this, articleData)
					}
				}
			}
		}
	}

	/**
	 * Opens the share panel built in onCreate, anchored on the root view.
	 */
	override fun moreClicked() {
		shareWrap?.show(mRootView)
	}

	/**
	 * True only when both calendar read and write permissions are granted.
	 */
	private fun hasReadWritePermission(): Boolean {
		//读日历操作权限
		val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)
		//写日历操作权限
		val writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
		return (readPermission == PackageManager.PERMISSION_GRANTED
				&& writePermission == PackageManager.PERMISSION_GRANTED)
	}


	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == 100
			&& hasReadWritePermission()) {
		}
	}

	/**
	 * Switches the player to camera item index. The same index as playIndex is ignored, otherwise
	 * the player stops and gets a single standard-quality stream. That stream is the playback URL
	 * in state 3, the foreshow URL in preview when one exists, and the live path otherwise.
	 * Autoplay, cover visibility and the played-time base are decided before play starts.
	 */
	override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>?) {
		if (index == playIndex) {
			return
		}
		playIndex = index //记录current Item
		val data = microAdapter?.getItem(index)
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setvideoQualityTitleViseble(View.GONE)
		/**
		 * 执行此方法之前不能在mediaplayer初始化之前使下面配置无效
		 * 从预告点击预约进入直播前需要自动播放
		 */
		if (!jumpFromPre && !needAutoPlay) {
			// Without a jump from preview or a pending autoplay, playback starts by itself only
			// for strip taps or when the autoplay setting is on.
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(isFromAdaptor || isAutoPlay)
		} else {
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
		}
		val playObj = VideoPlayObj()
		playObj.setTitle(data?.title)
		val item = VideoPlayObj.VideoLineItem()
		item.setQuality(getString(R.string.standard_quility))

		playObj.mediaItem.add(item)
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).mediaObjs.clear()
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).addMediaObjs(playObj)
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTopControlViewVisible(View.VISIBLE) //显示top相关框
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitle()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).iPlayerProgramLookBack=this;// 回顾

		// Playback uses controller type 0, and every other state uses type 1.
		if (microState == 3) {
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPlayControllerType(0, true)
			item.setAddress(data?.playbackUrl)
		} else {
			item.setAddress(data?.getPclivePath())
			if (microState == 0) {
				if (!articleData?.appCustomParamsObject?.foreShow?.foreShowUrl.isNullOrEmpty()) {
					item.setAddress(articleData?.appCustomParamsObject?.foreShow?.foreShowUrl)
				}
			}
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPlayControllerType(1)
		}

		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPoster(data?.getImagepath(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut)

		// The centre play button appears only when the item has a live path, even in playback
		// mode.
		if (TextUtils.isEmpty(data?.getLivePath())) {
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(false)
		} else {
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(true)
		}
		// Any autoplay reason hides the cover and shows loading. Otherwise the cover and play
		// button stay visible, except that in playback without downCountFlag the button is made
		// invisible.
		if (isAutoPlay || isFromAdaptor||jumpFromPre || needAutoPlay) {
            findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
			findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).resume_button_playstatus()
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showLoadingView()
		} else {
			findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).visibility = View.VISIBLE
			findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
			if (microState == 3 && !downCountFlag) {
				findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.INVISIBLE
			}
		}
		if (playObj.mediaItem.isNotEmpty()) {
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).playVideobj(0)
			val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
			val timestempbasedate = startTime
			// The player gets the parsed start time plus the server's progress-bar limit; an empty
			// or unparseable startTime leaves it unset.
			if (timestempbasedate != null && timestempbasedate.isNotEmpty()) {
				val parse: Date
				val startTimeDate: Long
				try {
					parse = dateFormat.parse(timestempbasedate)
					startTimeDate = parse.time
					findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPlayedTime(startTimeDate, AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction.micro_progress_bar_time_limit)
				} catch (e: ParseException) {
					e.printStackTrace()
				}
			}
		}
		// Stores the index in the player, and the refresh lets the strip redraw against it.
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = index
		microAdapter?.notifyDataSetChanged() // the strip marks the camera that plays
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun stopNativeMedia(event: MJavaScriptInterface.H5CallStopNativeMedia?) {
		val videoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
		if (videoPlayer != null && !isDestroyed) {
			videoPlayer.pause()
		}
	}


	/**
	 * Reading entry and exit are reported with the article id, the domain derived from its URL,
	 * the URL, the title and the content, paired with onStop.
	 */
	override fun onStart() {
		super.onStart()
		if (articleItem != null) {
			val userInfo = UserInfo.getUserInfo(this)
			AcquisitionManager.getInstance().readEnter(userInfo, articleItem.id.toString() + "", DomainUtil.getDomain(articleItem.url), articleItem.url, articleItem.getTitle(), articleItem.getContent())
		}
	}

	override fun onStop() {
		super.onStop()
		if (articleItem != null) {
			val userInfo = UserInfo.getUserInfo(this)
			AcquisitionManager.getInstance().readExit(userInfo, articleItem.id.toString() + "", DomainUtil.getDomain(articleItem.url), articleItem.url, articleItem.getTitle(), articleItem.getContent())
		}
	}

	/**
	 * Black status bar with dark mode, matching getStatusBarColor.
	 */
	override fun refreshStatusBarColor() {
		StatusBarUtil.setColorNoTranslucent(this@HeBeiXMLDetailActivity, Color.BLACK)
		StatusBarUtil.setDarkMode(this)
	}

	/**
	 * Clears the intro web view, stops the player and unregisters its receiver as the page closes.
	 * EventBus is unregistered here and again in onDestroy, and each call checks isRegistered
	 * first.
	 */
	override fun finish() {
		super.finish()
		if (fragmentIntroduce != null) {
			fragmentIntroduce!!.clearWebView()
		}
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.stop()
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.onUnregisterReceiver()
		//反注册接收通知的广播
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
	}

	/**
	 * Cancels the per-second timer, so currentTime stops advancing, along with the red-package and
	 * preview countdowns. It also empties the tab and camera adapters and disconnects the socket.
	 */
	override fun onDestroy() {
		super.onDestroy()
		try {
			if (timer != null) {
				timer!!.cancel()
			}
		} catch (ignore: Exception) {

		}
		try {
			if (redPackage.countDownTimer != null) {
				redPackage.countDownTimer!!.cancel()
			}
		} catch (ignore: Exception) {

		}
		if (findViewById<CountdownView>(R.id.xmFooterPreCountDown) != null) findViewById<CountdownView>(R.id.xmFooterPreCountDown).stop()
		if (microTabAdaptor != null) microTabAdaptor!!.removeAllItem()

		if (microAdapter != null) microAdapter!!.data?.clear()
		microAdapter?.setData(null)
		microAdapter = null

		liveWSS.disLinkSocket()
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
	}

	override fun onPause() {
		super.onPause()
		// pagePause is set before pausing, and onResume only clears it, so playback does not
		// restart when the page returns.
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.pagePause = true
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.pause()

	}

	override fun onResume() {
		super.onResume()
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.pagePause = false

	}


	/**
	 * For a user with livePermission 1 the button is shown only when the current page is the live
	 * tab, and otherwise left as it was. Guests and users without permission always have it
	 * hidden.
	 */
	private fun showPublishButton() {
		if (UserInfo.isLogin(this)) {
			if (UserInfo.getUserInfo(this).livePermission == 1) {
				val viewPager = findViewById<ViewPager>(R.id.xmFooterNorPager)
				if (viewPager != null) {
					val currentItem = viewPager.currentItem
					if (fragmentList.size > currentItem) {
						if (fragmentList[currentItem] is HeBeiLiveFragment) {
							findViewById<ImageView>(R.id.publishArticle).setVisibility(View.VISIBLE)
						}
					}
				}
			} else {
				findViewById<ImageView>(R.id.publishArticle).setVisibility(View.GONE)
			}
		} else {
			findViewById<ImageView>(R.id.publishArticle).setVisibility(View.GONE)
		}
	}


	override fun onBackPressed() {
		val videoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
		// In full screen, back leaves full screen instead of closing the page.
		if (videoPlayer != null && videoPlayer.isFullScreen()) // 全屏时退出全屏
			videoPlayer.toggleFullScreen() else super.onBackPressed()
	}

	/**
	 * -1 means the viewer returned to the live edge: the item's live stream is rebuilt and
	 * auto-played, and the player is told the seek succeeded. Any other time is passed with the
	 * live path to handleReplay.
	 */
	override fun onLookBackTimeStampChanged(time: Long) {
		val data = microAdapter?.getItem(playIndex)
		if (time == -1L) {
			//重新播放此时可以播放直播流
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
			val playObj = VideoPlayObj()
			playObj.setTitle(data?.getTitle())
			val item = VideoPlayObj.VideoLineItem()
			item.setAddress(data?.getLivePath())
			item.setQuality(getString(R.string.standard_quility))
			playObj.mediaItem.add(item)
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.mediaObjs?.clear()
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.addMediaObjs(playObj)
			findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.isAutoPlay = true
			if (playObj.mediaItem.isNotEmpty()) {
				findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setBegin(true)
				findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setLoadingViewBgTransparent()
				findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.playVideobj(0)
			}
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.onLookBackResult(true)
            return
		}else if (data != null) {
			handleReplay(this,time,data.livePath)
		}
	}

	override fun getStatusBarColor(): Int {
		return Color.BLACK
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun loginState(loginEvent: LoginEvent?) {
		// After a login change, the booking state is re-read while in preview. The socket is
		// dropped and reopened 2 s later so the link is rebuilt after the change, unless the page
		// is destroyed by then.
		if (microState == 0 && UserInfo.isLogin(this)) {
			// The booking state is re-read only in preview and only for a logged-in user.
			articleItem?.let { getAppointmentList(this, it.id) }
		}
		//初始化websocket链接
		liveWSS.disLinkSocket()
		// Posted on the header view; isDestroyed is checked when it fires so a closed page opens
		// no socket.
		findViewById<FrameLayout>(R.id.headerLayout)?.postDelayed(Runnable {

			if (!isDestroyed) connectWebSocket()
		}, 2000)
		showPublishButton()
	}

	//WebSocket相关逻辑
	fun connectWebSocket() {
		liveWSS.linkSocket(LiveWSS.buildLinkSocket(this, articleData?.articleId.toString()))
	}

	/**
	 * An empty string is ignored; any other value must be a whole number of seconds, since toLong
	 * throws otherwise. It replaces currentTime under the shared lock.
	 */
	override fun updateTime(time: String) {
		if (time.isEmpty()) {
			return
		}
		updateCurrentTime(time.toLong())
	}

	/**
	 * Socket callbacks are moved to the UI thread. The type decides how the payload is cast: 1
	 * comment flag, 2 bullet-comment flag, 3 user info, 4 red package, 5 comment, 6 live feed, 7
	 * live detail. A payload of another class makes the cast throw.
	 */
	override fun onSocketMessage(type: Int, payload: Any?) {
		runOnUiThread(Runnable {
			when (type) {
				1 -> {
					val comment = payload as MSG_CommentFlag
					imCommentFragment?.setCommentFalg(comment.commentFlag)
				}
				2 -> {
					val msg = payload as MSG_BulletScreenFlag
					findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setDanmuView(findViewById(R.id.danmuView), msg.bulletscreenFlag == 1) { isChecked: Boolean ->
						if (isChecked) {
							ReportManager.getInstance().open_video_danmu(articleData?.liveSourceId.toString(), articleData?.articleId.toString(), articleData?.title, articleData?.type, articleData?.authorId.toString(), articleData?.userNick)
						} else {
							ReportManager.getInstance().close_video_danmu(articleData?.liveSourceId.toString(), articleData?.articleId.toString(), articleData?.title, articleData?.type, articleData?.authorId.toString(), articleData?.userNick)
						}
					}
					// Like initDanmu, the overlay shows only in state 1 and only when the new flag
					// is 1.
					if (msg.bulletscreenFlag == 1 && microState == 1) {
						findViewById<DanmuView>(R.id.danmuView)?.Flag = true
						findViewById<DanmuView>(R.id.danmuView)?.visibility = View.VISIBLE
					} else {
						findViewById<DanmuView>(R.id.danmuView)?.Flag = false
						findViewById<DanmuView>(R.id.danmuView)?.visibility = View.GONE
					}
				}
				3 -> {
					val info = payload as MSG_UserInfo
					// The forbidden value from user info goes to the comment tab.
					imCommentFragment?.disCommont(info.forbidden)
				}
				4 -> {
					val redpackage = payload as MSG_RedPackage
					initRedPackage(redpackage)
				}
				5 -> {
					val danmu = payload as MSG_Comment
					// Each incoming comment becomes a white bullet comment and is also added to
					// the comment tab.
					addDanmu(danmu.content, false)
					imCommentFragment?.setComment(danmu)
				}
				6 -> {
					val feed = payload as PageList
					liveFragment?.onMessageFresh(feed)
				}
				7 -> {
					val liveDetail = payload as HeBeiLiveDetail
					val bean = liveDetail.data
					// Both comparisons use the old articleData, which is why it is replaced only
					// at the end of this branch. A change of start or end time recomputes the
					// state and rebuilds the header.
					if (articleData?.getTextIntro() != bean.getTextIntro()) {
						//更新直播简介内容
						fragmentIntroduce?.updateIntro(bean.getTextIntro())
					}
					if (bean.getStartTime() != articleData?.getStartTime() ||
						bean.getEndTime() != articleData?.getEndTime()) {
						changeState(bean)
						updateDetail()
					}
					articleData = bean
				}
			}
		})
	}

	//更新直播时间的节点状态
	fun changeState(data: ListData) {
		startTime = data.getStartTime()
		endTime = data.getEndTime()
		try {
			val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
			startLong = df.parse(startTime).time
			endLong = df.parse(endTime).time
		} catch (ignore: java.lang.Exception) {
		}
		val nowTime = System.currentTimeMillis()
		if (startLong >= nowTime) {
			microState = 0
		} else if (nowTime >= endLong) {
			if (data.getPlaybackFlag()==1&&!data.getPlaybackUrl().isNullOrEmpty()) {
				microState = 3
			} else {
				microState = 2
			}
		} else {
			microState = 1
		}
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setTitleLeftIcon(microState)
		// Cleared so that the rebuilt header's onItemClick(0) is not ignored.
		playIndex = -1
	}

	//根据直播的状态更新内容
	fun updateDetail() {
		when (microState) {
			0 -> {
				initMicroLivePre()
			}
			1, 3 -> {
				if (microType == "1") {
					initImageType()
				} else {
					initVideoPlaying()
				}
			}
			else ->
				initMicroLiveOver()
		}
	}

	/**
	 * Own comments use #011A9E and others use white; every item gets speed 3 and size 30.
	 */
	fun addDanmu(msg: String?, isOwn: Boolean) {
		val danmuItem = DanmuItem()
		danmuItem.setText(msg)
		danmuItem.setSpeed(3) //自定义弹幕的速度
		if (isOwn) { //你的弹幕
			danmuItem.setColor(Color.parseColor("#011A9E"))
		} else { //其他的弹幕，颜色设为白色
			danmuItem.setColor(Color.WHITE)
		}
		danmuItem.setSize(30f)
		findViewById<DanmuView>(R.id.danmuView)?.add(danmuItem)
	}

	fun updateCurrentTime(current: Long) {
		synchronized(this) { currentTime = current }
	}

	/**
	 * Scene code of the last sending package handled; a repeat message with the same code returns
	 * early, so its countdown is not restarted.
	 */
	var lastRed: String? = null //收到红包的id
	/**
	 * Read by setRedVisiable, so the entry is shown only while a package is active.
	 */
	var isRedShow = false //红包入口是否显示
	/**
	 * An expired package is checked first, whatever its status: currentTime and end_time are both
	 * in seconds. Status 2 shows the entry by kind, status 3 removes it and cancels the countdown,
	 * and any other status changes nothing.
	 */
	fun initRedPackage(msg: MSG_RedPackage) {
		when {
			currentTime > msg.end_time -> { //直播红包已经结束
				isRedShow = false
				findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.GONE
				return
			}
			msg.status == 2 -> { //发送中
				isRedShow = true
				// Already opened: the opened icon is shown, and a tap shows the amount received.
				if (msg.isRob() == 1) { //已经领取过
					findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
					findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
					findViewById<ImageView>(R.id.iv_red)?.setImageResource(R.drawable.hebei_red_opened)

					findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
						if (!UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
							LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
							return@setOnClickListener
						}
						val moneyInfo = msg.getMoneyInfo()
						moneyInfo?.let {
							val money = it.receive_money
							redPackage.openResult(this@HeBeiXMLDetailActivity,
								findViewById<FrameLayout>(R.id.headerLayout), money);
						}
					}

				} else {
					findViewById<ImageView>(R.id.iv_red)?.setImageResource(R.drawable.hebei_redpackge)
					if (lastRed == msg.scene_code) {
						return
					}
					lastRed = msg.scene_code
					when (msg.redpack_type) {
						// Timed package: the countdown lasts condition seconds and the entry
						// appears at start_time. Example: a condition of 300 gives 300,000 ms,
						// shown as 05:00.
						1 -> { //定时红包
							msg.getRule()?.let { rule ->
								setTimerDown(rule.condition * 1000L, msg.getStart_time(), msg)
							}
						}
						// Limited-time package: shown at once with no countdown, and opened with 0
						// ms remaining.
						2 -> { //限时红包
							findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
							findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
							findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
								if (!UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
									LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
									return@setOnClickListener
								}
									redPackage.openRed(this@HeBeiXMLDetailActivity,
										findViewById<FrameLayout>(R.id.headerLayout), 0, msg)
							}
						}
						// Draw package: the countdown runs to start_time, and the entry appears
						// advance_time seconds earlier. Example: start 120 s away with advance 60
						// gives total 120,000 ms, and the check happens again in 60 s.
						3 -> {  //抽红包
							setTimerDown(
								(msg.getStart_time() - currentTime) * 1000,
								msg.getStart_time() - msg.getAdvance_time(), msg)
						}
					}
				}

				// After a grab, the result is reported, with "false" when the money is 0.0, and
				// further taps show that amount instead of opening again.
				redPackage.setUpdateImage(object : RedPackage.onRobListener {

					override fun updateRobImage(money: Double) {
						//点击红包结果上报
						ReportManager.getInstance().get_red_pocket_on_live_show(articleItem?.id.toString(),
							articleItem?.title,
							msg.redpack_type.toString(),
							if (money == 0.0) "false" else "true",
							articleItem?.author,
							articleData?.userNick)
						findViewById<ImageView>(R.id.iv_red)?.setImageResource(R.drawable.hebei_red_opened)
						findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
							redPackage.openResult(findViewById<FrameLayout>(R.id.headerLayout).context,
								findViewById<FrameLayout>(R.id.headerLayout), money)
						}
					}

				})
			}
			// Ended package: the entry is hidden, any popup is closed and the countdown is
			// cancelled.
			msg.status == 3 -> {
				findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.GONE
				isRedShow = false
				redPackage.closePopWindow()
				try {
					if (redPackage.countDownTimer != null) {
						redPackage.countDownTimer?.cancel()
					}
				} catch (ignore: Exception) {

				}
			}
		}

	}

	/**
	 * total and remaining are in milliseconds, and openTime is in server seconds. Once currentTime
	 * reaches openTime the entry shows; a draw package already past start_time shows no countdown
	 * and opens with 0 ms. Before openTime the same call is repeated at openTime, while the label,
	 * listeners and click handler below are still set right away.
	 */
	private fun setTimerDown(total: Long, openTime: Long, msg: MSG_RedPackage) { //total（毫秒）
		var remaining = total
		if (currentTime >= openTime) {
			findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
			if (msg.redpack_type == 3 && currentTime >= msg.start_time) { //提前进入等待时间，倒计时结束
				findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
				remaining = 0
			} else {
				if (msg.redpack_type == 3) {
					// Recomputed from the current server second, so a repeat call after a delay
					// counts down only what is left. Example: 60 s before start gives 60,000 ms.
					remaining = (msg.start_time - currentTime) * 1000
				}
				findViewById<TextView>(R.id.tv_timedown)?.visibility = View.VISIBLE
				redPackage.downTime(remaining)
			}
		} else {
			// Checked again at the open time, so a package sent ahead of it shows then.
			findViewById<FrameLayout>(R.id.headerLayout)?.postDelayed({ if (!isDestroyed) setTimerDown(total, openTime, msg) }, (openTime - currentTime) * 1000)
		}
		// Only minutes and seconds are shown: 90,000 ms shows 01:30. The text uses the original
		// total, and the countdown's updates replace it.
		val timeDown = SimpleDateFormat("mm:ss").format(Date(total))
		findViewById<TextView>(R.id.tv_timedown)?.text = timeDown
		redPackage.setUpdateTimeListener(object : RedPackage.OnTimeDownListener {
			override fun updateTime(time: String) {
				findViewById<TextView>(R.id.tv_timedown)?.text = time
			}

			override fun finishDown() {
				findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
				// The click handler reads remaining when tapped, so after the countdown ends openRed
				// receives 0.
				remaining = 0
			}
		})

		findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
			if (!UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
				LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
				return@setOnClickListener
			}
			// The tap passes the remaining value at the moment of the tap, which is 0 once
			// finishDown has run.
			redPackage.openRed(this@HeBeiXMLDetailActivity,
				findViewById<FrameLayout>(R.id.headerLayout), remaining, msg)
		}

	}

	/**
	 * Pauses the header player without changing pagePause.
	 */
	fun stopPlay() {
		findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.pause()
	}

	/**
	 * The status-bar text does not use the default colour, which fits the black bar.
	 */
	override fun getBarTextColorIsDefault(): Boolean {
		return false
	}

	/**
	 * The page draws its own header controls instead of the base title bar.
	 */
	override fun showTitleBar(): Boolean {
		return false
	}
}
