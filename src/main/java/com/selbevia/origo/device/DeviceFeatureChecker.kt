/*
 * Reports whether the device declares Bluetooth Low Energy and NFC, each checked through
 * PackageManager.hasSystemFeature on the context's package manager.
 */
package com.selbevia.origo.device

import android.content.Context
import android.content.pm.PackageManager

/**
 * Which radios the device has.
 */
object DeviceFeatureChecker {
    @JvmStatic
    fun isBleSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    @JvmStatic
    fun isNfcSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
}
