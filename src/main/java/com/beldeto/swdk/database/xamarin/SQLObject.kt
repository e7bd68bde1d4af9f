/*
 * Holds a nullable key and value pair with a multi-line toString.
 */
package com.beldeto.swdk.database.xamarin

data class SQLObject(
  val Key: String?,
  val Value: String?
) {
  override fun toString(): String = """
  |SQLObject [
  |  Key: $Key
  |  Value: $Value
  |]
  """.trimMargin()
}
