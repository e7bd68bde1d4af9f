package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Both fields default to null, so an empty message decodes with id and timezone unset.
 */
@Serializable
data class TimeZone(
    @ProtoNumber(1)
    private var _id: String? = null,
    @ProtoNumber(2)
    private var _timezone: String? = null,
) {

    var id: String?
        get() = _id
        set(value) {
            _id = value
        }

    var timezone: String?
        get() = _timezone
        set(value) {
            _timezone = value
        }

    // A field is only present in the message when it has been set
    fun shouldSerializeId(): Boolean = _id != null

    fun shouldSerializeTimezone(): Boolean = _timezone != null
}
