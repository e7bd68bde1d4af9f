/*
 * Wraps runtime permission requests for an activity: each launcher starts a main-thread coroutine,
 * asks PermissionController whether the set is already granted, requests it otherwise, and reduces
 * the outcome to a Boolean for onResult. The SDK-dependent permission set is fixed once, when the
 * object is first initialised.
 */
package com.beldeto.swdk.utils.permissionx

import android.app.Activity
import android.os.Build
import com.beldeto.swdk.utils.permission.base.PermissionController
import com.beldeto.swdk.utils.permission.base.PermissionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object SWDKPermissionRequired {
    private const val notificationRequestId = 7777
    private val notificationAbove33 = arrayOf(android.Manifest.permission.POST_NOTIFICATIONS)

    private const val locationRequestId = 8888
    internal val location = arrayOf(
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    private val bluetoothAbove30 = arrayOf(
        android.Manifest.permission.BLUETOOTH_SCAN,
        android.Manifest.permission.BLUETOOTH_CONNECT,
        android.Manifest.permission.BLUETOOTH_ADVERTISE
    )

    /**
     * On API 33 and up this holds four permissions (notification plus three Bluetooth); on 31–32
     * only the three Bluetooth ones; below 31 it is empty.
     */
    internal val pers = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> notificationAbove33 + bluetoothAbove30
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> bluetoothAbove30
        else -> arrayOf()
    }


    fun launchRequestPermission(activity: Activity? = null, onResult: (Boolean) -> Unit = {}) {
        // With a null activity nothing is launched and onResult is never called.
        activity?.run {
            CoroutineScope(Dispatchers.Main).launch {

                if (PermissionController.isPermissionsGranted(this@run, *pers)) {
                    onResult(true)
                } else {
                    val result =
                        PermissionController.requestPermissions(this@run, notificationRequestId, *pers)
                    // Any result other than PermissionGranted, including ShowRational, maps to
                    // false.
                    onResult(result is PermissionResult.PermissionGranted)
                }

            }
        }
    }

    fun launchRequestLocationPermission(activity: Activity? = null, onResult: (Boolean) -> Unit = {}) {
        // Unlike the other launcher, a missing activity is reported as granted without any check.
        if (activity == null) {
            onResult(true)
            return
        }

        CoroutineScope(Dispatchers.Main).launch {

            if (PermissionController.isPermissionsGranted(activity, *location)) {
                onResult(true)
            } else {
                val result =
                    PermissionController.requestPermissions(activity, locationRequestId, *location)
                onResult(result is PermissionResult.PermissionGranted)
            }

        }
    }


}
