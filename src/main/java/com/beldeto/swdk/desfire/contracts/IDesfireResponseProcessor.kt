package com.beldeto.swdk.desfire.contracts

import com.beldeto.swdk.desfire.internal.model.DESFireError

/**
 * Command response which decrypt and return by delegate
 */
interface IDesfireResponseProcessor {

    @Throws(DESFireError.DecryptData::class, DESFireError.InternalError::class)
    fun processResponseData(data: ByteArray): ByteArray
}
