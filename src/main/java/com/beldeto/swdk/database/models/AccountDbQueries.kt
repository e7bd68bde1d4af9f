/*
 * Account table queries: select one by id or all, insert, and delete one or all; each select also
 * has a mapper form over the twelve columns.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AccountDbQueries : Transacter {
  /**
   * A Query is lazy: nothing runs until it is executed, for example by executeAsList in
   * BaseDatabase.selectOne.
   */
  fun <T : Any> selectById(id: String, mapper: (
        id: String,
        countryCode: Long?,
        registrationToken: String?,
        accountDetailId: String?,
        userName: String?,
        password: String?,
        passwordReset: String?,
        passDefine: Boolean?,
        acceptedPrivacyPolicy: Boolean?,
        privacyPolicyVersion: String?,
        pin: String?,
        custom: String?,
    ) -> T): Query<T>

  fun selectById(id: String): Query<AccountDb>

  fun <T : Any> selectAll(mapper: (
        id: String,
        countryCode: Long?,
        registrationToken: String?,
        accountDetailId: String?,
        userName: String?,
        password: String?,
        passwordReset: String?,
        passDefine: Boolean?,
        acceptedPrivacyPolicy: Boolean?,
        privacyPolicyVersion: String?,
        pin: String?,
        custom: String?,
    ) -> T): Query<T>

  fun selectAll(): Query<AccountDb>

  /**
   * The parameter is named after its type, AccountDb, so a caller passing it by name must write
   * AccountDb =.
   */
  fun insert(AccountDb: AccountDb)

  fun removeAll()

  fun removeById(id: String)
}
