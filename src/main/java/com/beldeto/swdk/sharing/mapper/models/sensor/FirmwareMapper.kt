/*
 * Builds a Firmware entity from a server firmware response. Missing text fields become empty
 * strings, and the last-update time is never earlier than the submit time.
 */
package com.beldeto.swdk.sharing.mapper.models.sensor

import com.beldeto.swdk.domain.entities.sensor.Firmware
import com.beldeto.swdk.serverapi.models.FirmwareResponse
import com.beldeto.swdk.sharing.mapper.contracts.sensor.IFirmwareMapper
import com.beldeto.swdk.sharing.mapper.extensions.orZero

class FirmwareMapper : IFirmwareMapper {
    companion object {
        /**
         * Compared ignoring case, so both "T" and "t" enable Wi-Fi delivery, and a missing value
         * disables it.
         */
        private const val TRUE = "T"
    }

    override fun fromDtoToEntity(dto: FirmwareResponse): Firmware {
        val submitDate = dto.submitDatetime.orZero()

        // Takes the later of the two times. Example: submit 100 and modified 90 give lastUpdate
        // 100.
        val lastUpdate = dto.modified.orZero().let { dateModified ->
            if (dateModified < submitDate) {
                submitDate
            } else {
                dateModified
            }
        }

        return Firmware(
            dto.name?.trim() ?: "",
            dto.description ?: "",
            dto.versionNumber ?: "",
            submitDate,
            lastUpdate,
            dto.downloads?.toLong().orZero(),
            dto.uRL ?: "",
            dto.approvedKey.orZero(),
            dto.allowDeliveryViaWifi?.value.equals(TRUE, ignoreCase = true)
        ).apply {
            id = dto.firmwareKey.toString()
        }
    }

    override fun fromEntityToDto(firmware: Firmware): FirmwareResponse {
        // Delegates to the interface's default implementation.
        return super.fromEntityToDto(firmware)
    }
}
