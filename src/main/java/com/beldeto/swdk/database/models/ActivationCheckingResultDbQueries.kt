/*
 * Declares lookup by id, insertion and deletion of activation check results, and Transacter lets
 * callers wrap these calls in transactions.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ActivationCheckingResultDbQueries : Transacter {
  fun selectById(id: String): Query<ActivationCheckingResultDb>
  /**
   * The mapper receives the eight columns in declared order and may build any non-null type.
   */
  fun <T : Any> selectById(id: String, mapper: (id: String, authenticationMethods: String?, userName: String?, activateOneTime: Boolean?, infoId: Long?, pin: String?, samlServerId: Long?, isSupportSSO: Boolean?) -> T): Query<T>
  fun insert(one: ActivationCheckingResultDb)
  fun removeById(id: String)
  fun removeAll()
}
