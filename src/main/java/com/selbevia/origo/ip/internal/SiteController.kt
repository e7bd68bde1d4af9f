package com.selbevia.origo.ip.internal

import com.selbevia.origo.ip.OrigoLocationErrorCodes
import com.selbevia.origo.ip.OrigoLocationListener
import com.selbevia.origo.network.model.LocationFix

/**
 * What indoor positioning reports to: the sites it watches, the reports it sends, the errors it
 * passes on to the app's listener.
 */
interface SiteController {
    fun checkStatus()

    fun onSyncCompleted()

    fun notifyError(errorCode: OrigoLocationErrorCodes)

    fun siteIds(): List<String>

    fun addListener(listener: OrigoLocationListener)

    fun removeListener()

    fun deregister()

    fun onStopped()

    fun prepareForeground()

    fun timestamp(): Long

    fun onSiteEntered()

    fun report(fix: LocationFix?)

    fun currentSiteId(): String

    fun reportingMode(): String

    fun reportInterval(): Long

    fun enterGeofence(info: String)

    fun exitGeofence(info: String)
}
