/*
 * Mutable device description whose three string fields default to empty strings.
 */
package com.beldeto.swdk.domain.entities.apple.access

class AppleAccessDeviceInfo(
    var deviceType: String = "",
    var primaryAccountIdentifier: String = "",
    var deviceAccountIdentifier: String = ""
)
