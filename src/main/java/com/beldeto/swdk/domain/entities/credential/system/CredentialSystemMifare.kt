/*
 * Kotlinx-serializable Mifare credential settings; every field defaults to null, so values omitted
 * from input deserialize as null.
 */
package com.beldeto.swdk.domain.entities.credential.system

import com.beldeto.swdk.domain.entities.base.BaseEntity
import kotlinx.serialization.Serializable

@Serializable
class CredentialSystemMifare : BaseEntity() {

    var sectors: List<MifareSector>? = null

    var isUidOnly: Boolean? = null

    var embeddedWiegandFormatKey: Long? = null
}
