/*
 * Holds one building access record in which every field is nullable. toString prints each field on
 * its own line inside a BuildingAccess block, and trimMargin strips the leading whitespace and the
 * | markers.
 */
package com.beldeto.swdk.database.xamarin

data class BuildingAccess(
  val lastUpdate: Long?,
  val userId: Long?,
  val cardSystemId: Long?,
  val expireTime: Long?,
  val distance: Double?,
  val autoAuthenticate: Long?,
  val waitingAcceptLicense: Long?,
  val autoAuthenticateMode: Long?,
  val isShakeToOpen: Long?,
  val id: Long?,
  val data_: String?
) {
  override fun toString(): String = """
  |BuildingAccess [
  |  lastUpdate: $lastUpdate
  |  userId: $userId
  |  cardSystemId: $cardSystemId
  |  expireTime: $expireTime
  |  distance: $distance
  |  autoAuthenticate: $autoAuthenticate
  |  waitingAcceptLicense: $waitingAcceptLicense
  |  autoAuthenticateMode: $autoAuthenticateMode
  |  isShakeToOpen: $isShakeToOpen
  |  id: $id
  |  data_: $data_
  |]
  """.trimMargin()
}
