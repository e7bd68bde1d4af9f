/*
 * User account states with fixed integer codes 0 to 5, serializable through kotlinx.serialization.
 */
package com.beldeto.swdk.domain.entities.user.enums

import kotlinx.serialization.Serializable

@Serializable
enum class UserStatus(val value: Int) {
    None(0),
    Normal(1),
    Guest(2),
    Suspend(3),
    Invited(4),
    Declined(5)
}
