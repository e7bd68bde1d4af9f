/*
 * Mutable holder for a nullable portal server and beacon UUID.
 */
package com.beldeto.swdk.domain.entities.configuration

import com.beldeto.swdk.domain.entities.base.BaseEntity

class PortalSettings(
    var server: String?,
    var beaconUUID: String?
) : BaseEntity() {
}
