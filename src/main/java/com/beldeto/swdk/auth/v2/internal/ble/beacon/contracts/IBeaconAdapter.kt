/*
 * Drives the AltBeacon library for one application: it sets up the shared BeaconManager on first
 * use, ranges and monitors regions given as IRegion, and turns library callbacks into IRegion and
 * IBeacon values for the caller's RangingCallback and MonitoringCallback. Ranging requests pass
 * through rangingConsumer, which holds regions until the beacon service connects and then starts
 * them. Monitoring calls go straight to the manager. start and startMonitoring both call
 * initialize, so neither needs prior setup, and shutdown tears the setup down so that a later
 * start builds it again.
 */
package com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.RemoteException
import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.utils.logs.Log
import java.util.UUID
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.InternalBeaconConsumer
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region

internal open class IBeaconAdapter(
    private val context: Application
) : IAuthV2Base {
    companion object {
        private const val TAG = "IBeaconServiceCore"
        /**
         * Parser layout: bytes 2–3 must equal 0215, identifiers sit at bytes 4–19, 20–21 and
         * 22–23, and the power byte is at 24.
         */
        private const val IBEACON_LAYOUT: String = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"
    }

    /**
     * Null until initialize runs and again after shutdown; while it is null, every manager call
     * here is skipped through the safe call.
     */
    private var beaconManager: BeaconManager? = null
    /**
     * Assigned by the caller; while it is null, converted ranging results are discarded.
     */
    var rangingCallback: RangingCallback? = null
    var monitoringCallback: MonitoringCallback? = null

    /**
     * Only logs ranging events.
     */
    private val batteryNotifier: RangeNotifier = object : RangeNotifier {
        override fun didRangeBeaconsInRegion(collection: Collection<Beacon>?, region: Region?) {
            Log.v(this, "batteryNotifier: didRangeBeaconsInRegion")
        }
    }

    /**
     * Skips the callback when the region is null or no beacons were seen. Otherwise each library
     * Beacon becomes an IBeacon through initData.
     */
    private val rangeNotifier: RangeNotifier = object : RangeNotifier {
        override fun didRangeBeaconsInRegion(collection: Collection<Beacon>?, region: Region?) {
            Log.v(this, "rangeNotifier: didRangeBeaconsInRegion")
            if (region != null) {
                if (collection.isNullOrEmpty()) return
                // storeData is false, so the IRegion passed to onRanging has a null nativeRegion,
                // and handing it back to start or stop does nothing.
                val iRegion = IRegion(region, false)
                val iBeaconSet = mutableSetOf<IBeacon>()
                collection.forEach {
                    val iBeacon = IBeacon()
                    iBeacon.initData(it)
                    iBeaconSet.add(iBeacon)
                }
                rangingCallback?.onRanging(iRegion, iBeaconSet)
            }
        }
    }

    /**
     * Holds the set of ranged regions and starts each one only once the service is connected, so
     * regions added before binding are not lost.
     */
    private val rangingConsumer = object : InternalBeaconConsumer {
        // Regions are matched by uniqueId, not by their identifiers.
        private val regionList: MutableSet<Region> = mutableSetOf()
        private var isServiceConnected = false

        fun addRegion(region: Region) {
            val iRegion = regionList.find {
                it.uniqueId == region.uniqueId
            }
            // A second region with uniqueId "door" but a different major is ignored, and the
            // region stored first stays in effect.
            if (iRegion == null) {
                if (isServiceConnected) {
                    try {
                        beaconManager?.startRangingBeacons(region)
                    } catch (e: RemoteException) {
                        Log.e(TAG, e.toString())
                    }
                }
                // When the service is not yet connected, the region is stored here and started
                // later in onBeaconServiceConnect.
                regionList.add(region)
            }
        }

        // Resets the consumer so that the next binding starts from an empty set and waits for a
        // new connect.
        fun cleanUp() {
            isServiceConnected = false
            regionList.clear()
        }

        override fun onBeaconServiceConnect() {
            try {
                // The flag is set before the loop, so later addRegion calls range at once.
                isServiceConnected = true
                regionList.forEach { region ->
                    beaconManager?.startRangingBeacons(region)
                }
            } catch (e: RemoteException) {
                Log.e(TAG, e.toString())
            }
        }

        override fun getApplicationContext(): Context {
            return context
        }

        fun removeRegion(region: Region) {
            val iRegion = regionList.find {
                it.uniqueId == region.uniqueId
            }
            if (iRegion != null) {
                if (isServiceConnected) {
                    try {
                        // Stops the stored instance that matched by uniqueId, which is the one
                        // that was started.
                        beaconManager?.stopRangingBeacons(iRegion)
                    } catch (e: Exception) {
                        Log.e(TAG, e.toString())
                    }
                }
                regionList.remove(iRegion)
            }
        }

        override fun unbindService(serviceConnection: ServiceConnection?) {
            serviceConnection?.let {
                applicationContext.unbindService(it)
            }
        }

        override fun bindService(
            intent: Intent?,
            serviceConnection: ServiceConnection?,
            i: Int
        ): Boolean {
            // Returns false without binding when no connection is supplied.
            return serviceConnection?.let {
                applicationContext.bindService(intent!!, it, i)
            } ?: false
        }

    }

    private val monitorNotifier: MonitorNotifier = object : MonitorNotifier {
        override fun didDetermineStateForRegion(state: Int, region: Region?) {
            Log.d(this, "monitoring: didDetermineStateForRegion")
            region ?: return
            // Uses the default storeData, so this IRegion keeps its nativeRegion, unlike the enter
            // and exit events below.
            val iRegion = IRegion(region)
            // Any state other than INSIDE is reported as not inside.
            val isEntering = state == MonitorNotifier.INSIDE
            monitoringCallback?.didDetermineStateForRegion(iRegion, isEntering)
        }

        override fun didEnterRegion(region: Region?) {
            Log.d(this, "monitoring: didEnterRegion")
            region ?: return
            val iRegion = IRegion(region, false)
            monitoringCallback?.didEnterRegion(iRegion)
        }

        override fun didExitRegion(region: Region?) {
            Log.d(this, "monitoring: didExitRegion")
            region ?: return
            val iRegion = IRegion(region, false)
            monitoringCallback?.didExitRegion(iRegion)
        }
    }

    private fun getIdentifier(identifier: Int? = null): Identifier? {
        // A null major or minor gives a null Identifier, which the library treats as matching any
        // value.
        return identifier?.let { Identifier.fromInt(it) }
    }

    private fun initialize() {
        // Makes repeated start and startMonitoring calls reuse one setup.
        if (beaconManager != null) {
            Log.d(this, "beaconManager is initialized")
            return
        }
        Log.d(this, "beaconManager initialize")
        beaconManager = BeaconManager.getInstanceForApplication(context).apply {
            // The manager is a per-application singleton, so clearing its parsers leaves only this
            // layout in use for that manager.
            beaconParsers.apply {
                clear()
                add(BeaconParser().setBeaconLayout(IBEACON_LAYOUT))
            }
            addRangeNotifier(rangeNotifier)
            addRangeNotifier(batteryNotifier)
            // Binding leads to onBeaconServiceConnect, which starts ranging for the regions stored
            // so far.
            bindInternal(rangingConsumer)
        }
    }

    /**
     * For example, createRegion(uuid, "door", 5) matches major 5 with any minor. A malformed uuid
     * makes UUID.fromString throw.
     */
    fun createRegion(uuid: String, identifier: String, major: Int? = null, minor: Int? = null): IRegion {
        val iRegion = Region(
            identifier,
            Identifier.fromUuid(UUID.fromString(uuid)),
            getIdentifier(major),
            getIdentifier(minor)
        )
        return IRegion(iRegion)
    }

    fun shutdown() {
        // stopAll runs first, while beaconManager still exists, so that the manager's regions can
        // be stopped.
        stopAll()
        beaconManager?.let {
            it.unbindInternal(rangingConsumer)
        }
        // Clears the stored regions and the connection flag, so after shutdown a start waits for a
        // new connect.
        rangingConsumer.cleanUp()
        beaconManager?.removeRangeNotifier(rangeNotifier)
        beaconManager?.removeRangeNotifier(batteryNotifier)
        beaconManager?.removeMonitorNotifier(monitorNotifier)
        // Clearing the manager makes the next initialize rebuild parsers, notifiers and binding.
        beaconManager = null
    }

    fun start(iRegion: IRegion) {
        // An IRegion built with storeData false has no nativeRegion, so nothing is started for it.
        iRegion.nativeRegion?.let {
            rangingConsumer.addRegion(it)
        }
        // The region is stored before binding, so the connect callback can pick it up.
        initialize()
    }

    fun startMonitoring(iRegion: IRegion) {
        iRegion.nativeRegion?.let {
            try {
                initialize()
                beaconManager?.addMonitorNotifier(monitorNotifier)
                beaconManager?.startMonitoring(it)
            } catch (e: RemoteException) {
                Log.e(TAG, e.toString())
            }
        }
    }

    fun stop(iRegion: IRegion) {
        iRegion.nativeRegion?.let {
            rangingConsumer.removeRegion(it)
        }
    }

    fun stopAll() {
        beaconManager?.let {
            // Stops monitoring every region the manager currently monitors.
            it.monitoredRegions.forEach { monitoredRegion ->
                it.stopMonitoring(monitoredRegion)
            }
            // Ranged regions are removed through the consumer so that its stored set stays in
            // step. Regions stored but not yet ranging are left in place.
            it.rangedRegions.forEach { monitoredRegion ->
                rangingConsumer.removeRegion(monitoredRegion)
            }
        }
    }

    fun stopMonitoring(iRegion: IRegion) {
        // Only stops the region; monitorNotifier stays registered until shutdown.
        iRegion.nativeRegion?.let { region ->
            beaconManager?.stopMonitoring(region)
        }
    }
}
