/*
 * Adds to the command processor a SessionData lookup for a CommandState, which may return null or
 * throw InternalError.
 */
package com.beldeto.swdk.desfire.contracts

import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.internal.model.server.CommandState
import com.beldeto.swdk.desfire.internal.model.server.SessionData

/**
 * used for Server devices
 */
interface IServerCommandProcessor : IDesfireCommandProcessor {
    @Throws(DESFireError.InternalError::class)
    fun getSessionData(state: CommandState): SessionData?
}
