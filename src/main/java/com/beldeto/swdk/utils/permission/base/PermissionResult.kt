/*
 * Models the outcome of a permission request as a closed set of cases, each carrying the request
 * code it answers.
 */
package com.beldeto.swdk.utils.permission.base

sealed class PermissionResult(val requestCode: Int) {
    class PermissionGranted(requestCode: Int) : PermissionResult(requestCode)
    class ShowRational(requestCode: Int) : PermissionResult(requestCode)
    /**
     * Only the denied cases carry permission lists; the granted and rationale cases hold just the
     * code.
     */
    class PermissionDenied(requestCode: Int, val deniedPermissions: List<String>) :
        PermissionResult(requestCode)

    class PermissionDeniedPermanently(
        requestCode: Int,
        val permanentlyDeniedPermissions: List<String>
    ) : PermissionResult(requestCode)
}
