/*
 * Adapts TrustIssuerService.instance to callback style: each method runs its work through
 * ScopesExt.runOnIO and passes the result, mapped into model Credential values through Mapper.map,
 * to the caller's callback.
 */
package com.beldeto.swdk.implementation

import com.beldeto.swdk.contract.TrustedIssuerService
import com.beldeto.swdk.model.Credential
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.trustIssuer.TrustIssuerService
import com.beldeto.swdk.utils.Mapper.map
import com.beldeto.swdk.utils.ScopesExt

class TrustedIssuerServiceImpl : TrustedIssuerService {
    private val service by lazy { TrustIssuerService.instance }

    /**
     * A null list from the service stays null rather than becoming an empty array; otherwise each
     * item is mapped in order.
     */
    override fun listImportedCredentials(callback: (Array<Credential>?, ErrorDetail?) -> Unit) =
        ScopesExt.runOnIO(
            block = {
                service.listImportedCredentials()
                    ?.map { it.map() }?.toTypedArray()
            },
            callback = callback
        )

    override fun validateAndImportCredential(
        credentialData: String,
        callback: (Credential?, ErrorDetail?) -> Unit
    ) = ScopesExt.runOnIO(
        block = {
            service.validateAndImportCredential(credentialData)?.let { it.map() }
        },
        callback = callback
    )
}
