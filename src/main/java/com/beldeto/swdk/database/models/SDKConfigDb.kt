/*
 * Holds one SDK configuration row; only id is required, leashingConfigs may be null.
 */
package com.beldeto.swdk.database.models

data class SDKConfigDb(
  val id: String,
  val leashingConfigs: String?
) {
  override fun toString(): String = """
  |SDKConfigDb [
  |  id: $id
  |  leashingConfigs: $leashingConfigs
  |]
  """.trimMargin()
}
