/*
 * Declares the read contract for the SQLObject key/value table, returning rows either as SQLObject
 * or through a caller's mapper.
 */
package com.beldeto.swdk.database.xamarin

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface V1_SQLObjectQueries : Transacter {
  public fun selectAll(): Query<SQLObject>

  public fun <T : Any> selectAll(mapper: (Key: String?, Value: String?) -> T): Query<T>
}
