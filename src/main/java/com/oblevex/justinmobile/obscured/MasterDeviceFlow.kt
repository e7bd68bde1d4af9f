/*
 * Abstract base for a flow that drives one BLE device and reports a single outcome to a
 * FlowCallback. start marks the flow active, runs the subclass hooks prepare and onStart, resets
 * the state, connects to the device and registers for BLE events, while handleAction passes
 * actions on to onAction. Results and errors go out through internalCallback, which forwards them
 * only while the flags say active and then clears that flag, so the caller hears at most one
 * outcome per start. cancel and finishExecution both unregister, return the phase to IDLE and may
 * close the GATT connection.
 */
package com.oblevex.justinmobile.obscured

import android.content.Context
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.ble.internal.BleServiceEventManager
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.util.commons.util.logger.ILogger
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

internal abstract class MasterDeviceFlow(
    public var context: Context,
    public var bleService: JustinBleService,
    private var device: JustinDevice
) : MasterFlow, DeviceEventListener {
    private val logger: ILogger = LoggerFactory.getLogger(MasterDeviceFlow::class.java)

    public var state: FlowState = FlowState()

    public var flags: FlowFlags = FlowFlags()
    protected var digitalKey: DigitalKey? = null

    private var callback: FlowCallback? = null
    public var stateObserver: StateObserver<FlowState>? = null
    fun finishWithError(justinException: JustinException) {
        finishExecution(justinException)
    }

    fun finishWithErrorForced(justinException: JustinException, forceDisconnect: Boolean) {
        finishExecution(justinException, forceDisconnect)
    }

    override fun cancel() {
        logger.debug("Canceling MasterDeviceManager processes...")
        // Clearing active first makes any late result or error from internalCallback silent.
        flags.setActive(false)
        flags.setBusy(false)
        this.unregisterEvents()
        callback = null
        digitalKey = null
        disconnectGatt()
        state.updatePhase(FlowConstants.FlowPhase.IDLE)
        task?.cancel()
        logger.debug("MasterDeviceManager processes cancelled")
    }
    private fun disconnectGatt() {
        logger.debug("tryDisconnectGattIfConnected")
        // Failures while disconnecting or closing are swallowed so that cancel and finishExecution
        // still complete.
        try {
            bleService.disconnect()
            bleService.close()
        }catch (e: Exception){

        }

    }

    public var task: FlowTask? = null
    public fun unregisterEvents() {
        BleServiceEventManager.unregisterListener(this)
    }

    protected abstract fun onStart()
    protected abstract fun prepare()
    protected abstract fun onAction(action: String, data: String?)
    override fun start(digitalKey: DigitalKey?, retryCount: Int, callback: FlowCallback) {
        flags.setActive(true)
        flags.setBusy(false)
        this.digitalKey = digitalKey
        this.callback = callback
        this.task = null
        logger.debug("Starting flow version ")
        prepare()
        onStart()
        state.reset()
        state.updatePhase(FlowConstants.FlowPhase.IDLE)
        stateObserver?.onStateChanged(true, state)
        // An empty address skips connect entirely; either that or a failed connect falls back to a
        // disconnect action, and start ends with error 400 only if that action is not performed.
        if (!(device.getAddress().length != 0 && bleService.connect(device.getAddress()))) {
            val hasPerformedDisconnect = state.perform(FlowConstants.FlowAction.disconnect)
            if (!hasPerformedDisconnect) {
                val error = JustinException(400)
                finishExecution(error)
                return
            }
        }
        // Drops any earlier registration of this listener before adding it again.
        this.unregisterEvents()
        BleServiceEventManager.registerListener(this)
    }

    public val internalCallback = object : FlowCallback {
        override fun retrieveDigitalKey(digitalKeyRetrieveParams: DigitalKeyRetrieveParams): DigitalKey? {
            if (flags.isActive()) {
                return callback?.retrieveDigitalKey(digitalKeyRetrieveParams)
            }
            return null
        }

        override fun onOpResult(opResultReportData: OpResultData) {
            if (flags.isActive()) {
                flags.setActive(false)
                callback?.onOpResult(opResultReportData)
            }
        }

        override fun onError(ex: JustinException, retryWith: DigitalKey?) {
            if (flags.isActive()) {
                flags.setActive(false)
                callback?.onError(ex, retryWith)
            }
        }
    }
    override fun handleAction(action: String, data: String?) {
        onAction(action, data)
    }

    override fun setDevice(justinBluetoothDevice: JustinDevice) {
        this.device = justinBluetoothDevice
    }
    /**
     * forceDisconnect defaults to true, so finishWithError always closes the connection, and
     * retryWith is passed unchanged to the caller.
     */
    fun finishExecution(justinException: JustinException, forceDisconnect: Boolean = true, retryWith: DigitalKey? = null) {
        logger.debug("Finishing execution with $justinException and force $forceDisconnect")
        digitalKey = null
        this.unregisterEvents()
        state.updatePhase(FlowConstants.FlowPhase.IDLE)
        if (forceDisconnect) {
            disconnectGatt()
        }
        // Goes through internalCallback, so after cancel or an earlier outcome this error is
        // dropped.
        internalCallback.onError(justinException, retryWith)
    }
}
