package com.fenralia.app.model.interfaces

import android.location.Location

/** Receives the device's location (PermissionUtil.getLocation). */
interface ILocation {
    fun onLocation(location: Location)
}
