/*
 * Reports whether any package name in a list is installed, by asking the package manager about
 * each name in turn and stopping at the first one it finds.
 */
package com.beldeto.swdk.infrastructure.app.brokendetect.root.common

import android.content.Context
import android.content.pm.PackageManager

class Utility {
    companion object {
        fun isAnyPackageFromListInstalled(context: Context, list: List<String>): Boolean {
            if (list.isEmpty()) {
                return false
            }

            val langPackageManager = context.packageManager
            for (packageName in list) {
                try {
                    // getPackageInfo throws NameNotFoundException when a package is absent, so
                    // reaching the return means this name is installed. The caught exception is
                    // ignored so the loop goes on to the next name.
                    langPackageManager.getPackageInfo(packageName, 0)
                    return true
                } catch (_: PackageManager.NameNotFoundException) {
                }
            }

            // This is reached only when none of the names were found.
            return false
        }
    }
}
