package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlin.jvm.functions.FunctionN

public interface UserDbQueries : Transacter {
  public fun selectAll(): Query<UserDb>

  /**
   * FunctionN fixes no arity or argument types, so a mismatched mapper fails only when invoked,
   * not at compile time.
   */
  public fun <T : Any> selectAll(mapper: FunctionN<T>): Query<T>

  public fun selectById(id: String): Query<UserDb>

  public fun <T : Any> selectById(id: String, mapper: FunctionN<T>): Query<T>

  public fun insert(userDb: UserDb)

  public fun removeById(id: String)

  public fun removeAll()

  public fun selectAllByAccountId(accountId: String): Query<UserDb>

  /**
   * Takes the same unchecked FunctionN mapper as selectAll.
   */
  public fun <T : Any> selectAllByAccountId(accountId: String, mapper: FunctionN<T>): Query<T>

  public fun removeAllByAccountId(accountId: String)

  public fun selectUserByIsActive(): Query<UserDb>

  public fun <T : Any> selectUserByIsActive(mapper: FunctionN<T>): Query<T>
}
