/*
 * Gathers the processor count, the supported ABIs and two cpuinfo fields as strings, each through
 * SafeRunner with an empty string as the default. The cpuinfo getters rely on the parse done
 * during construction.
 */
package app.device

import app.calmenex.SafeRunner

class SystemInfo {
    fun getProcessorCount(): String {
        return SafeRunner.runOrDefault<String>(ProcessorCount, "")
    }

    fun getSupportedAbis(): String {
        return SafeRunner.runOrDefault<String>(SupportedAbis, "")
    }

    fun getCpuProcessor(): String {
        return SafeRunner.runOrDefault<String>(CpuProcessorLookup, "")
    }

    fun getCpuHardware(): String {
        return SafeRunner.runOrDefault<String>(CpuHardwareLookup, "")
    }

    init {
        // Fills CpuInfoStore, which getCpuHardware and getCpuProcessor read from.
        SafeRunner.runQuietly(ReadCpuInfo)
    }
}
