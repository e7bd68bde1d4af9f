/*
 * Supplies card-style clearing constants, and makeTransientByteArray returns a new zero-filled
 * array of length bytes.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class JCSystem {
    companion object {
        const val CLEAR_ON_RESET: Byte = 1
        const val CLEAR_ON_DESELECT: Byte = 2

        fun makeTransientByteArray(length: Short, e: Byte): ByteArray {
            return ByteArray(length.toInt())
        }
    }
}
