package app.device

import app.calmenex.SafeRunner

class SystemInfo {
    /**
     * Reports the processor count with "" as the default value.
     */
    fun getProcessorCount(): String {
        return SafeRunner.runOrDefault<String>(ProcessorCount, "")
    }

    fun getSupportedAbis(): String {
        return SafeRunner.runOrDefault<String>(SupportedAbis, "")
    }

    fun getSystemProperty1(): String {
        return SafeRunner.runOrDefault<String>(SystemProperty1, "")
    }

    fun getSystemProperty0(): String {
        return SafeRunner.runOrDefault<String>(SystemProperty0, "")
    }

    init {
        // Fills CpuInfoStore, which getSystemProperty0 and getSystemProperty1 read from.
        SafeRunner.runQuietly(ReadCpuInfo)
    }
}
