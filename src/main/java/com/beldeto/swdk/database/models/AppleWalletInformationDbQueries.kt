/*
 * Declares reads, inserts and deletes for wallet-information rows. Each select has a mapper
 * overload that takes the three columns in order and a plain overload that yields
 * AppleWalletInformationDb.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AppleWalletInformationDbQueries : Transacter {
  fun removeAll()

  fun insert(db: AppleWalletInformationDb)

  fun <T : Any> selectAll(mapper: (id: String, appleAccessUserIdLinked: String?, reason: String?) -> T):
      Query<T>

  fun selectAll(): Query<AppleWalletInformationDb>

  fun removeById(id: String)

  fun <T : Any> selectById(id: String, mapper: (id: String, appleAccessUserIdLinked: String?, reason: String?) -> T):
      Query<T>

  fun selectById(id: String): Query<AppleWalletInformationDb>
}
