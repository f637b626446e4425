package com.lanmelor.event;

/**
 * EventBus event (sticky): the login screen closed, so the login state may have changed.
 */
public class LanmeLorNoteLogin {
}
