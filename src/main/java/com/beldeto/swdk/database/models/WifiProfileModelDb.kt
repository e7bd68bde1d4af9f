/*
 * An immutable Wi-Fi profile row in which id is required and the other columns are nullable, with
 * toString giving a multi-line block.
 */
package com.beldeto.swdk.database.models

data class WifiProfileModelDb(
        val id: String,
        val wifiProfileKey: Long?,
        val wifiProfileName: String?,
        val wifiProfileDecription: String?,
        val wifiProfileModified: Long?
) {
        override fun toString(): String = """
  |WifiProfileModelDb [
  |  id: $id
  |  wifiProfileKey: $wifiProfileKey
  |  wifiProfileName: $wifiProfileName
  |  wifiProfileDecription: $wifiProfileDecription
  |  wifiProfileModified: $wifiProfileModified
  |]
  """.trimMargin()
}
