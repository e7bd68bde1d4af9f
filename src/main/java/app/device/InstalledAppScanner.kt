/*
 * Collects installed package names once at construction into two lists and exposes each as a
 * comma-separated string. A package counts as system when isSystemPackage accepts its application
 * flags. Collection runs inside SafeRunner.runQuietly, and the join methods only read the lists
 * afterwards.
 */
package app.device

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import app.calmenex.SafeRunner

class InstalledAppScanner(packageManager: PackageManager) {
    private val systemAppList: MutableList<String> = ArrayList()
    private val appList: MutableList<String> = ArrayList()
    /**
     * Updated system apps also count as system.
     */
    private val isSystemPackage: (PackageInfo) -> Boolean
        get() = { pkgInfo: PackageInfo ->
            val flags = pkgInfo.applicationInfo.flags
            (flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM || (flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
        }

    fun joinAppList(): String {
        // Joins with commas and no spaces, and an empty list gives an empty string.
        return TextUtils.join(",", appList)
    }

    fun joinSystemAppList(): String {
        return TextUtils.join(",", systemAppList)
    }

    init {
        SafeRunner.runQuietly {
            // The first pass, using GET_ACTIVITIES, adds to appList every package that
            // isSystemPackage accepts.
            val packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
            val filtered: MutableList<PackageInfo> = ArrayList()
            for (pkgInfo in packages) {
                if (isSystemPackage(pkgInfo)) {
                    filtered.add(pkgInfo)
                }
            }
            for (pkgInfo in filtered) {
                appList.add(pkgInfo.packageName)
            }

            // The second pass, using GET_META_DATA, splits packages by isSystemPackage: system
            // ones go to systemAppList and the rest are appended to appList after the first pass's
            // entries.
            val packagesWithMetaData = packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
            for (pkgInfo in packagesWithMetaData) {
                if (isSystemPackage(pkgInfo)) {
                    systemAppList.add(pkgInfo.packageName)
                } else {
                    appList.add(pkgInfo.packageName)
                }
            }
        }
    }
}
