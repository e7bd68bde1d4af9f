/*
 * Turns accelerometer readings into a single shake callback: startMotion hooks a ShakeDetector
 * into the sensor service, and stopMotion detaches it again. The callback set through
 * registerOnShaken sits in the companion object, so every instance shares whichever one was
 * registered last.
 */
package com.beldeto.swdk.infrastructure.motion

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

class MotionAdapterImpl(val context: Application): IMotionAdapter {
    private var mSensorManager: SensorManager? =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var mSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private var mShakeDetector: ShakeDetector? = ShakeDetector()

    override fun registerOnShaken(onShake: () -> Unit) {
        onShakeEvent = onShake
    }

    override fun startMotion() {
        mSensorManager?.registerListener(
            mShakeDetector, mSensor, SensorManager.SENSOR_DELAY_UI
        )

        mShakeDetector?.setOnShakeListener { shakeCount ->
            if (shakeCount >= NUMBER_SHAKE_THRESHOLD) {
                // Trigger your event here
                onShakeEvent?.invoke()
            }
        }
    }

    override fun stopMotion() {
        mShakeDetector?.unregisterListener()
        mSensorManager?.unregisterListener(mShakeDetector)
    }

    companion object {
        /**
         * With a value of 2, the first shake in a run is ignored and every later shake before the
         * count resets fires the callback, at counts 2, 3, 4 and so on.
         */
        private const val NUMBER_SHAKE_THRESHOLD = 2 // Default
        private var onShakeEvent: (() -> Unit)? = null
    }
}
