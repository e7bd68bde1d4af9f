/*
 * Runs BLE leashing, where the phone advertises through a BluetoothCore and connected peripherals
 * exchange APDUs with it, as one shared instance. initialize must run first: every call that goes
 * through bleCore throws until it does. Peripherals are recorded by uuid in mDevicesConnected from
 * the connect delegate callbacks. initExchangerService then gives each one an IApduDataExchanger
 * in mExchangerService, and most per-device calls look that exchanger up first. A typical order is
 * initialize, registerLeashingResultEvent with a callback, startLeashingService, wait for the
 * connect callback, initExchangerService, then the readCommandApdu and sendResponseApdu exchange,
 * and finally stopService. desfireValidate and resetDesfireService swap a uuid's exchanger between
 * the AES exchanger and a DESFire wrapper around it.
 */
package com.beldeto.swdk.auth.v2.implementations.ble

import android.app.Application
import com.beldeto.swdk.auth.v2.DesfireServiceManager
import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.contracts.ble.ILeashingService
import com.beldeto.swdk.auth.v2.entities.BleConfig
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.ErrorCodeV2
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.auth.v2.entities.converted.KeyCreatorV2
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IBlueFalconAdapter
import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceConnectDelegate
import com.beldeto.swdk.auth.v2.internal.ble.core.BluetoothCore
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.SabreAesExchangerService
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.SabreDesfireExchangerService
import com.beldeto.swdk.auth.v2.internal.ble.helper.utils.Mapper.mapV2
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral
import com.beldeto.swdk.auth.v2.services.helper.apdu.ApduContext
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.IApduDataExchanger
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log

/**
 * The private constructor plus the companion's instance mean callers share a single object, so the
 * maps and callback below are shared by all of them.
 */
class LeashingServiceImpl private constructor() : AuthV2Base(),
    ILeashingService, IDeviceConnectDelegate {

    companion object {
        /**
         * These byte sequences are sent as init packages by the disconnect methods below; the
         * anti-passback one is only a prefix that disconnectAntiPassBack extends with caller data.
         */
        private val DISCONNECT_CMD: ByteArray = "40010000".hexStringToByteArray()
        private val DISCONNECT_CMD_WITH_NO_CRED: ByteArray = "4001FF".hexStringToByteArray()
        private val DISCONNECT_CMD_WITH_ANTI_PASS_BACK: ByteArray = "4001FE".hexStringToByteArray()

        /**
         * A Kotlin lazy delegate is synchronized by default, so concurrent first accesses still
         * build only one instance.
         */
        val instance by lazy { LeashingServiceImpl() }
    }

    /**
     * Set only by registerLeashingResultEvent; called with the peripheral uuid and true on connect
     * or false on disconnect.
     */
    private var mDeviceConnectCallBack: ((String, Boolean) -> Unit)? = null

    private var leashingInstance: BluetoothCore? = null

    /**
     * Any method reading this before initialize has set leashingInstance fails with a plain
     * Exception, not an ErrorDetailV2.
     */
    private val bleCore: BluetoothCore
        get() {
            return leashingInstance ?: throw Exception("Have to init session before get bluetoothCore!")
        }

    /**
     * Filled only by didDeviceConnect while advertising is on; cleared by didDeviceDisconnect,
     * stopService and registerLeashingResultEvent(null).
     */
    private var mDevicesConnected = mutableMapOf<String, BluetoothPeripheral>()

    /**
     * Holds at most one exchanger per uuid; the value is either a SabreAesExchangerService or a
     * SabreDesfireExchangerService wrapping one.
     */
    private val mExchangerService = mutableMapOf<String, IApduDataExchanger>()

    private fun getExchangerService(uuid: String): IApduDataExchanger {
        return mExchangerService[uuid] ?: run {
            // A missing exchanger is reported in one of two ways: NotFoundExchanger while the uuid
            // is still connected (for example before initExchangerService), and
            // DeviceAlreadyDisconnected otherwise.
            if (mDevicesConnected.containsKey(uuid)) throw ErrorDetailV2(
                errorCode = ErrorCodeV2.NotFoundExchanger,
                logMsg = "Could not find Exchanger Leashing Service uuid = $uuid"
            )
            else throw ErrorDetailV2(
                errorCode = ErrorCodeV2.DeviceAlreadyDisconnected,
                logMsg = "Device $uuid already disconnected"
            )
        }
    }

    override fun initialize(context: Application) {
        // A second call returns early, so the Application passed on later calls is ignored.
        if (leashingInstance != null) {
            Log.d(this, "leashingInstance is exist ====")
            return
        }
        val bleService = service(
            IBlueFalconAdapter::class,
            context,
            "7a420001-3285-3812-84f2-4524897cdcba"
        )
        DesfireServiceManager.get.init(context)
        leashingInstance = BluetoothCore(bleService)
    }

    override fun runCoroutine(uuid: String, action: suspend () -> Unit) {
        getExchangerService(uuid).runCoroutine(action)
    }

    override fun getBleStatus(): Boolean {
        return bleCore.isBluetoothOn
    }

    override fun getLeashingStatus(): Boolean {
        return bleCore.blueFalconAdapter.isAdvertising
    }

    override suspend fun startLeashingService(config: BleConfig): Boolean {
        return bleCore.startAdvertising(config)
    }

    override suspend fun stopLeashingService(): Boolean {
        // Clearing the callback first detaches the delegate and empties mDevicesConnected, so
        // connect events that arrive while advertising stops are not recorded or reported.
        registerLeashingResultEvent(null)
        return bleCore.stopAdvertising()
    }

    override suspend fun startService(uuid: String) {
        getExchangerService(uuid).startService()
    }

    override suspend fun stopService(uuid: String) {
        // Any failure, including the lookup for an unknown uuid, is only logged; if stopService
        // throws, the map entries and subscription stay in place because the removals come after
        // it.
        try {
            getExchangerService(uuid).stopService()
            mDevicesConnected.remove(uuid)
            mExchangerService.remove(uuid)
            leashingInstance?.unSubscribeDevicePeripheral(uuid)
        } catch (_: Exception) {
            Log.d(this, "already stopped", uuid)
        }
    }

    override suspend fun readCommandApdu(uuid: String, timeoutMs: Long): BleResponseContext {
        val exService = getExchangerService(uuid)
        // This is true only after desfireValidate has installed the DESFire wrapper for this uuid.
        val isDesfireCommand = exService is SabreDesfireExchangerService
        val cmd = exService.readCommandApdu(timeoutMs)
        return BleResponseContext(uuid, isDesfireCommand, cmd)
    }

    override suspend fun sendResponseApdu(uuid: String, responseApdu: ByteArray) {
        Log.d(this, "sendResponseApdu = " + responseApdu.toHexString(), uuid)
        val exchangerService = getExchangerService(uuid)
        val send = exchangerService.sendResponseApdu(responseApdu)
        // A false result from the exchanger becomes a WriteDataError here, so callers only have to
        // handle exceptions.
        if (!send) {
            throw ErrorDetailV2(
                errorCode = ErrorCodeV2.WriteDataError,
                logMsg = "Cannot Send cmd for uuid == $uuid"
            )
        }
    }

    override suspend fun disconnect(uuid: String) {
        // Disconnect commands go out on the init-package path rather than as a response APDU.
        getExchangerService(uuid).sendInitPackage(DISCONNECT_CMD)
    }

    override suspend fun disconnectNoCred(uuid: String) {
        getExchangerService(uuid).sendInitPackage(DISCONNECT_CMD_WITH_NO_CRED)
    }

    override suspend fun disconnectAntiPassBack(uuid: String, data: ByteArray) {
        // The 3-byte prefix is followed by data; for example 2 bytes of data give a 5-byte
        // package.
        getExchangerService(uuid).sendInitPackage(DISCONNECT_CMD_WITH_ANTI_PASS_BACK + data)
    }

    override suspend fun sendInitPackage(
        lfContext: LfRequestContext,
        autoConnect: Boolean,
        usbHandleTapOutInCentralMode: Boolean
    ) {
        // A null card type or technology falls back to Lf and Mifare, the same defaults the other
        // two init paths use.
        val context = ApduContext(
            cardType = lfContext.cardType ?: CardType.Lf,
            technology = lfContext.cardTechnology ?: Technology.Mifare
        )
        context.setCardData(lfContext.cardDataValue, lfContext.cardDataType)
        Log.d(this, "==== sendInitPackage context = $lfContext", lfContext.connectedDevice)
        val exchangeService = getExchangerService(lfContext.connectedDevice)
        val sendingInitPackage = exchangeService.sendInitPackage(
            context.getInitPackage(
                autoConnect, usbHandleTapOutInCentralMode, lfContext.antiPassback?.toByte(),
                lfContext.isUniversal, lfContext.enableDESFire.validateDESFire()
            )
        )

        if (!sendingInitPackage) {
            throw ErrorDetailV2(
                errorCode = ErrorCodeV2.WriteDataError,
                logMsg = "Cannot send init package for ${lfContext.connectedDevice}"
            )
        }
    }

    override fun reInitExchangerService(
        sensorName: String,
        lfRequestContext: LfRequestContext,
        autoConnect: Boolean,
        readResponse: Boolean,
        newSensor: (suspend (ByteArray) -> Unit)?,
    ) {
        // The exchanger calls are suspend functions and this method is not, so the work is placed
        // inside startCoroutine; errors thrown below are raised inside that block.
        startCoroutine(this) {
            Log.d(
                this@LeashingServiceImpl,
                "reInitExchangerService",
                lfRequestContext.connectedDevice
            )

            val exchanger = getExchangerService(lfRequestContext.connectedDevice)
            //check sensor name
            if (sensorName.isEmpty()) {
                //read sensor name
                val cmd = "FF30010000".hexStringToByteArray()
                // With an empty sensorName the name is queried first: a fixed command is written
                // as a response with a 5000 ms timeout, then the reply is read with the same
                // timeout.
                val isWriteSuccess = exchanger.sendResponseApdu(cmd, 5000)
                if (isWriteSuccess) {
                    //read response cmd name
                    val cmdResponse = exchanger.readCommandApdu(5000)
                    // A null or empty reply skips newSensor, but the init package is still resent.
                    if (cmdResponse != null && cmdResponse.isNotEmpty()) {
                        newSensor?.invoke(cmdResponse)
                    }
                } else {
                    throw ErrorDetailV2(
                        errorCode = ErrorCodeV2.WriteDataError,
                        logMsg = "Cannot read name for ${lfRequestContext.connectedDevice}"
                    )
                }
            }
            //build init package
            val context = ApduContext(
                cardType = lfRequestContext.cardType ?: CardType.Lf,
                technology = lfRequestContext.cardTechnology ?: Technology.Mifare
            )
            // Unlike sendInitPackage, this call leaves usbHandleTapOutInCentralMode out, so
            // getInitPackage's default value applies.
            context.setCardData(lfRequestContext.cardDataValue, lfRequestContext.cardDataType)

            //resend init package
            val sendingInitPackage = exchanger.sendInitPackage(
                context.getInitPackage(
                    autoConnect,
                    antiPassback = lfRequestContext.antiPassback?.toByte(),
                    isUniversal = lfRequestContext.isUniversal,
                    enableDESFire = lfRequestContext.enableDESFire.validateDESFire()
                )
            )
            if (!sendingInitPackage) {
                throw ErrorDetailV2(
                    errorCode = ErrorCodeV2.WriteDataError,
                    logMsg = "Cannot send init package when reInitExchangerService for ${lfRequestContext.connectedDevice}"
                )
            }
            //read init response
            if (readResponse) {
                // The init reply is read with the exchanger's default timeout and its value is not
                // used.
                exchanger.readCommandApdu()
            }
        }
    }

    override suspend fun initExchangerService(
        lfContext: LfRequestContext,
        keyForCreator: ByteArray?,
        iCreatorSensor: ICreatorSensor?,
    ): KeyCreatorV2 {
        val uuid = lfContext.connectedDevice
        // The device must already be recorded by didDeviceConnect, which means advertising was on
        // when it connected.
        val peripheral = mDevicesConnected[uuid] ?: throw ErrorDetailV2(
            errorCode = ErrorCodeV2.NotFoundConnectedDevice,
            logMsg = "Could not find uuid in device connected list"
        )
        // A non-null, non-empty key builds the creator from that key; a null or empty key uses the
        // overload without one.
        val keyCreator = when {
            //key given -> create the key creator with it
            keyForCreator != null && keyForCreator.isNotEmpty() -> {
                initKeyCreator(uuid, keyForCreator, iCreatorSensor)
            }
            //no key given
            else -> {
                initKeyCreator(uuid, iCreatorSensor)
            }
        }
        val exchange = uuid.sabreAesDataExchangeService(
            blePeripheralDataService(bleCore, peripheral), keyCreator
        )
        Log.d(this, "=======Add Sabre Leashing Service uuid = $uuid ===", uuid)

        // Registering before startService and the first send lets desfireValidate, which looks the
        // exchanger up by uuid, find it.
        mExchangerService[uuid] = exchange
        //start job
        exchange.startService()

        //send init
        val context = ApduContext(
            cardType = CardType.Lf,
            technology = Technology.Mifare
        )
        // The first init package always uses Lf/Mifare, autoConnect true and usbHandleTapOutInCentralMode false.
        // enableDESFire is passed as given, while the other paths pass it through validateDESFire.
        val isSendSuccess = exchange.sendInitPackage(
            context.getInitPackage(
                autoConnect = true,
                usbHandleTapOutInCentralMode = false,
                antiPassback = lfContext.antiPassback?.toByte(),
                isUniversal = lfContext.isUniversal,
                enableDESFire = lfContext.enableDESFire
            )
        )
        if (isSendSuccess) {
            // The reply is awaited for up to 3000 ms; if it is null or empty, initSuccess is left
            // as it was and the creator is still returned.
            val initResponse = exchange.readCommandApdu(3000)
            if (initResponse?.isNotEmpty() == true) {
                // An exception from desfireValidate is treated like a false result, so initSuccess
                // ends up false in both cases.
                val desfireSuccess = kotlin.runCatching {
                    desfireValidate(uuid, initResponse, lfContext.timeoutMs)
                }.getOrNull() ?: false
                keyCreator.initSuccess = desfireSuccess
                Log.d(this, "initExchangerService: desfireSuccess = $desfireSuccess", uuid)
            }
            Log.d(
                this,
                "=======READ INIT RESPONSE === ${if (initResponse != null) initResponse.toHexString() else null}",
                uuid
            )
            return keyCreator.mapV2()
        } else {
            throw ErrorDetailV2(
                errorCode = ErrorCodeV2.WriteDataError,
                logMsg = "Cannot send init package when initExchangerService for $uuid"
            )
        }
    }

    override suspend fun desfireValidate(uuid: String, initResponse: ByteArray, timeoutMs: Long): Boolean {
        //Check desfire condition
        val exchange = getExchangerService(uuid)
        // Only an AES exchanger is wrapped; if a DESFire wrapper is already installed, the result
        // is false and no validation runs.
        return when (exchange) {
            is SabreAesExchangerService -> {
                // The wrapper replaces the map entry before validate runs, so it stays installed
                // even when validation returns false or throws.
                val validateDesfireService = SabreDesfireExchangerService(exchange).apply {
                    mExchangerService[uuid] = this
                }
                validateDesfireService.validate(initResponse, timeoutMs)
            }

            else -> false
        }
    }

    override suspend fun resetDesfireService(uuid: String) {
        // This undoes desfireValidate by putting back the wrapped AES exchanger; it does nothing
        // when the uuid has no exchanger or already has the AES one.
        mExchangerService[uuid]?.apply {
            if (this is SabreDesfireExchangerService) {
                mExchangerService[uuid] = this.aesExchangerService
            }
        }
    }

    override fun didDiscoverCharacteristc(value: BluetoothPeripheral) {
        Log.d(this, "=== LEASHING DEVICE DISCOVER CHARACTERIST ===")
    }

    override fun didDeviceConnect(bluetoothPeripheral: BluetoothPeripheral) {
        // Connections while not advertising are dropped, so such devices never reach
        // mDevicesConnected and initExchangerService rejects them.
        if (!getLeashingStatus()) return
        mDevicesConnected[bluetoothPeripheral.uuid] = bluetoothPeripheral
        mDeviceConnectCallBack?.apply {
            Log.d(
                this@LeashingServiceImpl,
                "===LEASHING DEVICE CONNECTED " + bluetoothPeripheral.name,
                bluetoothPeripheral.uuid
            )
            invoke(bluetoothPeripheral.uuid, true)
        }
    }

    override fun didDeviceDisconnect(bluetoothPeripheral: BluetoothPeripheral) {
        // Both entries are removed before the callback fires, so calls made from it for this uuid
        // get DeviceAlreadyDisconnected.
        mDevicesConnected.remove(bluetoothPeripheral.uuid)
        mExchangerService.remove(bluetoothPeripheral.uuid)
        Log.d(this, "===LEASHING DEVICE DISCONNECTED " + bluetoothPeripheral.name, bluetoothPeripheral.uuid)
        mDeviceConnectCallBack?.apply {
            invoke(bluetoothPeripheral.uuid, false)
        }
    }

    override fun didDiscoverServices(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, "=== LEASHING DEVICE DISCOVER SERVICE ===")
    }

    override fun didRssiChange(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, "=== LEASHING DEVICE RSSI CHANGE ===")
    }

    override fun didMtuChange(bluetoothPeripheral: BluetoothPeripheral, mtuValue: Int) {
        Log.d(this, "=== didMtuChange === $mtuValue")
    }

    override fun isSupportLeashing(): Boolean {
        return bleCore.isSupportLeashing
    }

    override fun registerBleConnectionChangedEvent(
        uuid: String,
        observer: Any,
        action: (stateData: DataConnectionState) -> Unit
    ) {
        // This needs an exchanger, so it only works after initExchangerService and before
        // disconnect or stopService.
        getExchangerService(uuid).currentDataService.registerBleConnectionChangedEvent(observer, action)
    }

    override fun registerLeashingResultEvent(connectedDevice: ((uuid: String, result: Boolean) -> Unit)?) {
        // Null detaches this object as the connect delegate and forgets connected devices,
        // although mExchangerService is kept; a non-null callback attaches it again.
        if (connectedDevice == null) {
            Log.d(this, "registerDelegate === didDeviceConnectCallBack == null")
            bleCore.setDeviceConnectDelegate(null)
            mDevicesConnected.clear()
        } else {
            Log.d(this, "registerDelegate === didDeviceConnectCallBack != null")
            bleCore.setDeviceConnectDelegate(this)
        }
        mDeviceConnectCallBack = connectedDevice

    }

    override fun setExchangerToScanning(uuid: String) {
        // ScanningServiceImpl receives whichever exchanger is installed right now, the AES one or
        // the DESFire wrapper.
        ScanningServiceImpl.instance.setLeashingExchanger(uuid, getExchangerService(uuid))
    }
}
