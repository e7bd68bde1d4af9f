/*
 * Plays the default notification sound and triggers a short vibration. Both services are resolved
 * lazily from the application context, so neither is looked up until sound or vibrate is first
 * called.
 */
package com.beldeto.swdk.infrastructure.notification

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator

import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.utils.logs.Log

class AudioAdapterImpl(baseContext: BaseContext) : IAudioAdapter {
    /**
     * The same Ringtone object is reused for every sound call.
     */
    private val ringtone: Ringtone by lazy {
        val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        RingtoneManager.getRingtone(baseContext.applicationContext, notification)
    }

    private val vibrate: Vibrator by lazy {
        baseContext.applicationContext?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Make device sound.
     * */
    override fun sound() {
        ringtone.play()
    }

    /**
     * Make device vibrate.
     * */
    override fun vibrate() {
        // On a device without a vibrator, this only logs an error and does not vibrate.
        if (!vibrate.hasVibrator()) {
            Log.e(this, "Device has no vibrate")
        } else {
            // Vibrate for 200 milliseconds
            vibrate.vibrate(
                VibrationEffect.createOneShot(
                    /* milliseconds = */ 200,
                    /* amplitude = */ VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        }
    }
}
