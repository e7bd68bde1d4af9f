/*
 * Binds a sensor id to the OTP request call and returns only the response's data field.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner

class RequestOtpPinResponse(
    private val repo: SensorRemoteRepoImpl,
    private val sensorId: Long
) {
    suspend operator fun invoke(owner: RequestOwner) =
        repo.sensorApi.getRequestOtpUsingGET(sensorId, owner).data

}
