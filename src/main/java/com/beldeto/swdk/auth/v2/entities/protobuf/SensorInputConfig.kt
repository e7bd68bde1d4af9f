/*
 * Models a protobuf message holding a list of sensor inputs in field 1, each input carrying an
 * optional line, sense type and type in fields 1 to 3. Each public property wraps a private
 * backing field. The Input getters substitute an UNKNOWN entry when the backing field is null,
 * while the shouldSerialize methods test the backing field itself, so they still tell an unset
 * value apart from UNKNOWN.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SensorInputConfig(
    @ProtoNumber(1)
    private var _inputs: MutableList<Input> = mutableListOf(),
) {
    /**
     * Returns and replaces the backing list itself, so edits made through inputs change the
     * serialized data.
     */
    var inputs: MutableList<Input>
        get() = _inputs
        set(value) {
            _inputs = value
        }

    fun shouldSerializeInputs(): Boolean = _inputs != null

    @Serializable
    data class Input(
        @ProtoNumber(1)
        private var _line: SensorInputLine? = null,
        @ProtoNumber(2)
        private var _senseType: SensorInputSenseType? = null,
        @ProtoNumber(3)
        private var _type: SensorInputType? = null,
    ){
        // unset values read back as the UNKNOWN entry
        var line: SensorInputLine?
            get() = _line ?: SensorInputLine.INPUT_LINE_UNKNOWN
            set(value) {
                _line = value
            }

        var senseType: SensorInputSenseType?
            get() = _senseType ?: SensorInputSenseType.INPUT_SENSE_TYPE_UNKNOWN
            set(value) {
                _senseType = value
            }

        var type: SensorInputType?
            get() = _type ?: SensorInputType.INPUT_TYPE_UNKNOWN
            set(value) {
                _type = value
            }

        fun shouldSerializeLine(): Boolean = _line != null

        fun shouldSerializeSenseType(): Boolean = _senseType != null

        fun shouldSerializeType(): Boolean = _type != null
    }
}
