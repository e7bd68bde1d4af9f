/*
 * Links the public XamarinDatabaseV1 companion to its internal implementation. JvmName places
 * these functions in the Java class XamarinDatabaseV1ImplKt.
 */
@file:JvmName("XamarinDatabaseV1ImplKt")

package com.beldeto.swdk.database.xamarin.model

import com.beldeto.swdk.database.xamarin.XamarinDatabaseV1
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

public val KClass<XamarinDatabaseV1>.schema: SqlDriver.Schema
  get() = XamarinDatabaseV1Impl.Schema

internal fun KClass<XamarinDatabaseV1>.newInstance(driver: SqlDriver): XamarinDatabaseV1 =
    XamarinDatabaseV1Impl(driver)
