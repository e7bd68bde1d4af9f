/*
 * Card type table queries used by CardTypeDbHelper: insert, delete one or all, and select all or
 * by id, each select also offered with an eight-column mapper.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CardTypeDbQueries : Transacter {
  fun removeAll()

  fun insert(db: CardTypeDb)

  fun removeById(id: String)

  fun selectAll(): Query<CardTypeDb>

  /**
   * suggestionCardUrls and suggestionCarBackSidedUrls reach the mapper as single nullable Strings,
   * not as lists.
   */
  fun <T : Any> selectAll(mapper: (
    id: String,
    cardUrl: String?,
    name: String?,
    status: String?,
    type: String?,
    cardBackSideUrl: String?,
    suggestionCardUrls: String?,
    suggestionCarBackSidedUrls: String?
  ) -> T): Query<T>

  fun selectById(id: String): Query<CardTypeDb>

  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    cardUrl: String?,
    name: String?,
    status: String?,
    type: String?,
    cardBackSideUrl: String?,
    suggestionCardUrls: String?,
    suggestionCarBackSidedUrls: String?
  ) -> T): Query<T>
}
