/*
 * Turns callback-based permission requests into a suspending call: requestPermissions installs a
 * fresh CompletableDeferred, gives PermissionHelper a callback that completes it, and awaits it
 * until a result or close settles it.
 */
package com.beldeto.swdk.utils.permission.base

import kotlinx.coroutines.CompletableDeferred

interface IPermissionController {
    var permissionTask: CompletableDeferred<PermissionResult>
    val fragment: Any

    fun close() {
        // Leaves an already completed result untouched.
        if (permissionTask.isActive)
            permissionTask.cancel()
    }

    fun onResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        PermissionHelper.handleResult(
            this, requestCode, permissions, grantResults
        ) {
            permissionTask.complete(it)
        }
    }

    suspend fun requestPermissions(
        requestId: Int,
        vararg permissions: String
    ): PermissionResult {

        // Replaced on every call, so an earlier caller's deferred is no longer reachable for
        // completion.
        permissionTask = CompletableDeferred()
        PermissionHelper.requestPermissions(this, requestId, *permissions) {
            permissionTask.complete(it)
        }
        return permissionTask.await()
    }
}
