// Stand-in for the JustIN SDK's internal flow types that its three source files here
// (MasterDeviceFlow, TagData, EncodingType) use; the rest of that package is not in the tree.
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey

internal class JustinDevice(private val address: String) {
    fun getAddress(): String = address
}

internal interface MasterFlow {
    fun start(digitalKey: DigitalKey?, retryCount: Int, callback: FlowCallback)
    fun cancel()
    fun setDevice(justinBluetoothDevice: JustinDevice)
}

internal interface DeviceEventListener {
    fun handleAction(action: String, data: String?)
}

internal interface FlowCallback {
    fun retrieveDigitalKey(digitalKeyRetrieveParams: DigitalKeyRetrieveParams): DigitalKey?
    fun onOpResult(opResultReportData: OpResultData)
    fun onError(ex: JustinException, retryWith: DigitalKey?)
}

internal interface StateObserver<T> {
    fun onStateChanged(changed: Boolean, state: T)
}

internal interface FlowTask {
    fun cancel()
}

internal object FlowConstants {
    enum class FlowPhase { IDLE }
    enum class FlowAction { disconnect }
}

/** The flow's phase; no action handlers are known here, so none is performed. */
internal class FlowState {
    var phase = FlowConstants.FlowPhase.IDLE
        private set

    fun reset() {
        phase = FlowConstants.FlowPhase.IDLE
    }

    fun updatePhase(newPhase: FlowConstants.FlowPhase) {
        phase = newPhase
    }

    fun perform(action: FlowConstants.FlowAction): Boolean = false
}

internal class FlowFlags {
    private var active = false
    private var busy = false

    fun isActive() = active
    fun setActive(value: Boolean) {
        active = value
    }
    fun setBusy(value: Boolean) {
        busy = value
    }
}

internal class OpResultData(val opResult: Int)

class TagIdentifier(val value: Int)

object HexUtils {
    fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}

object CollectionUtils {
    fun <T> listsEqual(first: List<T>, second: List<T>): Boolean = first == second
}
