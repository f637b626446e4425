/*
 * Holds a titled media and its lines, each a quality label paired with a playback address.
 * mediaItem starts as an empty list and has no setter, so callers add lines to the list the getter
 * returns. handleReplay builds one this way with a single standard-quality line.
 */
package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One media the player plays: a title and its lines (one address per quality).
 */
public class VideoPlayObj {

    private String title;
    private List<VideoLineItem> mediaItem = new ArrayList<>();

    public static class VideoLineItem {
        private String quality;
        private String address;

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoLineItem> getMediaItem() {
        return mediaItem;
    }
}
