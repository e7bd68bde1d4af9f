/*
 * Returns the CpuInfoStore value under its second key, or an empty string when absent.
 */
package app.device

internal object CpuProcessorLookup : Function0<String> {
    override fun invoke(): String {
        return CpuInfoStore.getValues()[CpuInfoStore.getKeys()[1]] ?: ""
    }
}
