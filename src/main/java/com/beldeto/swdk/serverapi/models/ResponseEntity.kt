package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Server-framework types that the API description names as answers; their JSON is handed on as
 * it comes.
 */
typealias ResponseEntity = JsonObject

typealias ModelAndView = JsonObject

typealias InputStreamResource = JsonElement
