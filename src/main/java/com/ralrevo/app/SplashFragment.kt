/*
 * Shows a splash image described by a parcelled SplashImageLoadData, and for type 2 data also
 * loops an audio track and opens an ad page when the image is tapped. The data reaches the
 * fragment only through the argument bundle that getInstance builds, and onViewCreated reads it.
 * The host activity must implement SendMsgByFragment, because a tap stops its countdown before
 * navigating. The player is created in onViewCreated, played in onResume, paused in onPause, and
 * stopped and released in onDestroy.
 */
package com.ralrevo.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.appfactory.StartAdInfoActivity
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.SDKNewsItemJump
import com.fenralia.app.newsmodule.service.AudioItem
import com.fenralia.appcloud.project.gxapp.model.utils.GlideUtils
import kotlinx.android.synthetic.main.fragment_splash.*

class SplashFragment : Fragment() {

    // Read in onViewCreated. A type of 1 adds a placeholder, 2 adds audio and tap handling, and
    // any other value shows only the image.
    private var data: SplashImageLoadData? = null

    // The host activity, cast in onAttach and used to stop its countdown when the image is tapped.
    private var sendMsg: SendMsgByFragment? = null

    // Created only for type 2 data, so it stays null otherwise and becomes null again after
    // onDestroy.
    private var player: MusicPlayer? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement SendMsgByFragment makes attaching fail with a
            // ClassCastException.
            sendMsg = context as SendMsgByFragment
        } catch (e: ClassCastException) {
            throw ClassCastException()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.ralrevo.app.R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key "data" must match the one getInstance writes, or data stays null and nothing but
        // the default image load runs.
        data = arguments?.getParcelable("data")
        val options = RequestOptions().priority(Priority.HIGH)
        // The placeholder is only shown for type 1 while the image request is in flight.
        if (data?.type == 1) {
            options.placeholder(R.drawable.sbapp_homeimg)
        }
        GlideUtils.load(fb_splash_img.context, fb_splash_img, data?.url, options);
        if (data?.type == 2) {
            initAdvertAudio(data?.audioUrl)
            // The host's countdown is stopped first so the splash timer cannot end while the user
            // is leaving for the ad.
            fb_splash_img.setOnClickListener {
                sendMsg?.stopCounterTime()
                if (SDKNewsItemJump.isMoreFunSDK(data?.jumpUrl))
                    SDKNewsItemJump.jumpMoFunSDK(activity, data?.jumpUrl)//跳转到MoFunSDK的活动页面
                else { //跳转到常规的新闻详情页面
                    // The article, catalog and extras all carry the same jumpUrl and ad title for
                    // StartAdInfoActivity.
                    var articleItem = ArticleItem()
                    articleItem.type = 100861
                    articleItem.content = "95599"
                    articleItem.isLinkNews = false
                    articleItem.title = resources.getString(R.string.adtitile)
                    articleItem.url = data?.jumpUrl
                    var catalogItem = CatalogItem()
                    catalogItem.catname = resources.getString(R.string.adtitile)
                    var intent = Intent(activity, StartAdInfoActivity::class.java)
                    intent.putExtra("data", articleItem)
                    intent.putExtra("catalog", catalogItem);
                    intent.putExtra("url", data?.jumpUrl)
                    intent.putExtra("tag", 2)
                    intent.putExtra("title", resources.getString(R.string.adtitile))
                    intent.putExtra("share", true)
                    intent.putExtra("newsType", "100861")
                    // The activity starts the request, so the activity's result callback receives
                    // request code 10086, not this fragment's.
                    activity?.startActivityForResult(intent, 10086)
                }
            }
        }
    }

    private fun initAdvertAudio(advertAudio: String?) {

        val musicItem = AudioItem()
        player = MusicPlayer(activity)
        // LOOP_PLAY repeats the single queued track until the player is paused or stopped.
        player?.setPlayCode(MusicPlayer.PlayCode.LOOP_PLAY)
        musicItem.url = advertAudio
        player?.addMediaObjs(musicItem)
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts on every resume, because onPause only pauses the player and does not
        // release it.
        if (data?.type == 2) {
            player?.let {
                if (it != null)
                    player?.play()
            }

        }
    }

    override fun onPause() {
        super.onPause()
        if (data?.type == 2)
            player?.let {
                // Pause is requested only while the player is actually playing.
                if (it.isPlaying) {
                    player?.pause()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.let {
            // The reference is cleared after stop so no later lifecycle call can reach a stopped
            // player.
            player?.stop()
            player = null
        }
    }

    companion object {
        /**
         * The data is passed through the arguments Bundle so it survives fragment recreation.
         */
        fun getInstance(data: SplashImageLoadData): SplashFragment {
            val fragment = SplashFragment()
            val arg = Bundle()
            arg.putParcelable("data", data)
            fragment.arguments = arg
            return fragment;
        }
    }

    // The host activity implements this so the fragment can halt its splash timer.
    interface SendMsgByFragment {
        fun stopCounterTime()
    }
}
