/*
 * Declares the SQLDelight query contract for VisualTemplatePreviewDb rows, in the same shape as
 * the virtual template queries. It deletes all rows or one by id, inserts whole rows, and selects
 * all rows or one by id as Query objects, optionally through a mapper over the four columns.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface VisualTemplatePreviewDbQueries : Transacter {
  public fun removeAll()

  public fun removeById(id: String)

  public fun selectAll(): Query<VisualTemplatePreviewDb>

  public fun <T : Any> selectAll(mapper: (
    id: String,
    orientation: String?,
    data_: String?,
    customFieldApi: String?,
  ) -> T): Query<T>

  public fun insert(visualTemplatePreviewDb: VisualTemplatePreviewDb)

  public fun selectById(id: String): Query<VisualTemplatePreviewDb>

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    orientation: String?,
    data_: String?,
    customFieldApi: String?,
  ) -> T): Query<T>
}
