/*
 * Row keyed by id that holds nullable originalStep and extensionSteps strings.
 */
package com.beldeto.swdk.database.models

data class ReaderExtensionConfigDb (
  val id: String,
  val originalStep: String?,
  val extensionSteps: String?
) {
  /**
   * A null field prints as the text null.
   */
  override fun toString(): String = """
  |ReaderExtensionConfigDb [
  |  id: $id
  |  originalStep: $originalStep
  |  extensionSteps: $extensionSteps
  |]
  """.trimMargin()
}
