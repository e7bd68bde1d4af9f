/*
 * Maps four authentication tags to the fixed integer codes 0 through 3.
 */
package com.beldeto.swdk.domain.entities.ble.authentication.enums

enum class RelayAuthenticationTag(
    val value: Int
) {
    TAG_USER_ID(0),
    TAG_CURRENT_TIME(1),
    TAG_EXPIRE_TIME(2),
    TAG_USER_PIN(3)
}
