/*
 * Connects an indoor positioning SDK to a SiteController. Location, geofence, sensor and sync
 * callbacks become LocationFix reports, error codes and lifecycle calls on the controller. On
 * construction a site key is read from SecureStorage and two SDK handles are built with this
 * object as their listener. start syncs site data, starts both handles and sets started; stop
 * undoes this. Location updates pass through mode-based filters against the last reported fix, and
 * each fix carries a copy of the current geofence ids. Strings for logging and storage keys are
 * built at run time by companion helpers that call methods found by reflection and cached by
 * integer key.
 */
package com.selbevia.origo.ip.internal

import android.app.Notification
import android.content.Context
import android.location.Location
import com.selbevia.origo.analytics.reflect.ClassTable
import com.selbevia.origo.api.OrigoApplicationProperty
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.sds.internal.SecureStorage
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener
import com.selbevia.origo.ip.OrigoForegroundService
import com.selbevia.origo.ip.OrigoNaoService
import com.selbevia.origo.ip.OrigoLocationErrorCodes
import com.selbevia.origo.ip.OrigoLocationHandle
import com.selbevia.origo.ip.OrigoLocationListener
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.model.LocationFix
import com.polestar.naosdk.api.external.NAOERRORCODE
import com.polestar.naosdk.api.external.NAOGeofenceListener
import com.polestar.naosdk.api.external.NAOGeofencingHandle
import com.polestar.naosdk.api.external.NAOGeofencingListener
import com.polestar.naosdk.api.external.NAOLocationHandle
import com.polestar.naosdk.api.external.NAOLocationListener
import com.polestar.naosdk.api.external.NAOSensorsListener
import com.polestar.naosdk.api.external.NAOSyncListener
import com.polestar.naosdk.api.external.NaoAlert
import com.polestar.naosdk.api.external.TNAOFIXSTATUS
import com.strings.runtime.CharCursor
import com.strings.runtime.FeistelState
import com.strings.runtime.StepCounter
import com.strings.runtime.loader.DynamicLoader
import java.lang.reflect.Method

/**
 * Property initializers run in declaration order, so logger and siteKey are set before the two
 * handles that need siteKey are built.
 */
internal class OrigoLocationImpl(
    private val context: Context,
    private val siteController: SiteController
) : OrigoLocationHandle,
    NAOGeofenceListener,
    NAOLocationListener,
    NAOSensorsListener {

    /**
     * The fix most recently reported by onLocationChanged, or null before the first one. The
     * geofence and position modes compare new updates against it.
     */
    private var lastFix: LocationFix? = null

    private val logger = OrigoLogger.getLoggerFactory().getLogger(decodeLegacy(null, 127, null, ""))
    /**
     * Declared before both handles because each handle's initializer reads it.
     */
    private val siteKey =
        SecureStorage.getString(
            decodeLegacy(null, 127, null, ""),
            ""
        )
    /**
     * Set by start, cleared by stop, and returned by hasStarted. No other code here changes it.
     */
    private var started = false
    /**
     * In interval mode this holds the bound a new fix time must exceed. A fix at 10000 with a 5000
     * interval sets it to 15000. A later fix at 15000 is then skipped and one at 15001 is
     * reported.
     */
    private var lastFixTime = 0L
    /**
     * A set, so a repeated enter for the same id leaves one entry. Being a mutableSetOf, it keeps
     * insertion order, which copyGeofenceIds preserves.
     */
    private var geofenceIds = mutableSetOf<Int>()

    /**
     * This object is passed as both listener arguments, so location updates and sensor requirement
     * callbacks both arrive here.
     */
    private val locationHandle =
        NAOLocationHandle(
            context,
            OrigoNaoService::class.java,
            siteKey!!,
            this,
            this
        )

    /**
     * Uses the same context, service class and site key as locationHandle.
     */
    private val geofencingHandle =
        NAOGeofencingHandle(
            context,
            OrigoNaoService::class.java,
            siteKey!!,
            this as NAOGeofencingListener,
            this
        )

    /**
     * Checks status with the controller first, then asks the location handle to synchronize data
     * for a snapshot of the controller's site ids. The outcome comes back through the anonymous
     * listener.
     */
    override fun syncSiteInfo() {
        siteController.checkStatus()

        locationHandle.synchronizeData(
            object : NAOSyncListener {
                private val keySchedule = intArrayOf()
                private val nameBytes = byteArrayOf()

                // On success only logs, then tells the controller the sync is complete.
                override fun onSynchronizationSuccess() {
                    logger.debug(decodeBlocks(intArrayOf(), 24))

                    siteController.onSyncCompleted()
                }

                override fun onSynchronizationFailure(
                    errorCode: NAOERRORCODE,
                    info: String
                ) {
                    logger.debug(decodeBlocks(intArrayOf(), 34), errorCode, info)

                    // Maps the SDK error code to a location error code and passes it to the
                    // controller. The two integer keys sum to 0, and the last argument is the
                    // current time truncated to Int. onError below uses the same mapping.
                    siteController.notifyError(
                        OrigoLocationErrorCodes.dispatch(
                            arrayOf<Any?>(errorCode),
                            1256172828,
                            -1256172828,
                            System.currentTimeMillis().toInt()
                        ) as OrigoLocationErrorCodes
                    )
                }

                // Runs every key of the schedule through the string runtime
                private fun expandKeys(): IntArray {
                    // Produces an array of the same length as keySchedule. Each entry passes
                    // through one static Int method, looked up once and then taken from the cache
                    // under its key.
                    val source = keySchedule
                    val expanded = IntArray(source.size)
                    for (index in source.indices) {
                        val entry = source[index]
                        expanded[index] = unwrapped {
                            cachedMethod(-1487668163) {
                                (DynamicLoader.loadClass(0.toChar(), 18, 135) as Class<*>)
                                    .getMethod(methodName(0, 0, 1), Int::class.javaPrimitiveType)
                            }.invoke(null, entry) as Int
                        }
                    }
                    return expanded
                }

                // Feistel decoding of 32-bit blocks, two characters per block half
                private fun decodeBlocks(blocks: IntArray, length: Int): String {
                    // Reads blocks in pairs, so blocks needs an even length. Each pair passes
                    // through sixteen rounds and a final swap with two more keys, and yields four
                    // characters in out.
                    val state = FeistelState()
                    val block = CharArray(4)
                    val out = CharArray(blocks.size * 2)
                    // The schedule is expanded twice; only the second copy is used
                    val keyCount = expandKeys().size
                    // Rounds use roundKeys[0] to roundKeys[15], and the last steps use [16] and
                    // [17]. The expanded schedule therefore needs at least 18 entries.
                    val roundKeys = IntArray(keyCount)
                    System.arraycopy(expandKeys(), 0, roundKeys, 0, keyCount)
                    state.offset = 0
                    // Nothing in this loop advances state.offset. The reflective call at the end
                    // of each pass receives state and is what moves it.
                    while (state.offset < blocks.size) {
                        // Each Int holds two 16-bit characters. For example, 0x00410042 splits
                        // into a high half of 0x0041 and a low half of 0x0042.
                        block[0] = (blocks[state.offset] shr 16).toChar()
                        block[1] = blocks[state.offset].toChar()
                        block[2] = (blocks[state.offset + 1] shr 16).toChar()
                        block[3] = blocks[state.offset + 1].toChar()
                        state.left = (block[0].code shl 16) + block[1].code
                        state.right = (block[2].code shl 16) + block[3].code
                        // roundKeys is mixed again before and after each block, so later blocks
                        // use different round keys than earlier ones.
                        FeistelState.mixKeys(roundKeys)
                        for (round in 0 until 16) {
                            state.left = state.left xor roundKeys[round]
                            val mixed = FeistelState.roundFunction(state.left)
                            val next = unwrapped {
                                cachedMethod(2087890440) {
                                    (DynamicLoader.loadClass(19368.toChar(), 20, 814) as Class<*>)
                                        .getMethod(
                                            methodName(0, 0, 3),
                                            Any::class.java,
                                            Int::class.javaPrimitiveType,
                                            Any::class.java,
                                            Any::class.java
                                        )
                                }.invoke(null, state, mixed, state, state) as Int
                            }
                            // The standard round shift: the old right half becomes the left, and
                            // the computed value becomes the new right.
                            state.left = state.right
                            state.right = next
                        }
                        // Swaps the halves back to undo the last round's exchange before the two
                        // final key XORs.
                        val swap = state.left
                        state.left = state.right
                        state.right = swap
                        state.right = state.right xor roundKeys[16]
                        state.left = state.left xor roundKeys[17]
                        block[0] = (state.left ushr 16).toChar()
                        block[1] = state.left.toChar()
                        block[2] = (state.right ushr 16).toChar()
                        block[3] = state.right.toChar()
                        FeistelState.mixKeys(roundKeys)
                        out[state.offset * 2] = block[0]
                        out[state.offset * 2 + 1] = block[1]
                        out[state.offset * 2 + 2] = block[2]
                        out[state.offset * 2 + 3] = block[3]
                        unwrapped {
                            cachedMethod(-675891773) {
                                (DynamicLoader.loadClass(19498.toChar(), 18, 853) as Class<*>)
                                    .getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                            }.invoke(null, state, state)
                        }
                    }
                    // out holds two characters per Int, so length cuts the result to its real
                    // size. The result is interned.
                    return String(out, 0, length).intern()
                }

                // Builds a Latin-1 name one byte at a time. The first byte is seed + 113, and each
                // later byte adds the next nameBytes entry. Every call here passes width 0, so
                // length is 1 and the name is returned before nameBytes is read.
                private fun methodName(start: Int, width: Int, seed: Int): String {
                    var value = seed + 113
                    var position = 3 - start * 2
                    val length = 1 - width * 2
                    val out = ByteArray(length)
                    var index = -1
                    val last = length - 1
                    while (true) {
                        index++
                        position++
                        out[index] = value.toByte()
                        if (index == last) {
                            return String(out, Charsets.ISO_8859_1)
                        }
                        value += nameBytes[position]
                    }
                }
            },
            ArrayList(siteController.siteIds())
        )
    }

    /**
     * The order is fixed: sync, then start location and geofencing, then mark started. started is
     * set even if a sync failure is reported later.
     */
    override fun start() {
        logger.debug(decodeChars(11553.toChar(), 27, 0))

        syncSiteInfo()

        locationHandle.start()
        geofencingHandle.start()

        started = true
    }

    override fun addListener(listener: OrigoLocationListener) {
        siteController.addListener(listener)
    }

    /**
     * Tracking is not offered, so every call logs and reports the not-supported error to the
     * controller.
     */
    override fun track() {
        logger.debug(decodeLegacy(null, 127, null, ""))

        siteController.notifyError(
            OrigoLocationErrorCodes.ORIGO_LOCATION_TRACK_OPTION_NOT_SUPPORTED
        )
    }

    override fun hasStarted() = started

    override fun checkIPStatus() {
        siteController.checkStatus()
    }

    override fun deregisterIdenitiyPositioning() {
        siteController.deregister()
    }

    override fun removeListener() {
        siteController.removeListener()
    }

    /**
     * Stops both handles, tells the controller, and clears started. It also stops the foreground
     * service, but only when checkCompanion reports true.
     */
    override fun stop() {
        logger.debug(decodeChars(0.toChar(), 29, 64))

        // The status check runs only when the stored boolean under this key is false.
        if (!SecureStorage.getBoolean(decodeChars(0.toChar(), 15, 93))) {
            siteController.checkStatus()
        }

        locationHandle.stop()
        geofencingHandle.stop()

        siteController.onStopped()

        started = false

        if (checkCompanion()) {
            OrigoForegroundService.stopForegroundTracking(context)
        }
    }

    /**
     * The controller is always prepared first. If checkCompanion returns true, the method logs and
     * returns without starting the service again; otherwise it starts foreground tracking with the
     * given notification.
     */
    override fun startForeground(notification: Notification) {
        siteController.prepareForeground()

        if (checkCompanion()) {
            logger.debug(decodeChars(0.toChar(), 37, 27))

            return
        }

        OrigoForegroundService.startForegroundTracking(context, notification)
    }

    override fun onEnterSite(siteId: String) {
        logger.debug(decodeChars(13186.toChar(), 13, 252) + siteId)

        // A timestamp is stored only on an entry when the stored long is still 0, so later entries
        // keep the first value. The two dispatch keys sum to 2.
        if (SecureStorage.getLong(decodeLegacy(null, 127, null, "")) == 0L) {
            SecureStorage.dispatch(
                arrayOf<Any?>(decodeLegacy(null, 127, null, ""), siteController.timestamp()),
                378940042,
                -378940040,
                System.currentTimeMillis().toInt()
            )
        }

        siteController.onSiteEntered()

        // For a site in the controller's list, the id is stored and an entry fix is reported. For
        // any other site the stored id is cleared and nothing is reported.
        if (siteController.siteIds().contains(siteId)) {
            SecureStorage.putString(decodeChars(49599.toChar(), 16, 265), siteId)
            // This fix differs from the exit fix in onExitSite only in the ninth argument: 2 here,
            // 3 there.
            siteController.report(
                LocationFix(null, null, null, null, siteController.timestamp(), null, siteId, null, 2, 2, 175)
            )
        } else {
            SecureStorage.putString(
                decodeChars(49599.toChar(), 16, 265),
                ""
            )
        }
    }

    /**
     * The exit fix is reported only for known sites, but the stored site id is cleared on every
     * exit.
     */
    override fun onExitSite(siteId: String) {
        logger.debug(decodeChars(0.toChar(), 12, 281) + siteId)

        if (siteController.siteIds().contains(siteId)) {
            siteController.report(
                LocationFix(null, null, null, null, siteController.timestamp(), null, siteId, null, 3, 2, 175)
            )
        }

        SecureStorage.putString(
            decodeChars(49599.toChar(), 16, 265),
            ""
        )
    }

    override fun onLocationChanged(location: Location) {
        logger.debug(
            decodeChars(0.toChar(), 28, 108) + location.latitude +
                decodeChars(64813.toChar(), 12, 136) + location.longitude +
                decodeChars(0.toChar(), 11, 148) + location.altitude +
                decodeChars(0.toChar(), 11, 159) + location.accuracy +
                decodeChars(0.toChar(), 12, 170) + location.time +
                decodeLegacy(null, 127, null, "")
        )

        // Updates without altitude are dropped before any mode check, so they never update
        // lastFix.
        if (!location.hasAltitude()) {
            return
        }

        // No fix is reported while the controller has no current site.
        if (siteController.currentSiteId().isEmpty()) {
            return
        }

        // The hash code selects a branch, and the string comparison confirms it. A mode that
        // matches neither check skips all filtering and is reported.
        val mode = siteController.reportingMode()

        when (mode.hashCode()) {
            -281000688 -> if (mode == decodeChars(17302.toChar(), 12, 182)) {
                // Skip when the geofences are the same as in the last fix
                if (lastFix?.geofenceIds() != null) {
                    val previousIds = lastFix?.geofenceIds()
                    // List equality depends on order. Both lists come from the same
                    // insertion-ordered set, so [3, 5] against [3, 5] skips the update.
                    if (previousIds != null && previousIds == copyGeofenceIds()) {
                        return
                    }
                }
            }
            -859856871 -> if (mode == decodeChars(39953.toChar(), 16, 194)) {
                // Skip when the position is the same as in the last fix
                val fix = lastFix
                if (fix != null) {
                    // Exact Double equality is used, so even the smallest change in latitude or
                    // longitude leads to a report. The longitude comes from LocationFix.dispatch,
                    // whose keys sum to 1.
                    if (fix.latitude() == location.latitude) {
                        val previous = lastFix
                        var longitude: Double? = null
                        if (previous != null) {
                            longitude = LocationFix.dispatch(
                                arrayOf<Any?>(previous),
                                169718101,
                                -169718100,
                                System.identityHashCode(previous)
                            ) as Double?
                        }
                        // When the dispatch result is null it never equals the new longitude, so
                        // the fix is reported.
                        if (longitude == location.longitude) {
                            return
                        }
                    }
                }
            }
            -1655672888 -> if (mode == decodeChars(0.toChar(), 17, 210)) {
                // Report at most once per interval
                if (location.time <= lastFixTime) {
                    return
                }
                // The next allowed time is measured from this fix's time, not from the clock.
                lastFixTime = location.time + siteController.reportInterval()
            }
        }

        val cookie =
            siteController.currentSiteId()
        // A copy, so later geofence enters and exits do not change a fix that has already been
        // reported.
        val ids = copyGeofenceIds()

        // lastFix is replaced in every mode, so each filter compares against the most recent
        // reported fix.
        lastFix = LocationFix(
            location.latitude,
            location.longitude,
            location.altitude,
            location.accuracy,
            location.time,
            ids,
            cookie,
            null,
            1,
            2,
            128
        )

        siteController.report(lastFix)
    }

    override fun onLocationStatusChanged(status: TNAOFIXSTATUS) {
        logger.debug(decodeChars(24974.toChar(), 25, 227) + status.name)
    }

    /**
     * Each of the four requirement callbacks logs and reports its own fixed error code. None of
     * them changes state.
     */
    override fun requiresCompassCalibration() {
        logger.debug(decodeLegacy(null, 127, null, ""))

        siteController.notifyError(
            OrigoLocationErrorCodes.ORIGO_LOCATION_COMPASS_CALIBRATION_REQUIRED
        )
    }

    override fun requiresWifiOn() {
        logger.debug(decodeChars(0.toChar(), 14, 296))

        siteController.notifyError(
            OrigoLocationErrorCodes.ORIGO_LOCATION_WIFI_ON_REQUIRED
        )
    }

    override fun requiresBLEOn() {
        logger.debug(decodeLegacy(null, 127, null, ""))

        siteController.notifyError(
            OrigoLocationErrorCodes.ORIGO_LOCATION_BLE_ON_REQUIRED
        )
    }

    override fun requiresLocationOn() {
        logger.debug(decodeLegacy(null, 127, null, ""))

        siteController.notifyError(
            OrigoLocationErrorCodes.ORIGO_LOCATION_GPS_ON_REQUIRED
        )
    }

    /**
     * Only logs the state; the controller is not told.
     */
    override fun onBleError(state: Int) {
        logger.debug(decodeLegacy(null, 127, null, "") + state)
    }

    override fun onEnterGeofence(
        id: Int,
        info: String
    ) {
        // The set is updated before the controller is called, so the log line shows the set
        // including this id.
        geofenceIds.add(id)

        siteController.enterGeofence(info)

        logger.debug(decodeLegacy(null, 127, null, ""), id, info, geofenceIds)
    }

    override fun onExitGeofence(
        id: Int,
        info: String
    ) {
        // Removing an id that is not present leaves the set unchanged; the controller is still
        // notified of the exit.
        geofenceIds.remove(id)

        siteController.exitGeofence(info)

        logger.debug(decodeChars(63714.toChar(), 26, 310), id, info, geofenceIds)
    }

    override fun onError(
        errorCode: NAOERRORCODE,
        errorMessage: String
    ) {
        logger.debug(
            decodeLegacy(null, 127, null, "") + errorCode.name +
                decodeChars(35813.toChar(), 3, 293) + errorMessage
        )

        siteController.notifyError(
            OrigoLocationErrorCodes.dispatch(
                arrayOf<Any?>(errorCode),
                1256172828,
                -1256172828,
                System.currentTimeMillis().toInt()
            ) as OrigoLocationErrorCodes
        )
    }

    override fun onFireNaoAlert(alert: NaoAlert) {
        logger.debug(decodeChars(0.toChar(), 16, 336) + alert.name)
    }

    /**
     * Returns a new list in insertion order, used for both comparing and storing in fixes.
     */
    private fun copyGeofenceIds() = ArrayList(geofenceIds)

    // Asks the analytics runtime whether the foreground service is active
    private fun checkCompanion(): Boolean {
        // The reflected method is looked up once and stored in ClassTable.methodCache under its
        // key. It is called statically with the context and the foreground service class, and its
        // result is cast to Boolean.
        return unwrapped {
            var method = ClassTable.methodCache.get(-354567606)
            if (method == null) {
                method = (ClassTable.loadClass(0.toChar(), 23, 104) as Class<*>)
                    .getMethod("", Context::class.java, Class::class.java)
                ClassTable.methodCache.put(-354567606, method)
            }
            (method as Method).invoke(null, context, OrigoForegroundService::class.java) as Boolean
        }
    }

    companion object {
        // The wallet steps of an endpoint setup. Adding a card needs Google Pay with an active
        // wallet; without one, a setup fails as TAP_AND_PAY_NO_ACTIVE_WALLET.

        @JvmStatic
        fun setupEndpoint(endpointId: String, setupId: String, callback: OrigoEndPointSetupCallback?,
                          properties: Array<OrigoApplicationProperty>?) {
            // setupId is passed on as the invitation code.
            startWalletProvisioning(endpointId, setupId, callback, properties)
        }

        @JvmStatic
        fun restartSetup() {
        }

        @JvmStatic
        fun startWalletProvisioning(endpointId: String, invitationCode: String, callback: OrigoEndPointSetupCallback?,
                                    properties: Array<OrigoApplicationProperty>?) {
            // With a null callback, nothing happens. Otherwise every call reports a redemption
            // failure whose exception carries the invitation code.
            callback?.onRedemptionFailure(
                OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET),
                OrigoMobileKeysException(OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED, invitationCode)
            )
        }

        @JvmStatic
        fun syncWalletCards(listeners: List<OrigoWalletCardStatusListener>) {
        }

        @JvmStatic
        fun removeListeners(listeners: MutableList<OrigoWalletCardStatusListener>) {
            // Clears the caller's list in place, so the caller's reference is emptied.
            listeners.clear()
        }

        @JvmStatic
        fun viewCard(cardId: String) {
        }

        private val CHAR_TABLE = charArrayOf()
        private const val CHAR_SEED = -1997960881076941212L

        private val LEGACY_TABLE = charArrayOf()
        private const val LEGACY_KEY = -2086026264
        /**
         * USE_BYTES is a constant true, so decodeLegacy always takes its byte branch.
         */
        private val USE_BYTES = true
        private val USE_CHARS = true

        private val NAME_TABLE = byteArrayOf()

        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
            // args[0] must be the target instance, and args[1] the argument for the chosen
            // handler. For example, first 5 and second -3 sum to 2 and call onExitSite. Any sum
            // outside 1 to 4 calls removeListener. The method always returns null.
            val target = args[0] as OrigoLocationImpl
            // The handler is picked by the sum of the first two keys
            when (first + second) {
                1 -> target.startForeground(args[1] as Notification)
                2 -> target.onExitSite(args[1] as String)
                3 -> target.onEnterSite(args[1] as String)
                4 -> target.onLocationStatusChanged(args[1] as TNAOFIXSTATUS)
                else -> target.removeListener()
            }
            return null
        }

        // Rethrows the cause of a failed reflective call where there is one
        private fun <T> unwrapped(block: () -> T): T =
            try {
                // Reflective calls wrap a thrown exception. Rethrowing its cause lets callers see
                // the original exception, and one with no cause is rethrown unchanged.
                block()
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }

        /**
         * Runs lookup only on a cache miss. Each call site uses its own key, and the cache is
         * shared by every helper that uses DynamicLoader.
         */
        private fun cachedMethod(cacheKey: Int, lookup: () -> Method): Method {
            var cached = DynamicLoader.methodCache.get(cacheKey)
            if (cached == null) {
                cached = lookup()
                DynamicLoader.methodCache.put(cacheKey, cached)
            }
            return cached as Method
        }

        // Decodes a run of CHAR_TABLE through the string runtime
        private fun decodeChars(key: Char, length: Int, offset: Int): String {
            // Works in two passes. The first turns each table character into a Long through an
            // expand call and a mix call using position, CHAR_SEED and key. The second turns each
            // Long into a character.
            val counter = StepCounter()
            val values = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                val slot = counter.index
                val encoded = CHAR_TABLE[offset + counter.index]
                val expanded = unwrapped {
                    cachedMethod(-1038763767) {
                        (DynamicLoader.loadClass(5215.toChar(), 19, 411) as Class<*>)
                            .getMethod(decodeName(13, -1, 0), Int::class.javaPrimitiveType)
                    }.invoke(null, encoded.code) as Long
                }
                val position = counter.index.toLong()
                val mixed = unwrapped {
                    cachedMethod(423834831) {
                        (DynamicLoader.loadClass(0.toChar(), 19, 466) as Class<*>)
                            .getMethod(
                                decodeName(7, -1, 0),
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                    }.invoke(null, expanded, position, CHAR_SEED, key.code) as Long
                }
                values[slot] = mixed
                advanceCounter(counter)
            }
            val chars = CharArray(length)
            counter.index = 0
            while (counter.index < length) {
                // Only the low 16 bits survive; for example, 0x10041 becomes the character with
                // code 0x0041.
                chars[counter.index] = values[counter.index].toInt().toChar()
                advanceCounter(counter)
            }
            return String(chars).intern()
        }

        /**
         * The counter advances only through this reflective call, so both loops in decodeChars
         * rely on it to end.
         */
        private fun advanceCounter(counter: StepCounter) {
            unwrapped {
                cachedMethod(1025659173) {
                    (DynamicLoader.loadClass(3345.toChar(), 18, 579) as Class<*>)
                        .getMethod(decodeName(5, -1, 0), Any::class.java, Any::class.java)
                }.invoke(null, counter, counter)
            }
        }

        // Decodes through LEGACY_TABLE, reading the input from its last element backwards
        private fun decodeLegacy(codes: IntArray?, base: Int, text: String?, encoded: String?): String {
            val bytes = encoded?.toByteArray(charset(""))
            val chars = text?.toCharArray()
            val cursor = CharCursor()
            var table = LEGACY_TABLE
            val decodedTable = CharArray(table.size)
            // Every LEGACY_TABLE entry passes through a reflective Int-to-Char call before use,
            // and the result replaces table.
            for (index in table.indices) {
                val entry = table[index]
                decodedTable[index] = unwrapped {
                    cachedMethod(-1038436066) {
                        (DynamicLoader.loadClass(5215.toChar(), 19, 411) as Class<*>)
                            .getMethod(decodeName(2, -1, 0), Int::class.javaPrimitiveType)
                    }.invoke(null, entry.code) as Char
                }
            }
            table = decodedTable
            val tableKey = unwrapped {
                cachedMethod(1098213546) {
                    (DynamicLoader.loadClass(0.toChar(), 19, 634) as Class<*>)
                        .getMethod(decodeName(3, -1, 0), Int::class.javaPrimitiveType)
                }.invoke(null, LEGACY_KEY) as Int
            }
            if (USE_BYTES) {
                cursor.size = bytes!!.size
                val out = CharArray(cursor.size)
                cursor.position = 0
                while (cursor.position < cursor.size) {
                    // Input is read from the end. With size 3, out[0] comes from bytes[2] and
                    // out[2] from bytes[0]. The byte branch adds base to the index, while the
                    // other two branches subtract it.
                    out[cursor.position] =
                        (table[bytes[cursor.size - 1 - cursor.position] + base].code - tableKey).toChar()
                    advanceCursor(cursor)
                }
                return String(out).intern()
            }
            if (USE_CHARS) {
                cursor.size = chars!!.size
                val out = CharArray(cursor.size)
                cursor.position = 0
                while (cursor.position < cursor.size) {
                    out[cursor.position] =
                        (table[chars[cursor.size - 1 - cursor.position].code - base].code - tableKey).toChar()
                    advanceCursor(cursor)
                }
                return String(out).intern()
            }
            cursor.size = codes!!.size
            val out = CharArray(cursor.size)
            cursor.position = 0
            while (cursor.position < cursor.size) {
                out[cursor.position] =
                    (table[codes[cursor.size - 1 - cursor.position] - base].code - tableKey).toChar()
                // This branch advances the cursor directly instead of calling advanceCursor.
                cursor.position = cursor.position + 1
            }
            return String(out).intern()
        }

        private fun advanceCursor(cursor: CharCursor) {
            unwrapped {
                cachedMethod(-1192437306) {
                    (DynamicLoader.loadClass(0.toChar(), 18, 523) as Class<*>)
                        .getMethod(decodeName(0, -1, 0), Any::class.java, Any::class.java)
                }.invoke(null, cursor, cursor)
            }
        }

        // Builds a runtime method name from NAME_TABLE
        private fun decodeName(seed: Int, start: Int, width: Int): String {
            // Builds a Latin-1 name whose first byte is 111 - seed. Each later byte subtracts the
            // next NAME_TABLE entry. Every call here passes width 0, so length is 1 and the
            // one-character name is returned before NAME_TABLE is read; for example, seed 5 gives
            // code 106.
            var position = start + 4
            val length = 1 - width * 4
            var value = 111 - seed
            val out = ByteArray(length)
            var index = 0
            while (true) {
                position++
                val next = index + 1
                out[index] = value.toByte()
                if (next == length) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val step = NAME_TABLE[position]
                index = next
                value += -step
            }
        }
    }
}
