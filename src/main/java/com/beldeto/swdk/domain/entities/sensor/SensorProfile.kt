/*
 * Holds a sensor profile as mutable properties on a BaseEntity subclass, so the profile is filled
 * in field by field after it is built. Almost every property starts as null, which stands for "not
 * set". identitySystemID and cardSystemID are the exceptions: they are non-null Longs that default
 * to -1. The full identitySystem object and identitySystemID are separate fields, and nothing here
 * keeps the two in step.
 */
package com.beldeto.swdk.domain.entities.sensor

import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiAppConfig
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.building.IdentitySystem

class SensorProfile : BaseEntity() {
    var name: String? = null
    var sensorType: String? = null
    var description: String? = null
    var domain: String? = null
    var isAssignedToSensor: Boolean? = null
    var oneConfigData: Configuration? = null
    var wifiOneConfigData: WifiAppConfig? = null
    var identitySystem: IdentitySystem? = null
    var identitySystemID: Long = -1
    var locationConfiguration: String? = null
    var allowSelfUpdate: Boolean? = null
    var allowSelfEnrollment: Boolean? = null
    var allowSendDeviceNumber: Boolean? = null
    var cardSystemID: Long = -1
    var secondaryContactKey: Long? = null
    var primaryContactKey: Long? = null
    var createdDate: Long? = null
    var shippingAddress: String? = null
    var deviceType: Int? = null
    var sensorConfTemplateKey: Long? = null
    var leashingConfigs: List<LeashingConfig>? = null
    var wifiProfileKey: Long? = null
}
