/*
 * Offers a player's callbacks as empty methods, so a subclass overrides only the events it needs.
 * Each callback receives the index of the current media, and onError also receives the error's
 * what and extra codes.
 */
package com.fenralia.app.newsmodule.model;

/**
 * The player's events; each does nothing unless overridden.
 */
public class VideoPlayerListenerImpl {

    public void onPrepared(int currentMediaIndex) {
    }

    public void oncomplete(int currentMediaIndex) {
    }

    public void onResume(int currentMediaIndex) {
    }

    public void onpause(int currentMediaIndex) {
    }

    public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
    }

    public void onError(int currentMediaIndex, int what, int extra) {
    }
}
