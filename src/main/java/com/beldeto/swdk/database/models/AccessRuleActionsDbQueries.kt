/*
 * Reads and writes access rule action rows; each select comes as a mapper overload that builds any
 * non-null T and as one that yields AccessRuleActionsDb.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Extending Transacter lets callers wrap insert and remove calls in one transaction.
 */
interface AccessRuleActionsDbQueries : Transacter {
  fun <T : Any> selectAll(mapper: (id: String, enabled: Boolean?, requireDeviceBio: Boolean?) -> T):
      Query<T>

  fun selectAll(): Query<AccessRuleActionsDb>

  fun <T : Any> selectById(id: String, mapper: (id: String, enabled: Boolean?, requireDeviceBio: Boolean?) -> T):
      Query<T>

  fun selectById(id: String): Query<AccessRuleActionsDb>

  fun insert(db: AccessRuleActionsDb): Unit

  fun removeById(id: String): Unit

  fun removeAll(): Unit
}
