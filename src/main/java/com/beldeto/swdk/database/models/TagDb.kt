/*
 * Holds one stored tag: a non-null id, nullable name and description, a nullable Long companyKey
 * and a tagObject string.
 */
package com.beldeto.swdk.database.models

data class TagDb (
    val id: String,
    val name: String?,
    val description: String?,
    val companyKey: Long?,
    val tagObject: String?
) {
    override fun toString(): String = """
  |TagDb [
  |  id: $id
  |  name: $name
  |  description: $description
  |  companyKey: $companyKey
  |  tagObject: $tagObject
  |]
  """.trimMargin()
}
