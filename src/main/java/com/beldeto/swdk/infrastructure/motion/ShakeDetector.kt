package com.beldeto.swdk.infrastructure.motion

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.beldeto.swdk.utils.logs.Log

import kotlinx.datetime.Clock

import kotlin.math.sqrt

/**
 * A [SensorEventListener] implementation that detects when the device is shaked to perform an event.
 */
class ShakeDetector: SensorEventListener {
    /**
     * Function to call when the shake event is done.
     * */
    private var onShake: ((shakeCount: Int) -> Unit)? = null

    /**
     * Starting at zero means the first shake always passes the slop check and resets the count.
     */
    private var mShakeTimestamp: Long = 0 // When start to count of shake
    private var mShakeCount = 0 // Count number of Shake that is done

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        // Axis readings are converted from m/s² to units of g.
        val gX = x / SensorManager.GRAVITY_EARTH
        val gY = y / SensorManager.GRAVITY_EARTH
        val gZ = z / SensorManager.GRAVITY_EARTH

        // gForce will be close to 1 when there is no movement.
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)

        // Example: readings (0, 0, 15) give gForce ≈ 1.53, which counts as a shake.
        if (gForce >= SHAKE_THRESHOLD_GRAVITY) {
            Log.d(this, "Shake detected with gForce: $gForce")
            val now = Clock.System.now().toEpochMilliseconds()
            // Ignore shake events too close to each other (500ms)
            if (now < mShakeTimestamp + SHAKE_SLOP_TIME_MS) {
                // Readings inside the slop window neither count nor move the timestamp, so many
                // readings from one motion count once.
                return
            }
            // Reset the shake count after 1.5 seconds of no shakes
            if (now > mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS) {
                mShakeCount = 0
            }
            // Moving the timestamp on every counted shake keeps the reset window sliding: shakes
            // at t, t+600 and t+1200 ms count 1, 2, 3, while one at t+3000 starts over at 1.
            mShakeTimestamp = now
            mShakeCount++
            Log.d(this, "Now: $now|Shake Time: $now| Shake count: $mShakeCount")
            onShake?.invoke(mShakeCount)
        }
    }

    /**
     * Accuracy changes are ignored; only raw values are used.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Function to call when the shake event is done.
     *
     * @param listener function
     */
    fun setOnShakeListener(listener: (shakeCount: Int) -> Unit) {
        onShake = listener
    }

    /**
     * Unregister the listener.
     *
     */
    fun unregisterListener() {
        // Clears the callback only; sensor delivery continues until the listener is unregistered
        // from SensorManager.
        onShake = null
    }

    companion object {

        /*
         * The gForce that is necessary to register as shake.
         * Must be greater than 1G (one earth gravity unit).
         */
        private const val SHAKE_THRESHOLD_GRAVITY = 1.5F
        private const val SHAKE_SLOP_TIME_MS = 500
        private const val SHAKE_COUNT_RESET_TIME_MS = 1500
    }
}
