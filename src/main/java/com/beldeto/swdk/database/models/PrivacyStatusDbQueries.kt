/*
 * Declares SQLDelight access to privacy status rows: selects by all or by id, each either into
 * PrivacyStatusDb or through a caller mapper, plus insert, single delete and full delete.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface PrivacyStatusDbQueries : Transacter {
  public fun <T : Any> selectAll(mapper: (
    id: String,
    privacyVersion: String?,
    updatedTime: Long?,
    acceptedPrivacyPolicy: Boolean?
  ) -> T): Query<T>

  public fun selectAll(): Query<PrivacyStatusDb>

  /**
   * Mapper arguments follow column order.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    privacyVersion: String?,
    updatedTime: Long?,
    acceptedPrivacyPolicy: Boolean?
  ) -> T): Query<T>

  public fun selectById(id: String): Query<PrivacyStatusDb>

  public fun insert(privacyStatusDb: PrivacyStatusDb)

  public fun removeById(id: String)

  public fun removeAll()
}
