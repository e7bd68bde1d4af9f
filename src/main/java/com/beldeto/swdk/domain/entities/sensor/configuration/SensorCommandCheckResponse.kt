/*
 * Mutable holder for the result of a sensor command check; every field is nullable, so data that
 * was never set stays null.
 */
package com.beldeto.swdk.domain.entities.sensor.configuration

import com.beldeto.swdk.domain.entities.base.BaseEntity

class SensorCommandCheckResponse : BaseEntity(){
    var bleMacAddress: String? = null
    var configWarnings: List<CheckConfigWarning>? = null
    var originalWifiMacAddress: String? = null
    var deviceType: Int? = null
    var isDesfireSupport: Boolean? = null
    var configProcessUuid: String? = null
    var datas: List<String>? = null
    /**
     * Each entry pairs an originalStep with its extensionSteps.
     */
    var extensions: List<SensorExtensionConfig>? = null
}
