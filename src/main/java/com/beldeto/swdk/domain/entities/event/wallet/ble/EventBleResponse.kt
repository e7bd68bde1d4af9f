/*
 * Holds an EventResult and a data length, with an error code that defaults to null.
 */
package com.beldeto.swdk.domain.entities.event.wallet.ble

import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.entities.sensor.Sensor

data class EventBleResponse (
    var sensor : Sensor? = null,
    val result : EventResult,
    val errorCode : String? = null,
    val dataLen : Int
)
