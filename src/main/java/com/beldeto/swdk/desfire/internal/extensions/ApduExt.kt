package com.beldeto.swdk.desfire.internal.extensions

import com.beldeto.swdk.desfire.internal.apdu.Instruction
import com.beldeto.swdk.desfire.internal.apdu.Sw1
import com.beldeto.swdk.desfire.internal.apdu.Sw2
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.logger.DesfireLogger
import com.beldeto.swdk.desfire.models.CommandApdu
import com.beldeto.swdk.desfire.models.ResponseApdu

/**
 * Returns null instead of throwing when the bytes don't parse; the failure is only logged.
 */
internal fun responseApdu(apdu: ByteArray) : ResponseApdu? = nullable { ResponseApdu(apdu) }
/**
 * Always uses Sw1.Iso7816; a construction failure surfaces as a DESFireError.
 */
internal fun responseApdu(sw2: Sw2, byteArray: ByteArray? = null) = nonNull { ResponseApdu(Sw1.Iso7816, sw2, byteArray) }
internal fun commandApdu(apdu: ByteArray) : CommandApdu? = nullable { CommandApdu(apdu) }

/**
 * Runs [block] and returns its non-null result. Any failure is rethrown as a [DESFireError];
 * errors that are not already DESFire errors are wrapped in [DESFireError.UnkownError].
 */
internal fun <R> nonNull(block: () -> R): R = runCatching { block()!! }.getOrElse { e ->
    if (e is DESFireError) throw e
    // Other failures, including a null result from block, become UnkownError carrying the original
    // message.
    throw DESFireError.UnkownError(e.message)
}

/**
 * Runs [block] and returns its result, or logs the failure and returns null.
 */
internal fun <R> nullable(block: () -> R): R? = runCatching { block() }.getOrElse { e ->
    DesfireLogger.d("DESFireError", e.message ?: "Unknown error")
    null
}

/**
 * Wrap a DESFire native instruction in an ISO7816-4 command:
 * CLA=0x90 INS=<instruction byte> P1=0x00 P2=0x00 with [data] as the command data.
 */
internal fun cmd7816(ins: Instruction, data: ByteArray) =
    CommandApdu(0x90.toByte(), ins.byte, 0x00, 0x00, data)
