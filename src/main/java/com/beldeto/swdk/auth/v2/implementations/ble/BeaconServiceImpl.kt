/*
 * Keeps one shared beacon service that wraps a BeaconAdapter and turns two fixed UUID tables into
 * regions to monitor and range. initialize stores the adapter and, on iOS, asks for in-use
 * location permission, and registerDelegate makes this object the adapter's monitoring and ranging
 * callback. startMonitoring creates each region, stores it by identifier in mIRegionsDetermine,
 * starts monitoring and/or ranging, and records the id in mRegionIdMonitors. Region state
 * callbacks start ranging on entry only when leashing is on and stop it on exit, and ranged
 * beacons are mapped to BeaconV2 for the caller. The three public start and stop calls share one
 * Mutex, so a region rebuild and a teardown never overlap.
 */
package com.beldeto.swdk.auth.v2.implementations.ble

import android.app.Application
import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.contracts.ble.IBeaconService
import com.beldeto.swdk.auth.v2.entities.converted.BeaconV2
import com.beldeto.swdk.auth.v2.internal.ble.beacon.BeaconAdapter
import com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts.IBeacon
import com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts.IBeaconAdapter
import com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts.IRegion
import com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts.MonitoringCallback
import com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts.RangingCallback
import com.beldeto.swdk.auth.v2.internal.ble.helper.utils.Mapper.mapV2
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/*
    Monitors and ranges beacon regions and forwards the ranged
    beacons to the registered callback.
 */
internal class BeaconServiceImpl private constructor() : AuthV2Base(), IBeaconService, MonitoringCallback, RangingCallback {
    /**
     * Stays null until initialize runs, and getBeaconCore throws while it is null, so every region
     * operation needs initialize first.
     */
    private var mBeaconCore: BeaconAdapter? = null
    private var mRangingCallBack: ((Set<BeaconV2>) -> Unit)? = null
    /**
     * Set only by registerDelegate and read on every state callback to decide whether entering a
     * region starts ranging.
     */
    private var isLeashing: Boolean = false
    /**
     * Keyed by region identifier, and later writes overwrite, so regions sharing an identifier
     * keep only the latest one.
     */
    private val mIRegionsDetermine: MutableMap<String, IRegion> = mutableMapOf()
    private val mRegionIdMonitors: MutableSet<String> = mutableSetOf()
    /**
     * Only the keys are used, as region UUIDs that all get the identifier "SABRE", and the values
     * are not read here.
     */
    private val beaconBleGuidMap = mutableMapOf(
        "FCCF3FB0-4E1C-11E6-BEB8-9E71128CAE77" to "7a420001-3285-3812-84f2-4524897cdcba"
    )

    /**
     * Maps region UUID to region identifier, and these regions are created only when auto start is
     * requested.
     */
    private val beaconWakeupGuidMap = mutableMapOf(
        "f032d169-eb1e-477b-8fa9-549747557544" to "SABRE_WK_1",
        "2f0d8138-765f-47c8-a9d7-c85fcd99d36e" to "SABRE_WK_2"
    )

    /**
     * Only the three public suspend start and stop calls take this lock; the adapter callbacks and
     * private helpers run without it.
     */
    private val lockMaintenance = Mutex()

    companion object {
        val instance: BeaconServiceImpl by lazy { BeaconServiceImpl() }
    }

    override suspend fun initialize(context: Application) {
        // A second call only logs and keeps the first adapter and context.
        if (mBeaconCore == null) {
            mBeaconCore = initBeaconCoreService(context)
            setApplicationContext(context)
            Log.d(this, "initialize Beacon Core is ${mBeaconCore != null} ")
            // The result is ignored, so a denial does not fail initialize; it shows up later when
            // the permission check in startMonitoring throws.
            doRequestPermission()
        } else {
            Log.d(this, "initialize Beacon Core is initialized")
        }
    }

    private suspend fun doRequestPermission(): Boolean {
        // Only iOS asks here, on the main dispatcher; every other platform reports true without a
        // prompt.
        if (getPermissionAdapter().isIOS()) {
            return withContext(Dispatchers.Main) {
                getPermissionAdapter().requestInUseLocationPermission().also {
                    Log.d(
                        this,
                        "doRequestPermission In Use Location Permission ${if (it) "Accepted" else "Decline"}"
                    )
                }
            }
        }
        return true
    }

    private fun createRegion(uuid: String, identifier: String, major: Int? = null, minor: Int? = null): String {
        val region = getBeaconCore().createRegion(uuid, identifier, major, minor)
        Log.d(
            this,
            "beaconCreateRegion with identifier = ${region.identifier}, proximityUuid = ${region.proximityUuid} "
        )

        // Registering the region lets start, stop and monitoring look it up by the returned
        // identifier.
        mIRegionsDetermine[region.identifier] = region
        return region.identifier
    }

    /**
     * When inside and leashing, ranging starts; when inside and not leashing, it only logs; when
     * outside, ranging stops whatever the leashing flag.
     */
    private fun didDetermineStateForRegion(regionId: String, inside: Boolean, isLeasing: Boolean) {
        val logInfo: String = if (inside) {
            if (isLeasing) {
                start(regionId)
                "Start ranging beacon because OnDidDetermineState = inside zone region identifier $regionId"
            } else {
                "You\'re inside the region identifier $regionId but not start ranging: leashing mode = $isLeasing"
            }
        } else {
            stop(regionId)
            "You\'re outside the region stop ranging region identifier $regionId major"
        }
        Log.d(this, logInfo)
    }

    override fun didEnterRegion(region: IRegion) {
        Log.v(this, "On Enter Region Identifier ${region.identifier}")
    }

    override fun didExitRegion(region: IRegion) {
        Log.v(this, "On exit Region Identifier ${region.identifier}")
    }

    override fun didDetermineStateForRegion(region: IRegion, inside: Boolean) {
        Log.v(this, "On didDetermineStateForRegion region = ${region.identifier} | inside = $inside")
        // The region is stored before deciding, so a region reported by the adapter can be ranged
        // even if createRegion never made it.
        mIRegionsDetermine[region.identifier] = region
        didDetermineStateForRegion(region.identifier, inside, isLeashing)
    }

    private fun doCheckLocation(): Boolean {
        return getPermissionAdapter().isLocationPermissionGranted().also {
            Log.d(
                this,
                "doCheckLocation In Use Location Permission ${if (it) "Enabled" else "Disabled"}"
            )
        }
    }

    private fun getBeaconCore(): BeaconAdapter {
        if (mBeaconCore != null) {
            return mBeaconCore!!
        } else {
            throw Exception("Have to init Beacon Core Service First!")
        }
    }

    private fun getRegionDetermine(identifier: String): IRegion? {
        return mIRegionsDetermine[identifier]
    }

    /**
     * An unknown id does nothing, with no error.
     */
    private fun start(regionId: String) {
        getRegionDetermine(regionId)?.let { getBeaconCore().start(it) }
    }

    private fun startMonitoring(regionId: String) {
        getRegionDetermine(regionId)?.let { getBeaconCore().startMonitoring(it) }
    }

    private fun startMonitoring(
        regionId: String,
        isStartRanging: Boolean,
        isStartMonitoring: Boolean,
        servicesUUIDs: List<String>
    ) {
        Log.v(
            this,
            "Start Monitoring for region: $regionId, isStartRanging = $isStartRanging, servicesUUIDs.size = ${servicesUUIDs.size}"
        )
        // Permission is checked first, and a denial throws before anything starts; because callers
        // loop over regions, the regions not yet handled are skipped, while those already created
        // stay in mIRegionsDetermine.
        if (doCheckLocation()) {
            Log.d(this, "===== startMonitoring after requestInUseLocationPermission ")
            if (isStartMonitoring) {
                startMonitoring(regionId)
            }
            if (isStartRanging) {
                start(regionId)
            }
            // Only regions where something was started are tracked, so a region created with both
            // flags false is not stopped by stopRegionMonitors.
            if (isStartMonitoring || isStartRanging) {
                mRegionIdMonitors.add(regionId)
            }
        } else {
            throw Exception("==== In Use Location Permission is not granted")
        }
    }

    private fun stop(regionId: String) {
        this.getRegionDetermine(regionId)?.let { getBeaconCore().stop(it) }
    }

    /**
     * The adapter stops everything, then both maps are cleared, so regions must be created again
     * before any start.
     */
    private fun stopCore() {
        getBeaconCore().stopAll()
        mRegionIdMonitors.clear()
        mIRegionsDetermine.clear()
    }

    private fun stopMonitoring(regionId: String) {
        getRegionDetermine(regionId)?.let { getBeaconCore().stopMonitoring(it) }
        // The entry is removed even when the id was unknown.
        mIRegionsDetermine.remove(regionId)
    }

    private fun stopRegionMonitors() {
        Log.d(this, "stopRegionMonitors with registered size = ${mRegionIdMonitors.size} ")
        if (mRegionIdMonitors.isNotEmpty()) {
            // Each tracked region has its ranging stopped and then its monitoring stopped, and the
            // set is cleared only after the loop.
            mRegionIdMonitors.forEach {
                stop(it)
                stopMonitoring(it)
            }
            mRegionIdMonitors.clear()
        }
    }

    override suspend fun isEnableAccuracyAuthorization(): Boolean {
        // On iOS the result is true only when the in-use request succeeds and Always permission is
        // granted; elsewhere it is always true.
        if (getPermissionAdapter().isIOS()) {
            return withContext(Dispatchers.Main) {
                getPermissionAdapter().requestInUseLocationPermission() && getPermissionAdapter().isAlwaysLocationPermissionGranted()
            }
        }
        return true
    }

    override fun onRanging(region: IRegion, beacons: Set<IBeacon>) {
        Log.v(this, "On onRanging beacon size = ${beacons.size}")
        // Each IBeacon is mapped to a BeaconV2 and collected into a set, and with no callback
        // registered the batch is dropped.
        mRangingCallBack?.invoke(beacons.map { it.mapV2() }.toMutableSet())
    }

    override fun registerDelegate(isLeashing: Boolean, rangingCallBack: ((Set<BeaconV2>) -> Unit)?) {
        Log.d(
            this,
            "=== registerDelegate isLeasing = $isLeashing | rangincallback is null = ${rangingCallBack == null} "
        )
        // The new flag applies from the next state callback and does not change ranging that is
        // already running.
        this.isLeashing = isLeashing
        val beaconCore: IBeaconAdapter = getBeaconCore()
        // A null callback detaches both adapter callbacks, so state changes stop starting or
        // stopping ranging as well.
        if (rangingCallBack != null) {
            beaconCore.rangingCallback = this
            getBeaconCore().monitoringCallback = this
        } else {
            beaconCore.rangingCallback = null
            getBeaconCore().monitoringCallback = null
        }
        mRangingCallBack = rangingCallBack
    }

    override suspend fun startMonitoring(isStartRanging: Boolean, isAutoStartBaseOnLocation: Boolean) {
        lockMaintenance.withLock {
            // Tracked regions are stopped first, so a repeated call does not leave old regions
            // running; for example, isStartRanging true and auto start false ranges the one SABRE
            // region without monitoring it.
            stopRegionMonitors()
            beaconBleGuidMap.forEach { (key, _) ->
                startMonitoring(createRegion(key, "SABRE"), isStartRanging, isAutoStartBaseOnLocation, listOf())
            }

            // Wake-up regions are monitored but never ranged here; ranging can still begin from a
            // later inside state when leashing is on.
            if (isAutoStartBaseOnLocation) {
                beaconWakeupGuidMap.forEach { (key, identifier) ->
                    startMonitoring(createRegion(key, identifier), false, isAutoStartBaseOnLocation, listOf())
                }
            }
        }
    }

    override suspend fun stopAll() {
        lockMaintenance.withLock {
            Log.d(this, "stopAll........")
            stopCore()
        }
    }

    override suspend fun stopMonitoring() {
        lockMaintenance.withLock {
            Log.d(this, "stopMonitoring........")
            // Each tracked region is stopped one by one before the adapter stops everything and
            // both maps are cleared.
            stopRegionMonitors()
            stopCore()
        }
    }
}
