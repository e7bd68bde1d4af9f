/*
 * Untyped storage operations: save, fetch or delete by string id, list, clear all.
 */
package com.beldeto.swdk.infrastructure.database.contracts

interface IDbHelper {
  fun doSet(account: Any): Boolean

  fun doGet(id: String): Any?

  fun doDelete(id: String): Boolean

  fun doGetAll(): List<Any>

  fun doDeleteAll(): Boolean
}
