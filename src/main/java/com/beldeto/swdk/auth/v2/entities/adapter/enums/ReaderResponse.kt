package com.beldeto.swdk.auth.v2.entities.adapter.enums

/**
 * Enum class for response status of the command
 *
 * @property value - Code of status
 * @constructor Create Response
 */
enum class ReaderResponse(val value : Int) {
    /**
     * Error is 0x00, so a zeroed status byte maps to Error rather than Success.
     */
    Error(0x00),
    Success(0x01),
    NotSupport(0x02)
}
