/*
 * Checks and requests runtime permissions for an activity. requestPermissions switches to the main
 * thread and finds or attaches a fragment controller tagged with TAG, through the support or
 * platform fragment manager depending on the activity type. It then suspends on that controller's
 * request until a result arrives.
 */
package com.beldeto.swdk.utils.permission.base

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PermissionController {

    private const val TAG = "PermissionController"

    fun isPermissionsGranted(context: Context, vararg permissions: String): Boolean {
        // Granted means PermissionHelper reports no permission left ungranted.
        val notGranted =
            PermissionHelper.permissionsNotGranted(context.applicationContext!!, *permissions)
        return notGranted.isEmpty()
    }

    suspend fun requestPermissions(
        activity: Activity,
        requestId: Int,
        vararg permissions: String
    ): PermissionResult = withContext(
        Dispatchers.Main
    ) {
        // Reuse the headless permission fragment if one is already attached
        val iPermissionController: IPermissionController = if (activity is AppCompatActivity) {
            val sFragmentManager = activity.supportFragmentManager
            // The as? cast gives null when the tagged fragment is not a controller, so a new one
            // is added.
            var controller = sFragmentManager.findFragmentByTag(TAG) as? IPermissionController
            if (controller == null) {
                controller = BasePermissionX()
                sFragmentManager.beginTransaction().add(controller, TAG).commitNow()
            }
            controller
        } else {
            val fragmentManager = activity.fragmentManager
            var controller = fragmentManager.findFragmentByTag(TAG) as? IPermissionController
            if (controller == null) {
                controller = BasePermission()
                // commitNow here too: requestPermissions below needs the fragment attached.
                fragmentManager.beginTransaction().add(controller, TAG).commitNow()
            }
            controller
        }

        // Called on the main dispatcher; it resumes once the fragment's callback completes the
        // deferred, and throws CancellationException if the fragment is destroyed first.
        return@withContext iPermissionController.requestPermissions(requestId, *permissions)
    }

}
