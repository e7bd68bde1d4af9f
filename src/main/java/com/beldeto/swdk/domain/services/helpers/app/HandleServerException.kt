/*
 * Holds one process-wide listener that decides whether a ServerException has been handled.
 * handleServerAction maps the server code to an ErrorCode and passes it, with the account and user
 * ids, to the listener. When no listener is set it returns false.
 */
package com.beldeto.swdk.domain.services.helpers.app

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.repository.remote.helper.ServerErrorCodeMapper
import com.beldeto.swdk.serverapi.dto.exception.ServerException

internal class HandleServerException private constructor() {
    companion object{
        /**
         * Kept in the companion, so the listener belongs to the class rather than to any one
         * instance.
         */
        private var onServerException: ((ErrorCode, String?, String?)-> Boolean)? =null

        private var mInstance: HandleServerException? = null

        val instance: HandleServerException = mInstance ?: HandleServerException().also { mInstance = it }
    }

    fun handleServerAction(e: ServerException): Boolean {
        return onServerException?.invoke(ServerErrorCodeMapper.map(e.code), e.accountId, e.userId) ?: false
    }

    fun setServerExceptionListener(listener: (((ErrorCode, String?, String?)-> Boolean)?)) {
       onServerException = listener
    }
}
