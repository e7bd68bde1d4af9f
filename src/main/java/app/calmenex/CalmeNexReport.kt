/*
 * Builds a JSON device report from a DeviceInfo object. Each declared field is copied into a
 * detail object as a string by reflection. collectSummary derives a flat label object from
 * selected detail keys, and both are stored next to the device id. Every step runs inside
 * runQuietly, so a field or put that throws is skipped and the partial report is still returned.
 */
package app.calmenex

import app.calmenex.SafeRunner.runQuietly
import com.beldeto.secure.beans.DeviceInfo
import java.io.File
import org.json.JSONObject

object CalmeNexReport {
    fun buildReport(deviceId: String, deviceInfo: DeviceInfo): JSONObject {
        val report = JSONObject()
        val details = JSONObject()

        val fields = deviceInfo.javaClass.declaredFields
        for (field in fields) {
            runQuietly {
                field.setAccessible(true)
                // A null field value is passed to put as null, which org.json treats as removing
                // the key, so such fields are absent from the details.
                details.put(field.name, field.get(deviceInfo)?.toString())
            }
        }

        runQuietly {
            report.put("device_id", deviceId)
            report.put("device_risk_label", collectSummary(details))
            report.put("device_detail", details)
        }
        return report
    }

    private fun collectSummary(data: JSONObject): JSONObject {
        val summary = JSONObject()
        runQuietly {
            summary.put("root", data.optString("root"))
            // optInt gives 0 for a missing or non-numeric value, so only a positive number yields
            // "true".
            summary.put("debug", if (data.optInt("debug") > 0) "true" else "false")
            summary.put("multiple", getMultiple(data))
            summary.put("xposed", data.optString("xposed"))
            summary.put("magisk", data.optString("magisk"))
            summary.put("hook", getHook(data))
            summary.put("emulator", getEmulator(data))
            summary.put("vpn", getVpn(data))
        }
        return summary
    }

    private fun getHook(data: JSONObject): String {
        val hook = data.optString("hook")
        return if (hook.isNullOrEmpty()) "false" else "true"
    }

    private fun getEmulator(data: JSONObject): String = data.optString("emulator")

    private fun getVpn(data: JSONObject): String = data.optString("vpn")

    // "true" when the path in front of the package name is deeper than expected
    // or its last segment is not "0".
    private fun getMultiple(data: JSONObject): String {
        val filesDir = data.optString("filesAbsolutePath")
        val packageName = data.optString("packageName")
        // Example: "/data/user/0/com.x/files" with package "com.x" leaves the prefix
        // "/data/user/0/". Its segments are "", "data", "user" and "0". Four is not above four and
        // the last segment is "0", so the result is "false".
        val parts = filesDir.split(packageName.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (parts.isEmpty()) return "false"

        val prefix = parts[0]
        val baseLength = if (prefix.startsWith(File.separator)) 4 else 3
        val segments = prefix.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (segments.size > baseLength) return "true"
        return if ("0" == segments[segments.size - 1]) "false" else "true"
    }
}
