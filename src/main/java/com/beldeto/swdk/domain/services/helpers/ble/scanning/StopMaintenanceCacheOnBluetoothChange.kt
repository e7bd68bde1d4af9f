/*
 * Stops the maintenance cache by delegating to stopMaintenanceCache on Scanning.
 */
package com.beldeto.swdk.domain.services.helpers.ble.scanning

internal suspend fun Scanning.stopMaintenanceCacheOnBluetoothChange() {
        stopMaintenanceCache()
}
