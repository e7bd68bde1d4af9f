/*
 * Gives callers the database holding the ReaderEntity, CardSystemEntity and BuildingAccess tables,
 * with one query group per table. The companion returns the schema and builds a new instance over
 * a given driver with XamarinDatabaseV2(driver). Both delegate to the internal implementation
 * through KClass extensions.
 */
package com.beldeto.swdk.database.xamarin

import com.beldeto.swdk.database.xamarin.model.newInstance
import com.beldeto.swdk.database.xamarin.model.schema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

public interface XamarinDatabaseV2 : Transacter {
  public val v2_ReaderEntityQueries: V2_ReaderEntityQueries

  public val v2_CardSystemEntityQueries: V2_CardSystemEntityQueries

  public val v2_BuildingAccessQueries: V2_BuildingAccessQueries

  public companion object {
    public val Schema: SqlDriver.Schema
      get() = XamarinDatabaseV2::class.schema

    public operator fun invoke(driver: SqlDriver): XamarinDatabaseV2 =
        XamarinDatabaseV2::class.newInstance(driver)
  }
}
