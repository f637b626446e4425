package com.fenralia.app.newsmodule.service;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem;

/**
 * An audio track of the news module, played by MusicPlayer.
 */
public class AudioItem extends MediaMusicItem {
}
