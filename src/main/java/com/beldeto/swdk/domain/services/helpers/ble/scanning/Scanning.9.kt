package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.auth.v2.entities.converted.BeaconV2
import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.auth.v2.entities.converted.IBleDevice
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.sharing.utils.MemoryCache
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Instant

class Scanning : DomainBase() {
    private var isDeviceDiscovered: Boolean = false
    private var processingPackage: Job? = null
    private lateinit var devicesCached: MemoryCache<Sabre>
    private lateinit var installerDeviceCached: MemoryCache<Sabre>
    private lateinit var otherDevicesCached: MemoryCache<Sabre>
    private val mutex: Mutex = Mutex()
    private val deviceScannedEvent: MutableList<() -> Unit> = mutableListOf()
    private val installerScannedEvent: MutableList<() -> Unit> = mutableListOf()
    private var lastChange: Instant = Utility.now
    private val scanObjects: MutableList<IBleDevice> = mutableListOf()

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
            upsert(scanObjects, device)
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
        if (diff > 300L && isNullOrCompleted(processingPackage)) {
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
        getScanningService().registerScanningResultEvent { didDiscoverDevice(it) }
        getScanningService().performScanning()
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
            getScanningService().stopScanning(isClearSensors)
            clearDeviceCached()
            // This only runs when getStatus() is exactly true; false or null skips both steps.
            if (getStatus() == true) {
                getScanningService().registerScanningResultEvent(
                    if (isClearSensors) { { _ -> Unit } }
                    else null
                )
                stopMaintenanceCache()
            }

            Log.v(this@Scanning, "stopAsync....end")
        }
    }

}
