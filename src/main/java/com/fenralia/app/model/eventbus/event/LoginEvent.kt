package com.fenralia.app.model.eventbus.event

/** EventBus event: the user logged in or out. */
open class LoginEvent
