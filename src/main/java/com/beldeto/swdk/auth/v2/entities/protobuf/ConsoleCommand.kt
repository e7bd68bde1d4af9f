/*
 * Defines a protobuf message with an optional session id, command text and raw byte payload,
 * mapped to field numbers 1 to 3. Public properties read and write the private backing fields, and
 * equality compares the payload by content.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ConsoleCommand(
    @ProtoNumber(1) private var _commandSessionId: UInt? = null,
    @ProtoNumber(2) private var _command: String? = null,
    @ProtoNumber(3) private var _data: ByteArray? = null
) {
    var commandSessionId: UInt?
        get() = _commandSessionId
        set(value) {
            _commandSessionId = value
        }

    var command: String?
        get() = _command
        set(value) {
            _command = value
        }

    var data: ByteArray?
        get() = _data
        set(value) {
            _data = value
        }

    /**
     * Each shouldSerialize check returns true only when its backing field is non-null.
     */
    fun shouldSerializeCommandSessionId(): Boolean = _commandSessionId != null

    fun shouldSerializeCommand(): Boolean = _command != null

    fun shouldSerializeData(): Boolean = _data != null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ConsoleCommand) return false
        val oth: ConsoleCommand = o
        // Equal only when ids and commands match and the payload bytes match; two null payloads
        // count as equal.
        return !(_commandSessionId != oth._commandSessionId ||
            _command != oth._command ||
            !_data.contentEquals(oth._data))
    }

    override fun hashCode(): Int {
        var result = _commandSessionId.hashCode()
        result = 31 * result + _command.hashCode()
        // The payload is hashed by content to agree with equals; a null field contributes 0.
        result = 31 * result + _data.contentHashCode()
        return result
    }
}
