/*
 * Holds the result of a VAS credential export and its payload as a base64-encoded string.
 */
package com.beldeto.swdk.domain.entities.credential

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult

class AppleVasData : BaseEntity() {
    var result: CredentialExportingResult = CredentialExportingResult.Success
    var base64EncodedData: String = ""
}
