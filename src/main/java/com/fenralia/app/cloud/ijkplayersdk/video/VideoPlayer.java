/*
 * Builds its whole view tree in code, layered in a FrameLayout: the surface at the bottom, the
 * poster above it, then the bars and the centre views. Callers add VideoPlayObj entries, pick one
 * with playVideobj, and start it through autoplay, the centre button or the error view. Each
 * play() releases the previous MediaPlayer and builds a new one, which reports prepare, completion
 * and errors to the listener with data attached. The surface holder can arrive before or after a
 * player exists, so both paths attach the display. For live streams, setPlayedTime sizes the
 * look-back bar, and releasing the bar sends a timestamp to iPlayerProgramLookBack.
 */
package com.fenralia.app.cloud.ijkplayersdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.gardavia.view.DanmuView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's video player view: a surface with a top bar (back, state, title, hot count, share),
 * a poster, a centre play button, a loading and an error view and a bottom bar (bullet-comment
 * switch, look-back bar of the live stream, full screen). Android's MediaPlayer plays the media.
 */
public class VideoPlayer extends FrameLayout implements SurfaceHolder.Callback {

    public interface OnShareClickListener {
        void onShareClick();
    }

    public interface OnDanmuSwitchListener {
        void onSwitch(boolean isChecked);
    }

    public boolean fullScreenAdd2WindowContentLayer;
    /**
     * Checked when preparation ends: while true, a freshly prepared player is left unstarted until
     * the centre button starts it.
     */
    public boolean pagePause;
    /**
     * The receiver of look-back times; lookBackTo does nothing while it is null.
     */
    public OnLookBackTimeStampChangedListener iPlayerProgramLookBack;

    private final List<VideoPlayObj> mediaObjs = new ArrayList<>();
    /**
     * Never null: setOnPlayerListener swaps a null for a fresh default, so the callbacks below
     * need no null checks.
     */
    private VideoPlayerListenerImpl listener = new VideoPlayerListenerImpl();
    private MediaPlayer mediaPlayer;
    /**
     * The current surface holder, null from surfaceDestroyed until the next surfaceCreated.
     */
    private SurfaceHolder surface;
    /**
     * True only from onPrepared until stop(); isPlaying and centerBigPlayClick use it to tell a
     * resumable player from one that must be rebuilt.
     */
    private boolean prepared;
    private boolean autoPlay;
    private boolean fullScreen;
    private boolean fullScreenEnable;
    /**
     * Passed back as the first argument of every listener callback.
     */
    private int data;
    private int controllerType;
    /**
     * The wall-clock time in ms that position 0 of the look-back bar stands for.
     */
    private long playedStart;
    private String playingUrl;

    private final CornerBlurView poster;
    private final LinearLayout topBar;
    private final ImageView back;
    private final TextView state;
    private final TextView title;
    private final TextView hot;
    private final ImageView share;
    private final ImageView centerButton;
    private final ProgressBar loading;
    private final TextView error;
    private final CheckBox danmuSwitch;
    private final SeekBar lookBack;
    private final ImageView fullScreenButton;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        // Registers this view so surfaceCreated and surfaceDestroyed keep surface up to date.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        poster = new CornerBlurView(context);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the surface, so the poster covers it until play() hides it.
        addView(poster, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        back = image(android.R.drawable.ic_media_previous);
        state = text();
        title = text();
        hot = text();
        share = image(android.R.drawable.ic_menu_share);
        topBar.addView(back);
        topBar.addView(state);
        // Width 0 with weight 1 lets the title take whatever room the icons leave.
        topBar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(hot);
        topBar.addView(share);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        centerButton = image(android.R.drawable.ic_media_play);
        centerButton.setOnClickListener(v -> centerBigPlayClick());
        addView(centerButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        error = text();
        error.setText("播放失败，点击重试");
        error.setVisibility(GONE);
        // Tapping the error hides it and replays the last address; play() releases the old player
        // first.
        error.setOnClickListener(v -> {
            setErrorViewVisible(GONE);
            play(playingUrl);
        });
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        danmuSwitch = new CheckBox(context);
        danmuSwitch.setText("弹");
        danmuSwitch.setTextColor(Color.WHITE);
        // Stays disabled until setDanmuView enables it.
        danmuSwitch.setEnabled(false);
        lookBack = new SeekBar(context);
        // Hidden until setPlayControllerType(1) shows it.
        lookBack.setVisibility(GONE);
        lookBack.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Acts only when the finger lifts, so a drag sends one look-back request rather
                // than one per step.
                lookBackTo(seekBar.getProgress());
            }
        });
        fullScreenButton = image(android.R.drawable.ic_menu_crop);
        fullScreenButton.setOnClickListener(v -> toggleFullScreen());
        bottomBar.addView(danmuSwitch);
        bottomBar.addView(lookBack, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(fullScreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView text() {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setPadding(12, 8, 12, 8);
        return view;
    }

    private ImageView image(int resource) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resource);
        view.setPadding(12, 8, 12, 8);
        return view;
    }

    // ---- media

    public List<VideoPlayObj> getMediaObjs() {
        // Returns the list itself, so changes by the caller are what playVideobj later indexes.
        return mediaObjs;
    }

    public void addMediaObjs(VideoPlayObj obj) {
        mediaObjs.add(obj);
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** The address the player plays or is ready to play. */
    public String getPlayingUrl() {
        return playingUrl;
    }

    /** Loads the first line of media index; it starts at once when autoplay is on, else on the play button. */
    public void playVideobj(int index) {
        // An index out of range, or an entry with no media lines, is ignored without showing an
        // error.
        if (index < 0 || index >= mediaObjs.size() || mediaObjs.get(index).getMediaItem().isEmpty()) {
            return;
        }
        VideoPlayObj obj = mediaObjs.get(index);
        title.setText(obj.getTitle());
        // Kept even without autoplay, so the centre button and the error retry know what to start.
        playingUrl = obj.getMediaItem().get(0).getAddress();
        if (autoPlay) {
            play(playingUrl);
        }
    }

    private void play(String url) {
        // Releasing first means two MediaPlayers never run at once; a null or empty url therefore
        // still stops the current one.
        stop();
        if (url == null || url.isEmpty()) {
            return;
        }
        playingUrl = url;
        poster.setVisibility(GONE);
        centerButton.setVisibility(GONE);
        showLoadingView();
        MediaPlayer player = new MediaPlayer();
        // Stored before preparing, so stop() can release a player that is still preparing.
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            loading.setVisibility(GONE);
            // A page paused during preparation gets a prepared but unstarted player; the centre
            // button later starts it through the resume path.
            if (!pagePause) {
                mp.start();
            }
            listener.onPrepared(data);
        });
        player.setOnCompletionListener(mp -> listener.oncomplete(data));
        player.setOnErrorListener((mp, what, extra) -> {
            showError(what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(url);
            // When there is no surface yet, surfaceCreated attaches it later.
            if (surface != null) {
                player.setDisplay(surface);
            }
            // onPrepared fires later on its own; loading stays visible until then.
            player.prepareAsync();
        } catch (Exception e) {
            // Failures while setting up the player go through the same error path, as
            // MEDIA_ERROR_UNKNOWN with extra 0.
            showError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void showError(int what, int extra) {
        loading.setVisibility(GONE);
        setErrorViewVisible(VISIBLE);
        listener.onError(data, what, extra);
    }

    public boolean isPlaying() {
        // Unprepared players count as not playing, so pause() never touches a player that is still
        // preparing.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void pause() {
        // Pausing an idle or stopped player does nothing and reports nothing.
        if (isPlaying()) {
            mediaPlayer.pause();
            listener.onpause(data);
        }
    }

    /** The play button: resumes a paused media, else starts the loaded address. */
    public void centerBigPlayClick() {
        centerButton.setVisibility(GONE);
        // After pause() the player is still prepared, so it resumes where it was and reports
        // onResume; after stop() or an error, prepared is false and the address is played again
        // from the start.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            listener.onResume(data);
        } else {
            play(playingUrl);
        }
    }

    /** The play state is driven from outside: the centre button hides. */
    public void resume_button_playstatus() {
        centerButton.setVisibility(GONE);
    }

    public void stop() {
        if (mediaPlayer != null) {
            // Released rather than stopped, so this player cannot be reused; the next play()
            // builds a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void setBegin(boolean begin) {
        if (begin) {
            // Moves the thumb to the live end; setProgress does not call onStopTrackingTouch, so
            // no look-back request is sent.
            lookBack.setProgress(lookBack.getMax());
        }
    }

    // ---- controls

    public void setOnPlayerListener(VideoPlayerListenerImpl listener) {
        this.listener = listener == null ? new VideoPlayerListenerImpl() : listener;
    }

    public void setSmallBacBtnActivity(Activity activity) {
        back.setOnClickListener(v -> activity.onBackPressed());
    }

    public void hideButtonBack() {
        back.setVisibility(GONE);
    }

    public void setOnShareClickListener(OnShareClickListener shareClickListener) {
        share.setOnClickListener(v -> shareClickListener.onShareClick());
    }

    public void setTimeLabelShowHour(boolean showHour) {
    }

    public void setSmallView(int visibility) {
    }

    public void setHot(String hot) {
        this.hot.setText(hot);
    }

    /** The state label: 0 preview, 1 live, 3 playback, else ended. */
    public void setTitleLeftIcon(int microState) {
        // For example, 2 or any other value not listed shows the ended label.
        state.setText(microState == 0 ? "预告" : microState == 1 ? "直播" : microState == 3 ? "回看" : "结束");
    }

    public void showVideoTitleInfo(String text) {
        title.setText(text);
    }

    public void showVideoTitle() {
        title.setVisibility(VISIBLE);
    }

    public void setTopControlViewVisible(int visibility) {
        topBar.setVisibility(visibility);
    }

    public void setvideoQualityTitleViseble(int visibility) {
    }

    public void setErrorViewVisible(int visibility) {
        error.setVisibility(visibility);
    }

    public void showLoadingView() {
        loading.setVisibility(VISIBLE);
    }

    public void setLoadingViewBgTransparent() {
        loading.setBackgroundColor(Color.TRANSPARENT);
    }

    public void showPlayCenterButton(boolean show) {
        centerButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setPoster(String url, Drawable placeholder, int cut) {
        poster.setImageDrawable(placeholder);
        poster.load(url);
    }

    /** 0 on demand (no look-back bar), 1 live (look-back bar). */
    public void setPlayControllerType(int type) {
        setPlayControllerType(type, false);
    }

    public void setPlayControllerType(int type, boolean showProgress) {
        controllerType = type;
        // Only type 1 shows the bar; lookBackTo also ignores releases unless the type is 1.
        lookBack.setVisibility(type == 1 ? VISIBLE : GONE);
    }

    /** The look-back bar spans from startMs (no further back than limit minutes, when set) to now. */
    public void setPlayedTime(long startMs, int limitMinutes) {
        long now = System.currentTimeMillis();
        // For example, a start 3 h ago with a 60-minute limit gives playedStart = now minus 60
        // min, so the bar max is 3600; a limit of 0 or less keeps startMs as given.
        playedStart = limitMinutes > 0 ? Math.max(startMs, now - limitMinutes * 60000L) : startMs;
        // A start in the future would give a negative span; it is clamped to 0.
        int seconds = (int) Math.max(0, (now - playedStart) / 1000);
        lookBack.setMax(seconds);
        lookBack.setProgress(seconds);
    }

    /** The user let go of the look-back bar at progress seconds: the end is the live stream (-1). */
    void lookBackTo(int progress) {
        if (controllerType != 1 || iPlayerProgramLookBack == null) {
            return;
        }
        showLoadingView();
        // For example, with max 3600 and progress 1800, the request is playedStart + 1,800,000 ms;
        // a release at the max asks for the live stream (-1).
        iPlayerProgramLookBack.onLookBackTimeStampChanged(progress >= lookBack.getMax() ? -1L : playedStart + progress * 1000L);
    }

    public SeekBar getLookBackBar() {
        return lookBack;
    }

    /** The look-back (or the return to live) is playing, or it failed. */
    public void onLookBackResult(boolean ok) {
        // Ends the loading view that lookBackTo showed; on failure the error view offers a retry
        // of playingUrl.
        loading.setVisibility(GONE);
        if (!ok) {
            setErrorViewVisible(VISIBLE);
        }
    }

    public void setDanmuView(DanmuView danmuView, boolean enabled, OnDanmuSwitchListener switchListener) {
        // Cleared first so that the setChecked below does not fire the danmu callbacks.
        danmuSwitch.setOnCheckedChangeListener(null);
        danmuSwitch.setEnabled(enabled);
        // A disabled switch is shown unchecked whatever flag the danmu view holds.
        danmuSwitch.setChecked(enabled && danmuView.getFlag());
        danmuSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            danmuView.setFlag(isChecked);
            danmuView.setVisibility(isChecked ? VISIBLE : GONE);
            switchListener.onSwitch(isChecked);
        });
    }

    public void toggleFullScreenEnable(boolean enable) {
        fullScreenEnable = enable;
        fullScreenButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void toggleFullScreen() {
        // Does nothing until toggleFullScreenEnable(true); the button is hidden in that state too.
        if (!fullScreenEnable) {
            return;
        }
        fullScreen = !fullScreen;
        // Only an Activity context is rotated; otherwise the flag still flips and the listener is
        // still told.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        listener.ontoggleFullScreen(data, fullScreen);
    }

    /** The player registers no receiver of its own here; nothing to release but the media. */
    public void onUnregisterReceiver() {
        stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (mediaPlayer != null) {
            // A player created before the surface existed gets its display here.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }
}
