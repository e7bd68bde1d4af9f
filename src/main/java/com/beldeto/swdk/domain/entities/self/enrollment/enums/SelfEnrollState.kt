/*
 * Lists self-enrollment steps with distinct integer codes, numbered 0 through 7 in declaration
 * order.
 */
package com.beldeto.swdk.domain.entities.self.enrollment.enums

enum class SelfEnrollState(val value: Int) {
    TapPhone(0),
    Start(1),

    TapCard(2),
    VerifyCard(3),
    ConfirmCard(4),
    ConfirmSubmit(5),
    Saving(6),
    None(7);
}
