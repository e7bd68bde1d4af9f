/*
 * Holds one process-wide engine. init stores the context and options. getBlackbox then collects
 * root, debug flags, VPN presence, the files directory path and the package name into a
 * DeviceInfo, and hands it with the device id to CalmeNexReport.buildReport.
 */
package engine

import android.content.Context
import app.calmenex.CalmeNexReport
import app.calmenex.NetworkTypeProbe
import app.device.DebuggerDetector
import app.device.DeviceIdProvider
import app.device.DisplayInfo
import app.device.RootDetector
import com.beldeto.secure.beans.DeviceInfo
import options.RiskOptions
import org.json.JSONObject

/** Builds the risk "blackbox": the device's id and a report of its root, debug and VPN state. */
class RiskEngine private constructor() {
    private var context: Context? = null
    var options: RiskOptions? = null
        private set

    object Holder {
        private val instance = RiskEngine()

        @JvmStatic
        fun getInstance(): RiskEngine = instance
    }

    fun init(context: Context, options: RiskOptions) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to an Activity; the given context is used only when that is null.
        this.context = context.applicationContext ?: context
        this.options = options
    }

    fun getBlackbox(): JSONObject {
        // Throws IllegalStateException with this message when init has not run yet.
        val context = checkNotNull(context) { "Call STRisk.init first" }
        val display = DisplayInfo(context)
        val deviceInfo = DeviceInfo(
            root = RootDetector().isRooted(),
            debug = DebuggerDetector().getDebugFlags(),
            vpn = NetworkTypeProbe.hasNetworkType(context, VPN),
            filesAbsolutePath = display.getFilesDirPath(),
            packageName = display.getPackageName()
        )
        return CalmeNexReport.buildReport(DeviceIdProvider(context.contentResolver).getDeviceId(), deviceInfo)
    }

    private companion object {
        const val VPN = 3
    }
}
