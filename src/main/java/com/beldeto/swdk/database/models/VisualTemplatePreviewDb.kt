/*
 * Row model for a visual template preview: a required id plus nullable orientation, data_ and
 * customFieldApi, with a multi-line toString.
 */
package com.beldeto.swdk.database.models

data class VisualTemplatePreviewDb(
  val id: String,
  val orientation: String?,
  val data_: String?,
  val customFieldApi: String?
) {
  override fun toString(): String = """
    |VisualTemplatePreviewDb [
    |  id: $id
    |  orientation: $orientation
    |  data_: $data_
    |  customFieldApi: $customFieldApi
    |]
    """.trimMargin()
}
