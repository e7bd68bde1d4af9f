/*
 * Declares SQLDelight access to SamlServerDb rows. Mapper variants receive six columns
 * positionally: a non-null String, a nullable Boolean, then four nullable Strings, so a mapper
 * lambda must keep that sequence.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SamlServerDbQueries : Transacter {
  fun <T : Any> selectById(id: String, mapper: (String, Boolean?, String?, String?, String?, String?) -> T):
      Query<T>

  fun selectById(id: String): Query<SamlServerDb>

  fun <T : Any> selectAll(mapper: (String, Boolean?, String?, String?, String?, String?) -> T): Query<T>

  fun selectAll(): Query<SamlServerDb>

  fun insert(samlServerDb: SamlServerDb)

  fun removeById(id: String)

  fun removeAll()
}
