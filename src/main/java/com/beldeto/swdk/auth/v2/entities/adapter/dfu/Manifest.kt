/*
 * Reads the top-level "manifest" object from JSON and decodes it into optional firmware entries,
 * ignoring unknown keys; both factories share this path, and isValid then checks for an
 * application image.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.dfu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

@Serializable
data class Manifest(
  val application: ManifestFirmwareInfo? = null,
  val bootloader: ManifestFirmwareInfo? = null,
  val softdevice: ManifestFirmwareInfo? = null,
  @SerialName("stmApplication") val sTMApplication: ManifestFirmwareInfo? = null,
) {

  /**
   * True if application or stmApplication is present; bootloader or softdevice alone gives false.
   */
  fun isValid(): Boolean? = application != null || sTMApplication != null

  companion object {
    private const val MANIFEST = "manifest"
    fun initFromString(fromString: String): Manifest? {
      val json = Json { ignoreUnknownKeys = true }
      // Throws on malformed JSON or a non-object root; a missing manifest key gives null.
      return Json.parseToJsonElement(fromString).jsonObject[MANIFEST]?.let {
        json.decodeFromJsonElement<Manifest>(it)
      }
    }

    fun initFromJson(jsonElement: JsonElement?): Manifest? {
      val json = Json { ignoreUnknownKeys = true }
      return jsonElement?.jsonObject?.get(MANIFEST)?.let {
        json.decodeFromJsonElement<Manifest>(it)
      }
    }
  }
}
