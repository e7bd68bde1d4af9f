/*
 * The class has no properties, so JSON encodes it as an empty object.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

@Serializable
class NFCCardSystemParamRequest
