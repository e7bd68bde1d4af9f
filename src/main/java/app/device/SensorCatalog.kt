/*
 * Serializes every sensor the SensorManager reports into a JSON array string, and queries the
 * sensors again on each call.
 */
package app.device

import android.hardware.Sensor
import android.hardware.SensorManager
import app.calmenex.SafeRunner
import org.json.JSONArray
import org.json.JSONObject

class SensorCatalog(private val sensorManager: SensorManager) {
    fun listSensors(): String {
        val sensorsArray = JSONArray()
        SafeRunner.runQuietly {
            val sensors = sensorManager.getSensorList(Sensor.TYPE_ALL)
            for (i in sensors.indices) {
                val sensor = sensors[i]
                val sensorJson = JSONObject()
                sensorJson.put("name", sensor.name)
                sensorJson.put("vendor", sensor.vendor)
                sensorJson.put("type", sensor.type)
                // Each object holds the sensor's name, vendor and numeric type at the sensor's
                // list index; with no sensors the result is "[]".
                sensorsArray.put(i, sensorJson)
            }
        }
        return sensorsArray.toString()
    }
}
