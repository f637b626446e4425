/*
 * Stand-in for the analytics event reporter (a call to an analytics service): each event is
 * accepted and dropped.
 */
package com.eventTrack;

public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void view_live_page(Object... values) {
    }

    public void live_play_video(Object... values) {
    }

    public void watch_live_show(Object... values) {
    }

    public void fullscreen_play_video(Object... values) {
    }

    public void report_live_show_problem(Object... values) {
    }

    public void open_video_danmu(Object... values) {
    }

    public void close_video_danmu(Object... values) {
    }

    public void appointment_live_show(Object... values) {
    }

    public void get_red_pocket_on_live_show(Object... values) {
    }

    public void click_block(Object... values) {
    }

    public void show_block(Object... values) {
    }
}
