/*
 * Links the public XamarinDatabaseV2 companion to its internal implementation. JvmName places
 * these functions in the Java class XamarinDatabaseV2ImplKt.
 */
@file:JvmName("XamarinDatabaseV2ImplKt")

package com.beldeto.swdk.database.xamarin.model

import com.beldeto.swdk.database.xamarin.XamarinDatabaseV2
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

public val KClass<XamarinDatabaseV2>.schema: SqlDriver.Schema
  get() = XamarinDatabaseV2Impl.Schema

internal fun KClass<XamarinDatabaseV2>.newInstance(driver: SqlDriver): XamarinDatabaseV2 =
    XamarinDatabaseV2Impl(driver)
