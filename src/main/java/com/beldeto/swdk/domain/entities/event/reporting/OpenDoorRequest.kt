/*
 * Kinds of door-open request, parsed from their text codes.
 */
package com.beldeto.swdk.domain.entities.event.reporting

enum class OpenDoorRequest(request: String) {
    UNKNOWN("NA"),
    TYPE_WIEGAND("WIEGAND"),
    TYPE_LF("LF");

    companion object {
        /**
         * Exact, case-sensitive match; null or any other text gives UNKNOWN.
         */
        fun from(request: String?): OpenDoorRequest {
            return when (request) {
                "WIEGAND" -> TYPE_WIEGAND
                "LF" -> TYPE_LF
                else -> UNKNOWN
            }
        }
    }
}
