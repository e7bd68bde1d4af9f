package com.beldeto.swdk.desfire.contracts

import com.beldeto.swdk.desfire.implementations.DesfireReducerImpl
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper

/**
 * Reducer which converts  encrypted desfire command to decrypted command  then pass to the proper command to execute and return by delegate
 * Warning , each instance should not be used for multiple desfire connections
 */
interface IDesfireReducer {

    /**
     * To process a desfire command and return the response
     */
    suspend fun processCommand(apdu: ByteArray): ByteArray

    /**
     * To close reducer
     */
    fun close()

    /**
     * The delegate defaults to null, so callbacks are optional. The getter is keyed by a Long and
     * may return null or a list of wrappers.
     */
    companion object {
        /**
         * Create Desfire reducer
         */
        fun create(
            uid: ByteArray,
            desfireDataGetter: suspend (Long) -> List<DesfireDataWrapper>?,
            delegate: IDesfireDelegate? = null
        ): IDesfireReducer =
            DesfireReducerImpl.create(uid, desfireDataGetter, delegate)
    }

}
