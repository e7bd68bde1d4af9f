/*
 * Holds one stored email template row with a required id and nullable text fields, which toString
 * prints as a bracketed multi-line field list.
 */
package com.beldeto.swdk.database.models

data class EmailTemplateDb(
    val id: String,
    val content: String?,
    val subject: String?,
    val type: String?,
    val subjectType: String?
) {
    override fun toString(): String {
        return """
  |EmailTemplateDb [
  |  id: ${this.id}
  |  content: ${this.content}
  |  subject: ${this.subject}
  |  type: ${this.type}
  |  subjectType: ${this.subjectType}
  |]
  """.trimMargin()
    }
}
