package com.fenralia.app.model.interfaces

/** Told when the user goes from the location popup to the settings, which the popup opens itself. */
class LocationSettingListener : GoSettingListener {
    override fun onSetPermission() {
    }
}
