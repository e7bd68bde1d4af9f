/*
 * Delegates queued scan-object handling to processScanObjects on the same Scanning receiver.
 */
package com.beldeto.swdk.domain.services.helpers.ble.scanning

internal suspend fun Scanning.processQueuedScanObjects() {
        processScanObjects()
}
