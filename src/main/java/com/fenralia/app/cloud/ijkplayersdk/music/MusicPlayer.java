/*
 * Holds at most one MediaPlayer at a time, in engine, with prepared marking whether it may be
 * started yet. play() builds the engine and prepares it asynchronously on the first call; later
 * calls only start it again. stop() is the only path that releases the engine, so the next play()
 * builds a fresh one and reads the queue again.
 */
package com.fenralia.app.cloud.ijkplayersdk.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's music player, on Android's MediaPlayer: plays the first queued track, streamed from its
 * URL; LOOP_PLAY repeats it. play() after pause() resumes; stop() stops and releases the engine.
 */
public class MusicPlayer {

    public enum PlayCode {
        LOOP_PLAY
    }

    private final Context context;
    private final List<MediaMusicItem> items = new ArrayList<>();
    private PlayCode playCode;
    private MediaPlayer engine;
    private boolean prepared;

    public MusicPlayer(Context context) {
        this.context = context;
    }

    public void setPlayCode(PlayCode playCode) {
        this.playCode = playCode;
    }

    public void addMediaObjs(MediaMusicItem item) {
        items.add(item);
    }

    public void play() {
        // An existing engine is only restarted once prepared; a call made while it is still
        // preparing does nothing, since the prepared listener starts it anyway.
        if (engine != null) {
            if (prepared) {
                engine.start();
            }
            return;
        }
        // Only the first queued item is ever played; with an empty queue or no URL nothing is
        // built.
        if (items.isEmpty() || items.get(0).getUrl() == null) {
            return;
        }
        engine = new MediaPlayer();
        engine.setLooping(playCode == PlayCode.LOOP_PLAY);
        engine.setOnPreparedListener(player -> {
            prepared = true;
            player.start();
        });
        try {
            engine.setDataSource(context, Uri.parse(items.get(0).getUrl()));
            engine.prepareAsync();
        } catch (IOException e) {
            // A failed data source leaves no engine behind, so a later play() tries again from
            // scratch.
            engine.release();
            engine = null;
        }
    }

    public boolean isPlaying() {
        return engine != null && engine.isPlaying();
    }

    public void pause() {
        if (engine != null) {
            engine.pause();
        }
    }

    public void stop() {
        if (engine != null) {
            engine.stop();
            engine.release();
            engine = null;
            // Reset so that the prepared listener of the next engine, not this one, decides when
            // play() may start it.
            prepared = false;
        }
    }
}
