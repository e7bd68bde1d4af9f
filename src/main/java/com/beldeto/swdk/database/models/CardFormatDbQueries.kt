/*
 * Card format table queries: insert, delete one or all, and selects for all rows, by card type and
 * by id; CardFormatDbHelper wraps each one.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CardFormatDbQueries : Transacter {
  fun insert(db: CardFormatDb)

  fun removeAll()

  fun removeById(id: String)

  fun selectAll(): Query<CardFormatDb>

  /**
   * Mapper form over fifteen columns in this order; all but id may be null, and the lambda's
   * result becomes each element of the Query.
   */
  fun <T : Any> selectAll(mapper: (
    id: String,
    cardTypeId: Long?,
    cardRange: String?,
    cardUrl: String?,
    companyCodeRange: String?,
    facility: String?,
    modifier: String?,
    modified: Long?,
    name: String?,
    status: String?,
    type: String?,
    cardBacksideURL: String?,
    version: Long?,
    displayIndex: Long?,
    cardIndex: Long?
  ) -> T): Query<T>

  /**
   * CardFormatDbHelper.getAllByParent passes parentId.toLongOrNull() here, so "3" asks for card
   * type 3 and "x" sends null.
   */
  fun selectAllByCardTypeId(cardTypeId: Long?): Query<CardFormatDb>

  fun <T : Any> selectAllByCardTypeId(cardTypeId: Long?, mapper: (
    id: String,
    cardTypeId: Long?,
    cardRange: String?,
    cardUrl: String?,
    companyCodeRange: String?,
    facility: String?,
    modifier: String?,
    modified: Long?,
    name: String?,
    status: String?,
    type: String?,
    cardBacksideURL: String?,
    version: Long?,
    displayIndex: Long?,
    cardIndex: Long?
  ) -> T): Query<T>

  /**
   * Returns a lazy Query; the helper's selectOne runs it as a list and keeps the first row.
   */
  fun selectById(id: String): Query<CardFormatDb>

  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    cardTypeId: Long?,
    cardRange: String?,
    cardUrl: String?,
    companyCodeRange: String?,
    facility: String?,
    modifier: String?,
    modified: Long?,
    name: String?,
    status: String?,
    type: String?,
    cardBacksideURL: String?,
    version: Long?,
    displayIndex: Long?,
    cardIndex: Long?
  ) -> T): Query<T>
}
