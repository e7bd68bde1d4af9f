/*
 * Holds device configuration as a mutable entity built on BaseEntity, where each property is
 * nullable and starts as null except passCodeType, so an unset value stays distinct from false,
 * zero or empty.
 */
package com.beldeto.swdk.domain.entities.devicesettings

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.building.ActivationMethod

class DeviceSettings: BaseEntity() {
    var endpointVersion: String? = null
    var orientation: Int? = null
    var tapIn: Int? = null
    var tapOut: Int? = null
    var autoStartNearSensor: Boolean? = null
    var proximityLevelToAutoActivateCredential: Int? = null
    var reopenDoor: Double? = null
    var deviceToken: String? = null
    var beaconUUID: String? = null
    /**
     * Starts as ActivationMethod.None rather than null, so readers see None until something
     * assigns the field, and null and None remain separate states.
     */
    var passCodeType: ActivationMethod? = ActivationMethod.None
    var serverUrl: String? = null
    var powerOpen: Boolean? = null
    var recheckPrivacyPolicy: Long? = null
    var recheckLicense: Long? = null
    var apiUrl: String? = null
    var developerMode: Boolean? = null
    var logLevel: Int? = null
    var license: String? = null
    var shakeBackground: Boolean? = null
    var enableUniversal: Boolean? = null
    var appVersion: String? = null
    var openAuto: Boolean? = null
    var backgroundAccessFeedback: Int? = null
    var leashingMode: Boolean? = null
    var leashingModePower: Long? = null
    var multiRegion : Boolean? = null
}
