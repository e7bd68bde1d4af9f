/*
 * Lists self-enrollment outcomes with distinct integer codes; only Success is 0, and the rest mark
 * cancellation or failure.
 */
package com.beldeto.swdk.domain.entities.self.enrollment.enums

enum class SelfEnrollResultState(val value: Int) {
    Success(0),
    ErrorSelfEnrollDisable(1),
    ErrorEnrollmentFail(2),
    ErrorCardNotMatch(3),
    Cancel(4),
    ErrorNotFoundSensor(5),
    ErrorNotFoundCard(6),
    ErrorTimeOut(7);
}
