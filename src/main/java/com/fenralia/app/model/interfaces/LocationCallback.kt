package com.fenralia.app.model.interfaces

import android.content.Context
import android.location.Location
import android.location.LocationListener

/** Hands the locations LocationKit finds to an ILocation. */
class LocationCallback(context: Context, private val call: ILocation?) : LocationListener {
    override fun onLocationChanged(location: Location) {
        call?.onLocation(location)
    }
}
