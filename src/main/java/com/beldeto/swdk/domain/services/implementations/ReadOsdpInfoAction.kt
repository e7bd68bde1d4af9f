/*
 * Reads the OSDP configuration from a sensor as one step of a hardware-info read. It first reports
 * the Osdp step through the progress callback, then queries the helper. It appends Osdp to the
 * shared result list when the response is unsuccessful and stores any returned configuration on
 * the context's sensor.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.protobuf.OSDPConf
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.services.helpers.sensor.ReadHardwareInfoHelper

internal class ReadOsdpInfoAction(
    private val onTransferring: suspend (BleTransferDataState) -> Unit,
    private val result: MutableList<ReadInfoStep>
) {
    suspend operator fun invoke(
        context: LfContext,
        state: BleTransferDataState,
        @Suppress("UNUSED_PARAMETER") time: Long
    ) {
        val sensor = context.sensor
        onTransferring(
            state.copy(
                readInfoStep = ReadInfoStep.Osdp
            )
        )
        val osdpResponse = ReadHardwareInfoHelper.getOSDP(context)
        // A failure is only recorded here, not thrown, and any data in the response is still
        // applied to the sensor below.
        if (!osdpResponse.isSuccessful) {
            result.add(ReadInfoStep.Osdp)
        }
        (osdpResponse.data as OSDPConf?)?.let { sensor.osdpConf = it }
    }
}
