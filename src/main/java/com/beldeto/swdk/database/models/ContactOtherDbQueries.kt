/*
 * Declares reads, insert and deletes for ContactOtherDb values; the mapper overloads receive id
 * then info, so callers can build a type other than ContactOtherDb.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ContactOtherDbQueries : Transacter {
  fun <T : Any> selectById(id: String, mapper: (String, String?) -> T): Query<T>

  fun selectById(id: String): Query<ContactOtherDb>

  fun <T : Any> selectAll(mapper: (String, String?) -> T): Query<T>

  fun selectAll(): Query<ContactOtherDb>

  fun insert(contactOther: ContactOtherDb)

  fun removeAll()

  fun removeById(id: String)
}
