/*
 * Platform fragment with no view code, used by PermissionController as the permission controller
 * for activities that are not AppCompatActivity; it passes permission callbacks to the shared
 * onResult logic and cancels a still-pending request when destroyed.
 */
package com.beldeto.swdk.utils.permission.base

import android.app.Fragment
import android.os.Bundle

import kotlinx.coroutines.CompletableDeferred

class BasePermission : Fragment(), IPermissionController {

    private lateinit var mTask: CompletableDeferred<PermissionResult>

    override var permissionTask: CompletableDeferred<PermissionResult>
        get() = mTask
        set(value) {
            mTask = value
        }

    override val fragment = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes so the pending deferred survives them.
        retainInstance = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        println("onRequestPermissionsResult")
        onResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        close()
    }
}
