/*
 * A module-internal lambda that decodes bytes into a ConfigSupportTags protobuf via
 * ProtobufHelper, yielding null without decoding when the input fails isNullOrEmpty.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.sharing.extensions.isNullOrEmpty
import com.beldeto.swdk.auth.v2.entities.protobuf.ConfigSupportTags
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper

internal val decodeConfigSupportTagsProtobuf = { it: ByteArray? ->
    if (!it.isNullOrEmpty()) {
        ProtobufHelper.decodeFromByteArray<ConfigSupportTags>(it!!)
    } else {
        null
    }
}
