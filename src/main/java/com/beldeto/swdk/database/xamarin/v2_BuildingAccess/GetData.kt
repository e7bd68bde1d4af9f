/*
 * Holds one nullable string payload and prints it as an indented, bracketed block.
 */
package com.beldeto.swdk.database.xamarin.v2_BuildingAccess

data class GetData(
    val data_: String?
) {
    override fun toString(): String = """
  |GetData [
  |  data_: $data_
  |]
  """.trimMargin()
}
