/*
 * Reads and writes account context rows by id or all at once; the mapper overloads pass each row's
 * three columns to a caller function instead of building AccountContextDb.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AccountContextDbQueries : Transacter {
  fun <T : Any> selectAll(mapper: (id: String, credential: String?, checkCode: String?) -> T): Query<T>

  fun selectAll(): Query<AccountContextDb>

  fun <T : Any> selectById(id: String, mapper: (id: String, credential: String?, checkCode: String?) -> T):
      Query<T>

  fun selectById(id: String): Query<AccountContextDb>

  fun insert(db: AccountContextDb): Unit

  fun removeById(id: String): Unit

  fun removeAll(): Unit
}
