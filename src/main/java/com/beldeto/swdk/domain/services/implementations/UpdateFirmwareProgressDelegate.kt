/*
 * Wraps an IUpdateFirmwareDelegate so each progress event is forwarded first and then tracked for
 * the bound sensor through SensorImpl; state events pass through untouched.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.IUpdateFirmwareDelegate
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState
import com.beldeto.swdk.domain.entities.sensor.Sensor

class UpdateFirmwareProgressDelegate internal constructor(
    private val delegate: IUpdateFirmwareDelegate,
    private val impl: SensorImpl,
    private val sensor: Sensor
) : IUpdateFirmwareDelegate {

    override fun updateProgressEvent(percent: Int, packageLen: Int) {
        delegate.updateProgressEvent(percent, packageLen)
        // run makes impl the receiver for trackUpdateFirmwareEvent.
        impl.run { trackUpdateFirmwareEvent(sensor, percent, packageLen) }
    }

    override fun updateStateEvent(state: DfuState) {
        delegate.updateStateEvent(state)
    }
}
