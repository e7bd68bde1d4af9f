/*
 * Asks the user at runtime for location, Bluetooth and, on newer Android versions, notification
 * permissions, suspending the caller until the system dialog answers. The suspending entry point
 * takes the activity tracked by AndroidComponents, builds the permission list by SDK level and
 * registers a one-off result launcher on that activity's registry. The launcher's callback
 * unregisters it and resumes the coroutine with the combined result. An exception thrown while
 * registering or launching also resumes it, with false.
 */
package com.beldeto.swdk.sharing.utils

import android.Manifest
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import com.beldeto.swdk.utils.AndroidComponents
import com.beldeto.swdk.utils.logs.Log
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object PermissionHelper {
    // Registers a launcher under a random key so it can be used outside the activity's setup phase
    private fun <I, O> ComponentActivity.registerActivityResultLauncher(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I> {
        // A new key on each call keeps repeated or overlapping requests from sharing one registry
        // entry.
        val key = UUID.randomUUID().toString()
        return activityResultRegistry.register(key, contract, callback)
    }

    /**
     * Returns false without asking when there is no current activity or it is not a
     * ComponentActivity; otherwise true only when every requested permission comes back granted.
     */
    suspend fun checkAndRequestPermission(): Boolean {
        val activity = AndroidComponents.currentActivity
        if (activity == null) {
            Log.e(this, "Cannot get current activity")
            return false
        } else if (activity !is ComponentActivity) {
            Log.e(this, "activity is not ComponentActivity")
            return false
        } else {
            val requiredPermissions = mutableListOf<String>()
            requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            requiredPermissions.add(Manifest.permission.BLUETOOTH)
            // Android 12 (S) made Bluetooth connect, advertise and scan separate runtime
            // permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requiredPermissions.addAll(
                    listOf(
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_SCAN
                    )
                )
            }
            // Posting notifications became a runtime permission on Android 13 (TIRAMISU).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requiredPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
            }

            val permissionGranted = suspendCoroutine { cont: Continuation<Boolean> ->
                var launcher: ActivityResultLauncher<Array<String>>? = null
                try {
                    // The callback reads launcher, which is assigned right after register returns;
                    // the callback runs only after launch, so by then it is set.
                    val registered = activity.registerActivityResultLauncher(
                        ActivityResultContracts.RequestMultiplePermissions(),
                        ActivityResultCallback { isGranted ->
                            launcher?.unregister()
                            // A single denied permission makes the whole result false.
                            cont.resume(isGranted.values.all { it })
                        })
                    launcher = registered

                    registered.launch(requiredPermissions.toTypedArray())
                } catch (e: Exception) {
                    e.printStackTrace()
                    launcher?.unregister()
                    // On either path resume is called once, so a failed registration or launch
                    // yields false instead of propagating.
                    cont.resume(false)
                }
            }

            return permissionGranted
        }
    }

    fun isBleGranted(): Boolean {
        TODO("Not yet implemented")
    }

    fun isLocationGranted(): Boolean {
        TODO("Not yet implemented")
    }
}
