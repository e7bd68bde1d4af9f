/*
 * Pairs three sensor response outcomes with the integer codes 0, 1 and 2.
 */
package com.beldeto.swdk.domain.entities.ble.authentication.enums

enum class SensorResponse(
    val value: Int
) {
    ERROR(0),
    SUCCESS(1),
    NOT_SUPPORT(2)
}
