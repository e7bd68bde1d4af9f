package com.beldeto.swdk.infrastructure.app.brokendetect.root

import android.content.Context
import android.util.Log
import com.beldeto.swdk.infrastructure.app.brokendetect.root.common.Utility
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Scanner

class SuperSuCheck(
    private val mContext: Context,
) {
    companion object {
        private const val KEY = "SuperSuCheck"
    }

    // Known SuperSU and root manager package names
    private val mKnownSuApkFiles = arrayOf(
        "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
        "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
        "com.topjohnwu.magisk", "io.github.huskydg.magisk", "io.github.vvb2060.magisk", "me.weishu.kernelsu",
    )

    // Common places for BusyBox, SuperSU, etc.
    private val mKnownSuBinPaths = arrayOf(
        "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/system/bin/",
        "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/",
        "/system/xbin/", "/magisk/phh", "/cache/su", "/data/local/bin/su", "/data/local/su", "/data/local/xbin/su", "/data/su",
        "/system/bin/failsafe/su", "/system/bin/.ext/su", "/su/bin/su", "/sbin/su", "/dev/su", "/system/xbin/su", "/system/usr/we-need-root/su",
        "/system/sd/xbin/su", "/system/bin/su",
    )

    // SuperSU apk paths
    private val mKnownSuApps = arrayOf(
        "/data/app/eu.chainfire-supersu-1.apk", "/system/app/eu.chainfire-supersu-1.apk",
    )

    /**
     * Checks for SuperSU APK files
     */
    private fun hasSuperSU(paths: Array<String>?): Boolean {
        // True if any of the paths exists; a null array gives false.
        var isPresent = false
        paths?.forEach {
            val apk = File(it)
            if (apk.exists()) {
                isPresent = true
                return@forEach
            }
        }
        return isPresent
    }

    /**
     * Looks for 'su' in the PATH by invoking which
     */
    private fun checkSuExists(): Boolean {
        var process: Process? = null
        return try {
            // Calls which by absolute path. Any output line counts as su found, and any failure to
            // run it returns false.
            process = Runtime.getRuntime().exec(arrayOf("/system/bin/which", "su"))
            BufferedReader(InputStreamReader(process.inputStream))
                .use { input ->
                    val isPresent = input.readLine() != null
                    if (isPresent)
                        Log.v(KEY, "checkSuExists, su found..")
                    isPresent
                }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Looks for a running daemonsu process in the process listing
     */
    private fun hasDaemonSu(): Boolean {
        try {
            // The first line of ps output is a column header.
            val processBuilder = ProcessBuilder("ps").start()
            Scanner(DataInputStream(processBuilder.inputStream)).use { sc ->
                sc.nextLine() // skip first line
                while (sc.hasNext()) {
                    val p = sc.nextLine()
                    // Substring match, so any listing line that contains "daemonsu" matches.
                    if (p.contains("daemonsu") || p.contains("daemonsu:mount:master"))
                        return true
                }
            }
        } catch (e: IOException) {
        }
        return false
    }

    /**
     * Looks for installed apps that manages Root access
     */
    private fun hasRootManagementApps(packageNames: Array<String>): Boolean {
        // The array holds package names, which are matched against installed packages rather than
        // files.
        return Utility.isAnyPackageFromListInstalled(mContext, packageNames.toList())
    }

    /**
     * Searches for SuperSU, su binary and its busybox
     * module, apk files and package, process listing,etc.
     */
    fun check(): Boolean {
        // All five probes always run rather than short-circuiting, so the log line reports every
        // result.
        val hasSuperSU = hasSuperSU(mKnownSuApps)
        val hasDaemonSU = hasDaemonSu()
        val hasRootManagementApps = hasRootManagementApps(mKnownSuApkFiles)
        val hasSuBinary = checkForSuBinary(mKnownSuBinPaths)
        val hasSuBinaryInPath = checkSuExists()

        Log.v(
            KEY,
            "hasSuperSU: $hasSuperSU, hasDaemonSu: $hasDaemonSU, hasRootManagementApps: $hasRootManagementApps, hasSuBinary: $hasSuBinary, hasSuBinaryInPath: $hasSuBinaryInPath"
        )

        return hasSuperSU || hasDaemonSU || hasRootManagementApps || hasSuBinary || hasSuBinaryInPath
    }


    /**
     * Tests path + "su" for each entry, e.g. "/system/xbin/" becomes "/system/xbin/su"; entries
     * already ending in "/su" are tested as given. A null array gives false.
     */
    private fun checkForSuBinary(paths: Array<String>?): Boolean {
        if (paths == null) return false
        for (path in paths) {
            val suPath = if (path.endsWith("/su")) path else path + "su"
            val file = File(suPath)
            if (file.exists()) { // if we find su then we have root
                return true
            }
        }
        return false
    }
}
