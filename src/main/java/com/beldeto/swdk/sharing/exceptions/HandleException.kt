/*
 * Forwards client error codes to one listener kept in the companion object, so every instance
 * shares it. When no listener is set, reported errors are ignored.
 */
package com.beldeto.swdk.sharing.exceptions

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode

class HandleException private constructor():Base() {

    fun onClientError(errorCode: ErrorCode){
        onClientException?.invoke(errorCode)
    }
    fun setClientExceptionListener(listener: ((ErrorCode)->Unit)?){
        onClientException = listener
    }

    companion object {

        private var onClientException:((ErrorCode)->Unit)? = null

        private var mInstance: HandleException? = null
        /**
         * This is computed once, when the companion initializes, so every access returns the same
         * object.
         */
        val instance: HandleException
            = run {
                if (mInstance == null) {
                    mInstance =
                        HandleException()

                }

                mInstance!!
            }




    }
}
