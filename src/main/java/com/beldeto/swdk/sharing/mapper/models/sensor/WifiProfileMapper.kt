/*
 * Builds WifiProfile entities from server responses, one at a time or from a whole list response.
 */
package com.beldeto.swdk.sharing.mapper.models.sensor

import com.beldeto.swdk.domain.entities.sensor.WifiProfile
import com.beldeto.swdk.serverapi.models.ListWifiProfileResponse
import com.beldeto.swdk.serverapi.models.WifiProfileResponseDto
import com.beldeto.swdk.sharing.mapper.contracts.sensor.IWifiProfileMapper

class WifiProfileMapper : IWifiProfileMapper {
    override fun fromDtoToEntity(dto: WifiProfileResponseDto): WifiProfile {
        return WifiProfile().apply {
            // A missing profile key yields an empty id
            id = dto.wifiProfileKey?.toString() ?: ""
            // A missing key is stored as -1L here, while the id becomes empty.
            profileKey = dto.wifiProfileKey ?: -1L
            name = dto.wifiProfileName
            profileModified = dto.updatedTime
        }
    }

    override fun fromDtoToEntities(res : ListWifiProfileResponse): List<WifiProfile> {
        // A missing data block or rows list gives an empty list, never null.
        return res.data?.rows?.map {
            fromDtoToEntity(it)
        } ?: emptyList()
    }
}
