/*
 * Wraps one optional RSSI_CALIB_CMD value as protobuf field 1 for kotlinx serialization.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RssicalibcmdSingle(
    @ProtoNumber(1)
    private var rssicalibcmd: RSSI_CALIB_CMD?
)
