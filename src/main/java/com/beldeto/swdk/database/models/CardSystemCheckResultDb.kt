/*
 * Immutable record for one card system check result, keyed by a non-null id; isBeingUsed is held
 * as a nullable String, while existed is a nullable Boolean.
 */
package com.beldeto.swdk.database.models

data class CardSystemCheckResultDb (
        val id: String,
        val isBeingUsed: String?,
        val existed: Boolean?,
        val cardSystemKey: Long?,
        val cardNumber: Long?
) {


    override fun toString(): String {
        return """
            |CardSystemCheckResultDb [
            |  id: $id
            |  isBeingUsed: $isBeingUsed
            |  existed: $existed
            |  cardSystemKey: $cardSystemKey
            |  cardNumber: $cardNumber
            |]
        """.trimMargin()
    }
}
