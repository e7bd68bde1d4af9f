/*
 * Relay lock modes, each paired with its string form, such as Relay_3s.
 */
package com.beldeto.swdk.domain.entities.common.enums

enum class RelayLockType(val value: String) {
    Relay1s("Relay_1s"),
    Relay3s("Relay_3s"),
    RelayToggle("Relay_Toggle"),
    None("None")
}
