/*
 * Pairs a self-enrollment step with an optional image string, both defaulting to null.
 */
package com.beldeto.swdk.domain.entities.self.enrollment

import com.beldeto.swdk.domain.entities.self.enrollment.enums.SelfEnrollState

data class SelfEnrollmentProcess(
    val selfEnrollState: SelfEnrollState? = null,
    val image: String? = null,
)
