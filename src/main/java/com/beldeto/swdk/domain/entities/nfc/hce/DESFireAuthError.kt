/*
 * Authentication failure kinds, each paired with a status string passed to the constructor.
 */
package com.beldeto.swdk.domain.entities.nfc.hce

enum class DESFireAuthError(sw: String) {
    AUTHENTICATE_FAILED("91ae"),
    APP_ID_NOT_FOUND("91a0")
}
