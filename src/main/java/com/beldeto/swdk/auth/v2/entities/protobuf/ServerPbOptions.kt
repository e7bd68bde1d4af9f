/*
 * Holds three optional protobuf fields for a server option: editable, required and a default text
 * value. Each public property only reads and writes its private numbered field, and each
 * shouldSerialize method reports whether its field is non-null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ServerPbOptions (
    @ProtoNumber(1)
    private var _editable: Boolean? = null,
    @ProtoNumber(2)
    private var _required: Boolean? = null,
    @ProtoNumber(3)
    private var _defaultValue: String? = null
) {
    /**
     * Getter and setter pass straight through to _editable, so both names always agree.
     */
    var editable: Boolean?
        get() = _editable
        set(value) { _editable = value }

    var required: Boolean?
        get() = _required
        set(value) { _required = value }

    var defaultValue: String?
        get() = _defaultValue
        set(value) { _defaultValue = value }

    // A field is only worth sending when it has been set
    fun shouldSerializeEditable() = _editable != null

    fun shouldSerializeRequired() = _required != null

    fun shouldSerializeDefault_value() = _defaultValue != null
}
