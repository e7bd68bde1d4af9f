/*
 * Contract for biometric verification: a support check, a prompt that reports back through
 * callbacks, and cancel to stop the prompt in progress.
 */
package com.beldeto.swdk.infrastructure.biometric

import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.infrastructure.base.IInfraBase

interface IBioAdapter: IInfraBase {
    fun isSupportBiometric(): Boolean
    fun verifyBiometric(
        title: String,
        description: String,
        cancelText: String,
        onBioNotSupport: () -> Unit,
        onNotSetup: () -> Unit,
        onResult: (ErrorDetail?) -> Unit,
    )

    fun cancel()
}
