/*
 * Models a recursive protobuf message: a repeated list of unsigned tags, an optional parent tag
 * and nested messages of the same type, under field numbers 1 to 3. The public properties read and
 * replace the private backing fields directly, so callers get the same list objects, not copies.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * With these defaults, a message that lacks any of the three fields still decodes, as empty lists
 * or a null parent.
 */
@Serializable
internal data class ConfigSupportTags(
    @ProtoNumber(1)  private var _tags: MutableList<UInt> = mutableListOf(),
    @ProtoNumber(2) private var _parentTag: UInt? = null,
    @ProtoNumber(3) private var _subMessageSupportTags: MutableList<ConfigSupportTags> = mutableListOf(),
) {
    // Public accessors over the serialized backing properties
    var tags: MutableList<UInt>
        get() = _tags
        set(value) {
            _tags = value
        }

    var parentTag: UInt?
        get() = _parentTag
        set(value) {
            _parentTag = value
        }

    var subMessageSupportTags: MutableList<ConfigSupportTags>
        get() = _subMessageSupportTags
        set(value) {
            _subMessageSupportTags = value
        }

    /**
     * True only once a parent tag has been set.
     */
    fun shouldSerializeParentTag(): Boolean = _parentTag != null

    fun shouldSerializeSubMessageSupportTags(): Boolean =
        _subMessageSupportTags != null

    fun shouldSerializeTags() = _tags != null
}
