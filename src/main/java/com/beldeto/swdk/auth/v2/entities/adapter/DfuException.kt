/*
 * Exception that carries a DfuError code; each of the three constructors passes the optional
 * message and cause to Exception, then calls init to set the lateinit errorCode, so the code is
 * set once construction ends.
 */
package com.beldeto.swdk.auth.v2.entities.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuError

internal class DfuException : Exception {

    /**
     * Error code which caused DFU operation failure.
     */
    lateinit var errorCode : DfuError
        protected set

    constructor(code : DfuError) : super() {
        this.init(
            code
        )
    }

    constructor(code : DfuError, message : String?) : super(
        message
    ) {
        this.init(
            code
        )
    }

    constructor(code : DfuError, message : String?, innerException : Exception) : super(
            message,
            innerException
    ) {
        this.init(
            code
        )
    }

    fun init(code : DfuError) {
        this.errorCode = code
    }
}
