/*
 * Declares SQLDelight reads, inserts and deletes for privacy policy rows; each select comes as a
 * mapper form and a PrivacyPolicyDb form. Query results are lazy until executed.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface PrivacyPolicyDbQueries : Transacter {
  /**
   * Mapper arguments follow column order.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    privacyVersion: String?,
    privacyDetail: String?
  ) -> T): Query<T>

  public fun selectAll(): Query<PrivacyPolicyDb>

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    privacyVersion: String?,
    privacyDetail: String?
  ) -> T): Query<T>

  public fun selectById(id: String): Query<PrivacyPolicyDb>

  public fun insert(privacyPolicyDb: PrivacyPolicyDb)

  public fun removeById(id: String)

  public fun removeAll()
}
