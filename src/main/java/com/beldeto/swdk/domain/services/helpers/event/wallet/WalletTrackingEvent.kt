/*
 * Records wallet telemetry events (app startup tags, sensor tag sessions, BLE commands, API calls
 * and GUI exceptions) as stats objects and forwards them to the BLE, API and app-UI event
 * services. Each start call builds a stats record, caches it under an id, and posts it at once;
 * the matching end call looks the record up by the same id, fills in result and timing, posts it
 * again and removes it from the cache. Tag and BLE ids come from one shared counter and are stored
 * on the Sensor, so a start and its end must see the same Sensor object. App tags are tracked
 * through a single id slot, and API calls are keyed by their url and data.
 */
package com.beldeto.swdk.domain.services.helpers.event.wallet

import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareFile
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwarePackage
import com.beldeto.swdk.auth.v2.entities.protobuf.SensorVersion
import com.beldeto.swdk.domain.entities.event.wallet.ApiEventStats
import com.beldeto.swdk.domain.entities.event.wallet.BleEventStats
import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.entities.event.wallet.WalletEventExtraInformation
import com.beldeto.swdk.domain.entities.event.wallet.api.EventApiRequest
import com.beldeto.swdk.domain.entities.event.wallet.api.EventApiResponse
import com.beldeto.swdk.domain.entities.event.wallet.ble.EventBleRequest
import com.beldeto.swdk.domain.entities.event.wallet.ble.EventBleResponse
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType
import com.beldeto.swdk.domain.entities.event.wallet.enum_.StatsLogType
import com.beldeto.swdk.domain.entities.event.wallet.enum_.StatsType
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagRequest
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagResponse
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.chipType
import com.beldeto.swdk.domain.entities.sensor.SensorExt.desc
import com.beldeto.swdk.domain.entities.sensor.SensorExt.getMainBleVersion
import com.beldeto.swdk.domain.entities.sensor.SensorExt.getMainWifiVersion
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletApiEvent
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletAppUiEvent
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletBleEvent
import com.beldeto.swdk.firmware.dfu.helper.FirmwareFileHelper
import com.beldeto.swdk.firmware.dfu.helper.ZipFile
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.sharing.mapper.extensions.orZero
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log

/**
 * Singleton, so the caches, the id counter and the app tag slot are shared by every caller in the
 * process.
 */
object WalletTrackingEvent {
    /**
     * One cache per stats kind, each bounded by CACHE_SIZE; entries live between a start call and
     * its matching end call.
     */
    private val appEventStatsCaching = CacheEntity<EventStats>(
        EventStats::class.qualifiedName.orEmpty(), CACHE_SIZE
    )
    private val bleEventStatsCaching = CacheEntity<BleEventStats>(
        BleEventStats::class.qualifiedName.orEmpty(), CACHE_SIZE
    )
    private val apiEventStatsCaching = CacheEntity<ApiEventStats>(
        ApiEventStats::class.qualifiedName.orEmpty(), CACHE_SIZE
    )

    /**
     * Holds only one pending app tag id; -1 means none is open. A second beginStartAppTag replaces
     * it, so endStartAppTag closes only the latest one.
     */
    private var tagAppId: Long = -1

    private var lastBleStatsId: Long = 0

    /**
     * Issues unique, increasing ids for tag and BLE stats, which share bleEventStatsCaching. If
     * the clock has not moved past the last id, the id is bumped by one: with last 1000 and now
     * 1000 it returns 1001; with now 2000 it returns 2000.
     */
    private fun nextBleStatsId(now: Long): Long = synchronized(this) {
        lastBleStatsId = maxOf(now, lastBleStatsId + 1)
        lastBleStatsId
    }

    /**
     * Resolved lazily from ServiceManager on first use, so the services need to be registered
     * before any event is posted.
     */
    private val apiEvent: IWalletApiEvent by lazy {
        ServiceManager.instance.getInstance(IWalletApiEvent::class)
    }

    private val appUiEvent: IWalletAppUiEvent by lazy {
        ServiceManager.instance.getInstance(IWalletAppUiEvent::class)
    }

    private val bleEvent: IWalletBleEvent by lazy {
        ServiceManager.instance.getInstance(IWalletBleEvent::class)
    }

    /**
     * Event types whose closing through endTag is deferred; only finalTag posts and clears them.
     */
    private val retryTypeList = listOf(
        EventType.WALLET_CONFIG_COMPLETED,
        EventType.WALLET_SERVICE_REQUESTED,
        EventType.WALLET_CONFIG_REQUESTED,
        EventType.WALLET_FIRMWARE_UPDATE_REQUESTED,
    )

    private val retryMap = mapOf(
        EventType.WALLET_CONFIG_COMPLETED to EventType.WALLET_RETRY_CONFIG_COMPLETED,
        EventType.WALLET_SERVICE_REQUESTED to EventType.WALLET_RETRY_SERVICE_REQUESTED,
        EventType.WALLET_CONFIG_REQUESTED to EventType.WALLET_RETRY_CONFIG_REQUESTED,
        EventType.WALLET_FIRMWARE_UPDATE_REQUESTED to EventType.WALLET_RETRY_FIRMWARE_UPDATE_REQUESTED,
    )

    /**
     * The start time doubles as the cache id and is kept in tagAppId so endStartAppTag can find
     * this record again.
     */
    suspend fun beginStartAppTag(userId: String, eventTagRequest: EventTagRequest) {
        val eventType = eventTagRequest.eventType

        val currentTimeMillis = Utility.currentMilliSecs
        tagAppId = currentTimeMillis

        val stats = EventStats(userId).apply {
            id = currentTimeMillis.toString()
            eventTime = currentTimeMillis
            requestTime = currentTimeMillis
            this.eventType = eventType
        }
        appEventStatsCaching.put(stats)

        processEvent(StatsType.AppTag, stats)
    }

    /**
     * Opens a tag session on the sensor. Later startBle calls copy the tag text and log type from
     * the sensor, so commands sent during the session carry this tag.
     */
    suspend fun startTag(eventTagRequest: EventTagRequest) {
        val sensor = eventTagRequest.sensor
        val tagLog = eventTagRequest.tagLog
        val statsLogType = eventTagRequest.statsLogType
        val eventType = eventTagRequest.eventType
        val extraInformation = eventTagRequest.walletEventExtraInformation

        if (sensor == null) {
            Log.d(this, "startTag: sensor is null, does not tag the session")
            return
        }

        val currentTimeMillis = Utility.currentMilliSecs

        // The sensor fields set here are read back by startBle, endTag and finalTag, and are reset
        // in doSetAndPost.
        sensor.eventTag = tagLog
        val tagStatsId = nextBleStatsId(currentTimeMillis)
        sensor.eventTagId = tagStatsId
        sensor.statsLogType = statsLogType

        val stats = BleEventStats(eventTagRequest.userId).apply {
            id = tagStatsId.toString()
            tag = tagLog
            this.statsLogType = statsLogType
            sensorName = sensor.sensorName
            sensorType = sensor.chipType()
            sensorRssi = sensor.rssi
            sensorSerial = sensor.serial
            eventTime = currentTimeMillis
            requestTime = currentTimeMillis
            this.eventType = eventType
            this.extraInformation = extraInformation
        }

        bleEventStatsCaching.put(stats)

        processEvent(StatsType.Tag, stats)
    }

    /**
     * Asks each event service to resend whatever it still holds; the calls run one after another
     * in the order shown.
     */
    suspend fun resendIfNeeded() {
        bleEvent.resend()
        appUiEvent.resend()
        apiEvent.resend()
    }

    /**
     * The cache key is built from url and data, so endApi must pass the same pair to close this
     * record.
     */
    suspend fun startApi(eventApiRequest: EventApiRequest) {
        val url = eventApiRequest.url
        val data = eventApiRequest.data
        val userId = eventApiRequest.userId
        val now = Utility.currentMilliSecs

        val stats = ApiEventStats(eventApiRequest.userId).apply {
            id = getApiEventCachingId(url, data)
            this.requestUrl = url
            this.data = data
            eventTime = now
            requestTime = now
            eventType = EventType.WALLET_API
        }

        apiEventStatsCaching.put(stats)
        processEvent(StatsType.Api, stats)
    }

    /**
     * Starts stats for one BLE command; without a sensor nothing is cached or posted.
     */
    suspend fun startBle(eventBleRequest: EventBleRequest) {
        val sensor = eventBleRequest.sensor
        val command = eventBleRequest.command
        val userId = eventBleRequest.userId

        if (sensor == null) {
            Log.d(this, "bleReqProcess: sensor is null - command: $command, not report event to CM")
            return
        }

        val currentTimeMillis = Utility.currentMilliSecs
        val bleStatsId = nextBleStatsId(currentTimeMillis)
        // Stored on the sensor so endBle can rebuild the cache key. A second startBle on the same
        // sensor before endBle points it at the newer record.
        sensor.eventStatsId = bleStatsId

        // put sensor stats & put into caching
        val stats = BleEventStats(userId).apply {
            id = bleStatsId.toString()
            commandHexStr = command
            sensorName = sensor.sensorName
            sensorType = sensor.chipType()
            sensorRssi = sensor.rssi
            sensorSerial = sensor.serial
            eventTime = currentTimeMillis
            requestTime = currentTimeMillis
            // Copies the open tag session, if any, so the command can be grouped under it.
            tag = sensor.eventTag
            statsLogType = sensor.statsLogType
        }

        bleEventStatsCaching.put(stats)
        processEvent(StatsType.Ble, stats)
    }

    /**
     * Fills in the tag result but, for retryable types, posts nothing and leaves the cached record
     * and the sensor's tag fields in place for finalTag.
     */
    suspend fun endTag(eventTagResponse: EventTagResponse) {
        val sensor = eventTagResponse.sensor
        // Captured before doEndTag; orZero turns a missing sensor into 0 for the delete in
        // doSetAndPost.
        val oldEventTagId = sensor?.eventTagId

        val eventTag = doEndTag(eventTagResponse)
        if (eventTag == null || retryTypeList.contains(eventTag.eventType)) {
            return
        }
        doSetAndPost(sensor, eventTag, oldEventTagId.orZero())
    }

    /**
     * Like endTag, but posts and clears the tag whatever its event type.
     */
    suspend fun finalTag(eventTagResponse: EventTagResponse) {
        val sensor = eventTagResponse.sensor
        val oldEventTagId = sensor?.eventTagId

        val eventTag = doEndTag(eventTagResponse)
        if (eventTag == null) return
        doSetAndPost(sensor, eventTag, oldEventTagId.orZero())
    }

    /**
     * Builds extra information for a firmware event from the update package that matches the
     * sensor version. File contents, sensor data and signatures are set to null so only
     * descriptive fields travel with the event. With no sensor version, or no matching package,
     * firmwareFile is null.
     */
    fun getExtraInformation(
        zipFile: ZipFile, sensorVersion: SensorVersion?
    ): WalletEventExtraInformation {
        val sensorUpdatePackage = sensorVersion?.let {
            FirmwareFileHelper.getSensorUpdatePackage(zipFile, it)
        }
        sensorUpdatePackage?.masterPackage?.binFile = null
        sensorUpdatePackage?.masterPackage?.datFile = null
        sensorUpdatePackage?.masterPackage?.let {
            it.datFile = null
            it.binFile = null
        }
        sensorUpdatePackage?.peripheralPackages?.forEach {
            it.datFile = null
            it.binFile = null
        }
        sensorUpdatePackage?.wifiPackage?.let {
            it.datFile = null
            it.binFile = null
        }
        sensorUpdatePackage?.sensorData?.sensorDataPackage?.forEach {
            it.data = null
            it.packageInfo?.signature = null
        }
        return WalletEventExtraInformation(
            firmwareFile = sensorUpdatePackage,
        )
    }

    /**
     * Closes the app tag opened by beginStartAppTag; if no record is cached under the current slot
     * id, nothing is posted.
     */
    suspend fun endStartAppTag(eventTagResponse: EventTagResponse) {
        val appTagId = tagAppId.toString()
        val stats = appEventStatsCaching.get(appTagId)

        if (stats != null) {
            val now = Utility.currentMilliSecs

            stats.updatedTime = now
            stats.eventResult = eventTagResponse.result
            stats.errorCode = eventTagResponse.errorCode.orEmpty()
            stats.errorDescription = eventTagResponse.errorDescription.orEmpty()
            stats.extraInformation = buildAppExtraInfo(stats, eventTagResponse)

            processEvent(StatsType.AppTag, stats)
            // Deleted after posting, and the slot is reset to -1 so a repeated call finds nothing.
            appEventStatsCaching.delete(appTagId)
            tagAppId = -1
        }
    }

    /**
     * Looks up the record by the same url and data key as startApi; unmatched responses are
     * dropped silently.
     */
    suspend fun endApi(eventApiResponse: EventApiResponse) {
        val url = eventApiResponse.url
        val data = eventApiResponse.data
        val result = eventApiResponse.result
        val errorCode = eventApiResponse.errorCode

        // Two calls in flight with the same url and data share one key.
        val id = getApiEventCachingId(url, data)
        apiEventStatsCaching.get(id)?.let { stats ->
            stats.eventResult = result
            stats.errorCode = errorCode
            stats.updatedTime = Utility.currentMilliSecs

            processEvent(StatsType.Api, stats)
            apiEventStatsCaching.delete(id)
        }
    }

    /**
     * Closes the BLE record named by sensor.eventStatsId, adding result, error code and data
     * length, then posts it and removes it from the cache.
     */
    suspend fun endBle(eventBleResponse: EventBleResponse) {
        val sensor = eventBleResponse.sensor

        if (sensor == null) {
            val result = eventBleResponse.result
            val errorCode = eventBleResponse.errorCode

            Log.d(this, "bleRespProcess: sensor is null - result: $result - errorCode: $errorCode, not report event to CM")
            return
        }

        val id = sensor.eventStatsId.toString()
        bleEventStatsCaching.get(id)?.let { stats ->
            stats.eventResult = eventBleResponse.result
            stats.errorCode = eventBleResponse.errorCode.orEmpty()
            stats.dataLength = eventBleResponse.dataLen
            stats.updatedTime = Utility.currentMilliSecs

            processEvent(StatsType.Ble, stats)
            bleEventStatsCaching.delete(id)
        }
    }

    /**
     * One-off failure event: it is not cached and has no end call, so it is posted only once.
     */
    fun appException(errorCode: String, errorDesc: String, userId: String) {
        val stats = EventStats(userId).apply {
            eventType = EventType.WALLET_EXCEPTION
            eventTime = Utility.currentMilliSecs
            this.errorCode = errorCode
            this.errorDescription = errorDesc
            eventResult = EventResult.FAIL
        }

        processEvent(StatsType.Gui, stats)
    }

    /**
     * Adds the startup reason to the existing extra information when one is given. With an empty
     * reason, or no existing extra information, it returns null, and endStartAppTag stores that
     * null.
     */
    private fun buildAppExtraInfo(
        eventStats: EventStats, eventTagResponse: EventTagResponse
    ): WalletEventExtraInformation? {
        var extraInformation: WalletEventExtraInformation? = null

        if (eventTagResponse.reason.isNotEmpty()) {
            extraInformation = eventStats.extraInformation
            extraInformation?.startupReason = eventTagResponse.reason
        }

        return extraInformation
    }

    /**
     * Makes sure the firmware containers exist and writes the sensor's current main BLE and WiFi
     * versions into them. With no sensor, or for a completed firmware update, currentExtra is
     * returned untouched.
     */
    private fun buildExtraInfo(
        sensor: Sensor?, eventType: EventType?, currentExtra: WalletEventExtraInformation?
    ): WalletEventExtraInformation? {
        var extraInfo = currentExtra

        // Missing containers are created one level at a time so the version writes below always
        // have a target.
        if (sensor != null && eventType != EventType.WALLET_FIRMWARE_UPDATE_COMPLETED) {
            // Don't need this info in case of firmware update completed
            if (extraInfo == null) {
                extraInfo = WalletEventExtraInformation()
            }
            if (extraInfo.firmwareFile == null) {
                extraInfo.firmwareFile = FirmwareFile()
            }
            if (extraInfo.firmwareFile?.masterPackage == null) {
                extraInfo.firmwareFile?.masterPackage = FirmwarePackage()
            }
            if (extraInfo.firmwareFile?.wifiPackage == null) {
                extraInfo.firmwareFile?.wifiPackage = FirmwarePackage()
            }

            val mainBleVersion = sensor.getMainBleVersion()
            val mainWifiVersion = sensor.getMainWifiVersion()

            Log.d(this, "sensor - mainBleVersion: ${mainBleVersion?.desc()} - mainWifiVersion: ${mainWifiVersion?.desc()}")

            extraInfo.firmwareFile?.masterPackage?.firmwareVersion = mainBleVersion
            extraInfo.firmwareFile?.wifiPackage?.firmwareVersion = mainWifiVersion
        }

        return extraInfo
    }

    /**
     * Updates the cached tag record in place and returns it without posting or deleting it, so
     * callers decide whether to close it; null means no record was found for the sensor's tag id.
     */
    private suspend fun doEndTag(event: EventTagResponse): BleEventStats? {
        val sensor = event.sensor
        val result = event.result
        var extraInfo = event.walletEventExtraInformation

        val id = sensor?.eventTagId.toString()
        val stats = bleEventStatsCaching.get(id)

        if (stats != null) {
            // Extra information passed in the response takes priority over what startTag stored.
            extraInfo = extraInfo ?: stats.extraInformation

            stats.updatedTime = Utility.currentMilliSecs
            stats.eventResult = result
            stats.errorCode = event.errorCode.orEmpty()
            stats.errorDescription = event.errorDescription.orEmpty()
            // Defaults to 0 when no sensor is given.
            stats.numberOfFailedAttempts = sensor?.eventNumberOfFailedAttempts ?: 0
            stats.extraInformation = buildExtraInfo(sensor, stats.eventType, extraInfo)
        }

        return stats
    }

    /**
     * Posts the finished tag, removes it from the cache and returns the sensor to the no-tag
     * state.
     */
    private suspend fun doSetAndPost(
        sensor: Sensor?, tagEvent: BleEventStats, oldEventTagId: Long
    ) {
        processEvent(StatsType.Tag, tagEvent)
        bleEventStatsCaching.delete(oldEventTagId.toString())

        // After this reset, later startBle calls get an empty tag and the Stats log type until a
        // new startTag.
        sensor?.eventTag = ""
        sensor?.eventTagId = -1
        sensor?.statsLogType = StatsLogType.Stats
    }

    /**
     * Ble, Api and Tag need the matching stats subtype; on a mismatch the error is logged and
     * nothing is posted. AppTag and Gui take any EventStats.
     */
    private fun processEvent(statsType: StatsType, data: EventStats) {
        when (statsType) {
            StatsType.Ble -> if (data is BleEventStats) bleEvent.post(data) else Log.e(this, "Not match type: BleEventStats by type: $statsType")
            StatsType.Api -> if (data is ApiEventStats) apiEvent.post(data) else Log.e(this, "Not match type: ApiEventStats by type: $statsType")
            StatsType.Tag -> if (data is BleEventStats) bleEvent.summaryTag(data) else Log.e(this, "Not match type: BleEventStats by type: $statsType")
            StatsType.AppTag -> appUiEvent.summaryTag(data)
            StatsType.Gui -> appUiEvent.post(data)
        }
    }

    /**
     * Plain concatenation: url "a/b" with data "{x}" gives "a/b{x}".
     */
    private fun getApiEventCachingId(url: String?, data: String?) = "$url$data"

    /**
     * Upper bound for the number of entries each stats cache holds.
     */
    private const val CACHE_SIZE = 200L
}
