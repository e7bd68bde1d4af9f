/*
 * Updates one device's info: the PUT for the stored device key and request runs inside the repo's
 * userLevelReq for the given user, which supplies the RequestOwner as it.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.models.DeviceActivationResponseModel
import com.beldeto.swdk.serverapi.models.DeviceUpdatingRequest

internal class UpdateDeviceInfoBlock(
    private val impl: DeviceInfoRemoteRepoImpl,
    private val userId: String,
    private val deviceKey: Long,
    private val request: DeviceUpdatingRequest
) {
    suspend operator fun invoke(): DeviceActivationResponseModel? {
        return impl.userLevelReq(userId) {
            impl.deviceApi.updateDeviceUsingPUT(deviceKey, request, it)
        }
    }
}
