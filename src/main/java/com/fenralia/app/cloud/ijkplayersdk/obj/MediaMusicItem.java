package com.fenralia.app.cloud.ijkplayersdk.obj;

/**
 * A track MusicPlayer plays: its URL.
 */
public class MediaMusicItem {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
