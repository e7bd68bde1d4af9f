/*
 * Produces a suspend lambda that sends a PIN update by PUT when invoked with a RequestOwner and
 * returns the nullable response data.
 */
package com.beldeto.swdk.serverapi.models

import com.beldeto.swdk.domain.repository.remote.CredentialRemoteRepoImpl
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.BuildingAccessUpdatePinRequest

internal fun CredentialRemoteRepoImpl.updatePinResponse(pin: String, credentialId: String): suspend (RequestOwner) -> BuildingAccessResponse? {
    return { requestOwner ->
        val request = BuildingAccessUpdatePinRequest(pin, credentialId.toLong())
        buildingAccessApi.updateUserPinUsingPUT(request, requestOwner).data
    }
}
