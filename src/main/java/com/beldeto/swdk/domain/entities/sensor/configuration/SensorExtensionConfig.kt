/*
 * Mutable entity pairing one originalStep with its extensionSteps, both nullable.
 */
package com.beldeto.swdk.domain.entities.sensor.configuration

import com.beldeto.swdk.domain.entities.base.BaseEntity

class SensorExtensionConfig : BaseEntity(){
    var originalStep: String? = null
    var extensionSteps: List<String>? = null
}
