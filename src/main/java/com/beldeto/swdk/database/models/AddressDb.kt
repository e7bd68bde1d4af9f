/*
 * Holds one address row: a non-null id and nullable street, city, country key, post code and
 * state, printed as an indented block.
 */
package com.beldeto.swdk.database.models

data class AddressDb(
  val id : String,
  val address1: String?,
  val address2: String?,
  val city: String?,
  val countryKey: Long?,
  val postCode: String?,
  val state: String?,
) {
  override fun toString(): String = """
  |AddressDb [
  |  id: $id
  |  address1: $address1
  |  address2: $address2
  |  city: $city
  |  countryKey: $countryKey
  |  postCode: $postCode
  |  state: $state
  |]
  """.trimMargin()
}
