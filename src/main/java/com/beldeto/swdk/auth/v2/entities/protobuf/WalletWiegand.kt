/*
 * Defines protobuf messages for credential commands, mapped to wire fields through @ProtoNumber
 * tags and serialized with kotlinx.serialization. CredentialCommand is the main message. It nests
 * MediaCredentialOutput, which nests RelayCredentialOutput, and CredentialType travels as a plain
 * int through CredentialTypeSerializer. Each message keeps its wire fields in private nullable
 * constructor properties and exposes them through public properties whose accessors have no
 * backing field, so only the private ones reach the wire. Some getters return an unknown enum
 * entry in place of null, while equality, hashing and the shouldSerialize checks look at the raw
 * stored values.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
class WalletWiegand {

    /**
     * Each entry carries the integer written on the wire. Keep the order of entries in mind,
     * because the serializer's fallback inspects the first, second and last entries.
     */
    @Serializable(with = CredentialTypeSerializer::class)
    enum class CredentialType(
        val valueEnum: Int
    ) {
        CREDENTIAL_TYPE_UNKNOWN(0xFFFF),
        WIEGAND(0x01),
        LF(0x02)
    }

    /**
     * Maps CredentialType to and from a bare int, so the wire value is valueEnum rather than the
     * ordinal or the name.
     */
    class CredentialTypeSerializer : KSerializer<CredentialType?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("CredentialType", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): CredentialType? {
            val decodedValue = decoder.decodeInt()
            // An exact match on valueEnum wins, so 65535 decodes to CREDENTIAL_TYPE_UNKNOWN
            // because that is its own wire value.
            try {
                return CredentialType.values().first { it.valueEnum == decodedValue }
            } catch (e: Exception) {
                // first throws NoSuchElementException when no entry matches, which lands here. x
                // and y are the wire values of the first and last entries.
                val x = CredentialType.values().first().valueEnum
                val y = CredentialType.values().last().valueEnum
                // With the current order, ne becomes WIEGAND, value 1, the lowest entry after the
                // unknown one.
                val ne = if ((x == 0xFFFF) && (CredentialType.values().size > 1)) {
                    // Skip the reserved unknown entry when it is listed first
                    CredentialType.values()[1]
                } else {
                    CredentialType.values().first()
                }

                // Values below the lowest known entry fall back to the unknown/zero entry
                if (decodedValue < ne.valueEnum) {
                    // Traced with the current entries: decoding 0 gives 0 < 1, but y is 2 and ne
                    // is 1, so neither branch returns. Decoding 5 or any negative number also
                    // leaves the block without returning, so all of these end as null.
                    if (y == 0xFFFF) {
                        return CredentialType.values().last()
                    } else if (ne.valueEnum == 0) {
                        return ne
                    }
                }
            }
            // An unmatched value that the fallback does not resolve yields null, so the containing
            // field stays null and the decode does not fail.
            return null
        }

        /**
         * A null value writes nothing at all.
         */
        override fun serialize(encoder: Encoder, value: CredentialType?) {
            value?.let { encoder.encodeInt(it.valueEnum) }
        }
    }

    /**
     * Message holding only a credential type at field number 1.
     */
    @Serializable
    data class CredentialtypeSingle(
        @ProtoNumber(0x01)
        private var credentialtype: CredentialType?
    )

    /**
     * Every field is nullable and defaults to null, so an empty message decodes to an instance
     * with all fields null.
     */
    @Serializable
    data class CredentialCommand(
        @ProtoNumber(0x01)
        private var _credentialId: Long? = null,

        @ProtoNumber(0x02)
        private var _credentialType: CredentialType? = null,

        @ProtoNumber(0x03)
        private var _credentialData: ByteArray? = null,

        @ProtoNumber(0x04)
        private var _timestamp: Long? = null,

        @ProtoNumber(0x05)
        private var _credentialFormat: CredentialFormat? = null,

        @ProtoNumber(0x06)
        private var _credentialRfidData: ByteArray? = null,

        @ProtoNumber(0x07)
        private var _credentialDataSignature: ByteArray? = null,

        @ProtoNumber(0x08)
        private var _credentialRfidSignature: ByteArray? = null,

        @ProtoNumber(0x09)
        private var _enabledForLeashingV3: Boolean? = null,

        @ProtoNumber(0x0a)
        private var _mediaCredentialOutputs: MediaCredentialOutput? = null
    ) {

        var credentialId: Long?
            get() = _credentialId
            set(value) {
                _credentialId = value
            }

        /**
         * Reads as CREDENTIAL_TYPE_UNKNOWN when unset, but the stored value stays null, so nothing
         * is written for this field and 0xFFFF is not emitted.
         */
        var credentialType: CredentialType?
            get() = _credentialType ?: CredentialType.CREDENTIAL_TYPE_UNKNOWN
            set(value) {
                _credentialType = value
            }

        var credentialData: ByteArray?
            get() = _credentialData
            set(value) {
                _credentialData = value
            }

        var timestamp: Long?
            get() = _timestamp
            set(value) {
                _timestamp = value
            }

        /**
         * Same null-to-default substitution as credentialType, here using
         * CredentialFormat_Unknown.
         */
        var credentialFormat: CredentialFormat?
            get() = _credentialFormat ?: CredentialFormat.CredentialFormat_Unknown
            set(value) {
                _credentialFormat = value
            }

        var credentialRfidData: ByteArray?
            get() = _credentialRfidData
            set(value) {
                _credentialRfidData = value
            }

        var credentialDataSignature: ByteArray?
            get() = _credentialDataSignature
            set(value) {
                _credentialDataSignature = value
            }

        var credentialRfidSignature: ByteArray?
            get() = _credentialRfidSignature
            set(value) {
                _credentialRfidSignature = value
            }

        var enabledForLeashingV3: Boolean?
            get() = _enabledForLeashingV3
            set(value) {
                _enabledForLeashingV3 = value
            }

        var mediaCredentialOutputs: MediaCredentialOutput?
            get() = _mediaCredentialOutputs
            set(value) {
                _mediaCredentialOutputs = value
            }

        /**
         * These checks test the backing fields. They return false for an unset type or format even
         * though the matching getters return a default entry.
         */
        fun shouldSerializeCredentialData() = _credentialData != null
        fun shouldSerializeCredentialDataSignature() = _credentialDataSignature != null
        fun shouldSerializeCredentialFormat() = _credentialFormat != null
        fun shouldSerializeCredentialId() = _credentialId != null
        fun shouldSerializeCredentialRfidData() = _credentialRfidData != null
        fun shouldSerializeCredentialRfidSignature() = _credentialRfidSignature != null
        fun shouldSerializeCredentialType() = _credentialType != null
        fun shouldSerializeEnabledForLeashingV3() = _enabledForLeashingV3 != null
        fun shouldSerializeMediaCredentialOutputs() = _mediaCredentialOutputs != null
        fun shouldSerializeTimestamp() = _timestamp != null

        /**
         * Written by hand because a data class compares ByteArray properties by reference.
         * contentEquals compares the bytes and treats two nulls as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CredentialCommand) return false

            if (_credentialId != other._credentialId) return false
            // Raw fields are compared here. A null type and an explicit CREDENTIAL_TYPE_UNKNOWN
            // therefore make two commands unequal, even though their getters return the same
            // entry.
            if (_credentialType != other._credentialType) return false
            if (!_credentialData.contentEquals(other._credentialData)) return false
            if (_timestamp != other._timestamp) return false
            if (_credentialFormat != other._credentialFormat) return false
            if (!_credentialRfidData.contentEquals(other._credentialRfidData)) return false
            if (!_credentialDataSignature.contentEquals(other._credentialDataSignature)) return false
            if (!_credentialRfidSignature.contentEquals(other._credentialRfidSignature)) return false
            if (_enabledForLeashingV3 != other._enabledForLeashingV3) return false
            if (_mediaCredentialOutputs != other._mediaCredentialOutputs) return false

            return true
        }

        /**
         * Mirrors equals by hashing array contents with contentHashCode. Each null adds 0, so a
         * command with every field null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = _credentialId?.hashCode() ?: 0
            result = 31 * result + (_credentialType?.hashCode() ?: 0)
            result = 31 * result + (_credentialData?.contentHashCode() ?: 0)
            result = 31 * result + (_timestamp?.hashCode() ?: 0)
            result = 31 * result + (_credentialFormat?.hashCode() ?: 0)
            result = 31 * result + (_credentialRfidData?.contentHashCode() ?: 0)
            result = 31 * result + (_credentialDataSignature?.contentHashCode() ?: 0)
            result = 31 * result + (_credentialRfidSignature?.contentHashCode() ?: 0)
            result = 31 * result + (_enabledForLeashingV3?.hashCode() ?: 0)
            result = 31 * result + (_mediaCredentialOutputs?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // Arrays are printed by their contents rather than by identity, so credential data and
            // signatures appear byte by byte.
            return "CredentialCommand(_credentialId=$_credentialId, _credentialType=$_credentialType, _credentialData=${_credentialData?.contentToString()}, _timestamp=$_timestamp, _credentialFormat=$_credentialFormat, _credentialRfidData=${_credentialRfidData?.contentToString()}, _credentialDataSignature=${_credentialDataSignature?.contentToString()}, _credentialRfidSignature=${_credentialRfidSignature?.contentToString()}, _enabledForLeashingV3=$_enabledForLeashingV3, _mediaCredentialOutputs=$_mediaCredentialOutputs)"
        }
    }

    /**
     * Wrapper message whose only field, at number 1, is the relay output.
     */
    @Serializable
    data class MediaCredentialOutput(
        @ProtoNumber(0x01)
        private var _relayOutput: RelayCredentialOutput? = null
    ) {
        var relayOutput: RelayCredentialOutput?
            get() = _relayOutput
            set(value) {
                _relayOutput = value
            }

        fun shouldSerializeRelayOutput() = _relayOutput != null

        /**
         * Compares only the stored relay output, matching what data class equality would give for
         * this single field.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MediaCredentialOutput) return false
            if (_relayOutput != other._relayOutput) return false
            return true
        }

        override fun hashCode(): Int {
            return _relayOutput?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "MediaCredentialOutput(_relayOutput=$_relayOutput)"
        }

        /**
         * Innermost message, carrying a relay command at field number 1.
         */
        @Serializable
        data class RelayCredentialOutput(
            @ProtoNumber(0x01)
            private var _relayCmd: RelayControlCmd? = null
        ) {
            /**
             * Reads as RELAY_CMD_UNKNOWN when unset, while the stored value stays null. equals and
             * hashCode use the stored value, so the same null-versus-default distinction applies
             * as in CredentialCommand.
             */
            var relayCmd: RelayControlCmd?
                get() = _relayCmd ?: RelayControlCmd.RELAY_CMD_UNKNOWN
                set(value) {
                    _relayCmd = value
                }

            fun shouldSerializeRelayCmd() = _relayCmd != null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RelayCredentialOutput) return false
                if (_relayCmd != other._relayCmd) return false
                return true
            }

            override fun hashCode(): Int {
                return _relayCmd?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "RelayCredentialOutput(_relayCmd=$_relayCmd)"
            }
        }
    }
}
