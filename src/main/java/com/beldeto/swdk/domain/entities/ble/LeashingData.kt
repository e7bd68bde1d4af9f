/*
 * Bundles the key, the sensor and a credential, which may be null, used for leashing.
 */
package com.beldeto.swdk.domain.entities.ble

import com.beldeto.swdk.auth.v2.entities.converted.KeyCreatorV2
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor

data class LeashingData(
    val credential: Credential?,
    val key: KeyCreatorV2,
    val sensor: Sensor
)
