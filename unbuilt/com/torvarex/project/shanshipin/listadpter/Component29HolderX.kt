/*
 * Shows a horizontally snapping strip of live channels next to a vertical channel list, and moves
 * one shared VideoPlayer into whichever page is selected. setViewHolderData parses the component
 * JSON into mChannels on the first bind only, sets up both adapters, requests the channel
 * schedule, and then walks up the view tree to find the navigation containers whose ViewPager
 * drives pause and resume. play(position, auto) switches the channel and derives its live and
 * review URLs. handleItem then chooses, for each program, whether to play the live stream, a
 * clicked backUrl or a requested playback URL, and arms updateHandle to move on to the next
 * program when the current one ends. EventBus events link the holder to the program list activity
 * and to global pause and resume, and destroy releases the player and unregisters the holder.
 */
package com.torvarex.project.shanshipin.listadpter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torvarex.project.qinghai.data.Cpt23SwitchData
import com.torvarex.project.shanshipin.activity.PopActivity
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.torvarex.project.shanshipin.widget.OnViewPagerListener
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.dp2px
import com.fenralia.app.assembly.util.otherLoad
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.controller.live.IProgram
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.controller.live.ProgramMod
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.adaptor.component.IEvent
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.qmuiteam.qmui.kotlin.wrapContent

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Listens to the enclosing navigation ViewPager so it can pause or resume the player with the nav
 * page. It also receives the player's look-back timestamps, because init sets it as
 * iPlayerProgramLookBack.
 */
class Component29HolderX(itemView: View) : BaseViewHolder(itemView), ViewPager.OnPageChangeListener, IEvent,
    OnLookBackTimeStampChangedListener {

    /**
     * There is a single player per holder: play(position, auto) detaches it from its current
     * parent and adds it to the videoContainer of the selected page.
     */
    var player: VideoPlayer
    /**
     * The same list is handed to both adapters, so isPlayNow changes made in play show in the
     * channel list after notifyDataSetChanged.
     */
    var mChannels: ArrayList<ArticleItem> = ArrayList()
    val liveRecyclerView: RecyclerView
    val layoutContent: LinearLayout
    val nameTv: TextView
    val programListTv: TextView
    val channelRecyclerView: RecyclerView
    val channelAdapter: ChannelAdapter
    val liveAdapter: LiveAdapterNew
    /**
     * -1 means no channel. setChanelAdaapter sets it to 0 when channels exist, and play reads the
     * old value to restore that page's poster before overwriting it.
     */
    var selectPos = -1
    /**
     * Sent to PopActivity as "hashCode" and compared in programChanged, so only the holder that
     * opened the program list reacts to its ProgramClick.
     */
    val haseCode = this.hashCode()
    var navigateId = 0
    var componentItem: ComponentItem? = null
    var secondNav: SecondNav? = null
    var topLevelNav: HqyNavFragment? = null
    var secondNAvRootView: View? = null
    var thirdNavRootView: View? = null
    var thirdNav: HammerNavigateSub? = null
    var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null

    var liveImgUrl = ""
    /**
     * Position in programListItems of the program last given to handleItem. It is sent as arg1 of
     * the next-program message, and PopActivity receives the item at this position.
     */
    var index = 0


    /**
     * The holder registers with EventBus as soon as it is constructed, and only destroy
     * unregisters it.
     */
    init {
        EventBus.getDefault().register(this)

        liveRecyclerView = itemView.findViewById(R.id.recycler_live)
        layoutContent = itemView.findViewById(R.id.layout_content)
        channelRecyclerView = itemView.findViewById(R.id.recycler_channel)
        channelAdapter = ChannelAdapter(R.layout.item_channel)
        liveAdapter = LiveAdapterNew(R.layout.item_live_shanshipin_new)
        player = VideoPlayer(itemView.context)
        nameTv = itemView.findViewById(R.id.text_name)
        programListTv = itemView.findViewById(R.id.text_program_list)
        // The flag makes the next OnVideoPause event be consumed once without pausing the player.
        programListTv.setOnClickListener {
            openProgramList = true
            openProgramList()
        }
        // Autoplay stays off until play sets it, and the player starts muted. Its look-back
        // callbacks come back to this holder through iPlayerProgramLookBack.
        player.setAutoPlay(false)
        player.bgBr.visibility = View.GONE
        player.setPlayControllerType(2)
        player.showMute()
        player.setSmallView(View.GONE)
        player.isLive = true
        player.showShare = false
        player.fullScreenAdd2WindowContentLayer = true
        player.iPlayerProgramLookBack = this
        player.setBackgroundColor(Color.BLACK)
        player.setPlayerMute(true)
        player.setOnPlayerListener(
            PlayerListener(
                itemView, this
            )
        )
    }

    /**
     * Poster view of the selected page. play(position, auto) resolves it, play(url) shows it, and
     * handleItem hides it when a program cannot be played.
     */
    var posterContainer: View? = null
    /**
     * reviewUrl is the base for playback requests and liveUrl is the live stream, both taken from
     * the first address line in play. backUrl is set by ProgramClick and cleared when the timer
     * moves to the next program.
     */
    var reviewUrl = ""
    var liveUrl = ""
    var backUrl = ""
    /**
     * Only the first bind builds channels, adapters and the schedule request. Later binds just
     * post OnVideoResume, which this holder also receives, so onPageSelected runs again for the
     * nav pager's current page.
     */
    var isFirst = true
    /**
     * Copied from the player before each stop, so a channel or program switch keeps the user's
     * mute choice.
     */
    var mute = true
    /**
     * Day window sent with the schedule request and to PopActivity.
     */
    var before_days = 0
    var next_days = 0
    /**
     * Encrypted CDN config from the channel JSON, turned into a code by URLAuth.EncrptMode when a
     * playback URL is requested.
     */
    var cdn = ""
    var openProgramList = false
    fun setViewHolderData(componentItem: ComponentItem) {
        if (isDestroy) {
            destroy()
        }
        if (isFirst) {
            isFirst = false
            this.componentItem = componentItem
            navigateId = componentItem.navigate_id
            try {
                val jsonObject: JSONObject? = componentItem.orginDataObject
                // A null orginDataObject throws here and is caught below, so no channels are added
                // and setChanelAdaapter leaves selectPos at -1.
                val jsonArray = jsonObject!!.optJSONArray("element")
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        val item = jsonArray.optJSONObject(i)
                        if (item != null) {
                            mChannels.add(ArticleItem.parse(item))
                        }
                    }
                }

                // The playbill button shows only when other_field has is_playbill == 1. A missing
                // other_field or any other value keeps it hidden.
                programListTv.visibility = View.GONE
                val otherField = jsonObject?.optJSONObject("other_field")
                if (otherField != null) {
                    liveImgUrl = otherField.optString("live_bitmap")
                    before_days = otherField.optInt("before_days")
                    next_days = otherField.optInt("next_days")
                    val isPlaybill = otherField.optInt("is_playbill", 0)
                    if (isPlaybill == 1) {
                        programListTv.visibility = View.VISIBLE
                    } else {
                        programListTv.visibility = View.GONE
                    }
                }
                // Runs after the parse because the request reads mChannels and the day window.
                getProgramList()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The channel adapter is set up first because it sets selectPos to 0, which
            // setLiveAdapter and later playback rely on.
            setChanelAdaapter()
            setLiveAdapter()
            // runFind is set on the first run, so this delayed walk of itemView's parents happens
            // at most once. If the view has no parent yet, nothing is found.
            itemView.postDelayed({
                findLayerWrapper()
            }, 100)
        } else {
            EventBus.getDefault().post(OnVideoResume())
        }
    }

    private fun setLiveAdapter() {

        // Snaps one page at a time. Page changes are reported through OnViewPagerListener, which
        // is attached below.
        val layoutManager = PagesnapLayoutManager(context, RecyclerView.HORIZONTAL, false)

        liveRecyclerView.layoutManager = layoutManager

        liveAdapter.live_bitmap = liveImgUrl
        liveAdapter.setNewData(mChannels)
        liveAdapter.setNavigateId(navigateId)
        liveRecyclerView.adapter = liveAdapter
        setBackGround()
        setRecycler()


        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Page selections within 500 ms of the last idle scroll state, which setRecycler
                // records in exitTime, are ignored, and so is reselecting the current page. For
                // example, if idle is reached at t=1000, a callback at 1300 is dropped and one at
                // 1600 plays. After a channel click has already called play, the callback sees
                // position == selectPos and returns.
                if (System.currentTimeMillis() - exitTime > 500) {
                    if (position == selectPos) {
                        return
                    }
                    play(position, true)
                }
            }
        })
    }

    /**
     * Switches playback to channel position: it restores the old page, moves the player, reads the
     * stream address and poster, then syncs the channel list and the schedule timer. auto controls
     * both the player's autoplay and whether a loading view or the poster is shown.
     */
    private fun play(position: Int, auto: Boolean) {
        // Cancels any pending next-program message so it cannot fire for the new channel.
        updateHandle.removeMessages(2)
        liveAdapter.getViewByPosition(
            liveRecyclerView,
            selectPos,
            R.id.posterContainer
        )?.visibility = View.VISIBLE
        mChannels[selectPos].isPlayNow = false
        selectPos = position
        mChannels[position].isPlayNow = true
        channelAdapter.notifyDataSetChanged()

        player.setAutoPlay(auto)
        player.pause()
        // Mute is saved before stop so the new stream is muted or unmuted the same way.
        mute = player.isMute
        player.stop(false)
        Log.e("QWEQQQ", ">>> $position")
        val item = mChannels[position]
        (player.parent)?.let { parent ->
            if (parent is ViewGroup) {
                parent.removeView(player)
            }
        }
        (liveAdapter.getViewByPosition(
            liveRecyclerView, position, R.id.videoContainer
        ) as FrameLayout?)?.addView(player, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        var json: JSONObject
        // Channels of type 10 take their stream JSON from audio, and all others from video.
        val videoJson = if (item.type == 10) item.audio else item.video
        try {
            json = JSONObject(videoJson)
            cdn = json.optString("cdnConfigEncrypt")
            val array = VideoAddressGet.getAddress(json)
            // Only the first address line is used. Its url becomes both the playable item and
            // liveUrl, and its reviewUrl is kept for playback requests.
            if (array != null && array.length() != 0) {
                val line = array.optJSONObject(0)
                val lineItem = VideoPlayObj.VideoLineItem()
                reviewUrl = line.optString("reviewUrl")
                lineItem.address = line.optString("url")
                liveUrl = line.optString("url")
                lineItem.quality = ""
                val video = VideoPlayObj()
                video.title = ""
                video.mediaItem.add(lineItem)
                player.mediaObjs.clear()
                player.addMediaObjs(video)
            }
            val posterUrl = json.optString("poster")
            // selectPos has already been updated, so this is the poster of the newly selected
            // page.
            posterContainer = liveAdapter.getViewByPosition(
                liveRecyclerView,
                selectPos,
                R.id.posterContainer
            )
            // The initial call play(0, false) hides the poster. Any other position, or any call
            // with auto true, shows the loading view instead.
            if (position != 0 || auto) {
                liveAdapter.getViewByPosition(
                    liveRecyclerView,
                    selectPos,
                    R.id.loading
                )?.visibility = View.VISIBLE
            } else {
                posterContainer?.visibility = View.GONE
            }
            player.setPoster(
                posterUrl,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut
            )
            player.playVideobj(0)
            player.setPlayerMute(mute)
            // Keeps the selected row in view in the channel list. It is skipped while
            // centerLayoutManager is still null.
            centerLayoutManager?.smoothScrollToPosition(
                channelRecyclerView,
                RecyclerView.State(),
                selectPos
            )
            // The first program whose state is LIVE goes to handleItem, which restarts the timer
            // and chooses the stream. With an empty schedule or no live program, nothing happens.
            for (i in 0..programListItems.size - 1) {
                if (ProgramListItem.getItemState(programListItems[i]) == ProgramListItem.GuideItemState.LIVE) {
                    //认为是播放中
                    handleItem(programListItems[i])
                    break
                }
            }
            // The element switch data is posted only for this widget value.
            if (componentItem?.widget == 999933) {
                xxqhSwitch(position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads live_bitmap again from other_field, blurs it at 300x300 and sets it as the content
     * background, falling back to the default image drawable if loading fails.
     */
    private fun setBackGround() {
        var otherField: JSONObject? = null
        if (componentItem != null) {
            otherField = componentItem!!.orginDataObject?.optJSONObject("other_field")
        }
        if (otherField != null) {
            liveImgUrl = otherField.optString("live_bitmap")
        }
        val options = RequestOptions().transform(
            BlurTransformation(
                context,
            )
        )
            .placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            .override(300, 300)
        otherLoad(
            context,
            liveImgUrl,
            options,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
            object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    layoutContent.background = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                    // Returning false lets Glide go on with its normal target handling after this
                    // callback.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    layoutContent.background = resource
                    return false
                }
            })
    }

    /**
     * Created in setChanelAdaapter. Until then it is null and play skips scrolling the channel
     * list.
     */
    var centerLayoutManager: CenterLayoutManager? = null
    /**
     * Records when the live strip last stopped scrolling. The page listener uses this time for its
     * 500 ms guard.
     */
    fun setRecycler() {

        liveRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> exitTime = System.currentTimeMillis()
                }
            }
        })
    }

    private fun setChanelAdaapter() {
        // A non-empty channel list starts with the first channel selected and marked as playing.
        if (mChannels.size != 0) selectPos = 0 else selectPos = -1
        if (selectPos != -1) mChannels[selectPos].isPlayNow = true
        channelAdapter.setNewData(mChannels)

        centerLayoutManager = CenterLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        channelRecyclerView.layoutManager = centerLayoutManager

        channelRecyclerView.adapter = channelAdapter
        val layoutParams =
            channelRecyclerView.layoutParams as RelativeLayout.LayoutParams
        // With more than three channels the list is fixed at 216 dp and scrolls. With three or
        // fewer it wraps its content. The cast requires the list's parent to be a RelativeLayout.
        if (mChannels.size > 3) {
            layoutParams.height = dp2px(context, 216)!!
        } else {
            layoutParams.height = wrapContent
        }
        channelRecyclerView.layoutParams = layoutParams
        // A click on the selected row is ignored. Any other row scrolls the live strip and plays
        // at once, so the later page callback finds position == selectPos and returns.
        channelAdapter.setOnItemClickListener { _, _, position ->
            if (selectPos == position) return@setOnItemClickListener
            try {
                liveRecyclerView.smoothScrollToPosition(position)
                play(position, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens PopActivity for the selected channel with its day window, name and this holder's
     * haseCode, which comes back in ProgramClick.
     */
    private fun openProgramList() {
        val intent = Intent(itemView.context, PopActivity::class.java)
        intent.putExtra("vid", mChannels[selectPos].vid)
        intent.putExtra("before_days", before_days)
        intent.putExtra("next_days", next_days)
        intent.putExtra("articleItem", mChannels[selectPos])
        intent.putExtra("channelName", nameTv.text.toString())
        // livingItem is attached only when the schedule is not empty and index is above 0.
        if (programListItems.size > 0 && index != 0) {
            val programItem = programListItems[index]
            intent.putExtra("livingItem", programItem)
        }
        intent.putExtra("hashCode", haseCode)
        itemView.context.startActivity(intent)


    }

    /**
     * Reads the raw element at position and posts its id, catalog id and show-default flag on the
     * LiveEventBus channel named by fragmentNavName. The defaults are "0", "0" and "1".
     */
    private fun xxqhSwitch(position: Int) {
        componentItem?.let {
            val element =
                componentItem?.orginDataObject?.optJSONArray("element")?.optJSONObject(position)
            if (element != null) {
                val id = element.optString("id", "0")
                val catalogId = element.optString("get_list_catalog_id", "0")
                val showDefault = element.optString("show_default_news", "1")
                LiveEventBus.get(it.fragmentNavName, Cpt23SwitchData::class.java)
                    .post(Cpt23SwitchData(id, showDefault, catalogId))
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programClick: ProgramClick) {
        // Clicks from a program list opened by another holder are ignored. backUrl is set before
        // handleItem so its REPLAY branch can use the clicked URL.
        if (haseCode != programClick.hashCode) return
        backUrl = programClick.url!!
        handleItem(programClick.programListItem)
    }


    var isFirstPinbi = true
    /**
     * Makes programListItem the current program: it records the program's position, schedules the
     * switch to the next program and picks what to play. If the id is not in the list, index keeps
     * its previous value.
     */
    private fun handleItem(programListItem: ProgramListItem?) {
        updateHandle.removeMessages(2)
        for (i in 0..programListItems.size - 1) {
            if (programListItems[i].getId() == programListItem?.getId()) {
                index = i
                break
            }
        }
        // Posted with a 0 delay, so this runs after the rest of handleItem has returned. For a
        // 10:00–11:00 program, playing at 10:20 gives a delay of 40 minutes. Before 10:00 or after
        // 11:00 it gives the full 60 minutes.
        updateHandle.postDelayed({
            var delay = 0L
            val now = System.currentTimeMillis()
            val startDate = DateParse.parseDate(programListItem?.starttime, null)
            val endDate = DateParse.parseDate(programListItem?.endtime, null)
            delay = if (now > endDate.time) {
                //认为是已播结束
                endDate.time - startDate.time
            } else if (now > startDate.time) {
                //认为是播放中
                endDate.time - now
            } else {
                //认为是未播
                endDate.time - startDate.time//本期节目播完提示下一期准备播出
            }
            // When the delay runs out, message 2 carries index to updateHandle, which moves on to
            // the next program. A zero or negative delay schedules nothing.
            if (delay > 0) {
                val message = Message()
                message.what = 2
                message.arg1 = index
                updateHandle.sendMessageDelayed(message, delay)
            }
            Log.e(
                "mwl",
                "component29--index:" + index + ",delay:" + delay + ",programListItems.size:" + programListItems.size + ",isPlaying:" + programListItem?.getIsPlaying()
            )
        }, 0)
        // Posts the program itself so any EventBus subscriber for ProgramListItem sees the current
        // program.
        EventBus.getDefault().post(programListItem)
        player.isLive = true
        // A null program or one with getIsPlaying() == 0 cannot be played: the player stops and
        // the program's placeholder image is shown instead.
        if (programListItem == null || programListItem.getIsPlaying() == 0) {
            //不可播放
            player.stop()
            if (isFirstPinbi) {
                player.hideControl()
            }
            posterContainer?.visibility = View.GONE
            player.setLiveIvPoser(programListItem?.placeholder, View.VISIBLE)
        } else {
            player.setLiveIvPoser(programListItem?.placeholder, View.GONE)
            // playerStart holds a look-back time. A positive time in the past means REPLAY and a
            // future one means LIVE. -1 means LIVE, and any other value falls back to the schedule
            // state. Because playerStart is read with !!, it must not be null.
            var state = if (programListItem.playerStart!! > 0) {
                if (System.currentTimeMillis() > programListItem.playerStart!!) {
                    ProgramListItem.GuideItemState.REPLAY
                } else {
                    ProgramListItem.GuideItemState.LIVE
                }
            } else {
                if (programListItem.playerStart!! == -1L) {
                    ProgramListItem.GuideItemState.LIVE
                } else {
                    ProgramListItem.getItemState(programListItem)
                }
            }
            // For live play, a playerStart of 0 (a pick from the schedule) clears the player's
            // look-back marker.
            if (state == ProgramListItem.GuideItemState.LIVE) {
                play(liveUrl)
                if (programListItem.playerStart!! == 0L) {
                    player.setProgramComponentLookBack(null)
                }
                player.onLookBackResult(true)
            } else if (state == ProgramListItem.GuideItemState.REPLAY) {
                var hasBackUrl = false
                if (!TextUtils.isEmpty(backUrl)) {
                    if (programListItem.playerStart!! == 0L) {
                        hasBackUrl = true
                        play(backUrl)
                    }
                }
                if (!hasBackUrl) {
                    val startDate = DateParse.parseDate(programListItem.starttime, null)
                    val endDate = DateParse.parseDate(programListItem.endtime, null)
                    val encodString = URLAuth.EncrptMode(
                        cdn,
                        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
                        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                    )

                    liveMediaPlayBackInvoker!!.getLiveUrlPlayBackUrl(
                        reviewUrl,
                        encodString?.code ?: "",
                        startDate.time,
                        endDate.time
                    )
                }
                if (programListItem.playerStart!! == 0L) {
                    player.setProgramComponentLookBack(programListItem.starttime)
                }
            }
        }
    }

    var exitTime = 0L
    /**
     * Sets isDestroy so later binds and schedule callbacks call destroy again instead of playing.
     * It then releases the player, shuts the schedule invoker, cancels the timer and unregisters
     * from EventBus.
     */
    override fun destroy() {
        Log.e("MNMXXX", "destroy")
        isDestroy = true
        player.stop(true)
        player.release()
        liveProgramListInvoker.destory()
        updateHandle.removeMessages(2)
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(onVideoPause: OnVideoPause) {
        // The first pause event after the program list is opened is consumed and resets the flag,
        // so that pause is skipped.
        if (openProgramList) {
            openProgramList = false
            return
        }
        if (player.isPlay) {
            player.pause()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoResume(onVideoResume: OnVideoResume) {
        // Replays the nav pager's current page through onPageSelected, which resumes or pauses
        // depending on whether this holder's page is shown.
        if (selectPos != -1) {
            secondNav?.viewPager?.let {
                onPageSelected(it.currentItem)
            }
        }
    }

    var fragmentIsSelect = true

    /**
     * Resumes only when position equals the index of topLevelNav in secondNav's adapter list.
     * Otherwise it pauses, and it also pauses when topLevelNav was not found. Without a secondNav
     * it does nothing.
     */
    override fun onPageSelected(position: Int) {
        //播放和暂停

        secondNav?.let {
            topLevelNav?.let { parent ->
                val index =
                    it.contentFragmentAdapter?.list?.indexOf(parent)
                if (index == position) {
                    player.resume()
                    fragmentIsSelect = true
                    return
                }
            }
            try {
                fragmentIsSelect = false
                player.pause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }


    /**
     * Assigned in the second init block, which runs after programListCallBack is initialized.
     */
    lateinit var liveProgramListInvoker: VideoLiveProgramListInvoker

    var programListCallBack = ProgramListCallBack()

    /**
     * Schedule of the current channel. It is read by play, handleItem, updateHandle,
     * onLookBackTimeStampChanged and openProgramList.
     */
    var programListItems: ArrayList<ProgramListItem> = ArrayList()
    /**
     * Each call creates a new playback receiver and invoker, so replies to earlier playback
     * requests go to the old receiver instance.
     */
    fun getProgramList() {
        livePlayBackUrlReciver = LivePlayBackUrlReciver()
        liveMediaPlayBackInvoker = LiveMediaPlayBackInvoker(livePlayBackUrlReciver)
        // Only the playing channel's schedule is asked for, so it is the one that the list holds.
        if (mChannels.size > selectPos) {
            liveProgramListInvoker.getLiveVideoProgramListByDays(mChannels[selectPos], before_days, next_days)
        }

    }

    var livePlayBackUrlReciver: LivePlayBackUrlReciver? = null

    /**
     * Plays the returned data.url only when the reply state is true and the URL is not empty. On
     * fault the current playback is left as it is.
     */
    inner class LivePlayBackUrlReciver : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver) {

            Log.d("TAG", "LivePlayBackUrlReciver success")
            if (data.state) {
                val urlData = data.orginData.optJSONObject("data")
                if (urlData != null) {
                    val url = urlData.optString("url")
                    if (!TextUtils.isEmpty(url)) {
                        play(url)
                    }
                }
            }
        }

        override fun fault(data: Any) {
        }
    }

    inner class ProgramListCallBack : DataInvokeCallBack<LiveProgramListReciver> {
        override fun success(data: LiveProgramListReciver) {
            // The response replaces the list with the playing channel's schedule.
            programListItems.clear()
            // Each entry's programList is appended in turn, so the result is one flat list in
            // response order.
            for (i in 0..data.programListItems.size - 1) {
                programListItems.addAll(data.programListItems[i].programList)
            }
            if (programListItems == null) programListItems = ArrayList()
            // The player gets a name and start-time list for its own program view only while the
            // playbill button is visible.
            if (programListTv.visibility == View.VISIBLE) {
                val programs: ArrayList<IProgram> = ArrayList()
                for (program: ProgramListItem in programListItems) {
                    val programMod = ProgramMod(
                        program.name,
                        program.starttime
                    )
                    programs.add(programMod)
                }
                player?.setProgramList(programs)
            }

            // Autoplay of the first channel happens only while the selection is still 0.
            if (programListItems.isEmpty()) return
            if (selectPos == 0 && mChannels.size > 0) {
                Log.e("MNMXXX", "1111")
                if (isDestroy) {
                    destroy()
                    return
                }
                try {
                    play(0, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun fault(data: Any) {
            // On a failed request, channel 0 is still played, even though no schedule is
            // available.
            if (programListItems == null) programListItems = ArrayList()
            if (selectPos == 0 && mChannels.size > 0) {
                Log.e("MNMXXX", "1111")
                if (isDestroy) {
                    destroy()
                    return
                }
                try {
                    play(0, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Replaces the player's media with a single line at url, turns autoplay on and keeps the saved
     * mute state. It also posts OnVideoPlayerPause and stops other audio through KillMusicUtils.
     */
    private fun play(url: String) {
        posterContainer?.visibility = View.VISIBLE
        val item: VideoPlayObj.VideoLineItem = VideoPlayObj.VideoLineItem()
        item.address = url
        item.quality = ""
        val video = VideoPlayObj()
        video.title = ""
        video.mediaItem.add(item)
        player.pause()
        player.stop(false)
        player.mediaObjs.clear()
        player.setAutoPlay(true)
        player.addMediaObjs(video)
        player.playVideobj(0)
        player.setPlayerMute(mute)
        EventBus.getDefault().post(OnVideoPlayerPause())
        KillMusicUtils.stopAudioPlay(context)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the holder. Message 2
     * is the only one handled.
     */
    private val updateHandle: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 2) {
                // Clearing backUrl stops a clicked replay URL from being reused for the next
                // program. With 5 programs, arg1 = 3 plays item 4, while arg1 = 4 (the last one)
                // only removes pending messages.
                backUrl = ""
                if (programListItems != null && programListItems.size > 0) {
                    if (msg.arg1 < programListItems.size - 1) {
                        handleItem(programListItems[msg.arg1 + 1])
                    } else {
                        removeMessages(2)
                    }
                }
            }
        }
    }

    /**
     * A time of -1 selects the first program in LIVE state. Any other time selects the first
     * program whose range from startLong to endLong includes it, ends inclusive. That program's
     * playerStart becomes time, which handleItem uses to choose between LIVE and REPLAY. If no
     * program matches, nothing is played.
     */
    override fun onLookBackTimeStampChanged(time: Long) {
        player.loadingViewControl?.hidePoster()
        var programListItem: ProgramListItem? = null
        if (programListItems != null) {
            for (i in 0..programListItems.size - 1) {
                if (time == -1L && ProgramListItem.getItemState(programListItems.get(i)) == ProgramListItem.GuideItemState.LIVE) {
                    programListItem = programListItems.get(i)
                    break
                } else {
                    if (programListItems.get(i).startLong <= time && programListItems.get(i).endLong >= time) {
                        programListItem = programListItems.get(i)
                        break
                    }
                }
            }
        }
        programListItem?.let {
            it.playerStart = time
            handleItem(it)
        }
    }

    var isDestroy = false

    /**
     * Must stay below the programListCallBack declaration, because property initializers and init
     * blocks run in the order they are written.
     */
    init {
        liveProgramListInvoker = VideoLiveProgramListInvoker(programListCallBack)
    }


    /**
     * Walks the ancestors of itemView up to the host activity's decor view. It registers this
     * holder as page listener on the second nav's ViewPager, flags that nav as containing this
     * component, stores the third nav, and keeps the nearest topLevelNav tag. The !! on
     * hostActivity throws if no host activity is found.
     */
    fun findLayerWrapper() {
        if (runFind) {
            return
        }
        runFind = true
        val hostActivity = ViewUtils.searchTintContextHostActivity(this.itemView.getContext())
        var parent = this.itemView.parent
        while (parent != null && parent !== hostActivity!!.window.decorView) {
            val view: View = parent as View
            if (view.getTag(R.id.secondNavTag) != null) {
                secondNav = view.getTag(R.id.secondNavTag) as SecondNav
                this.secondNAvRootView = if (secondNav == null) null else secondNav!!.view;
                if (secondNav != null) {
                    secondNav!!.viewPager?.addOnPageChangeListener(this)
                }
                if (secondNav != null) {
                    secondNav?.setContainsShanshiping(true)
                }
            }

            if (view.getTag(R.id.thirdNavTag) != null) {
                thirdNav = view.getTag(R.id.thirdNavTag) as HammerNavigateSub
                this.thirdNavRootView = if (thirdNav == null) null else thirdNav!!.view
            }
            if (view.getTag(R.id.topLevelNav) != null && topLevelNav == null) {
                topLevelNav = view.getTag(R.id.topLevelNav) as HqyNavFragment
            }
            parent = view.parent
        }
    }

    /**
     * Set on the first walk so the page listener is never added twice.
     */
    var runFind = false

}
