package com.beldeto.swdk.auth.v2.services.utils

import com.beldeto.swdk.auth.v2.entities.adapter.enums.ApduCmdType
import com.beldeto.swdk.auth.v2.entities.adapter.enums.ReaderResponse
import com.beldeto.swdk.auth.v2.entities.enums.ResponseCode
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.services.utils.ResponseCodeExt.Companion.toByteArray

/**
 * Reader commands are APDUs of class FF: FF INS P1 P2 Lc data, where INS is the command, P1 the
 * command type (ApduCmdType) and P2 zero, e.g. FF 4C 01 00 00 reads command 4C's data.
 */
class ApduCommandHelper {
    companion object {
        fun makeBleApduCommand(cmd: APDU_CMD, data: ByteArray? = null, type: ApduCmdType? = null): ByteArray {
            val body = data ?: byteArrayOf()
            val lc = if (body.size <= 0xFF) byteArrayOf(body.size.toByte())
            else byteArrayOf(0, (body.size shr 8).toByte(), body.size.toByte())
            return byteArrayOf(0xFF.toByte(), cmd.valueEnum.toByte(), (type ?: ApduCmdType.Default).value.toByte(), 0) + lc + body
        }

        /** True when the reply ends with the success status word 90 00. */
        fun checkResponse(response: ByteArray?): Boolean =
            response != null && response.size >= 2 &&
                response.copyOfRange(response.size - 2, response.size).contentEquals(ResponseCode.Success.toByteArray())

        fun parseResponse(response: ByteArray?): ReaderResponse = when {
            checkResponse(response) -> ReaderResponse.Success
            response != null && response.size >= 2 &&
                response.copyOfRange(response.size - 2, response.size).contentEquals(ResponseCode.NoSupport.toByteArray()) -> ReaderResponse.NotSupport
            else -> ReaderResponse.Error
        }

        /** Runs action until it returns without throwing, at most times attempts; the last failure is thrown. */
        suspend fun retryWith(times: Int, action: suspend () -> Unit) {
            var attempt = 0
            while (true) {
                try {
                    return action()
                } catch (e: Exception) {
                    if (++attempt >= times) throw e
                }
            }
        }

        @JvmName("retryTimes")
        suspend fun Int.retryWith(action: suspend () -> Unit) = retryWith(this, action)
    }
}
