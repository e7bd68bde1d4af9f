/*
 * Provides one lazily created, process-wide facade over an ILeashingService engine that logs each
 * call and then forwards it. Synchronous calls go through serviceHandle and suspend calls through
 * serviceHandlerAsync, both inherited from AuthV2Base. Overloads that take hex strings convert
 * them to byte arrays before forwarding. Every method reads the shared mLeashingImpl when it runs,
 * so an engine swapped in with setEngine takes effect for all calls made after the swap.
 */
package com.beldeto.swdk.auth.v2.service.ble

import android.app.Application

import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.contracts.ble.ILeashingService
import com.beldeto.swdk.auth.v2.entities.BleConfig
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.KeyCreatorV2
import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log

class LeashingService private constructor() : AuthV2Base() {
    companion object {
        /**
         * The lazy delegate uses Kotlin's default synchronized mode, so the constructor runs once,
         * on first access to instance, even if several threads reach it together.
         */
        private val instanceDelegate = lazy {
            LeashingService()
        }

        val instance: LeashingService
            get() {
                return instanceDelegate.value
            }
    }

    /**
     * This property has no backing field. Its getter reads mLeashingImpl on each access, so after
     * setEngine it returns the replacement engine.
     */
    val service: ILeashingService
        get() {
            return mLeashingImpl
        }

    /**
     * The default engine comes from the base class's lookup by interface type and is resolved
     * once, when the singleton is constructed.
     */
    private var mLeashingImpl = service(ILeashingService::class)

    /**
     * The replacement affects only calls that read mLeashingImpl afterwards. A lambda already
     * running inside a handler keeps the engine it has already read.
     */
    fun setEngine(engine: ILeashingService) {
        mLeashingImpl = engine
    }

    fun initialize(context: Application) {
        Log.d(this, "initialize")
        serviceHandle {
            mLeashingImpl.initialize(context)
        }
    }

    /**
     * Unlike getLeashingStatus, this reads the engine directly rather than through serviceHandle.
     */
    fun getBleStatus(): Boolean {
        Log.d(this, "getBleStatus")
        return mLeashingImpl.getBleStatus()
    }

    suspend fun startLeashingService(config: BleConfig): Boolean {
        Log.d(this, "startLeashingService")
        return serviceHandlerAsync {
            mLeashingImpl.startLeashingService(config)
        }
    }

    suspend fun stopLeashingService(): Boolean {
        Log.d(this, "stopLeashingService")
        return serviceHandlerAsync {
            mLeashingImpl.stopLeashingService()
        }
    }

    /**
     * hexStringToByteArray is called on a nullable receiver, so a null key still goes through the
     * extension. Whatever it returns for null is what the engine receives.
     */
    suspend fun initExchangerService(
        lfContext: LfRequestContext, keyForCreatorHexStr: String? = null, iCreatorSensor: ICreatorSensor
    ): KeyCreatorV2 {
        Log.d(this, "initExchangerService", lfContext.connectedDevice)
        return serviceHandlerAsync {
            mLeashingImpl.initExchangerService(lfContext,
                keyForCreatorHexStr.hexStringToByteArray(),
                iCreatorSensor)
        }
    }

    /**
     * The byte-array key, including null, is forwarded unchanged.
     */
    suspend fun initExchangerService(
        lfContext: LfRequestContext, keyForCreator: ByteArray? = null, iCreatorSensor: ICreatorSensor
    ): KeyCreatorV2 {
        Log.d(this, "initExchangerService", lfContext.connectedDevice)
        return serviceHandlerAsync {
            mLeashingImpl.initExchangerService(lfContext, keyForCreator, iCreatorSensor)
        }
    }

    /**
     * Both flags default to false, and any result from the handler is discarded.
     */
    suspend fun sendInitPackage(lfContext: LfRequestContext, autoConnect: Boolean = false,
                                usbHandleTapOutInCentralMode: Boolean = false) {
        Log.d(this, "sendInitPackage", lfContext.connectedDevice)
        serviceHandlerAsync {
            mLeashingImpl.sendInitPackage(lfContext, autoConnect, usbHandleTapOutInCentralMode)
        }
    }

    /**
     * A null callback is forwarded as given, so the engine decides what registering null means.
     */
    fun registerLeashingResultEvent(
        connectedDevice: ((deviceUuid: String, isTimeout: Boolean) -> Unit)?
    ) {
        Log.d(this, "registerLeashingResultEvent")
        serviceHandle {
            mLeashingImpl.registerLeashingResultEvent(connectedDevice)
        }
    }

    fun registerBleConnectionChangedEvent(
        uuid: String, observer: Any, action: (DataConnectionState) -> Unit
    ) {
        Log.d(this, "registerBleConnectionChangedEvent", uuid)
        serviceHandle {
            mLeashingImpl.registerBleConnectionChangedEvent(uuid, observer, action)
        }
    }

    /**
     * Here newSensor receives the raw bytes, including empty arrays, and runs as a suspend
     * function.
     */
    fun reInitExchangerService(
        sensorName: String, lfContext: LfRequestContext, autoConnect: Boolean, readResponse: Boolean, newSensor: (suspend (ByteArray) -> Unit)?
    ) {
        Log.d(this, "reInitExchangerService", lfContext.connectedDevice)
        serviceHandle {
            mLeashingImpl.reInitExchangerService(sensorName, lfContext, autoConnect,
                readResponse, newSensor)
        }
    }

    /**
     * Variant that reports each non-empty new sensor as a hex string; [ignore] is not used.
     */
    fun reInitExchangerService(
        sensorName: String,
        lfContext: LfRequestContext,
        autoConnect: Boolean,
        readResponse: Boolean,
        ignore: Boolean,
        newSensor: ((newHexStrSensor: String) -> Unit)?,
    ) {
        Log.d(this, "reInitExchangerService", lfContext.connectedDevice)
        serviceHandle {
            // The engine's byte callback is wrapped so that empty arrays are dropped. For example,
            // a zero-length array calls nothing, while a two-byte array reaches newSensor as its
            // hex text.
            mLeashingImpl.reInitExchangerService(sensorName, lfContext, autoConnect,
                readResponse) {
                if (it.isNotEmpty()) {
                    // The safe call also skips the hex conversion when newSensor is null, because
                    // the argument is evaluated only for a non-null receiver.
                    newSensor?.invoke(it.toHexString())
                }
            }
        }
    }

    /**
     * timeoutMs is passed unchanged, and the response context is whatever the async handler
     * returns.
     */
    suspend fun readCommandApdu(uuid: String, timeoutMs: Long): BleResponseContext {
        Log.d(this, "readCommandApdu", uuid)
        return serviceHandlerAsync {
            mLeashingImpl.readCommandApdu(uuid, timeoutMs)
        }
    }

    /**
     * The hex text is converted before the handler runs, so the engine only ever sees bytes. How
     * odd-length or non-hex input is handled is decided by the extension.
     */
    suspend fun sendResponseApdu(uuid: String, responseApdu: String) {
        Log.d(this, "sendResponseApdu", uuid)
        serviceHandlerAsync {
            mLeashingImpl.sendResponseApdu(uuid, responseApdu.hexStringToByteArray())
        }
    }

    suspend fun sendResponseApdu(uuid: String, responseApdu: ByteArray) {
        Log.d(this, "sendResponseApdu", uuid)
        serviceHandlerAsync {
            mLeashingImpl.sendResponseApdu(uuid, responseApdu)
        }
    }

    /**
     * This uses the same conversion as the hex overload of sendResponseApdu, and the byte overload
     * below forwards its data as is.
     */
    suspend fun disconnectAntiPassBack(uuid: String, data: String) {
        Log.d(this, "disconnectAntiPassBack", uuid)
        serviceHandlerAsync {
            mLeashingImpl.disconnectAntiPassBack(uuid, data.hexStringToByteArray())
        }
    }

    suspend fun disconnectAntiPassBack(uuid: String, data: ByteArray) {
        Log.d(this, "disconnectAntiPassBack", uuid)
        serviceHandlerAsync {
            mLeashingImpl.disconnectAntiPassBack(uuid, data)
        }
    }

    suspend fun disconnectNoCred(uuid: String) {
        Log.d(this, "disconnectNoCred", uuid)
        serviceHandlerAsync {
            mLeashingImpl.disconnectNoCred(uuid)
        }
    }

    suspend fun disconnect(uuid: String) {
        Log.d(this, "disconnect", uuid)
        serviceHandlerAsync {
            mLeashingImpl.disconnect(uuid)
        }
    }

    suspend fun stopService(uuid: String) {
        Log.d(this, "stopService", uuid)
        serviceHandlerAsync {
            mLeashingImpl.stopService(uuid)
        }
    }

    suspend fun startService(uuid: String) {
        Log.d(this, "startService", uuid)
        serviceHandlerAsync {
            mLeashingImpl.startService(uuid)
        }
    }

    /**
     * This is a synchronous, non-suspending request, unlike startService and stopService.
     */
    fun setExchangerToScanning(uuid: String) {
        Log.d(this, "setExchangerToScanning", uuid)
        serviceHandle {
            mLeashingImpl.setExchangerToScanning(uuid)
        }
    }

    /**
     * Returns the value produced by the serviceHandle block, so the result type follows the
     * engine's answer.
     */
    fun getLeashingStatus(): Boolean {
        Log.d(this, "getLeashingStatus")
        return serviceHandle {
            mLeashingImpl.getLeashingStatus()
        }
    }

    /**
     * This is a computed property without caching: each read asks the current engine again.
     */
    val isSupportLeashing: Boolean
        get() {
            return serviceHandle {
                mLeashingImpl.isSupportLeashing()
            }
        }
}
