/*
 * A headless AndroidX fragment that hosts a permission request. The system's answer arrives in
 * onRequestPermissionsResult and is handed to onResult, and close runs when the fragment is
 * destroyed.
 */
package com.beldeto.swdk.utils.permission.base

import android.os.Bundle
import androidx.fragment.app.Fragment

import kotlinx.coroutines.CompletableDeferred

/**
 * [BasePermission] for AndroidX activities: the same headless fragment on the support fragment
 * manager.
 */
class BasePermissionX : Fragment(), IPermissionController {

    override lateinit var permissionTask: CompletableDeferred<PermissionResult>

    override val fragment = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is retained across configuration changes, so an answer that arrives after a
        // rotation still reaches this fragment.
        retainInstance = true
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Passes the answer on unchanged, with the request code of the original request.
        onResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        close()
    }
}
