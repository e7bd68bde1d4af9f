/*
 * Returns the CpuInfoStore value under its first key, or an empty string when absent.
 */
package app.device

internal object CpuHardwareLookup : Function0<String> {
    override fun invoke(): String {
        return CpuInfoStore.getValues()[CpuInfoStore.getKeys()[0]] ?: ""
    }
}
