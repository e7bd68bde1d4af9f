/*
 * Carries the outcome of exporting a credential for Apple access provisioning, and turns it into
 * the core apple.access data object only when the export succeeded.
 */
package com.beldeto.swdk.domain.entities.credential

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult

class AppleAccessData : BaseEntity() {
    var result: CredentialExportingResult = CredentialExportingResult.Success
    var provisioningCredentialIdentifier: String = ""
    var cardConfigurationIdentifier: String = ""
    var sharingInstanceIdentifier: String = ""
    var pushProvisioning: Boolean = true
    var ownerDisplayName: String = ""
    var localizedDescription: String = ""
    var passThumbnailImage: String = ""

    /**
     * Computed on each read: gives null for any result other than Success, otherwise a new core
     * object built from the current field values in constructor order.
     */
    val provisioningInfo: com.beldeto.swdk.domain.entities.apple.access.AppleAccessData?
        get() = if (result != CredentialExportingResult.Success) {
            null
        } else {
            com.beldeto.swdk.domain.entities.apple.access.AppleAccessData(
                provisioningCredentialIdentifier,
                cardConfigurationIdentifier,
                sharingInstanceIdentifier,
                pushProvisioning,
                ownerDisplayName,
                ownerDisplayName,
                passThumbnailImage
            )
        }
}
