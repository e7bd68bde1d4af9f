/*
 * A sealed exception hierarchy for DESFire failures; each subclass carries an optional message
 * that is also passed to Exception.
 */
package com.beldeto.swdk.desfire.internal.model

/**
 * Because the class is sealed, a when over these errors can be exhaustive without an else branch.
 */
internal sealed class DESFireError(msg: String? = null) : Exception(msg) {
    data class InternalError(val msg: String? = null) : DESFireError(msg)

    data class InvalidCommand(val msg: String? = null) : DESFireError(msg)

    data class ProcessCommand(val msg: String? = null) : DESFireError(msg)

    data class ProcessAuthenticate(val msg: String? = null) : DESFireError(msg)

    data class EncryptData(val msg: String? = null) : DESFireError(msg)

    data class DecryptData(val msg: String? = null) : DESFireError(msg)

    data class InvalidResponse(val msg: String? = null) : DESFireError(msg)

    data class UnkownError(val msg: String? = null) : DESFireError(msg)
}
