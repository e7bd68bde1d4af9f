/*
 * Immutable self-enrollment outcome: a result state plus optional image and contact user, all
 * nullable.
 */
package com.beldeto.swdk.domain.entities.self.enrollment

import com.beldeto.swdk.domain.entities.self.enrollment.enums.SelfEnrollResultState

data class SelfEnrollmentResult(
    val resultState: SelfEnrollResultState? = null,
    val image: String? = null,
    val contactUser: String? = null
)
