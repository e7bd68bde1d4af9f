/*
 * Address table queries: insert, delete one or all, and select all or by id, each select with a
 * typed-row form and a mapper.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AddressDbQueries : Transacter {
  fun insert(db: AddressDb)

  fun removeAll()

  fun removeById(id: String)

  fun selectAll(): Query<AddressDb>

  fun <T : Any> selectAll(mapper: (
    id: String,
    address1: String?,
    address2: String?,
    city: String?,
    countryKey: Long?,
    postCode: String?,
    state: String?,
  ) -> T): Query<T>

  fun selectById(id: String): Query<AddressDb>

  /**
   * Positional mapper with the same seven columns as selectAll's: id first, then the six nullable
   * values in that order.
   */
  fun <T : Any> selectById(id: String, mapper: (String, String?, String?, String?, Long?, String?, String?) -> T): Query<T>
}
