/*
 * Pairs a ManagementContext with a session flag and a stored command string, and reads of that
 * command are gated on the session flag.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.ManagementContext
import com.beldeto.swdk.auth.v2.entities.enums.ErrorCode
import com.beldeto.swdk.auth.v2.entities.exception.ErrorDetail

data class ExtendManagementContext(
    var isInSession: Boolean = false,
    var encryptCommand: String = "",
    val context: ManagementContext
) {

    @Throws(ErrorDetail::class)
    fun getEncryptedCommand(): String {
        // Until isInSession is set true, this throws ErrorDetail with ErrorNeedInitManagement
        // instead of returning the default command.
        if (!isInSession) {
            throw ErrorDetail(
                errorCode = ErrorCode.ErrorNeedInitManagement,
                errorMessage = "Need Init Management First"
            )
        }
        return encryptCommand
    }

}
