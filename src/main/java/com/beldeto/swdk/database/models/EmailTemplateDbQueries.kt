/*
 * Declares storage access for email templates keyed by a String id. Reads return Query objects,
 * shaped either by a caller's lambda over the five columns or as EmailTemplateDb rows, beside
 * insert and delete calls.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface EmailTemplateDbQueries : Transacter {
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    content: String?,
    subject: String?,
    type: String?,
    subjectType: String?
  ) -> T): Query<T>

  public fun selectById(id: String): Query<EmailTemplateDb>

  public fun <T : Any> selectAll(mapper: (
    id: String,
    content: String?,
    subject: String?,
    type: String?,
    subjectType: String?
  ) -> T): Query<T>

  public fun selectAll(): Query<EmailTemplateDb>

  public fun insert(unigualTemplate: EmailTemplateDb)

  public fun removeById(id: String)

  public fun removeAll()
}
