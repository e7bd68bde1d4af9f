package com.beldeto.swdk.desfire.contracts

import com.beldeto.swdk.desfire.implementations.server.ServerDesfireReducerImpl
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.internal.model.server.ServerDesfireData
import com.beldeto.swdk.desfire.internal.model.server.ServerResponse

/**
 * Server reducer which compatible with xamarin UI , will response to REST request
 */
interface IServerDesfireReducer : IBleDesfireReducer {

    /**
     * Takes the APDU as a hex string and wraps the outcome in a ServerResponse.
     */
    @Throws(DESFireError.InternalError::class)
    fun decryptCommand(apduHexStr: String): ServerResponse

    @Throws(DESFireError.InternalError::class)
    suspend fun encryptData(data: String): ServerResponse

    /**
     * generate uid here and store result to desfire data
     */
    @Throws(DESFireError.InternalError::class)
    suspend fun processAuth(apduHexStr: String): ServerResponse

    companion object {

        /**
         * Builds the reducer from ServerDesfireData alone, with no uid, getter or delegate, unlike
         * the other factories.
         */
        fun create(data: ServerDesfireData): IServerDesfireReducer =
            ServerDesfireReducerImpl(data)
    }
}
