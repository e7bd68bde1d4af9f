/*
 * Works in two halves around a controller's fragment. requestPermissions drops what is already
 * granted and starts a system request on the fragment. handleResult turns the fragment's answer
 * into a PermissionResult. The request code goes out with the request and comes back unchanged in
 * the result. Both halves reach the activity through activityOf, which knows only AndroidX and
 * platform fragments.
 */
package com.beldeto.swdk.utils.permission.base

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

/**
 * Asks for permissions through a controller's headless fragment and turns the answer into a
 * [PermissionResult].
 */
internal object PermissionHelper {

    fun permissionsNotGranted(context: Context, vararg permissions: String): List<String> =
        permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }

    /** What is already granted is answered at once; the rest is asked for. */
    fun requestPermissions(
        controller: IPermissionController,
        requestId: Int,
        vararg permissions: String,
        onResult: (PermissionResult) -> Unit
    ) {
        val activity = activityOf(controller)
        // With no activity nothing can be checked, so every permission is asked for.
        val missing = activity?.let { permissionsNotGranted(it, *permissions) } ?: permissions.toList()
        // For example, asking for fine and coarse location when both are granted answers
        // PermissionGranted at once, with no dialog.
        if (missing.isEmpty()) {
            onResult(PermissionResult.PermissionGranted(requestId))
            return
        }
        // A fragment of any other type falls through without a request.
        when (val fragment = controller.fragment) {
            is androidx.fragment.app.Fragment -> fragment.requestPermissions(missing.toTypedArray(), requestId)
            is android.app.Fragment -> fragment.requestPermissions(missing.toTypedArray(), requestId)
        }
    }

    fun handleResult(
        controller: IPermissionController,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        onResult: (PermissionResult) -> Unit
    ) {
        // A permission with no matching grant result counts as denied. For example, permissions
        // [fine, coarse] with grantResults [GRANTED] denies coarse.
        val denied = permissions.filterIndexed { index, _ ->
            grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED
        }
        val activity = activityOf(controller)
        // Keeps only the denied permissions for which the activity would show a rationale; with no
        // activity, none are kept.
        val rationale = denied.filter { activity?.shouldShowRequestPermissionRationale(it) == true }
        onResult(
            when {
                // An empty answer, which Android gives when a request is interrupted, is a denial
                // with nothing listed.
                permissions.isEmpty() -> PermissionResult.PermissionDenied(requestCode, emptyList())
                denied.isEmpty() -> PermissionResult.PermissionGranted(requestCode)
                // The order of the branches matters: a rationale case wins over a permanent
                // denial.
                rationale.isNotEmpty() -> PermissionResult.ShowRational(requestCode)
                // With no activity the rationale could not be checked, so the denial is not taken
                // as permanent.
                activity == null -> PermissionResult.PermissionDenied(requestCode, denied)
                else -> PermissionResult.PermissionDeniedPermanently(requestCode, denied)
            }
        )
    }

    private fun activityOf(controller: IPermissionController): Activity? =
        when (val fragment = controller.fragment) {
            is androidx.fragment.app.Fragment -> fragment.activity
            is android.app.Fragment -> fragment.activity
            else -> null
        }
}
