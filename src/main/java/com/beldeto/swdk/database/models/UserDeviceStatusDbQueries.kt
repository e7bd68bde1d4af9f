/*
 * Declares the reads by all rows or by id, the insert and the deletes for UserDeviceStatusDb. Each
 * read also comes with a mapper overload that receives the three columns in order and returns a
 * non-null T. Through Transacter, these calls can run inside one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface UserDeviceStatusDbQueries : Transacter {
  public fun selectAll(): Query<UserDeviceStatusDb>

  public fun <T : Any> selectAll(mapper: (
    Id: String,
    HasReachedLimit: Boolean?,
    MaxNumberDevice: Int?,
  ) -> T): Query<T>

  public fun selectById(id: String): Query<UserDeviceStatusDb>

  public fun <T : Any> selectById(id: String, mapper: (
    Id: String,
    HasReachedLimit: Boolean?,
    MaxNumberDevice: Int?,
  ) -> T): Query<T>

  public fun insert(userDeviceStatusDb: UserDeviceStatusDb)

  public fun removeById(id: String)

  public fun removeAll()
}
