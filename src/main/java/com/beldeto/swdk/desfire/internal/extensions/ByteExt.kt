/*
 * Converts between byte arrays, integers and hex text, slices and rotates arrays, XORs
 * equal-length arrays, and adds or strips padding to 16-byte blocks. Multi-byte integer
 * conversions are big-endian except Int.toBytes(size), which writes the low byte first. No helper
 * keeps state between calls, and the slicing helpers throw on out-of-range sizes.
 */
package com.beldeto.swdk.desfire.internal.extensions

import com.beldeto.swdk.desfire.internal.crypto.SecureRandom
import kotlin.experimental.xor

/**
 * The byte is sign-extended first, so masking with 0xFF gives 0..255: 0xFF.toByte() and 0xFF is
 * 255, not -1.
 */
internal infix fun Byte.and(other: Int): Int = this.toInt() and (other)

/**
 * Big-endian: [0x01, 0x02] gives 258 and an empty array gives 0; beyond eight bytes the earliest
 * ones are shifted out.
 */
internal fun ByteArray.bytesToLong(): Long {
    var result: Long = 0
    for (i in this.indices) {
        result = result shl 8
        result += this[i] and 0xFF
    }
    return result
}

/**
 * Picks the byte at a bit offset, e.g. 0x1234.ext8(8) is 0x12.
 */
internal fun Int.ext8(offset: Int): Int = (this ushr offset) and (0xff)

internal fun ByteArray.bytesToInt(): Int {
    var result = 0
    this.forEachIndexed { index, byte ->
        result = result or (byte and 0xFF shl 8 * (this.size - 1 - index))
    }
    return result
}
internal fun ByteArray.bytesToUInt(idx: Int) = ((this[idx].toUInt() and 0xFFu) shl 24) or ((this[idx + 1].toUInt() and 0xFFu) shl 16) or ((this[idx + 2].toUInt() and 0xFFu) shl 8) or (this[idx + 3].toUInt() and 0xFFu)
internal fun ByteArray.take(size: Int) = this.sliceArray(0 until size)
internal fun ByteArray.takeLast(size: Int) = this.sliceArray(this.size - size until this.size)
/**
 * Rotates left by n, e.g. [1, 2, 3].rotate(1) is [2, 3, 1]; n must lie in 0..size.
 */
internal fun ByteArray.rotate(n: Int) = this.sliceArray(n until this.size) + this.sliceArray(0 until n)

// Parses a hex string (spaces ignored) into bytes
internal val String.asBytes: ByteArray
    get() = this.replace(" ", "").chunked(2).map { it.uppercase().toInt(16).toByte() }.toByteArray()

/**
 * Two lowercase digits per byte, e.g. [0x0A, -1] gives "0aff".
 */
internal val ByteArray.hexString: String
    get() = this.joinToString("") { it.toUByte().toString(16).padStart(2, '0') }

internal fun ByteArray.sliceArrays(vararg sizes: Int): List<ByteArray> {
    val result = ArrayList<ByteArray>(sizes.size)
    var bytesTaken = 0
    sizes.forEach {
        // Sizes are taken in order and Int.MAX_VALUE takes the rest, so splitting 10 bytes by (2,
        // 3, Int.MAX_VALUE) yields 2, 3 and 5 bytes; an overrun throws.
        val array = this.copyOfRange(bytesTaken, if (it == Int.MAX_VALUE) this.size else bytesTaken + it)
        bytesTaken += array.size
        result.add(array)
    }
    return result
}

internal fun secureRandom(size: Int): ByteArray {
    return SecureRandom().random(size)
}

internal fun Short.shr(other: Int): Short = (this.toInt() and (other)).toShort()

internal fun Long.longToBytes(): ByteArray {
    val result = ByteArray(Long.SIZE_BYTES)
    var i = result.size - 1
    var current = this
    // Always eight bytes, filled from the end: 258 becomes 00 00 00 00 00 00 01 02.
    while (i >= 0) {
        result[i] = (current and 0xFF).toByte()
        current = current shr 8
        i--
    }
    return result
}

internal fun ByteArray.xor(other: ByteArray): ByteArray {
    // Arrays of different lengths throw IllegalArgumentException.
    require(this.size == other.size)
    return this.mapIndexed { index, byte -> other[index] xor byte }.toByteArray()
}

internal fun ByteArray.padding(enciphered: Boolean = true): ByteArray {
    var ret = this
    // At least one byte is always added: 5 bytes become 5 + 0x80 + 10 zeros = 16, and 16 bytes
    // become 32, since this value is 16 rather than 0 there.
    var missingSpaceInBlock = 16 - (ret.size % 16)
    if (missingSpaceInBlock == 0) return ret
    // Add 0x80 first when enciphered (0x00 otherwise), then fill the block with zero bytes
    else ret += if (enciphered) 0x80.toByte() else 0x00

    missingSpaceInBlock -= 1
    ret += ByteArray(missingSpaceInBlock)

    return ret
}

internal fun ByteArray.removeEncipheredPadding(): ByteArray {
    require(this.size % 16 == 0)

    var i = this.lastIndex
    // Stops at the last 0x80 without checking that the bytes after it are zero; an array with no
    // 0x80 drives the index below zero and throws.
    while (this[i] != 0x80.toByte()) i--

    return this.take(i)
}

internal fun Int.intToBytes(): ByteArray {
    // The fewest big-endian bytes that hold the value, at least one; a negative value takes four.
    val length = maxOf(1, (Int.SIZE_BITS - countLeadingZeroBits() + 7) / 8)
    // For 0x1234 there are 19 leading zeros, so (32 - 19 + 7) / 8 = 2 bytes, [0x12, 0x34].
    return ByteArray(length) { (this shr ((length - it - 1) * 8)).toByte() }
}

internal fun UInt.toBytes(): ByteArray {
    return (0 until 4).reversed().map { (this shr (it * 8)).toByte() }.toByteArray()
}

internal fun ByteArray.toIntArray(): IntArray {
    // Only whole groups of four are read; 1 to 3 trailing bytes are ignored.
    val result = IntArray(this.size / (Int.SIZE_BITS / Byte.SIZE_BITS))
    var offset = 0
    result.indices.forEach {
        result[it] = (((0xff and this[offset + 0].toInt()) shl 24) or ((0xff and this[offset + 1].toInt()) shl 16) or ((0xff and this[offset + 2].toInt()) shl 8) or (0xff and this[offset + 3].toInt()))
        offset += 4
    }
    return result
}

internal fun IntArray.toByteArray(): ByteArray {
    val result = ByteArray(this.size * 4)
    var offset = 0

    this.forEach { i ->
        result[offset + 0] = ((i shr 24) and 0xFF).toByte()
        result[offset + 1] = ((i shr 16) and 0xFF).toByte()
        result[offset + 2] = ((i shr 8) and 0xFF).toByte()
        result[offset + 3] = (i and 0xFF).toByte()
        offset += 4
    }

    return result
}

/**
 * Low byte first: 0x0102.toBytes(3) gives [0x02, 0x01, 0x00].
 */
internal fun Int.toBytes(size: Int): ByteArray = ByteArray(size) { i -> (this shr (i * 8)).toByte() }

internal fun ByteArray.hexString(): String = hexString

internal fun String.hexToBytes(): ByteArray = asBytes

internal val Byte.hexString: String get() = toUByte().toString(16).padStart(2, '0')
