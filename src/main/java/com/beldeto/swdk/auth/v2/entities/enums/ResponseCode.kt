package com.beldeto.swdk.auth.v2.entities.enums

/**
 * Status words a reader ends its replies with (ISO 7816 SW1 SW2).
 */
enum class ResponseCode(val value: Int) {
    Success(0x9000),
    NoSupport(0x6D00),
    Timeout(0x6401),
}
