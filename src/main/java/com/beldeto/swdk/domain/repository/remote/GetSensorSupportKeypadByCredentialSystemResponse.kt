/*
 * Wraps a paged sensor-filter API call, bound to one credential system, as a suspend function
 * taking the caller's RequestOwner.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.serverapi.extends.models.RequestOwner

class GetSensorSupportKeypadByCredentialSystemResponse(
    private val repo: SensorRemoteRepoImpl,
    private val paging: PagingObject,
    private val credentialSystemId: Long
) {
    /**
     * Asks only for online, keypad-supporting sensors for this card system, using paging.start and
     * paging.limit as the window.
     */
    suspend operator fun invoke(owner: RequestOwner) = repo.sensorApi.filterSensorsUsingGET(
        onlineStatus = "T",
        start = paging.start,
        count = paging.limit,
        suppportedKeypadCardSystemId = credentialSystemId,
        supportedKeypad = "T",
        auth = owner
    )

}
