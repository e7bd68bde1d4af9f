/*
 * Extension on BleAuthenticationImpl that hands the offline sensor list, together with itself, to
 * DiscoverEventHelper.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.services.helpers.ble.scanning.DiscoverEventHelper

internal suspend fun BleAuthenticationImpl.applyOfflineSensors(offline: List<Sabre>) {
    DiscoverEventHelper.setOfflineInstallerSensors(offline, this)
}
