/*
 * Asks the GPS provider for updates delivered on the main looper and turns the first fix into a
 * MapModel for the listener. Because the listener unregisters itself before it reports, each
 * startLocation call gives at most one callback. If no fix arrives, nothing is reported and the
 * request stays registered.
 */
package com.bellerio.map.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.bellerio.common.config.Config
import com.bellerio.map.model.MapModel

object LocationUtil {

    abstract class OnLocationListener {
        abstract fun onLocation(model: MapModel)
    }

    /** 定位一次，在主线程回调 */
    @SuppressLint("MissingPermission")
    fun startLocation(listener: OnLocationListener) {
        val manager = Config.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A minimum time of zero and a minimum distance of zero ask for the first fix as soon as
        // one is available.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Unregistering first is what makes this a one-shot request.
                manager.removeUpdates(this)
                listener.onLocation(MapModel(location.latitude, location.longitude))
            }
        }, Looper.getMainLooper())
    }

    fun getInstance() = this
}
