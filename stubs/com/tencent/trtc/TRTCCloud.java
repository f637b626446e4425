/*
 * Stand-in for Tencent TRTC's TRTCCloud (com.tencent.liteav:LiteAVSDK_TRTC, whose native libraries
 * don't load on the JVM). Rooms live in this process: a cloud that enters a room joins the other
 * clouds in it (the shared instance, and sub clouds as further participants); each is told of the
 * others entering and leaving, of their camera (local preview) going on and off, and, once volume
 * evaluation is on, of who speaks (local audio started and not muted) at that interval. Callbacks
 * run on the main thread, as the SDK's do.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    private static final int SPEAKING_VOLUME = 100;
    private static final Map<Integer, List<TRTCCloud>> rooms = new HashMap<>();
    private static TRTCCloud shared;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private String userId;
    private int roomId;
    private boolean preview, audio, muted, frontCamera = true;
    private int audioRoute, gSensorMode, localFillMode, volumeInterval;
    private TXCloudVideoView localView;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, Integer> remoteFillModes = new HashMap<>();
    private final Runnable volumeTask = this::reportVolumes;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) {
            shared = new TRTCCloud();
        }
        return shared;
    }

    public static synchronized void destroySharedInstance() {
        if (shared != null) {
            shared.exitRoom();
            shared = null;
        }
    }

    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Enters at once and ignores the scene and signature; the SDK checks them with its server and
     * reports onEnterRoom to its own listener, which is never called here.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        exitRoom();
        userId = params.userId;
        roomId = params.roomId;
        List<TRTCCloud> members = room(roomId);
        for (TRTCCloud other : members) {
            other.post(l -> l.onRemoteUserEnterRoom(userId));
            post(l -> l.onRemoteUserEnterRoom(other.userId));
            if (preview) other.post(l -> l.onUserVideoAvailable(userId, true));
            if (other.preview) post(l -> l.onUserVideoAvailable(other.userId, true));
        }
        members.add(this);
        scheduleVolumes();
    }

    /**
     * The SDK also reports onExitRoom to the leaving cloud's own listener; here only the others
     * hear of it.
     */
    public void exitRoom() {
        if (roomId == 0) return;
        List<TRTCCloud> members = room(roomId);
        members.remove(this);
        String leaving = userId;
        for (TRTCCloud other : members) {
            other.remoteViews.remove(leaving);
            other.post(l -> l.onRemoteUserLeaveRoom(leaving, 0));
        }
        roomId = 0;
        remoteViews.clear();
        main.removeCallbacks(volumeTask);
    }

    /**
     * Only records the view; no camera frames are drawn into it, unlike the SDK.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localView = view;
        if (!preview) {
            preview = true;
            tellOthers(l -> l.onUserVideoAvailable(userId, true));
        }
    }

    public void stopLocalPreview() {
        localView = null;
        if (preview) {
            preview = false;
            tellOthers(l -> l.onUserVideoAvailable(userId, false));
        }
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void startLocalAudio() {
        audio = true;
    }

    public void stopLocalAudio() {
        audio = false;
    }

    public void muteLocalAudio(boolean mute) {
        muted = mute;
    }

    /** Ends a recording that startAudioRecording began; the app starts none, so none runs here. */
    public void stopAudioRecording() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (view != null) view.setUserId(userId);
        remoteViews.put(userId, view);
    }

    /**
     * Kept only; nothing here reads it, while the SDK routes audio to speaker or earpiece.
     */
    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void setGSensorMode(int mode) {
        gSensorMode = mode;
    }

    public void setLocalViewFillMode(int mode) {
        localFillMode = mode;
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        remoteFillModes.put(userId, mode);
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeInterval = intervalMs;
        scheduleVolumes();
    }

    private void scheduleVolumes() {
        main.removeCallbacks(volumeTask);
        if (roomId != 0 && volumeInterval > 0) main.postDelayed(volumeTask, volumeInterval);
    }

    /** Lists the members who speak, the local one included, as the SDK reports them. */
    private void reportVolumes() {
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
        int total = 0;
        for (TRTCCloud member : room(roomId)) {
            if (member.audio && !member.muted) {
                TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
                info.userId = member.userId;
                // A fixed level stands for every unmuted member with audio started; the SDK
                // measures each volume in the range 0 to 100.
                info.volume = SPEAKING_VOLUME;
                volumes.add(info);
                total = Math.max(total, info.volume);
            }
        }
        if (listener != null) listener.onUserVoiceVolume(volumes, total);
        scheduleVolumes();
    }

    private void tellOthers(Callback callback) {
        if (roomId == 0) return;
        for (TRTCCloud other : room(roomId)) {
            if (other != this) other.post(callback);
        }
    }

    private void post(Callback callback) {
        main.post(() -> {
            if (listener != null) callback.call(listener);
        });
    }

    private static List<TRTCCloud> room(int roomId) {
        synchronized (rooms) {
            List<TRTCCloud> members = rooms.get(roomId);
            if (members == null) {
                members = new ArrayList<>();
                rooms.put(roomId, members);
            }
            return members;
        }
    }

    private interface Callback {
        void call(TRTCCloudListener listener);
    }
}
