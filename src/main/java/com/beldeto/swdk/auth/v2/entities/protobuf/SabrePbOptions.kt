package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Fields are nullable so an absent field stays distinct from false or empty.
 */
@Serializable
data class SabrePbOptions(
    @ProtoNumber(2) // '2' corresponds to the field number in the .proto file
    private var _description: String? = null,

    @ProtoNumber(3) // '3' corresponds to the field number in the .proto file
    private var _nonReset: Boolean? = null,

    @ProtoNumber(4) // '4' corresponds to the field number in the .proto file
    private var _nonWriteable: Boolean? = null,

    @ProtoNumber(5) // '5' corresponds to the field number in the .proto file
    private var _nonReadable: Boolean? = null,

    @ProtoNumber(6) // '6' corresponds to the field number in the .proto file
    private var _dataType: DataType? = null,

    @ProtoNumber(7) // '7' corresponds to the field number in the .proto file
    private var _clearable: Boolean? = null,
) {
    var description: String?
        get() = _description
        set(value) {
            _description = value
        }

    var nonReset: Boolean?
        get() = _nonReset
        set(value) {
            _nonReset = value
        }

    var nonWriteable: Boolean?
        get() = _nonWriteable
        set(value) {
            _nonWriteable = value
        }

    var nonReadable: Boolean?
        get() = _nonReadable
        set(value) {
            _nonReadable = value
        }

    var clearable: Boolean?
        get() = _clearable
        set(value) {
            _clearable = value
        }

    /**
     * Never returns null. An unset type reads as DATA_TYPE_UNKNOWN, so use
     * shouldSerializeData_type to tell unset from an explicit value.
     */
    val dataType: DataType get() = _dataType ?: DataType.DATA_TYPE_UNKNOWN

    /**
     * Separate setter because the property is non-null on read, while null must still clear the
     * field.
     */
    fun setDataType(dataType: DataType?) {
        this._dataType = dataType
    }

    /**
     * Each shouldSerialize check is true only when its field is set; null means absent.
     */
    fun shouldSerializeClearable(): Boolean {
        return this._clearable != null
    }

    fun shouldSerializeData_type(): Boolean {
        return this._dataType != null
    }

    fun shouldSerializeDescription(): Boolean {
        return this._description != null
    }

    fun shouldSerializeNon_readable(): Boolean {
        return this._nonReadable != null
    }

    fun shouldSerializeNon_reset(): Boolean {
        return this._nonReset != null
    }

    fun shouldSerializeNon_writeable(): Boolean {
        return this._nonWriteable != null
    }
}
