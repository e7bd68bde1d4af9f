package com.beldeto.swdk.domain.services.helpers.ble.scanning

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

class Scanning(private val delegate: IScanningDelegate) : DomainBase() {

    private var scanForAllReader = false

    private var installerDeviceCached: MemoryCache<Sabre> = MemoryCache<Sabre>().apply {
        expiration = DateTimePeriod(seconds = 4)
        maintenanceStep = DateTimePeriod(seconds = 4)
        // Expired installer entries go to onItemsInstallerExpire only if a handler is set;
        // otherwise they are dropped silently.
        onItemsExpire.add(this) {
            onItemsInstallerExpire?.invoke(it)
        }
    }

    private var onItemsInstallerExpire: ((List<Sabre>) -> Unit)? = null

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

    private val deviceScannedEvent = mutableListOf<() -> Unit>()
    private val installerScannedEvent = mutableListOf<() -> Unit>()

    private var lastChange: Instant = Utility.now

    private val scanObjects = mutableListOf<IBleDevice>()

    private var receiveRssiSample: ((Sensor, RssiInfo) -> Unit)? = null

    private val readSabreInfoTasks = mutableMapOf<String, Job>()

    private var isDeviceDiscovered = false

    private val mutex = Mutex()

    private val sensorHelper: SensorHelper by lazy { SensorHelper() }

    private var beaconInitialized = false


    internal val autoAuthProcess = mutableListOf<String>()

    internal val credentialsForLeashingStatus = mutableMapOf<String, Boolean>()

    private var isInstallerMode = false

    private var processingPackage: Job? = null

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
                    SensorExt.parseIdentify(it)?.let { cardSystemId ->
                        readSabreInfoTasks.remove(cardSystemId)
                    }
                }
            }
        }
    }
}
