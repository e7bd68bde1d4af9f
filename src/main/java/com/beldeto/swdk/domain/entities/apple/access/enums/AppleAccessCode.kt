/*
 * Maps integer result codes to named outcomes. The numbers have gaps, so lookup goes by each
 * entry's stored value, not by its position.
 */
package com.beldeto.swdk.domain.entities.apple.access.enums

enum class AppleAccessCode(val value: Int) {
    SUCCESS(0),

    ERROR(1),

    FAILED(2),

    PASS_LIB_NOT_AVAILABLE(3),

    UNABLE_GET_PASS_CONFIG(4),

    GET_PASS_CONFIG_FAILED(5),

    ADD_PASS_CHECKING_FAILED(6),

    ADD_PASS_FAILED(8),

    PASS_IS_ALREADY_ADDED(12),

    META_DATA_EMPTY(13),

    USER_FORCE_CANCEL(17),

    USER_CANCEL_AT_ADDING_SCREEN(18),

    OS_VERSION_NOT_SUPPORT(19);


    companion object {
        /**
         * A code with no matching entry, such as 7, falls back to ERROR.
         */
        fun fromInt(value: Int) = entries.find { it.value == value } ?: ERROR
    }
}
