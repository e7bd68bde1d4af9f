/*
 * Binds IDtoEntityMapper to WifiProfileResponseDto and WifiProfile, and adds a conversion from a
 * list response to domain profiles.
 */
package com.beldeto.swdk.sharing.mapper.contracts.sensor

import com.beldeto.swdk.domain.entities.sensor.WifiProfile
import com.beldeto.swdk.serverapi.models.ListWifiProfileResponse
import com.beldeto.swdk.serverapi.models.WifiProfileResponseDto
import com.beldeto.swdk.sharing.mapper.base.IDtoEntityMapper

interface IWifiProfileMapper : IDtoEntityMapper<WifiProfileResponseDto, WifiProfile> {

    /**
     * Takes the whole ListWifiProfileResponse rather than single DTOs and returns a List of
     * WifiProfile.
     */
    fun fromDtoToEntities(res: ListWifiProfileResponse): List<WifiProfile>
}
