/*
 * Models a protobuf message with one repeated field, tag 1, of UIPattern entries, which
 * kotlinx.serialization encodes from the private backing list.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class UIEventConfig(
    @ProtoNumber(1) private var _uiPatterns: MutableList<UIPattern> = mutableListOf()
) {
    var uiPatterns: MutableList<UIPattern>
        get() = _uiPatterns
        set(value) {
            _uiPatterns = value
        }

    fun shouldSerializeUiPatterns(): Boolean = _uiPatterns != null
}
