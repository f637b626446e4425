/*
 * Starts location updates on the main looper, from GPS when that provider is enabled and from the
 * network provider otherwise, and passes each fix to the caller's listener. A delayed task on the
 * main looper removes the updates after timeoutMs, so they never run past that time.
 */
package com.fenralia.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

/** Finds the device's location through the platform's location providers. */
object LocationKit {

    /** Reports locations to listener (only the first when once) until timeoutMs has passed. */
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, listener: LocationListener, once: Boolean, timeoutMs: Int) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) LocationManager.GPS_PROVIDER
        else LocationManager.NETWORK_PROVIDER
        val updates = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                if (once) manager.removeUpdates(this)
                listener.onLocationChanged(location)
            }
        }
        // A minimum time of zero and a minimum distance of zero ask for every fix the provider
        // produces.
        manager.requestLocationUpdates(provider, 0L, 0f, updates, Looper.getMainLooper())
        Handler(Looper.getMainLooper()).postDelayed({ manager.removeUpdates(updates) }, timeoutMs.toLong())
    }
}
