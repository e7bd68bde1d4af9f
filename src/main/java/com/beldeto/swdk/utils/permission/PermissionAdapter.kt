/*
 * Checks location permissions through PermissionController against the application context, and
 * asks for the in-use pair on the current activity only while it is not yet granted. Every check
 * goes through granted, which answers false while the context has no application context.
 */
package com.beldeto.swdk.utils.permission

import android.Manifest
import android.os.Build
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.utils.AndroidComponents
import com.beldeto.swdk.utils.base.ISharingBase
import com.beldeto.swdk.utils.permission.base.PermissionController
import com.beldeto.swdk.utils.permission.base.PermissionResult

/**
 * Location permission checks and requests. A request needs the current activity; without one
 * only what is already granted counts.
 */
class PermissionAdapter(private val context: BaseContext) : ISharingBase {
    /**
     * The in-use location pair, always checked and requested together.
     */
    private val inUse = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    fun isIOS(): Boolean = false

    fun isLocationPermissionGranted(): Boolean = granted(*inUse)

    /** Background ("always") location is its own permission from Android 10 on. */
    fun isAlwaysLocationPermissionGranted(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            /**
             * From Android 10 on, the background permission is checked with the in-use pair.
             */
            granted(*inUse, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        else granted(*inUse)

    suspend fun requestInUseLocationPermission(): Boolean {
        // If the pair is already granted, the request returns true with no dialog and no activity.
        if (isLocationPermissionGranted()) return true
        // With no foreground activity no dialog can be shown, so the request returns false.
        val activity = AndroidComponents.currentActivity ?: return false
        // Only PermissionGranted counts; a rationale, a denial or a permanent denial all return
        // false.
        return PermissionController.requestPermissions(activity, LOCATION_REQUEST, *inUse) is
            PermissionResult.PermissionGranted
    }

    /**
     * False whenever the context has no application context.
     */
    private fun granted(vararg permissions: String): Boolean =
        context.applicationContext?.let { PermissionController.isPermissionsGranted(it, *permissions) } ?: false

    private companion object {
        /**
         * The request code sent with the request; the result carries it back.
         */
        const val LOCATION_REQUEST = 8889
    }
}
