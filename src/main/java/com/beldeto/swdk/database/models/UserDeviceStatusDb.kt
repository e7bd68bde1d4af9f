/*
 * Holds one row keyed by a non-null Id, with a nullable Boolean and Int, and a multi-line
 * toString.
 */
package com.beldeto.swdk.database.models

data class UserDeviceStatusDb(
  val Id: String,
  val HasReachedLimit: Boolean?,
  val MaxNumberDevice: Int?
) {
  override fun toString(): String = """
  |UserDeviceStatusDb [
  |  Id: $Id
  |  HasReachedLimit: $HasReachedLimit
  |  MaxNumberDevice: $MaxNumberDevice
  |]
  """.trimMargin()
}
