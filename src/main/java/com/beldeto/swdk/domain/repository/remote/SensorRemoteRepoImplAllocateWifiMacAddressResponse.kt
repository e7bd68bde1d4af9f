/*
 * Asks the MAC address API to allocate a Wi-Fi MAC address for one device, on behalf of the given
 * user.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.models.SabreFactoryRequestDto
import com.beldeto.swdk.serverapi.models.SabreFactoryResponseModel

internal suspend fun SensorRemoteRepoImpl.allocateWifiMacAddressResponse(
    userId: String,
    deviceId: String
): SabreFactoryResponseModel? {
    // The block gets reqOwner for userId and passes it as auth; the result may be null.
    return userLevelReq(userId = userId) { reqOwner ->
        macAddressApi.allocateMacAddressUsingPOST(
            sabreFactoryRequest = SabreFactoryRequestDto(deviceId = deviceId),
            auth = reqOwner
        )
    }
}
