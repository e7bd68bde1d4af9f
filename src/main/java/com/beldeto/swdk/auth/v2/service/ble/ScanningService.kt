package com.beldeto.swdk.auth.v2.service.ble

import android.app.Application

import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.contracts.ble.ICommonService
import com.beldeto.swdk.auth.v2.contracts.ble.IScanningService
import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.auth.v2.entities.converted.KeyCreatorV2
import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log

/**
 * General Interaction Bluetooth activities. it serve like a parent service.
 * Provide core functions for all services.
 * This service apply Singleton Pattern.
 */
class ScanningService private constructor() : AuthV2Base() {

    /**
     * Resolved once, when the single instance is built. setEngine can replace it later.
     */
    private var mScanningImpl = service<IScanningService>()

    /**
     * Change engine scanning service engine
     * @param engine is Scanning-based engine Android scanning service.
     * @see ICommonService
     */
    fun setEngine(engine: IScanningService) {
        // Every member reads mScanningImpl inside its block rather than capturing it, so calls
        // whose block runs after this point use the new engine.
        mScanningImpl = engine
    }

    /**
     * Static service provider.
     * @return ScanningService global instance
     */
    companion object {
        /**
         * SYNCHRONIZED makes first access from several threads build exactly one ScanningService.
         * The private constructor leaves this as the only way to get one.
         */
        val instance: ScanningService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ScanningService()
        }
    }

    /**
     * retrieve service of scannning impl class.
     * @return this service.
     */
    val service: IScanningService get() = mScanningImpl

    /**
     * Initialize scan service for platform-based.
     * @param context is current [Application] fot Bluetooth service
     * @see IScanningService
     */
    fun initialize(context: Application) {
        Log.d(this, "initialize")
        serviceHandle { mScanningImpl.initialize(context) }
    }

    /**
     * Perform scanning function, please check scanning service engine.
     * @see IScanningService.performScanning
     */
    fun performScanning() {
        Log.d(this, "performScanning")
        serviceHandle { mScanningImpl.performScanning() }
    }

    /**
     * Stop scanning function. It either stop scanning or flush out sensors (as needed)
     * @param isClearSensors indicate to flush our sensors (if had)
     */
    fun stopScanning(isClearSensors: Boolean) {
        Log.d(this, "stopScanning")
        serviceHandle { mScanningImpl.stopScanning(isClearSensors) }
    }

    /**
     * Register for BLE connection changed event
     * @param uuid requested service uuid that expect to interact
     * @param observer identity of caller
     * @param action is callback while any BLE connection changes occurred.
     * @see DataConnectionState
     */
    fun registerBleConnectionChangedEvent(
        uuid: String,
        observer: Any,
        action: (state: DataConnectionState) -> Unit
    ) {
        Log.d(this, "registerBleConnectionChangedEvent")
        serviceHandle {
            mScanningImpl.registerBleConnectionChangedEvent(
                uuid,
                observer,
                action
            )
        }
    }

    /**
     * Register for scanning event
     * @param connectedDevice is callback while any BLE scanning occurred.
     * @see BluetoothPeripheralV2
     */
    fun registerScanningResultEvent(connectedDevice: ((device: BluetoothPeripheralV2) -> Unit)?) {
        Log.d(this, "registerScanningResultEvent")
        serviceHandle {
            mScanningImpl.registerScanningResultEvent(
                connectedDevice
            )
        }
    }

    /**
     * Get global scanning progress status
     * @return true if scanning process is in progressing otherwise false
     */
    val scanningStatus: Boolean
        get() {
            Log.d(this, "getScanningStatus")
            // serviceHandle hands back the block's value, so the engine's flag is returned as is.
            return serviceHandle { mScanningImpl.scanningStatus }
        }

    /**
     *@see IScanningService.bleStatus
     * @return isEnable property describe current Bluetooth status. true is enable otherwise false
     */
    val bleStatus: Boolean
        get() {
            Log.d(this, "getBleStatus")
            // Unlike the other members, this read bypasses serviceHandle, so anything the engine
            // throws here reaches the caller directly.
            return mScanningImpl.getBleStatus()
        }

    /**
     * LF scanning delay reported by the scanning engine.
     */
    val scanningLfDelay: Long
        get() {
            Log.d(this, "getScanningLfDelay")
            // The delay is passed through as the engine reports it. This class applies no unit or
            // range to it.
            return serviceHandle { mScanningImpl.scanningLfDelay }
        }

    /**
     * Trigger the event once bluetooth status change.
     * @param state is callback while the Bluetooth state changes.
     * @see IScanningService.onBluetoothStateChanged
     */
    fun onBluetoothStateChanged(state: (enabled: Boolean) -> Unit) {
        Log.d(this, "=== onBluetoothStateChanged")
        serviceHandle {
            mScanningImpl.onBluetoothStateChanged(
                state
            )
        }
    }

    /**
     * Begin low frequency LF module.
     * @param lfContext is a target context that create Low-Frequency communication.
     * @param keyForCreatorHexStr is a temporary key used to generate Entrytag credential. default null.
     * @param iCreatorSensor result of credential generated from keyForCreatorHexStr or not.
     * @see ICreatorSensor
     * @example
     *      ScanningService.instance.beginLF(client,
     *                                       "112233449090",
     *                                       creatorActionHandler)
     */
    suspend fun beginLF(
        lfContext: LfRequestContext,
        keyForCreatorHexStr: String? = null,
        iCreatorSensor: ICreatorSensor
    ) {
        Log.d(this, "beginLF")
        // The hex-to-bytes conversion runs inside the handler block, so a malformed key string
        // fails under serviceHandlerAsync rather than before it. A call that passes a bare null
        // key, or omits the key, is ambiguous between this overload and the ByteArray one unless
        // the key argument is named.
        serviceHandlerAsync {
            mScanningImpl.beginLF(
                lfContext,
                keyForCreatorHexStr.hexStringToByteArray(),
                iCreatorSensor
            )
        }
    }

    /**
     * Begin low frequency LF module.
     * @param lfContext is a target context that create Low-Frequency communication.
     * @param keyForCreator is a temporary key used to generate Entrytag credential. default null.
     * @param iCreatorSensor result of credential generated from keyForCreator or not.
     * @see ICreatorSensor
     */
    suspend fun beginLF(
        lfContext: LfRequestContext,
        keyForCreator: ByteArray? = null,
        iCreatorSensor: ICreatorSensor
    ) {
        Log.d(this, "beginLF")
        // keyForCreator goes to the engine unchanged. A null key takes the same path as in the
        // String overload, with no conversion step.
        serviceHandlerAsync {
            mScanningImpl.beginLF(
                lfContext,
                keyForCreator,
                iCreatorSensor
            )
        }
    }

    /**
     * Start DFU service that creates DTO over the air to target module
     * @param uuid is target uuid service (BLE)
     * @return available DFU agent
     */
    suspend fun initDfuService(uuid: String): ISabreDfuDataService {
        Log.d(this, "initDfuService")
        // The result is whatever DFU agent the engine creates for this uuid. Nothing is cached
        // here, so each call asks the engine again.
        return serviceHandlerAsync { mScanningImpl.createDfuService(uuid) }
    }

    /**
     * Init necessary service to exchange data to host application
     * @param lfContext is update client context from API call
     * @param keyForCreatorHexStr is the temporary key for entry tag generation
     * @param iCreatorSensor is the handler for process generated credential
     * @see LfRequestContext
     * @see ICreatorSensor
     */
    suspend fun initExchangerService(
        lfContext: LfRequestContext,
        keyForCreatorHexStr: String? = null,
        iCreatorSensor: ICreatorSensor
    ): KeyCreatorV2 {
        Log.d(this, "initExchangerService")

        // Same as beginLF: the key is converted inside the handler. Passing a bare null key needs
        // the argument name to pick between the two overloads.
        return serviceHandlerAsync {
            mScanningImpl.initExchangerService(
                lfContext,
                keyForCreatorHexStr.hexStringToByteArray(),
                iCreatorSensor
            )
        }
    }

    /**
     * Init necessary service to exchange data to host application
     * @param lfContext is update client context from API call
     * @param keyForCreator is the temporary key for entry tag generation
     * @param iCreatorSensor is the handler for process generated credential
     * @see LfRequestContext
     * @see ICreatorSensor
     */

    suspend fun initExchangerService(
        lfContext: LfRequestContext,
        keyForCreator: ByteArray? = null,
        iCreatorSensor: ICreatorSensor
    ): KeyCreatorV2 {
        Log.d(this, "initExchangerService")
        // The ByteArray overload passes the key through untouched.
        return serviceHandlerAsync { mScanningImpl.initExchangerService(lfContext, keyForCreator, iCreatorSensor) }
    }

    /**
     * This function receives APDU from module through BLE.
     * @param uuid is target service uuid for current read operation.
     * @param timeoutMs is allow timeout for reading progress
     * @return a received APDU
     * @example
     *      ScanningService.instance.readCommandApdu(uuid, 3000)
     */
    suspend fun readCommandApdu(uuid: String, timeoutMs: Long): BleResponseContext {
        Log.d(this, "readCommandApdu")
        // timeoutMs is forwarded as given. Any limit or wait is applied by the engine, not here.
        return serviceHandlerAsync { mScanningImpl.readCommandApdu(uuid, timeoutMs) }
    }

    /**
     * This function sends Response APDU from Android to module through BLE.
     * @param uuid is target service uuid for current read operation.
     * @param responseApdu is the bytes of apdu response.
     */
    suspend fun sendResponseApdu(uuid: String, responseApdu: ByteArray) {
        Log.d(this, "sendResponseApdu")
        serviceHandlerAsync { mScanningImpl.sendResponseApdu(uuid, responseApdu) }
    }

    /**
     * This function sends Response APDU from Android to module through BLE. you can fill the hexful data to this function immediately.
     * @param uuid is target service uuid for current read operation.
     * @param responseApdu is a hex string of apdu response.
     */
    suspend fun sendResponseApdu(uuid: String, responseApdu: String) {
        Log.d(this, "sendResponseApdu")
        // The hex string is decoded inside the handler block, so a bad string fails there. The
        // bytes that reach the engine are the same as in the ByteArray overload.
        serviceHandlerAsync {
            mScanningImpl.sendResponseApdu(
                uuid,
                responseApdu.hexStringToByteArray()
            )
        }
    }

    /**
     * Send pre-defined Package for initialize LF module.
     * @param lfContext is APDU init context to send from entity
     * @param autoConnect whether the peripheral device should connect automatically.
     * @param usbHandleTapOutInCentralMode whether the module handles tap-out in central mode.
     * @see ICreatorSensor
     * @example
     *      ScanningService.instance.sendInitPackage(client,
     *                                               true,
     *                                               true)
     */
    suspend fun sendInitPackage(lfContext: LfRequestContext, autoConnect: Boolean = false, usbHandleTapOutInCentralMode: Boolean = false) {
        Log.d(this, "sendInitPackage")
        // Both flags default to false, so callers that omit them get no auto-connect and no
        // tap-out handling in central mode.
        serviceHandlerAsync {
            mScanningImpl.sendInitPackage(
                lfContext,
                autoConnect,
                usbHandleTapOutInCentralMode
            )
        }
    }

    /**
     * Start consuming service of module
     * @param uuid is target service uuid for current read operation.
     * @example
     *      ScanningService.instance.startService(uuid)
     */
    suspend fun startService(uuid: String) {
        // Only start logs the uuid. This helps pair a start with its stop in the log.
        Log.d(this, "startService", uuid)
        serviceHandlerAsync { mScanningImpl.startService(uuid) }
    }

    /**
     * Stop consuming service of module
     * @param uuid is target service uuid for current read operation.
     * @example
     *      ScanningService.instance.stopService(uuid)
     */
    suspend fun stopService(uuid: String) {
        Log.d(this, "stopService")
        // Stops consuming only the service for this uuid. Scanning is stopped separately through
        // stopScanning.
        serviceHandlerAsync { mScanningImpl.stopService(uuid) }
    }
}
