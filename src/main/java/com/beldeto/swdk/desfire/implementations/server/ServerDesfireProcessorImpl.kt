/*
 * Builds a server-side processor from stored ServerDesfireData, with its app wrapper preselected
 * so no selectApp call is needed. When sessionData is stored, the constructor rebuilds an EV2
 * session from the saved fields, so later commands continue an authentication made earlier.
 * getSessionData exports the current session state, trimmed according to a CommandState, so it can
 * be stored again.
 */
package com.beldeto.swdk.desfire.implementations.server

import com.beldeto.swdk.desfire.contracts.IServerCommandProcessor
import com.beldeto.swdk.desfire.implementations.DesfireCommandProcessorImpl
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper
import com.beldeto.swdk.desfire.internal.model.server.CommandState
import com.beldeto.swdk.desfire.internal.model.server.ServerDesfireData
import com.beldeto.swdk.desfire.internal.model.server.SessionData
import com.beldeto.swdk.desfire.internal.session.implementation.Ev2Session

/**
 * Desfire Command Processor used within server side.
 */
class ServerDesfireProcessorImpl(data: ServerDesfireData) : DesfireCommandProcessorImpl(data.uid),
    IServerCommandProcessor {

    init {
        val app = data.appId
        // A transport key pair is built only when a key number exists, and then its value must be
        // non-null or !! throws.
        val transportKey = data.transportKeyNum?.let { keyNum ->
            keyNum to data.transportKeyValue!!
        }
        authData = DesfireDataWrapper.server(app, transportKey)
        /*
            Create session data if exist
         */
        session = data.sessionData?.let { sessionDataEntity ->
            Ev2Session().also {
                // Missing saved fields fall back to empty arrays and a zero counter.
                it.challenge = sessionDataEntity.challenge ?: byteArrayOf()
                it.rndB = sessionDataEntity.rndB ?: byteArrayOf()
                it.key = sessionDataEntity.key ?: byteArrayOf()
                it.ti = sessionDataEntity.ti ?: byteArrayOf()
                it.ssMac = sessionDataEntity.macKey ?: byteArrayOf()
                it.ssEnc = sessionDataEntity.encKey ?: byteArrayOf()
                it.counter = sessionDataEntity.counter ?: 0
                it.bufferSize = Int.MAX_VALUE
            }
        }
    }

    @Throws(DESFireError.InternalError::class)
    override fun getSessionData(state: CommandState): SessionData? {
        // Null when no session was restored and none was created since.
        return session?.getSessionData()?.trim(state)
    }
}
