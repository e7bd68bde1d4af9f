/*
 * Implements OrigoLocationHandle by keeping a started flag and forwarding the other calls to the
 * SiteController it is given. Both syncSiteInfo and checkIPStatus become checkStatus, and tracking
 * is answered with an error through the controller.
 */
package com.selbevia.origo.ip.internal

import android.app.Notification
import android.content.Context
import com.selbevia.origo.ip.OrigoLocationErrorCodes
import com.selbevia.origo.ip.OrigoLocationHandle
import com.selbevia.origo.ip.OrigoLocationListener

/**
 * Positioning by the readers the phone passes instead of by NAO: there is nothing to start, and
 * tracking is not supported.
 */
class OrigoReaderLocationHandle(private val context: Context, private val siteController: SiteController) : OrigoLocationHandle {
    /**
     * Set only by start and stop, and read only by hasStarted.
     */
    private var started = false

    override fun start() {
        started = true
    }

    override fun hasStarted(): Boolean = started

    override fun stop() {
        // Clearing the flag first means hasStarted is already false while the controller handles
        // onStopped.
        started = false
        siteController.onStopped()
    }

    override fun syncSiteInfo() {
        siteController.checkStatus()
    }

    override fun track() {
        siteController.notifyError(OrigoLocationErrorCodes.ORIGO_LOCATION_TRACK_OPTION_NOT_SUPPORTED)
    }

    override fun deregisterIdenitiyPositioning() {
        siteController.deregister()
    }

    override fun checkIPStatus() {
        siteController.checkStatus()
    }

    override fun addListener(listener: OrigoLocationListener) {
        siteController.addListener(listener)
    }

    override fun removeListener() {
        siteController.removeListener()
    }

    override fun startForeground(notification: Notification) {
        // The notification is not passed on; the controller only gets prepareForeground.
        siteController.prepareForeground()
    }
}
