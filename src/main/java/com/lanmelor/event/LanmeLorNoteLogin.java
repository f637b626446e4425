package com.lanmelor.event;

import com.fenralia.app.model.eventbus.event.LoginEvent;

/**
 * EventBus event (sticky): the login screen closed, so the login state may have changed. It is a
 * LoginEvent, so the pages that wait for LoginEvent hear it too.
 */
public class LanmeLorNoteLogin extends LoginEvent {
}
