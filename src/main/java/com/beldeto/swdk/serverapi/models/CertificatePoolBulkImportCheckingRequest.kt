/*
 * Wraps a bulk-import ZIP, carried as a string under BULK_IMPORT_ZIP, defaulting to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificatePoolBulkImportCheckingRequest(
    @SerialName("BULK_IMPORT_ZIP")
    val bulkImportZip: String? = null
)
