/*
 * Parses /proc/cpuinfo for the keys CpuInfoStore lists, splitting each line on a colon and a
 * space, and stores the values found back in CpuInfoStore. It has to run before the two cpuinfo
 * lookups read the store.
 */
package app.device

import app.calmenex.KeyValueFileReader

internal object ReadCpuInfo : Function0<Unit> {
    override fun invoke() {
        readCpuInfo()
    }

    private fun readCpuInfo() {
        CpuInfoStore.setValues(KeyValueFileReader.readKeyValues("/proc/cpuinfo", CpuInfoStore.getKeys(), ": "))
    }
}
