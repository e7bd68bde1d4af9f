package com.beldeto.swdk.baseCore

import com.beldeto.swdk.domain.entities.ble.adapter.BleResult
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialRangingEvent
import com.beldeto.swdk.domain.entities.ble.adapter.DeviceDiscoveredEvent
import com.beldeto.swdk.domain.entities.ble.adapter.RssiInfo
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.contracts.IBleAuthentication
import kotlinx.coroutines.flow.Flow

abstract class ScanningBaseService : ApplicationBaseCore() {

    /**
     * Resolved on first use rather than at construction; the cast throws if the registered service
     * is not an IBleAuthentication.
     */
    private val bleAuthenticationSvc: IBleAuthentication by lazy {
        service(IBleAuthentication::class) as IBleAuthentication
    }

    /*
     * Restart BLE Scanning process.
     */
    suspend fun restart(): BleResult = serviceHandleAsync("restartScanning") {
        bleAuthenticationSvc.restartScanning()// this will start scanning BLE devices
    }


    /**
     * Detect in between BLE and BT changes.
     * Result:
     * @param status true if bluetooth is enabled, false otherwise
     */
    fun onBluetoothStateChanged(instance: Any, status: ((Boolean) -> Unit)?) =
        serviceHandle("onBluetoothStateChanged") {
            bleAuthenticationSvc.onBluetoothStateChanged(instance, status)
        }

    /**
     * Detect in between BLE and BT changes.
     * Result:
     * @param status true if bluetooth is enabled, false otherwise
     */
    fun onBluetoothStateChanged(status: (Boolean) -> Unit) =
        serviceHandle("onBluetoothStateChanged") {
            // Passes this service object as the instance argument, unlike the overload above,
            // which takes it from the caller.
            bleAuthenticationSvc.onBluetoothStateChanged(this, status)
        }



    /**
     * Retrieve BT status.
     * Result:
     * @return a boolean representing the current BT status
     */
    fun getBluetoothAdapterStatus(): Boolean {
        // The cast throws if the wrapped call yields null or anything other than a Boolean.
        return serviceHandle("getBluetoothAdapterStatus") {
            bleAuthenticationSvc.getBluetoothAdapterStatus()
        } as Boolean
    }

    /*
     * Collect installer sensor events as a flow of discovered devices
     */
    suspend fun collectInstallerSensorEvents(
        enabled: Boolean,
        period: Long = 1000
    ): Flow<List<DeviceDiscoveredEvent?>> {
        // The period is forwarded unchanged, with a default of 1000; the callback form below
        // defaults to 2000 instead.
        return serviceHandleAsync(
            "collectInstallerSensorEvents"
        ) { bleAuthenticationSvc.collectInstallerSensorEvents(enabled, period) }
    }


    /**
     * Register Sensors event:
     * Result:
     * @param online => called whenever list of ONLINE sensors has been changed
     * @param offline => called whenever list of OFFLINE sensors has been changed
     * @param period => debounce period
     */
    fun registerInstallerSensorEvents(
        online: (List<DeviceDiscoveredEvent>) -> Unit,
        offline: (List<DeviceDiscoveredEvent>) -> Unit,
        period: Long = 2000
    ) {
        // Unlike the other methods, this one calls the service directly and is not wrapped in
        // serviceHandle, so nothing from that wrapper applies here.
        bleAuthenticationSvc.registerInstallerSensorEvents(
            online,
            offline,
            period,
        )
    }


    /**
     * getInstallingSensor
     * Result:
     * @return a List[Sensor] of currently in placed sensors (collected with refreshInstallingSensor)
     */
    suspend fun getInstallingSensor() : List<Sensor> {
        // The sensor list, sensor refresh and RSSI reads go through checkSessionAndHandle rather
        // than serviceHandle.
        return checkSessionAndHandle("getInstallingSensor") {
            bleAuthenticationSvc.getInstallingSensor()
        }
    }

    /**
     * refresh the list of in placed sensor
     */
    suspend fun refreshInstallingSensor() {
        return checkSessionAndHandle("refreshInstallingSensor") {
            bleAuthenticationSvc.refreshInstallingSensor()
        }
    }


    /*
     * Enable / Disable scanning
     */
    suspend fun enableScanning(enabled: Boolean): BleResult =
        serviceHandleAsync("enableScanning") { bleAuthenticationSvc.enableScanning(enabled) }

    /**
     * GetScanning status.
     * Result:
     * @return true if SDK is scanning for credentials, false otherwise
     */
    suspend fun getScanningStatus(): Boolean {
        return serviceHandle("getScanningStatus") {
            bleAuthenticationSvc.getScanningStatus()
        }
    }


    /**
     * GetScanning status (BLOCKING CALL).
     * Result:
     * @return true if SDK is scanning for credentials, false otherwise
     */
    fun getScanningStatusBlock(): Boolean {
        // The same service call as getScanningStatus, but through the non-suspending wrapper, so
        // the result needs a cast to Boolean.
        return serviceHandle("getScanningStatusBlock") {
            bleAuthenticationSvc.getScanningStatus()
        } as Boolean
    }


    /*
     * get Ranging Info
     */
    suspend fun getRssiInfo() : RssiInfo? {
        return checkSessionAndHandle("getRssiInfo") {
            bleAuthenticationSvc.getRssiInfo()
        }
    }

    /**
     * registerRangingEventBlock (BLOCKING CALL).
     * Result:
     * @param rangingChanged
     */
    fun registerRangingEventBlock(rangingChanged: (credentialRangingEvent: List<CredentialRangingEvent>?) -> Unit) {
        // The blocking register and unregister take a non-null callback, while the suspending
        // registerRangingEvent also accepts null.
        serviceHandle("registerRangingEventBlock") {
            bleAuthenticationSvc.registerRangingEvent(rangingChanged)
        }
    }

    /**
     * unRegisterRangingEventBlock (BLOCKING CALL).
     * Result:
     * @param rangingChanged
     */
    fun unregisterRangingEventBlock(rangingChanged: (credentialRangingEvent: List<CredentialRangingEvent>?) -> Unit) {
        serviceHandle("unregisterRangingEventBlock") {
            // Pass the same callback instance that was registered.
            bleAuthenticationSvc.unregisterRangingEvent(rangingChanged)
        }
    }

    /**
     * registerRangingEvent.
     * Result:
     * @param rangingChanged
     */
    suspend fun registerRangingEvent(rangingChanged: ((credentialRangingEvent: List<CredentialRangingEvent>?) -> Unit)?) {
        serviceHandle("registerRangingEvent") {
            bleAuthenticationSvc.registerRangingEvent(rangingChanged)
        }
    }

    /**
     * unRegisterRangingEvent.
     * Result:
     * @param rangingChanged
     */
    fun unregisterRangingEvent(rangingChanged: (credentialRangingEvent: List<CredentialRangingEvent>?) -> Unit) {
        serviceHandle("unregisterRangingEvent") {
            bleAuthenticationSvc.unregisterRangingEvent(rangingChanged)
        }
    }

    /**
     * Register to be notified when a new BLE device is found.
     * Result:
     * @param deviceDiscovered arrays of devices found nearby.
     */
    fun registerDeviceDiscoveredEvent(deviceDiscovered: (credentialsDiscovered: List<DeviceDiscoveredEvent>) -> Unit) {
        serviceHandle("registerDeviceDiscoveredEvent") {
            bleAuthenticationSvc.registerDevicesDiscoverEvent(deviceDiscovered)
        }
    }

    /**
     * UnRegister from been notified when a new BLE device is found.
     */
    suspend fun unregisterDeviceDiscoveredEvent() {
        // No callback is passed here, unlike the ranging unregister methods.
        serviceHandle("unregisterDeviceDiscoveredEvent") {
            bleAuthenticationSvc.unregisterDevicesDiscoverEvent()
        }
    }
}
