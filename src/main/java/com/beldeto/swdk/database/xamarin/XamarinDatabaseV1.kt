/*
 * Gives callers the single-table SQLObject database. The companion hands out the schema and builds
 * an instance from a driver, XamarinDatabaseV1(driver), by going through KClass extensions to the
 * internal implementation.
 */
package com.beldeto.swdk.database.xamarin

import com.beldeto.swdk.database.xamarin.model.newInstance
import com.beldeto.swdk.database.xamarin.model.schema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

public interface XamarinDatabaseV1 : Transacter {
  public val v1_SQLObjectQueries: V1_SQLObjectQueries

  public companion object {
    public val Schema: SqlDriver.Schema
      get() = XamarinDatabaseV1::class.schema

    public operator fun invoke(driver: SqlDriver): XamarinDatabaseV1 =
        XamarinDatabaseV1::class.newInstance(driver)
  }
}
