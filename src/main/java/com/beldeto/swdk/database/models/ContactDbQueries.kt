/*
 * Declares reads, insert and deletes for ContactDb values; reads return SQLDelight Query objects
 * that run only when executed, and Transacter lets callers group calls in a transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ContactDbQueries : Transacter {
  /**
   * The mapper gets the 28 columns in ContactDb constructor order, e.g. third otherId, last orgId.
   */
  fun <T : Any> selectById(id: String, mapper: (String, String?, Long?, String?, String?, Long?, String?, String?, String?, String?, String?, String?, String?, String?, String?, String?, String?, String?, Boolean?, String?, Boolean?, String?, String?, String?, String?, String?, Long?, String?) -> T): Query<T>

  fun selectById(id: String): Query<ContactDb>

  fun <T : Any> selectAll(mapper: (String, String?, Long?, String?, String?, Long?, String?, String?, String?, String?, String?, String?, String?, String?, String?, String?, String?, String?, Boolean?, String?, Boolean?, String?, String?, String?, String?, String?, Long?, String?) -> T): Query<T>

  fun selectAll(): Query<ContactDb>

  fun insert(contact: ContactDb)

  fun removeAll()

  fun removeById(id: String)
}
