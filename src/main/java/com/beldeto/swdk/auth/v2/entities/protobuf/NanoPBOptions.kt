/*
 * Holds a set of optional, protobuf-serializable options for a field's generated code, one
 * nullable private constructor parameter per protobuf field number. Public properties read and
 * write those private fields; only intSize and type substitute a default on read. The
 * shouldSerialize methods report whether each private field is non-null, so callers can tell an
 * unset option from one set to its default value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class NanoPBOptions(
    @ProtoNumber(1)
    private var _maxSize: Int? = null,
    @ProtoNumber(14)
    private var _maxLength: Int? = null,
    @ProtoNumber(2)
    private var _maxCount: Int? = null,
    @ProtoNumber(7)
    private var _intSize: IntSize? = null,
    @ProtoNumber(3)
    private var _type: FieldType? = null,
    @ProtoNumber(4)
    private var _longNames: Boolean? = null,
    @ProtoNumber(5)
    private var _packedStruct: Boolean? = null,
    @ProtoNumber(10)
    private var _packedEnum: Boolean? = null,
    @ProtoNumber(6)
    private var _skipMessage: Boolean? = null,
    @ProtoNumber(8)
    private var _noUnions: Boolean? = null,
    @ProtoNumber(9)
    private var _msgid: UInt? = null,
    @ProtoNumber(11)
    private var _anonymousOneof: Boolean? = null,
    @ProtoNumber(12)
    private var _proto3: Boolean? = null,
    @ProtoNumber(13)
    private var _enumToString: Boolean? = null,
    @ProtoNumber(15)
    private var _fixedLength: Boolean? = null,
) {
    var maxSize: Int?
        get() = _maxSize
        set(value) {
            // Assigning null clears the option, which also makes shouldSerializeMax_size return
            // false.
            _maxSize = value
        }

    var maxLength: Int?
        get() = _maxLength
        set(value) {
            _maxLength = value
        }

    var maxCount: Int?
        get() = _maxCount
        set(value) {
            _maxCount = value
        }

    // Reads fall back to the protobuf default when the field is unset
    var intSize: IntSize?
        get() = _intSize ?: IntSize.IS_DEFAULT
        set(value) {
            // Writing null restores the unset state. Writing IS_DEFAULT still counts as set, so
            // shouldSerializeInt_size returns true even though the getter returns IS_DEFAULT in
            // both cases.
            _intSize = value
        }

    // Reads fall back to the protobuf default when the field is unset
    var type: FieldType?
        get() = _type ?: FieldType.FT_DEFAULT
        set(value) {
            _type = value
        }

    var longNames: Boolean?
        get() = _longNames
        set(value) {
            _longNames = value
        }

    var packedStruct: Boolean?
        get() = _packedStruct
        set(value) {
            _packedStruct = value
        }

    var packedEnum: Boolean?
        get() = _packedEnum
        set(value) {
            _packedEnum = value
        }

    var skipMessage: Boolean?
        get() = _skipMessage
        set(value) {
            _skipMessage = value
        }

    var noUnions: Boolean?
        get() = _noUnions
        set(value) {
            _noUnions = value
        }

    var msgid: UInt?
        get() = _msgid
        set(value) {
            // Being unsigned, msgid cannot hold negative values.
            _msgid = value
        }

    var anonymousOneof: Boolean?
        get() = _anonymousOneof
        set(value) {
            _anonymousOneof = value
        }

    var proto3: Boolean?
        get() = _proto3
        set(value) {
            _proto3 = value
        }

    var enumToString: Boolean?
        get() = _enumToString
        set(value) {
            _enumToString = value
        }

    var fixedLength: Boolean?
        get() = _fixedLength
        set(value) {
            _fixedLength = value
        }

    /**
     * These checks read the private fields, not the getters. For example, with _type null, the
     * type getter yields FT_DEFAULT but shouldSerializeType returns false.
     */
    fun shouldSerializeMax_size(): Boolean = _maxSize != null

    fun shouldSerializeMax_length(): Boolean = _maxLength != null

    fun shouldSerializeMax_count(): Boolean = _maxCount != null

    fun shouldSerializeInt_size(): Boolean = _intSize != null

    fun shouldSerializeType(): Boolean = _type != null

    fun shouldSerializeLong_names(): Boolean = _longNames != null

    fun shouldSerializePacked_struct(): Boolean = _packedStruct != null

    fun shouldSerializePacked_enum(): Boolean = _packedEnum != null

    fun shouldSerializeSkip_message(): Boolean = _skipMessage != null

    fun shouldSerializeNo_unions(): Boolean = _noUnions != null

    fun shouldSerializeMsgid(): Boolean = _msgid != null

    fun shouldSerializeAnonymous_oneof(): Boolean = _anonymousOneof != null

    fun shouldSerializeProto3(): Boolean = _proto3 != null

    fun shouldSerializeEnum_to_string(): Boolean = _enumToString != null

    /**
     * Only nullness is tested, so an explicit false still counts as set and returns true.
     */
    fun shouldSerializeFixed_length(): Boolean = _fixedLength != null
}
