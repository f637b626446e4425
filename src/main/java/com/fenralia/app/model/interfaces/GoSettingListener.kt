package com.fenralia.app.model.interfaces

/** Told when the user leaves a permission popup for the settings. */
interface GoSettingListener {
    fun onSetPermission()
}
