/*
 * Asks the self-enrollment delegate to show the upload-card-image prompt and returns the
 * delegate's Boolean answer unchanged.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.services.contracts.ble.authentication.ISelfEnrollmentDelegate

internal class EnrollmentOkToSubmit(
    private val delegate: ISelfEnrollmentDelegate,
) {
    suspend operator fun invoke(): Boolean = delegate.showUploadCardImage()
}
