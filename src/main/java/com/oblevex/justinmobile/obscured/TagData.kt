/*
 * Holds one tag's identifier, raw bytes, optional access flags and legacy marker. Equality and
 * hashing are overridden so that the byte array is compared by content rather than by reference.
 */
package com.oblevex.justinmobile.obscured

data class TagData(
    val identifier: TagIdentifier,
    var rawData: ByteArray,
    val flags: List<AccessFlag>?,
    val isLegacyTag: Boolean
) {
    fun getRawDataHex(): String {
        return HexUtils.toHexString(rawData)
    }

    override fun equals(other: Any?): Boolean {
        val other = other as? TagData ?: return false
        if (identifier != other.identifier) return false
        if (!rawData.contentEquals(other.rawData)) return false
        // A null flags list equals only another null list.
        if (flags == null && other.flags != null || flags != null && other.flags == null) return false
        if (flags != null && other.flags != null) {
            if (!CollectionUtils.listsEqual(flags, other.flags)) return false
        }
        return isLegacyTag == other.isLegacyTag
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + rawData.contentHashCode()
        result = 31 * result + (flags?.hashCode() ?: 0)
        result = 31 * result + isLegacyTag.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder("$identifier-${HexUtils.toHexString(rawData)}")
        // Each flag name is appended in parentheses after the identifier and hex bytes, for
        // example " (READABLE) (WRITABLE)".
        flags?.forEach { f -> sb.append(" (${f.name})") }
        return sb.toString()
    }

    /**
     * Each value is a distinct single bit, so flags can be combined into one byte with OR.
     */
    enum class AccessFlag(var value: Byte) {
        WRITE_WITHOUT_SECURITY(0x20.toByte()),
        READ_WITHOUT_SECURITY(0x10.toByte()),
        WRITABLE(0x08.toByte()),
        READABLE(0x04.toByte()),
        REMOVE_IF_ABSENT(0x02.toByte()),
        OVERWRITE_IF_PRESENT(0x01.toByte())
    }
}
