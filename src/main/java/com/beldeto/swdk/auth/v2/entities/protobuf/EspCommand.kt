/*
 * Carries a command type and its raw bytes as protobuf fields 1 and 2, with nullable backing
 * fields kept behind public properties.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class EspCommand(
    @ProtoNumber(1) private var _cmdType: CommandType? = null,
    @ProtoNumber(2) private var _commandData: ByteArray? = null,
) {
    /**
     * The getter returns CommandType.NRF_DFU when no type was set.
     */
    var cmdType: CommandType
        get() = _cmdType?: CommandType.NRF_DFU
        set(value) {_cmdType = value}

    var commandData: ByteArray?
        get() = _commandData
        set(value) {_commandData = value}

    /**
     * Only the backing field shows whether a type was really set.
     */
    fun shouldSerializeCmdType(): Boolean {
        return _cmdType != null
    }

    fun shouldSerializeCommandData(): Boolean {
        return _commandData != null
    }
}
