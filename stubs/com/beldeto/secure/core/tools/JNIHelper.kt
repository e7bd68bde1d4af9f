// Stand-in for the risk SDK's native helper (libsecure's JNI entry points), which can't be had on
// this JVM: the same lookups done in Kotlin.
package com.beldeto.secure.core.tools

import java.io.File

object JNIHelper {
    private val suDirectories = listOf("/system/bin", "/system/xbin", "/sbin", "/su/bin", "/system/sbin")

    /** Native debugging flags: 2 when a tracer is attached to this process. */
    fun call0(): Int {
        val tracer = runCatching { File("/proc/self/status").readLines() }.getOrDefault(emptyList())
            .firstOrNull { it.startsWith("TracerPid:") }?.substringAfter(':')?.trim()
        return if (tracer != null && tracer != "0") 2 else 0
    }

    /** The native platform: OS name, version and architecture. */
    fun call1(): String =
        "${System.getProperty("os.name")} ${System.getProperty("os.version")} ${System.getProperty("os.arch")}"

    /** A system property, or the default when it is unset. */
    fun call2(key: String, defaultValue: String): String = android.os.SystemProperties.get(key, defaultValue)

    /** Whether a file of this name is in one of the directories that hold su on Android. */
    fun call4(fileName: String): Boolean = suDirectories.any { File(it, fileName).exists() }
}
