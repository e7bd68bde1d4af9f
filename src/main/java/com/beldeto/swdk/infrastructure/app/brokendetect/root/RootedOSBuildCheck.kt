/*
 * Flags a rooted or debug-built OS from system properties and build tags. check() asks
 * isFoundDangerousProps, which reads each entry of dangerousProps through getSystemProperty
 * (running getprop) and judges it with isBadPropertyState, then also looks for "test-keys" in
 * Build.TAGS. Either signal on its own makes check return true.
 */
package com.beldeto.swdk.infrastructure.app.brokendetect.root

import android.os.Build
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class RootedOSBuildCheck() {

    companion object {
        private const val KEY = "RootedOSBuildCheck"
        private const val ANDROID_OS_DEBUGGABLE = "ro.debuggable"
        private const val SERVICE_ADB_ROOT = "service.adb.root"
        private const val ANDROID_OS_SECURE = "ro.secure"
        private const val ANDROID_OS_SYS_INITD = "sys.initd"
    }

    /**
     * Returns only the first output line of getprop; an IOException is logged and gives null.
     */
    private fun getSystemProperty(key: String): String? {
        var toMatch: String? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $key")
            val input = BufferedReader(InputStreamReader(p.inputStream))
            toMatch = input.readLine()
            input.close()

        } catch (e: IOException) {
            Log.e(KEY, "Unable to read sysprop $key", e)
        }

        return toMatch
    }

    /**
     * Bad means an exact match with badValue; a missing or empty value counts as bad only when
     * isObligatoryProperty is true, and isFoundDangerousProps never passes it.
     */
    private fun isBadPropertyState(key: String, badValue: String, isObligatoryProperty: Boolean = false): Boolean {
        val value = getSystemProperty(key)
        val isFound = !value.isNullOrEmpty()
        if (isFound) {
            Log.v(KEY, "property:[$key]==[$value]")
            if (value == badValue) {
                Log.v(KEY, "bad value[$value] equals to [${badValue}] in the property [${key}]")
                return true
            }
        } else {
            Log.v(KEY, "[$key] property not found")
            if (isObligatoryProperty)
                return true
        }
        return false;
    }

    /**
     * ro.secure is bad at "0" and the other three properties are bad at "1".
     */
    private val dangerousProps = mutableMapOf(
        ANDROID_OS_DEBUGGABLE to "1",
        SERVICE_ADB_ROOT to "1",
        ANDROID_OS_SECURE to "0",
        ANDROID_OS_SYS_INITD to "1"
    )

    private fun isFoundDangerousProps(): Boolean {
        var criticalIssues = 0

        // Example: ro.debuggable=1 and ro.secure=0 give 2 matches, so the result is true; a single
        // match gives false.
        dangerousProps.forEach {
            val badState = isBadPropertyState(it.key, it.value)
            if (badState)
                criticalIssues++
        }
        // At minimum 2 of the known issues must be reported
        return criticalIssues >= 2
    }

    private fun isFoundTestKeys(): Boolean {
        val buildTags = android.os.Build.TAGS
        return buildTags != null && buildTags.contains("test-keys")
    }

    fun check(): Boolean {
        val isFoundDangerousProps = isFoundDangerousProps()
        val isFoundTestKeys = isFoundTestKeys()
        return isFoundDangerousProps || isFoundTestKeys
    }
}
