/*
 * Pairs a nullable string payload with a nullable company id and prints both as an indented block.
 */
package com.beldeto.swdk.database.xamarin.v2_CardSystemEntity

data class GetData(
    val data_: String?,

    val companyId: Long?
) {
    override fun toString(): String = """
  |GetData [
  |  data_: $data_
  |  companyId: $companyId
  |]
  """.trimMargin()
}
