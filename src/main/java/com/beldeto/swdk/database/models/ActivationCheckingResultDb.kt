/*
 * Carries one activation check result in which only id is non-null and every other property may be
 * absent.
 */
package com.beldeto.swdk.database.models

data class ActivationCheckingResultDb(
    val id: String,
    val authenticationMethods: String?,
    val userName: String?,
    val activateOneTime: Boolean?,
    val infoId: Long?,
    val pin: String?,
    val samlServerId: Long?,
    val isSupportSSO: Boolean?
) {
    /**
     * Prints each property on its own line, with trimMargin removing the indentation up to each
     * leading pipe.
     */
    override fun toString(): String = """
  |ActivationCheckingResultDb [
  |  id: $id
  |  authenticationMethods: $authenticationMethods
  |  userName: $userName
  |  activateOneTime: $activateOneTime
  |  infoId: $infoId
  |  pin: $pin
  |  samlServerId: $samlServerId
  |  isSupportSSO: $isSupportSSO
  |]
  """.trimMargin()
}
