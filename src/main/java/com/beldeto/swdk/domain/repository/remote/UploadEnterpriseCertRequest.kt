/*
 * Sends a reader certificate request through readerCertificateApi's upload call with the caller's
 * RequestOwner, returning only the response's data field.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ReaderCertificateRequest

class UploadEnterpriseCertRequest(
    private val repo: SensorRemoteRepoImpl,
    private val request: ReaderCertificateRequest
) {
    suspend operator fun invoke(owner: RequestOwner) =
        repo.readerCertificateApi.uploadWifiManualConfigUsingPOST(request, owner).data
}
