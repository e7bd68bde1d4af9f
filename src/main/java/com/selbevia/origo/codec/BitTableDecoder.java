/*
 * Turns text into bytes by looking up each char's offset from '0' in a table, taking 5 bits per
 * accepted char, and packing those bits high-bit-first into a byte array. Chars below '0', past
 * the end of the table, or whose entry is 0xFF are skipped. Every table entry except 0xFF fits in
 * 5 bits. The output is sized from the full string length, including skipped chars, so skipped
 * input leaves trailing bytes zero.
 */
package com.selbevia.origo.codec;

public final class BitTableDecoder {
    private static final int[] decodeTable = new int[]{
            0xFF, 0xFF, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E, 0x1F,
            0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF,
            0xFF, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
            0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E,
            0x0F, 0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16,
            0x17, 0x18, 0x19, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF,
            0xFF, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
            0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E,
            0x0F, 0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16,
            0x17, 0x18, 0x19, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF
    };

    public static byte[] decode(final String data) {
        // Five bits per char, rounded down: 8 chars give 40 bits, which is 5 bytes; 7 chars give
        // 35 bits, which is 4 bytes, and the leftover bits are dropped by the breaks below.
        final byte[] result = new byte[(data.length() * 5) / 8];

        // bitCount is how many bits of result[byteIndex] are already filled, always 0 to 7 between
        // chars.
        int bitCount = 0;
        int byteIndex = 0;

        for (int i = 0; i < data.length(); i++) {
            final int charValue = data.charAt(i) - '0';
            if (charValue < 0) {
                continue; // Skip invalid chars
            }

            if (charValue >= decodeTable.length) {
                continue;
            }

            int value = decodeTable[charValue];
            if (value == 0xFF) {
                continue;
            }

            // With 3 or fewer bits used, all 5 new bits fit in the current byte: from 0 bits the
            // shift is 3, and from 3 bits the shift is 0, which fills the byte exactly.
            if (bitCount <= 3) {
                bitCount += 5;
                int shift = (8 - bitCount);
                // A full byte brings bitCount back to 0, which is what the shift == 0 check below
                // relies on.
                bitCount %= 8;

                result[byteIndex] |= (value << shift);
                if (shift == 0) {
                    if (++byteIndex >= result.length) {
                        break;
                    }
                }
            } else {
                // The 5 bits straddle two bytes. From 5 used bits, bitCount becomes 10 % 8 = 2, so
                // the top 3 bits go into this byte and the low 2 bits start the next byte at shift
                // 6.
                bitCount += 5;
                bitCount %= 8;
                result[byteIndex++] |= (value >>> bitCount);
                if (byteIndex >= result.length) {
                    break;
                }
                // The compound assignment casts to byte, so bits shifted above bit 7 are dropped.
                result[byteIndex] |= (value << (8 - bitCount));
            }
        }

        return result;
    }
}
