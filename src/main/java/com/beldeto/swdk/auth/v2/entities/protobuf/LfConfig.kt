/*
 * Carries two optional unsigned values as protobuf fields 1 and 2 via kotlinx.serialization;
 * public properties wrap the private backing fields, and each shouldSerialize check reports
 * whether its field is set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LfConfig(
    @ProtoNumber(1) private var _lfGainMap: UInt? = null,
    @ProtoNumber(2) private var _debug: UInt? = null)
{

    var lfGainMap: UInt?
        get() = _lfGainMap
        set(value)
        {
            _lfGainMap = value;
        }

    var debug: UInt?
        get() = _debug
        set(value)
        {
            _debug = value;
        }

    /**
     * Null gives false, while an explicit zero gives true.
     */
    fun shouldSerializeDebug(): Boolean
    {
        return _debug != null;
    }

    fun shouldSerializeLfGainMap(): Boolean
    {
        return _lfGainMap != null;
    }
}
