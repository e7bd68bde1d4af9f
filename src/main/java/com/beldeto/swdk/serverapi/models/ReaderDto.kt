package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

/**
 * A reader listed in a card system or a notification rule; no caller reads its fields, so the
 * reader's keys are skipped when it is decoded.
 */
@Serializable
class ReaderDto
