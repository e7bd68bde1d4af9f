/*
 * Holds the app's location listener, the current site id and the position reports it receives, and
 * answers the SiteController calls that a positioning handle makes. Status, sync, error and
 * geofence calls only log, and siteIds returns an empty list. Deregister empties both the reports
 * and the site id, while onStopped resets only the site id.
 */
package com.selbevia.origo.ip.internal

import android.content.Context
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.ip.OrigoLocationErrorCodes
import com.selbevia.origo.ip.OrigoLocationListener
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.model.LocationFix

/**
 * Where indoor positioning reports for the mobile keys: the sites of the endpoint's pass, the
 * position reports, and the errors for the app's listener.
 */
class InternalLocationListener(private val context: Context, private val mobileKeys: OrigoMobileKeysImpl) : SiteController {
    private val logger = OrigoLogger.getLoggerFactory().getLogger(InternalLocationListener::class.java.name)
    /**
     * One listener at a time: addListener replaces any earlier one and removeListener drops it.
     */
    private var listener: OrigoLocationListener? = null
    private var siteId = ""
    /**
     * Grows with each non-null report and is emptied only by deregister.
     */
    private val reports = mutableListOf<LocationFix>()

    override fun checkStatus() {
        // siteIds returns an empty list here, so the count logged is 0.
        logger.debug("status of {} sites", siteIds().size)
    }

    override fun onSyncCompleted() {
        logger.debug("sites synchronised")
    }

    override fun notifyError(errorCode: OrigoLocationErrorCodes) {
        logger.debug("positioning error {}", errorCode)
    }

    override fun siteIds(): List<String> = emptyList()

    override fun addListener(listener: OrigoLocationListener) {
        this.listener = listener
    }

    override fun removeListener() {
        listener = null
    }

    override fun deregister() {
        // Unlike onStopped, this also drops the collected reports.
        reports.clear()
        siteId = ""
    }

    override fun onStopped() {
        siteId = ""
    }

    override fun prepareForeground() {
    }

    /**
     * Device wall-clock time in ms since the epoch.
     */
    override fun timestamp(): Long = System.currentTimeMillis()

    override fun onSiteEntered() {
    }

    override fun report(fix: LocationFix?) {
        // A null fix is dropped, so the list holds only non-null entries.
        if (fix != null) {
            reports.add(fix)
        }
    }

    override fun currentSiteId(): String = siteId

    override fun reportingMode(): String = ""

    override fun reportInterval(): Long = 0L

    override fun enterGeofence(info: String) {
        logger.debug("entered geofence {}", info)
    }

    override fun exitGeofence(info: String) {
        logger.debug("left geofence {}", info)
    }
}
