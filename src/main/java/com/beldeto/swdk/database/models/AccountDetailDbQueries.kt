/*
 * Declares reads, inserts and deletions for account detail records, and the inherited Transacter
 * lets callers group these calls in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AccountDetailDbQueries : Transacter {
  fun selectById(id: String): Query<AccountDetailDb>
  fun <T : Any> selectById(id: String, mapper: (id: String, companyId: String?, fullNameId: String?, gender: String?) -> T): Query<T>
  fun insert(one: AccountDetailDb)
  fun removeAccountDetailById(id: String)
  fun removeAll()
}
