/*
 * Estimates a sensor's distance in centimetres from its RSSI. The public method picks the
 * calibration entry from RssiData.rangeAdjusts that matches the chip revision and the device
 * model. The interpolating overload then places the RSSI between the nearest calibrated points,
 * with the index helpers reading neighbouring entries. Past the weakest calibrated RSSI it falls
 * back to a formula with path-loss exponent 2.
 */
package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.domain.entities.sensor.RssiData
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.math.abs
import kotlin.math.pow

class RangeAdjustHelper {
    /**
     * Gives 10^((txPower - rssi) / 20) metres, times 100; for example, txPower -59 and rssi -79
     * give 10 m, so 1000 cm.
     */
    private fun getDistanceInCm(rssi: Int, txPower:Int): Double {
        return 10.0.pow( (txPower - rssi).toDouble() / (10 * 2)) * 100
    }

    // Interpolates the distance between the calibrated points closest to the given rssi
    private fun getDistanceInCm(
        rssi: Int,
        preversedTxPower:List<Int>,
        preversedDistanceInCm: List<Int>): Double {

        // With a single calibration point, or an RSSI weaker than the last one, the formula is
        // used with that last value as the reference power.
        if (preversedTxPower.size == 1 || rssi < preversedTxPower.last()) return getDistanceInCm(rssi, preversedTxPower.last())


        val distanceWithRssi = preversedTxPower.map { rssi - it }
        val distanceWithRssiAbs = distanceWithRssi.map { abs(it)}

        // Takes the calibrated RSSI closest to rssi, and the first one on a tie; the sign of the
        // offset decides whether to interpolate toward the previous point or the next one.
        val maxIndex = distanceWithRssiAbs.indexOf(distanceWithRssiAbs.minOrNull()!!)
        val precessionIndex = distanceWithRssi[maxIndex]
        // With powers [-50, -60, -70] and distances [100, 200, 300], rssi -58 is nearest -60 with
        // offset 2, so precession is 0.2 and the result is 200 - 100 * 0.2 = 180.
        if (precessionIndex >= 0) {
            val lowerIndex = maxIndex - 1
            val lowerDistance = getDistanceWithIndex(preversedDistanceInCm, lowerIndex)
            val upperDistance = getDistanceWithIndex(preversedDistanceInCm, maxIndex)

            val rssiDiff = (getDistanceWithIndex(preversedTxPower, lowerIndex) - getDistanceWithIndex(preversedTxPower, maxIndex))
            val precession = 1 - (rssiDiff - precessionIndex) / rssiDiff.toDouble()
            return upperDistance - ((upperDistance - lowerDistance) * precession)
        } else {
            val lowerDistance = getDistanceWithIndex(preversedDistanceInCm, maxIndex)
            val upperDistance = getDistanceWithIndex(preversedDistanceInCm, maxIndex, preversedTxPower, 0)
            val rssiDiff = (getDistanceWithIndex(preversedTxPower, maxIndex) - getDistanceWithIndex(preversedTxPower, maxIndex, preversedTxPower, rssi)).toDouble()
            val precession = (rssiDiff - abs(precessionIndex)) / rssiDiff
            return upperDistance - ((upperDistance - lowerDistance) * precession)
        }
    }
    /**
     * Index -1, before the first point, reads as 0.
     */
    private fun getDistanceWithIndex(target:List<Int>,  index: Int): Int {
        return if (index >= 0) target[index] else 0
    }

    /**
     * Reads the entry after index, or defaultValue when index is the last one.
     */
    private fun getDistanceWithIndex(target:List<Int>, index: Int, preservedTxPower: List<Int>, defaultValue: Int): Int {
        return if (index < preservedTxPower.size - 1) getDistanceWithIndex(target, index + 1) else defaultValue
    }

    fun getDistanceInCm(sensor: Sensor, device: HardwareInfo): Double {
        if (sensor.version != null) {
            if (RssiData.rangeAdjusts.isNotEmpty()) {
                for (adjust in RssiData.rangeAdjusts) {
                    // Only the first adjust that matches both chipType and model is used; with no
                    // version or no match the result is 0.0.
                    if (sensor.version?.revision.toString() == adjust.chipType && adjust.model == device.model) {
                        return getDistanceInCm(
                            sensor.rssi,
                            adjust.preversePowers,
                            adjust.preverseDistancesCm,
                        )
                    }
                }
            }
        }

        return 0.0
    }
}
