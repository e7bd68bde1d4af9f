/*
 * Holds mutable state for one LF request: session and force-cancel flags plus a reassignable
 * target sensor.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.domain.entities.sensor.Sensor

data class LfContext(
    var isInLFSession: Boolean = false,
    var isForceCancel: Boolean = false,
    val request: LfRequestContext,
    var sensor: Sensor
)
