/*
 * Exception that can only be created through throwIt, which always throws and never returns
 * normally.
 */
package com.beldeto.swdk.auth.v2.entities.exception

class ISOException private constructor(reason: Short) : EmulationException(reason) {
    companion object {
        @Throws(ISOException::class)
        fun throwIt(code: Short) {
            throw ISOException(code)
        }

    }
}
