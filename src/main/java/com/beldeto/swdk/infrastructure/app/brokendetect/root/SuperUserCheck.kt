/*
 * Reports root when a known Superuser APK file exists on disk or any package in
 * mKnownRootCloakingApps is installed, as judged by Utility.isAnyPackageFromListInstalled with the
 * held Context.
 */
package com.beldeto.swdk.infrastructure.app.brokendetect.root

import android.content.Context
import com.beldeto.swdk.infrastructure.app.brokendetect.root.common.Utility
import java.io.File

class SuperUserCheck(
    private val mContext: Context,
) {
    // Known places for superuser apks
    private val mKnownSuperUserApkPaths = arrayOf("/system/app/Superuser.apk")

    private val mKnownRootCloakingApps = listOf(
        "com.devadvance.rootcloak", "de.robv.android.xposed.installer",
        "com.saurik.substrate", "com.devadvance.rootcloakplus", "com.zachspong.temprootremovejb",
        "com.amphoras.hidemyroot", "com.formyhm.hideroot"
    )


    /**
     * Looks for installed apps that hide Root access
     */
    private fun hasRootCloakingApps(packageNames: List<String>): Boolean {
        return Utility.isAnyPackageFromListInstalled(mContext, packageNames)
    }

    /**
     * Checks for superUser.apks
     */
    private fun hasSuperUser(): Boolean {
        // Returns on the first path that exists; with one entry this is a single file test.
        for (paths in mKnownSuperUserApkPaths) {
            val apk = File(paths)
            if (apk.exists())
                return true
        }
        return false
    }

    /**
     * Looks for Superuser APKs and known root cloak apps
     */
    fun check(): Boolean {
        // Both lookups run before the results are combined, so the package query happens even when
        // the APK is found.
        val hasSuperUser = hasSuperUser()
        val hasRootCloakingApps = hasRootCloakingApps(mKnownRootCloakingApps)
        return (hasRootCloakingApps || hasSuperUser)
    }
}
