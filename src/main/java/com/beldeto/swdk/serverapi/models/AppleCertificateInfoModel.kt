package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

/**
 * The Apple certificate of a building system's VAS configuration; no caller reads its fields, so
 * its keys are skipped when it is decoded.
 */
@Serializable
class AppleCertificateInfoModel
