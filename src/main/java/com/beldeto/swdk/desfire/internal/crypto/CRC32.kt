package com.beldeto.swdk.desfire.internal.crypto

/**
 * Computes the standard reflected CRC-32; value keeps the result of the most recent getValue call
 * and stays null until then.
 */
class CRC32 {

	var value: UInt? = null
		private set

	@OptIn(ExperimentalUnsignedTypes::class)
	private val table = mutableListOf<Long>().also {
		// Lookup table for byte i: eight shift rounds, xoring the reflected polynomial 0xEDB88320
		// whenever the low bit is 1.
		for (i in 0..255) {
            var value = i.toLong()
			for (j in 8 downTo 1) {
                value = if (value and 1L == 1L)
                    (value ushr 1) xor 0xEDB88320L
                else
                    value ushr 1
            }
			it.add(value)
		}
	}

	// Inverted little-endian CRC of data plus a zero byte, followed by padding up to outSize
	// (starting with 0x80 when encipher is set, zeros otherwise).
	fun compute(data: ByteArray, encipher: Boolean, outSize: Int): ByteArray {
		val crc = getValue(data + byteArrayOf(0x00)).toLong()
		        .run { (0 until 4).map { ((this shr (it * 8)) and 0xFF).inv() } }
		        .map { it.toByte() }
		        .toByteArray()
        // outSize must be at least 4, or building the padding throws.
        val zeros = if (encipher) byteArrayOf(-128).copyOf( outSize - 4) else ByteArray( outSize - 4 )
        return crc + zeros
	}

	@OptIn(ExperimentalUnsignedTypes::class)
	fun getValue(bytes: ByteArray): UInt {
		var crc = 0xFFFFFFFFL.toInt()
		for (b in bytes)
			// The mask with 0xFF drops the sign extension of negative bytes before indexing the
			// table.
			crc = (crc ushr 8) xor table[(crc xor b.toInt()) and 0xFF].toInt()
		value = crc.inv().toUInt()
		return value!!
	}

	fun getValue(bytes: ByteArray, startIndex: Int, endIndex: Int): UInt {
        return getValue(bytes.copyOfRange(startIndex, endIndex))
    }

}
