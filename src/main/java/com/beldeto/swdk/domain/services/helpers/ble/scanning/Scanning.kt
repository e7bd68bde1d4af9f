package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.auth.v2.service.ble.ScanningService
import com.beldeto.swdk.domain.entities.sensor.SensorExt.parseIdentify
import com.beldeto.swdk.auth.v2.entities.converted.IBleDevice
import com.beldeto.swdk.auth.v2.entities.sensor.RssiInfo
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.services.contracts.ble.authentication.IScanningDelegate
import com.beldeto.swdk.domain.services.helpers.sensor.SensorHelper
import com.beldeto.swdk.sharing.utils.MemoryCache
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.auth.v2.entities.converted.BeaconV2
import com.beldeto.swdk.auth.v2.service.helper.SerialParserHelper
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.domain.services.helpers.utils.UtilsHelper
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.NonCancellable
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.domain.services.implementations.CreatorSensorImpl
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2

/**
 * Every device getter reads a lateinit cache, so none of them may be called before the caches are
 * assigned, or Kotlin throws UninitializedPropertyAccessException.
 */
class Scanning(private val delegate: IScanningDelegate) : DomainBase() {
    var scanForAllReader = false
        private set

    private var installerDeviceCached: MemoryCache<Sabre> = MemoryCache<Sabre>().apply {
        expiration = DateTimePeriod(seconds = 4)
        maintenanceStep = DateTimePeriod(seconds = 4)
        // Expired installer entries go to onItemsInstallerExpire only if a handler is set;
        // otherwise they are dropped silently.
        onItemsExpire.add(this) {
            onItemsInstallerExpire?.invoke(it)
        }
    }
	private var onItemsInstallerExpire: ((list: List<Sabre>) -> Unit)? = null

    private var devicesCached: MemoryCache<Sabre> = MemoryCache<Sabre>().apply {
        expiration = DateTimePeriod(seconds = 4)
        maintenanceStep = DateTimePeriod(seconds = 4)
        // Listeners are notified when cached devices expire, so they can refresh the visible
        // device list.
        onItemsExpire.add(this) {
            deviceScannedEvent.forEach {
                it()
            }
        }
    }
    private var otherDevicesCached: MemoryCache<Sabre> = MemoryCache<Sabre>().apply {
        expiration = DateTimePeriod(seconds = 4)
        maintenanceStep = DateTimePeriod(seconds = 4)
    }
    private val deviceScannedEvent: MutableList<() -> Unit> = mutableListOf()
    private val installerScannedEvent: MutableList<() -> Unit> = mutableListOf()

    private var lastChange: Instant = Utility.now
    /**
     * Within this class, only isAlive reads this list, looking for any Sabre entry.
     */
    private val scanObjects = mutableListOf<IBleDevice>()
    /**
     * This is non-null only while getSampleRSSI is sampling. A second concurrent call replaces the
     * first one's callback.
     */
    private var receiveRssiSample: ((Sensor, RssiInfo) -> Unit)? = null

	private val readSabreInfoTasks = mutableMapOf<String, Job?>()
	private val readSabreInfoTasksMutex = Mutex()

    private var isDeviceDiscovered: Boolean = false
    private val mutex: Mutex = Mutex()

    private val sensorHelper: SensorHelper by lazy { SensorHelper() }


    /** Whether the beacon service has been initialized */
    private var beaconInitialized = false


    internal val autoAuthProcess = mutableListOf<String>()

    /** Per-sensor credential status for leashing */
    internal val credentialsForLeashingStatus: MutableMap<String, Boolean> = mutableMapOf()

    var isInstallerMode = false
        private set

    private var processingPackage: Job? = null


    /**
     * getSampleRSSI forces this to false for its sampling window, then puts back the value it
     * found.
     */
    private var isScanningPaused = false

    private suspend fun allowChangeNameInScanningMode(sensor: Sensor): Boolean {
        // When a leashing credential exists and neither all-reader nor installer mode is on, the
        // name never changes, even if the hardware info is out of date.
        return if (scanForAllReader || isInstallerMode || !hasCredentialForLeashing(sensor)) {
            sensor.isHardwareInfoOutDate()
        } else {
            false
        }
    }

    private fun checkCardSystemAndReadHardwareInfo(sensor: Sensor): Job {
        return startCoroutineNewScope(background) {

            try {
                if (checkCardSystemExisted(sensor.cardSystemIdFromSerial)) {
                    // Accessible IDs are fetched only while the list is empty. A null result
                    // leaves it empty, so the next run tries again.
                    if (sensor.accessibleCardSystemIDs.isEmpty()) {
                        credentialSystemSvc.getAccessibleCardSystemIDs(sensor.cardSystemIdFromSerial)
                            ?.let { cardSystemIDs ->
                                sensor.accessibleCardSystemIDs.addAll(cardSystemIDs)
                            }
                    }
                    readSabreInfoInScanningMode(sensor)
                }
            } catch (e: Exception) {
                // Exceptions are logged and swallowed, so the job completes normally and the
                // finally block still clears the task.
                Log.v(this, "CheckAndReaderHardwareInfo() exception ${e.message}")
            } finally {
                // Always runs, even after an exception, so the entry keyed by this card system ID
                // leaves readSabreInfoTasks and a later scan can start a new read. If the
                // identifier is null or cannot be parsed, the entry stays.
                sensor.identifier?.let {
                    it.parseIdentify()?.let { cardSystemId ->
                        withContext(NonCancellable) {
                            readSabreInfoTasksMutex.withLock { readSabreInfoTasks.remove(cardSystemId) }
                        }
                    }
                }
            }
        }
    }


    /**
     * Check whether there is a CardSystem with id [cardSystemId].
     *
     * First search into the Cache, then into the Database.
     * NOTE: Any record found in Database will be cached
     */
    private suspend fun checkCardSystemExisted(cardSystemId: Long): Boolean {
        // The database is only read on a cache miss, and a null result from doAfterGet makes this
        // return false.
        val cardSystemEntity = doAfterGet(
            LocalRepoBase.get<CredentialSystem>(
                cardSystemId.toString(), withCache = true
            )
        ) ?: return false

        return true
    }


    // region action helper
    // True when the card system belongs to the active user's organization, otherwise falls back to the universal org check
    private suspend fun checkCardSystemExistedInActiveOrg(cardSystemId: Long): Boolean {
        val getCardSystem = LocalRepoBase.get<CredentialSystem>(cardSystemId.toString())
        val cardSystem = doAfterGet(getCardSystem)
        // Because && binds tighter than ||, a missing card system or a null organizationId both
        // fall through to the universal org check instead of returning false.
        return  cardSystem !=null &&
                cardSystem.companyId == userSvc.getActiveUserWithBasicInfo().organizationId?.toLong()
                || checkCardSystemExistedInUniversalOrg(cardSystemId)

    }


    // True when the card system's company is the universal organization.
    private suspend fun checkCardSystemExistedInUniversalOrg(
        cardSystemId: Long
    ): Boolean {
        val cardSystem = doAfterGet(LocalRepoBase.get<CredentialSystem>(cardSystemId.toString()))
        // Organizations load only when the card system exists, and the first one flagged universal
        // wins; otherwise the result is false.
        val universalOrg = cardSystem?.let {
            doAfterGet(LocalRepoBase.getAll<Organization>())?.find {
                it.isUniversalOrg == true
            }
        }

        if (universalOrg != null && cardSystem != null) {
            // companyId is compared as text because the organization id is a string.
            return cardSystem.companyId.toString() == universalOrg.id
        }
        return false
    }

    private fun createCacheKey(bleServiceUid: String?, serial: String): String {
        Log.v(this, "create cacheKey : ${bleServiceUid} ==$serial")
        val cacheKey = when {
            // A missing or empty service UUID falls back to the serial alone.
            bleServiceUid.isNullOrEmpty() -> serial
            // Devices advertising a service other than this one are keyed by service and part of the serial
            bleServiceUid?.replace("-", "") != "7a420001-3285-3812-84f2-4524897cdcba".replace("-", "") -> {
                // A non-empty serial must be at least 16 characters long; characters 8 to 15 are
                // kept, so "0011223344556677" gives "44556677".
                val serialNumberHexSubString = if (serial.isNotEmpty()) serial.substring(8, 16) else ""
                "$bleServiceUid:$serialNumberHexSubString"
            }

            else -> serial
        }
        return cacheKey
    }

    private fun didDiscoverDevice(bluetoothPeripheral: BluetoothPeripheralV2) {
        // This is set before any filtering, so it stays true even when the device is dropped
        // below.
        isDeviceDiscovered = true

        Log.v(this, "====DEVICE DISCOVERY=== ${bluetoothPeripheral.name}====${bluetoothPeripheral.manufacturerDataHexString}")

        val localName = bluetoothPeripheral.name
        val txPowerLevelInt = bluetoothPeripheral.txPowerLevel ?: 0
        val manufacturerData = bluetoothPeripheral.manufacturerData
        val advertiseServiceUUUID = bluetoothPeripheral.advertiseServiceUUID
        Log.v(this, bluetoothPeripheral.advertiseServiceUUID.toString())

        val rssiInt = bluetoothPeripheral.rssi?.toInt()

        // RSSI adjusted by the advertised TX power, only used for logging
        val correctedRssi: Int? =
            if (txPowerLevelInt != Int.MIN_VALUE && rssiInt != null) {
                // A null TX power counts as 0 here, which only adds 4. For example, RSSI -70 with
                // TX -8 gives -70 + 8 + 4 = -58.
                rssiInt - txPowerLevelInt + 4
            } else {
                rssiInt
            }

        Log.v(this, "localName $localName - $correctedRssi")
        val sabre = Sabre(
            bluetoothPeripheral.uuid,
            localName,
            bluetoothPeripheral.rssi?.toInt(),
            bluetoothPeripheral
        )

        // Null values become empty so the isEmpty check below treats missing data the same as
        // empty data.
        sabre.advertisement = advertiseServiceUUUID ?: ""
        sabre.manufactureData = manufacturerData ?: byteArrayOf()

        // Filtering and queueing run in a background coroutine, so this method returns before the
        // device is queued.
        startCoroutineNewScope(background, this) {
            val allOnlinesSensor = getOnlineDevices()

            val hasSensorOfIdentity = allOnlinesSensor.find { it.identifier == sabre.identifier}

            val hasName = sabre.name?.lowercase( ) in listOf("sabre", "cyble", "n/a")

            // Generic names, compared case-insensitively, are dropped unless an online sensor has
            // the same identifier.
            if(hasName && hasSensorOfIdentity == null){
                return@startCoroutineNewScope
            }

            if(sabre.name != null && hasSensorOfIdentity != null){
                sabre.name = hasSensorOfIdentity.name
            }

            // No manufacturer data: take it from the known device, otherwise keep only Sabre BL or third-party sensors
            if(sabre.manufactureData.isEmpty()){
                if (hasSensorOfIdentity != null) {
                    sabre.manufactureData = hasSensorOfIdentity.manufactureData
                }else{
                    val isSabreBlSdk = sensorHelper.isSabreBlOrThirdParty(sabre)

                    if (!isSabreBlSdk) {
                        return@startCoroutineNewScope
                    }
                }
            }

            queueObject(sabre)
        }

    }

    private fun generateSensor(sensor: Sensor?, sabre: Sabre, serial: String, isUniversal: Boolean): Sensor {
        // An existing sensor only gets isUniversal, the advertised name and the identifier
        // updated. Its rssi, distance and advertisement are left unchanged.
        return sensor?.apply {
            this.isUniversal = isUniversal
            this.fullAdvertiseName = sabre.name ?: ""
            val identifierUpdated = sabre.identifier.parseIdentify()

            if (identifierUpdated != this.identifier){
                this.identifier = identifierUpdated
            }

        } ?: Sensor().apply {
            // When initial a sensor, register identifier to it
            this.id = sensorHelper.generateSensorID(serial).toString()
            this.identifier = sabre.identifier.parseIdentify()
            this.serial = serial
            this.fullAdvertiseName = sabre.name ?: ""
            this.rssi = sabre.rssi ?: 0
            this.distance = sabre.distance
            this.advertisement = sabre.advertisement
            this.isUniversal = isUniversal
        }
    }

    private suspend fun getSettings(): ConfigurationInfo {
        return configurationSvc.getSWDKSetting()
    }


    // Reads the credential systems of the universal organization, from the cache
    // or, when the cache is empty, from the database. Empty when there is none.
    private suspend fun getUniCredentialSystem(): List<CredentialSystem> {
        // Only the first universal organization is used; a null read returns an empty list.
        return doAfterGet(LocalRepoBase.getAll<Organization>())
                ?.firstOrNull { it.isUniversalOrg() }
                ?.let{
                    // companyId is compared as a string against the organization id, so both sides
                    // must have the same text form to match.
                    doAfterGet(LocalRepoBase.getAll<CredentialSystem>())?.filter { credSystem ->
                    credSystem.companyId.toString() == it.id
            }} ?: emptyList()
    }

    /**
     * Checks if a sensor has credentials available for leashing.
     * Returns true if the sensor has no recorded status.
     *
     * @param sensor The sensor to check
     * @return true if credentials are available or sensor is unknown
     */
    private fun hasCredentialForLeashing(sensor: Sensor): Boolean {
        // A serial with no recorded status counts as available; only an explicit false entry
        // blocks leashing.
        return if (credentialsForLeashingStatus.containsKey(sensor.serial)) {
            credentialsForLeashingStatus.getValue(sensor.serial)
        } else {
            true
        }
    }

    /**
     * Initializes the iBeacon service.
     * Registers a delegate to receive ranging callbacks, passing the current leashing state.
     */
    private suspend fun initBeacon() {
        // Repeat calls return here, so the delegate is registered once, and the leashing state it
        // receives is read only on the first successful initialization.
        if (beaconInitialized) return
        val context = Base.context.applicationContext ?: throw ErrorDetail(
            errorCode = ErrorCode.Unhandle,
            message = "Context null at Scanning",
        )
        beaconService.initialize(
            context = context,
        )
        // Register delegate
        beaconService.registerDelegate(
            isLeashing = AppBleState.instance.isLeashing(),
            rangingCallBack = { list ->
                onRanging(list)
            },
        )
        // Set only after initialize and registerDelegate both return, so if either throws, the
        // next call retries the whole setup.
        beaconInitialized = true
    }

    /**
     * Checks if a device name corresponds to a known cache device name.
     *
     * @param name The device name to check
     * @return true if the name matches a known cache device name
     */
    private fun isCacheName(name: String): Boolean {
        // Matching ignores case but needs the whole name, so "SABRE" matches and "Sabre-1" does
        // not.
        return name.lowercase() == "sabre" || name.lowercase() == "cyble" || name.lowercase() == "n/a"
    }

    /**
     * Checks if a serial number identifies a universal sensor.
     *
     * @param serial The sensor serial number
     * @return true if the serial identifies a universal sensor
     */
    private suspend fun isUniversalSensor(serial: String): Boolean {
        // Empty serials and any length other than 16 are rejected before parsing.
        if (serial.isEmpty()) return false
        if (serial.length != 16) return false
        val serialParser = SerialParserHelper(serial = serial)
        val id = UtilsHelper.toUShort(serialParser.credentialSystemId)
        val allCredSystem = getUniCredentialSystem()
        // Ids are compared as strings, so a parsed id of 258 matches only a system whose id is
        // "258".
        val currentCredSystem = allCredSystem.firstOrNull { it.id == id.toString() }
        return currentCredSystem != null
    }

    /**
     * Validates that an RSSI value is within acceptable range.
     *
     * @param rssi The RSSI value to validate
     * @return true if RSSI is between -100 and 0 (inclusive)
     */
    private fun isValidRssi(rssi: Int): Boolean {
        // Both bounds are inclusive: -100 and 0 pass, while -101 and 1 fail.
        return rssi <= 0 && rssi >= -100
    }

    /**
     * Callback invoked when beacons are ranged.
     * Queues each detected beacon in a new background coroutine.
     *
     * @param list Set of detected beacons
     */
    private fun onRanging(list: Set<BeaconV2>) {
        Log.v(this, "onRanging=== ${list.size}")
        list.forEach {
            // Each beacon is queued in its own coroutine, so the queueing order is not tied to the
            // set's order.
            startCoroutineNewScope(background, this) { queueObject(it) }
        }
    }

    private fun processBeacon(beacon: BeaconV2) {
    }

    // Handles a single BLE advertisement: checks the serial, works out the cache key and sensor, and updates the RSSI.
    private suspend fun processBle(sabre: Sabre) {
        var sensor: Sensor? = null

        // Check if is paused.
        if (isScanningPaused) return

        // Get Serial number by the Data.
        val serial = with(ByteArrayExt) { sabre.manufactureData.toSerial() }.orEmpty()
        var cacheKey: String
        if (serial.isEmpty()) {
            return
        }
        val isZeroSerial = serial == "0000000000000000"

        // Universal sensor check.
        val isUniversal = isUniversalSensor(serial)
        val isConfiguredSabre = sensorHelper.isConfigured(sabre)
        Log.v(this, "process Ble== isConfiguredSabre=$isConfiguredSabre")
        // Universal or zero-serial adverts are dropped when they carry no name, or a name that
        // isCacheName accepts.
        if (isUniversal || isZeroSerial) {
            if (sabre.name.isNullOrEmpty() || isCacheName(
                    sabre.name ?: ""
                )
            ) {
                return
            }
        }

        // A zero-serial advert skips the sensor lookup and is keyed by advertisement plus
        // identifier instead of by serial.
        if (!isZeroSerial) {
            Log.v(this, "before generate key== $serial")

            // Create Sensor Cache key.
            cacheKey = createCacheKey(sabre.advertisement, serial)

            // Check if BL or third party sensor we not proceed to create sensor.
            val isBlSabre = sensorHelper.isSabreBlOrThirdParty(sabre)
            // BL and third-party sabres never get a stored sensor, so generateSensor is handed
            // null.
            if (isBlSabre) {
                sensor = null
            } else {
                // Generate the Sensor ID from the serial.
                val id = sensorHelper.generateSensorID(serial).toString()

                // Get Sensor from Cache by the Sensor ID, falling back to the database.
                val cacheName = Sensor::class.qualifiedName ?: ""
                val sensorCache = CacheEntity.maps[cacheName] as? CacheEntity<Sensor> ?: CacheEntity(cacheName)
                // The cache is registered in CacheEntity.maps so later adverts find the same
                // instance.
                CacheEntity.maps[cacheName] = sensorCache
                var entity = sensorCache.get(id)
                if (entity == null) {
                    val databaseHelper = DatabaseHelper.instance
                    val dbObject = if (databaseHelper.databaseEngine == null) {
                        DbUtil.getBaseQuery(Sensor::class)?.get(id)
                    } else {
                        databaseHelper.databaseEngine!!.get(Sensor::class, id)
                    }
                    entity = if (dbObject != null) {
                        MapperManager.getEntityToDbMapper<Sensor>().fromDbToEntity(dbObject)
                    } else {
                        null
                    }
                    // Only found sensors are cached, so an unknown ID hits the database again on
                    // every advert.
                    if (entity != null) {
                        // Keep the loaded Sensor in the cache.
                        val cache = CacheEntity.maps[cacheName] as? CacheEntity<Sensor> ?: CacheEntity(cacheName)
                        CacheEntity.maps[cacheName] = cache
                        cache.put(entity)
                    }
                }
                sensor = doAfterGet(entity) as Sensor?
            }
            Log.v(this, "after generate key== $cacheKey")
        } else cacheKey = sabre.advertisement + ":" + sabre.identifier


        if (isZeroSerial) {
            // A zero-serial advert has no stored sensor of its own, so it reuses the one cached
            // under the same advertisement:identifier key, or stays null.
            val cachedSabre = devicesCached.get(cacheKey)
            if (cachedSabre != null) sensor = cachedSabre.sensor
        }

        Log.v(
            this,
            "Process BLE==" + sabre.name + "==cache key : " + cacheKey + "==" + devicesCached.count()
        )

        // Generate Sensor by the info we got.
        sensor = generateSensor(sensor, sabre, serial, isUniversal)

        // Add SABRE to list with updated Sensor.
        updateRssiWithSabre(sabre, sensor, cacheKey, isConfiguredSabre)
    }

    internal suspend fun processScanObjects() {
        val removeObjs = arrayListOf<IBleDevice>()
        try {
            Log.v(this@Scanning, "processScanObjects: " + scanObjects.size)
            // Copy and empty the queue under the lock, then process outside it, so queueObject is
            // not held up and devices queued mid-batch stay for the next run.
            mutex.withLock() {
                removeObjs.addAll(scanObjects)
                scanObjects.clear()
            }
            // Only Sabre and BeaconV2 are handled; other IBleDevice types are dropped from the
            // batch.
            removeObjs.forEachIndexed { idx, obj ->
                Log.v(this@Scanning, "process object idx=$idx, $obj")
                when (obj) {
                    is Sabre -> {
                        processBle(obj)
                    }

                    is BeaconV2 -> {
                        processBeacon(obj)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(this@Scanning, "process scan object error = $e")
        } finally {
            // This runs even after an error. Resetting lastChange restarts the 300 ms window, and
            // clearing processingPackage lets queueObject start the next job.
            lastChange = Utility.now
            processingPackage = null
            Log.v(
                this@Scanning,
                "process scan object finally lastChange=$lastChange, processingPackage=$processingPackage"
            )

            // Listeners fire after every run, including empty or failed ones.
            deviceScannedEvent.forEach { it() }
            installerScannedEvent.forEach { it() }
        }


    }

    private suspend fun queueObject(device: IBleDevice) {
        mutex.withLock {
            scanObjects.upsert(device)
        }
        // This is the time in milliseconds since the last batch finished. For example, if a batch
        // ends at t=0 and a device is queued at t=200, diff is 200 and no job starts. The device
        // waits in scanObjects until a queueObject call after t=300.
        val diff = (Utility.now.minus(lastChange)).inWholeMilliseconds
        Log.v(
            this@Scanning,
            "queueObject diff=$diff, processingPackage=$processingPackage"
        )
        // Start a new processing job only if the last change is older than 300 ms and none is running
        if (diff > 300L && processingPackage.isNullOrCompleted()) {
            processingPackage = startCoroutineNewScope(
                background,
                this@Scanning
            ) {
                processScanObjects()
            }
        }
    }

    private fun scanAsync(): Job {
        // Caches are emptied before scanning, so entries from an earlier scan do not carry over.
        return startCoroutineNewScope(background, this) {
            clearDeviceCached()
            scanAsync(null, true)
        }
    }

    private fun scanAsync(
        deviceFilter: ((p: BluetoothPeripheralV2) -> Boolean)?,
        allowDuplicatesKey: Boolean = false
    ) {
        Log.v(
            this@Scanning,
            "ScanAsync()... deviceFilter = ${deviceFilter?.toString()}" +
                    ", allowDuplicatesKey = $allowDuplicatesKey"
        )
        ScanningService.instance.registerScanningResultEvent { didDiscoverDevice(it) }
        ScanningService.instance.performScanning()
        startCoroutineNewScope(background, this)
        {
            devicesCached.startMaintenance()
            otherDevicesCached.startMaintenance()
            installerDeviceCached.startMaintenance()
        }
    }

    private suspend fun startBle(
        enable: Boolean,
        isClearSensors: Boolean = true
    ) {
        if (enable) {
            // join makes startBle return only after starting or stopping has finished.
            scanAsync().join()
        } else {
            stopAsync(isClearSensors).join()
        }
    }

    private fun stopAsync(isClearSensors: Boolean = true): Job {
        Log.v(this, "stopAsync")
        // This is reset at once, before the stop job runs.
        isDeviceDiscovered = false
        return startCoroutineNewScope(background, this) {
            ScanningService.instance.stopScanning(isClearSensors)
            clearDeviceCached()
            // This only runs when getStatus() is exactly true; false or null skips both steps.
            if (getStatus() == true) {
                ScanningService.instance.registerScanningResultEvent(
                    if (isClearSensors) { { _ -> Unit } }
                    else null
                )
                stopMaintenanceCache()
            }

            Log.v(this@Scanning, "stopAsync....end")
        }
    }

	/**
	 * stop maintenance all cached object
	 * */
	internal suspend fun stopMaintenanceCache() {
		devicesCached.stopMaintenance()
		otherDevicesCached.stopMaintenance()
		installerDeviceCached.stopMaintenance()
	}

	private suspend fun updateRssi(sabre: Sabre, rssi: Int?) {
		Log.v(this, " updateRssi== ${sabre.name} : $rssi")
		// Null or invalid readings are dropped, leaving the history and distance unchanged.
		if (rssi == null || !isValidRssi(rssi)) return
		val rssiSignal = RssiInfo(rssi, Utility.now)
		sabre.sensor?.let { sensor ->
			sensor.recentBleRssi.add(rssiSignal)
			receiveRssiSample?.invoke(sensor, rssiSignal)
			sensorHelper.updateDistanceForReader(sensor)
		}
	}
	/** @return true when the device was stored in the scanned devices cache */
	private suspend fun updateRssiWithSabre(
		newDevice: Sabre,
		device: Sensor,
		cacheKey: String,
		shouldCheckExisting: Boolean,
	): Boolean {
		newDevice.sensor = device

		// With shouldCheckExisting false, every device is treated as belonging to the active org.
		val inInstaller = !shouldCheckExisting || checkCardSystemExistedInActiveOrg(device.cardSystemIdFromSerial)
		if (inInstaller) {
			installerDeviceCached.set(cacheKey, newDevice)
		}

		// A device goes into either the scanned cache or the other cache, and may also be in the
		// installer cache. scanForAllReader skips the org check here only.
		val inScanned = scanForAllReader || !shouldCheckExisting || checkCardSystemExisted(device.cardSystemIdFromSerial)
		Log.v(this,"Before Set== ${devicesCached.count()}")
		if (inScanned) {
			devicesCached.set(cacheKey, newDevice)
		} else {
			otherDevicesCached.set(cacheKey, newDevice)
		}
		Log.v(this,"After Set== ${devicesCached.count()}")

		newDevice.sensor?.let { sensor ->
			// keep the RSSI history bounded
			if (sensor.recentBleRssi.size > 30) {
				sensor.recentBleRssi.removeAt(0)
			}
			sensor.advertisement = newDevice.advertisement

			if (shouldCheckExisting) {
				val identify = newDevice.identifier.parseIdentify()
				// Starts a read only when no task is stored for this identifier or the stored one
				// reports null or completed, so at most one read runs per identifier.
				readSabreInfoTasksMutex.withLock {
					if (readSabreInfoTasks[identify]?.isNullOrCompleted() != false) {
						readSabreInfoTasks[identify] = checkCardSystemAndReadHardwareInfo(sensor)
					}
				}
			}
		}
		updateRssi(newDevice, newDevice.rssi)
		return inScanned
	}

	private fun MutableList<IBleDevice>.upsert(device: IBleDevice) {
		val index = this.indexOfFirst { it.id == device.id }
		if (index > -1) {
			this[index] = device
		} else {
			this.add(device)
		}
	}

	/**
	 * event call when new device is scanned */
	fun addDeviceScannedEvent(funEvent: () -> Unit) {
		// The same function instance registered twice is kept once.
		if (!deviceScannedEvent.contains(funEvent)) deviceScannedEvent.add(funEvent)
	}

	fun addOfflineSabreCallback(offline: (list: List<Sabre>) -> Unit) {
		// Replaces any earlier callback, so only one is held.
		onItemsInstallerExpire = offline
	}
	/**
	 * event call when online new sabre is scanned */
	fun addOnlineSabreEvent(funEvent: () -> Unit) {
		if (!installerScannedEvent.contains(funEvent)) installerScannedEvent.add(funEvent)
	}

	suspend fun clearDeviceCached() {
		devicesCached.clear()
		otherDevicesCached.clear()
		installerDeviceCached.clear()
	}

	/**
	 * clears only the installer device cache */
	suspend fun clearInstallerCached() {
		installerDeviceCached.clear()
	}

    /**
     * find device
     * Dado un tiempo y una condicion devolvemos el device en cuestion
     */
    suspend fun findDevice(
        timeForCalMs: Long,
        condition: (Sabre) -> Boolean
    ): Sabre? {
        // result channel
        val canal = Channel<Sabre>(1)

        // get repeat times
        val repetition = (timeForCalMs / 1_000).toInt()

        // go to background
        withContext(background) {

            // clear devices
            clearDeviceCached()

            // get previous
            val scanningOld = isScanningPaused
            // Scanning is unpaused while the search runs, and the finally block restores the old
            // state even on an exception or cancellation.
            isScanningPaused = false

            try {
                // loop repeat times
                var i = 0
                // Polls once per whole second. For example, 5500 ms gives 5 rounds, and anything
                // under 1000 ms gives 0 rounds, so nothing is polled. A match sets i to
                // repetition, so the increment ends the loop, but the match is only sent after
                // that round's delay.
                while (i < repetition) {

                    // get all devices
                    val devices = getAllAvailableDevices()

                    // get device that fix the condition
                    val device = devices.firstOrNull { condition(it) }

                    // delay one second
                    delay(1_000)

                    // if finds send
                    device?.let {

                        // finish
                        i = repetition

                        // send the device
                        canal.trySend(it)
                    }

                    // increase
                    i++
                }
            } finally {

                //reset
                isScanningPaused = scanningOld
            }
        }

        // receive device
        return withTimeoutOrNull(timeForCalMs) {
            // The channel has a buffer of one, so a device sent during the loop is returned at
            // once. Otherwise this waits up to another timeForCalMs and then returns null.
            canal.receive()
        }
    }

    /**
     * getAllAvailableDevices
     * Devuelve los dispositivos en cache junto con los otros dispositivos.
     */
    suspend fun getAllAvailableDevices(): List<Sabre> {
        // get devices cached
        val devices = devicesCached.get()
        // Reads otherDevicesCached; installerDeviceCached is not part of this result.
        val installers = otherDevicesCached.get()

        // join list
        val resultList = devices + installers
        Log.v(this, "getAllAvailableDevices ${resultList.size}")

        // return devices
        return resultList
    }

    /**
     * getDeviceFromSerial
     * Dado un serial devolvemos el dispositivo que refleja dicho serial.
     */
    suspend fun getDeviceFromSerial(serial: String): BluetoothPeripheralV2? {
        // get all devices
        val devices = devicesCached.get()

        // get device of the serial
        val device = devices.find { it.sensor?.serial == serial }?.device

        // return device
        return device
    }

    /**
     * getInstallerDevices
     * Devuelve los dispositivos instaladores.
     */
    suspend fun getInstallerDevices(): List<Sabre> {
        // log
        val count = installerDeviceCached.count()

        Log.v(this, "getInstallerDevices $count")

        // get devices
        return installerDeviceCached.get()
    }

    /**
     * getLfDelay
     * Nos devuelve el delay entre los pulsos de LF
     * @return Devuelve el tiempo de entre pulso LF y pulso LF
     */
    fun getLfDelay(): Long {
        // get scanning service
        val scanningService = ScanningService.instance

        // get delay
        return ScanningService.instance.scanningLfDelay
    }

    /**
     * getOnlineDevices
     * Devuelve los dispositivos online.
     */
    suspend fun getOnlineDevices(): List<Sabre> {
        // log
        val count = devicesCached.count()

        Log.v(this, "getOnlineDevices $count")

        // get devices
        return devicesCached.get()
    }

    /**
     * getOnlineDevicesCount
     * Devuelve el total de dispositivos online
     */
    suspend fun getOnlineDevicesCount(): Int {
        // get devices
        return devicesCached.count()
    }

    /**
     * 30 * 1000 = 30000 ms, passed as the expiry to each of the three caches below.
     */
    private val cacheExpiredMS = 30 * 1_000L

    /**
     * Sample a series of RSSI values for a given identify during a specified time interval.
     *
     * This function listens to the BLE scanned signals for a specific identifier and
     * collects RSSI values during the given time duration.
     *
     * @param identifier The identifier of the sensor for which RSSI values are sampled.
     * @param timeForCalMs The duration of time (in milliseconds) for which RSSI values are collected.
     * @return A list of sampled RSSI values, or `null` if the list is not received within twice the given time.
     */
    suspend fun getSampleRSSI(identifier: String, timeForCalMs: Long): List<Int>? {
        // Create a channel to receive the list of RSSI values asynchronously
        val rssiValuesChannel = Channel<List<Int>>(1)

        // Run the sampling on the background dispatcher
        withContext(background) {

            // Store the current scanning pause state
            val isPauseScanningCache = isScanningPaused

            // Initialize an empty list to store the collected RSSI values
            val rssiValues = mutableListOf<Int>()

            // The finally block always clears the callback and restores the pause flag, even if
            // the caller is cancelled during the delay. This keeps sampling from leaving scanning
            // forced on.
            try {

                // Temporarily enable scanning regardless of the previous state
                isScanningPaused = false

                // Set up a callback to receive RSSI samples
                receiveRssiSample = { scanned: Sensor, rssi: RssiInfo ->

                    // Parse the target identifier and the scanned sensor's identifier or UUID
                    val targetIdentifier = identifier.parseIdentify()
                    val scannableSensorIdentifier = scanned.identifier?.let { it.parseIdentify() }
                    val scannableSensorUUID = scanned.uuid.parseIdentify()

                    // If the scanned sensor matches the target identifier or UUID
                    if(scannableSensorIdentifier == targetIdentifier || scannableSensorUUID == targetIdentifier) {
                        // Add the received RSSI value to the list
                        rssiValues.add(rssi.rssi)
                    }
                }

                // Wait for the specified time duration to collect RSSI values
                delay(timeForCalMs)

                // Send the collected RSSI values to the channel asynchronously
                rssiValuesChannel.trySend(rssiValues)

            } finally {

                // Clear the callback for receiving RSSI samples
                receiveRssiSample = null

                // Restore the previous scanning pause state
                isScanningPaused = isPauseScanningCache
            }
        }

        // Retrieve the list of RSSI values from the channel with a timeout of twice the given time
        return withTimeoutOrNull(timeForCalMs * 2) {
            // The channel holds one item and is filled before withContext returns, so this
            // normally returns at once. With timeForCalMs of 0 or less, withTimeoutOrNull returns
            // null without receiving. For 500 ms, the wait limit is 1000 ms.
            rssiValuesChannel.receive()
        }
    }
    /**
     * Gets the current scanning status of the BLE service.
     *
     * @return `true` if scanning is active; otherwise, `false`.
     */
    fun getStatus(): Boolean {
        // This reports the scanning service's own status, not isScanningPaused.
        return ScanningService.instance.scanningStatus
    }

    /**
     * Initiates the exchanger service using the device identifier if it is not empty.
     *
     * This function retrieves a list of online devices and selects the target device based on the provided identifier.
     * If the identifier is empty, it selects the device with the lowest RSSI value. Once a target device
     * is found, it initiates the exchanger service for that device.
     *
     * @param identifier The identifier of the device, compared with the device UUID. If empty, the function selects the device with the lowest RSSI value.
     * @return The UUID of the selected device if successful; otherwise, `null`.
     */
    suspend fun initSabreExchanger(identifier: String): String? {
        // Get the list of online devices
        val onlineDevices = getOnlineDevices()

        // Find the target device based on the provided identifier or the RSSI value
        val scannedSabre = onlineDevices.let { devices ->
            if(identifier.isEmpty()) {
                // Find the device with the minimum RSSI if no identifier is provided
                devices.minByOrNull { it.rssi ?: Int.MAX_VALUE }
            } else {
                // Find the device matching the identifier if provided
                devices.find { sabre: Sabre ->
                    val deviceUUID = sabre.device?.uuid?.let { it.parseIdentify() }
                    // Both sides go through parseIdentify so that differently formatted
                    // identifiers compare equal.
                    deviceUUID == identifier.parseIdentify()
                }
            }
        }

        // Get the target device from the scanned results or return null if no match is found
        val targetDevice = scannedSabre?.device ?: return null

        // Initialize the exchanger service with the target device UUID and a creator
        ScanningService.instance.initExchangerService(
            LfRequestContext(connectedDevice = targetDevice.uuid, isLeashingService = false),
            keyForCreator = null,
            iCreatorSensor = CreatorSensorImpl()
        )

        // Return the UUID of the successfully initialized device
        return targetDevice.uuid
    }

    /**
     * Checks if the scanning service is alive by verifying if there are any cached devices
     * or any scanned Sabre objects.
     *
     * @return A boolean indicating whether the scanning service is alive.
     */
    suspend fun isAlive(): Boolean {
        // The device cache is checked first, and scanObjects is only searched when the cache is
        // empty.
        val devicesCached = devicesCached.count() > 0
        return if (devicesCached) true
        else scanObjects.any { it is Sabre }
    }

    /**
     * Registers a callback to be triggered when the Bluetooth state changes.
     * This function listens for changes in the Bluetooth state and, if Bluetooth is disabled,
     * it starts a new coroutine in the background.
     *
     * @param state A callback function that receives a [Boolean] indicating the
     * state of Bluetooth (true if enabled, false if disabled).
     */
    fun onBluetoothStateChanged(state: (Boolean) -> Unit) {
        // Obtain the current scope of the object for use in coroutines
        val scope = this@Scanning

        // Register a callback to listen for changes in the Bluetooth state
        bleAuthenticationSvc.onBluetoothStateChanged(scope) { bluetoothStateChanged ->

            // Notify the provided callback with the new Bluetooth state
            state.invoke(bluetoothStateChanged)

            // If Bluetooth is disabled, start a new coroutine to handle the state change
            if (!bluetoothStateChanged) {
                // Launch a new coroutine in the background to execute the bluetoothStateChangedBlock
                scope.startCoroutineNewScope(background, scope) {
                    // This runs only when Bluetooth turns off, and only after the caller's state
                    // callback has been told.
                    scope.stopMaintenanceCacheOnBluetoothChange()
                }
            }
        }
    }

    /**
     * Pauses or resumes the scanning operation in the service.
     * The maintenance of the device caches is paused or resumed along with it.
     *
     * @param pause A boolean indicating whether to pause or resume scanning.
     *                If true, scanning is paused; if false, scanning is resumed.
     */
    fun pauseScanning(pause: Boolean) {
        // The flag is set before cache maintenance changes, so getSampleRSSI reads the new value
        // as its saved state.
        isScanningPaused = pause

        // All three caches are paused or resumed together, keeping their maintenance in step with
        // the scanning flag.
        if (pause) {
            devicesCached.pauseMaintenance()
            otherDevicesCached.pauseMaintenance()
            installerDeviceCached.pauseMaintenance()
        } else {
            devicesCached.resumeMaintenance()
            otherDevicesCached.resumeMaintenance()
            installerDeviceCached.resumeMaintenance()
        }
    }

    suspend fun readSabreInfoInScanningMode(
        sensor: Sensor,
        isManualReadInfo: Boolean
    ) : Boolean {
        // Sensors the helper reports as Sabre BL skip every read and return true at once.
        if (sensorHelper.isSabreBl(sensor)) {
            return true
        }

        // This block runs in a new background scope and is not awaited, so it runs alongside the
        // rest of this method.
        startCoroutineNewScope(background) {
            readSabreInfoInScanningMode(sensor)
        }

        // Skip unless the name may change or a manual read finds outdated hardware info
        if (!allowChangeNameInScanningMode(sensor) && !(isManualReadInfo && sensor.isHardwareInfoOutDate())) {
            return true
        }

        // Retrieve the service UUID from the identifier
        var serviceUUID = sensor.identifier?.let { it.parseIdentify() }
        // If there is no identifier, or it parses to an empty value, a cache key built from the
        // advertisement and serial serves as the service UUID.
        if (serviceUUID == null || serviceUUID.isEmpty()) {
            serviceUUID = createCacheKey(
                sensor.advertisement,
                sensor.serial,
            )
        }

        // Init Sabre Exchanger
        val sabreIdentifier = initSabreExchanger(serviceUUID)
            ?: run {
                Log.v(this, "initSabreExchanger failed")
                return true
            }

        val sensorHelper = this.sensorHelper
        val lfDelay = getLfDelay()

        // One attempt only: retryCount is 0 and it times out after 5000 ms. Every path returns
        // true, and the result is only logged.
        val sabreInfo: SabreInfo? = sensorHelper.readSabreInfoWithTimeout(
            tag = this,
            sensor = sensor,
            lfContext = LfRequestContext(
                timeoutMs = 5000L,
                retry = 0,
                requestDelay = lfDelay,
                connectedDevice = sabreIdentifier,
                isLeashingService = false,
                // Set when Auth V2 is enabled and DESFire data exists for the sensor's card system
                enableDESFire = configurationSvc.getSWDKSetting().enableAuthV2 &&
                        identitySystemLocalRepo
                            .getBleDESFireDataByCredentialSystem(sensor.cardSystemID.toString()) != null,
            ),
        )
        Log.v(this, "bleVersion = ${sabreInfo?.firmwareVersion}")
        return true
    }

    fun removeAllDeviceScannerEvent() {
        deviceScannedEvent.clear()
    }

    suspend fun restart(forceStop: Boolean) {
        // A paused scan is restarted only when forceStop is set.
        if (forceStop || isScanningPaused.not()) {
            withContext(background) {
                try {
                    // When location-based auto start is on and the restart is not forced, the scan
                    // and monitoring are not stopped first.
                    if (configurationSvc.getSWDKSetting().autoStartBaseOnLocation.not() || forceStop) {
                        stopAsync().join()
                        // A failure in stopMonitoring is ignored so the restart can go on.
                        beaconService.runCatching {
                            stopMonitoring()
                        }
                    }
                    delay(2000)
                    initBeacon()
                    // A failure to start monitoring is only logged, and scanning still starts.
                    val beaconErr = beaconService.runCatching {
                        startMonitoring(true, configurationSvc.getSWDKSetting().autoStartBaseOnLocation)
                    }
                    beaconErr.exceptionOrNull()?.let {
                        Log.e(
                            this@Scanning,
                            "restart error in startMonitoring: " +
                                    "$it"
                        )
                    }

                    scanAsync().join()
                } catch (t: ErrorDetailV2) {
                    Log.e(this@Scanning, "restart error $t")
                }
            }
        }
    }

    fun setInstallerMode(isInstallerMode: Boolean) {
        this.isInstallerMode = isInstallerMode
    }

    fun setScanForAllReader(scanForAllReader: Boolean) {
        this.scanForAllReader = scanForAllReader
    }

    /** Start both BEACON and BLE service */
    suspend fun start(beacon: Boolean, ble: Boolean, isClearSensors: Boolean) {
        // Any call clears a previous pause, even one that returns early below.
        isScanningPaused = false
        // Only a bare clear of the sensors stops here when starting is left to the location
        if (beacon || ble || !isClearSensors) {

        } else if (getSettings().autoStartBaseOnLocation) return
        // With beacon off, monitoring is stopped, but startBle still runs.
        if (!beacon) {
            beaconService.stopMonitoring()
        } else {
            initBeacon()
            // A monitoring failure is only logged, so BLE scanning still starts below.
            try {
                beaconService.startMonitoring(true, configurationSvc.getSWDKSetting().autoStartBaseOnLocation)
            } catch (e: Exception) {
                Log.e(this, "start monitoring error ${e.message}")
            }
        }
        startBle(ble, isClearSensors)
    }

    suspend fun startBeacon(isStart: Boolean, isRestarting: Boolean, ) {
        Log.d(this, "Start Beacon...isStart = $isStart isRestarting = $isRestarting")
        // A restart keeps the delegate already registered; only a fresh start or a full stop
        // changes it.
        if (isStart && !isRestarting) {
            beaconService.registerDelegate(AppBleState.instance.isLeashing()) { onRanging(it) }
        } else if (!isStart && !isRestarting) {
            // Stopping outside a restart clears the ranging callback.
            beaconService.registerDelegate(false , null)
        }

        if (!isStart) {
            beaconService.stopMonitoring()
            return
        }

        Log.d(this, "Start...startMonitoring beacon")
        try {
            beaconService.startMonitoring(
                isRestarting,
                getSettings().autoStartBaseOnLocation
            )
        } catch (e: Throwable) {
            Log.e(this, "Start...startMonitoring beacon error $e")
        }
    }
}
