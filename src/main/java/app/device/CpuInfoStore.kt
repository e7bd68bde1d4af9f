package app.device

/** The /proc/cpuinfo values that ReadCpuInfo keeps, under the keys it asks for. */
object CpuInfoStore {
    private val keys = listOf("Hardware", "Processor")
    private var values: Map<String, String> = emptyMap()

    fun getKeys(): List<String> = keys

    fun getValues(): Map<String, String> = values

    fun setValues(newValues: Map<String, String>) {
        values = newValues
    }
}
