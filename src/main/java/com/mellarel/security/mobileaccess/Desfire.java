/*
 * Static helpers for talking to a DESFire card. They cover command and status byte constants,
 * enums that map raw codes back to modes, bitwise CRC16 and CRC32 checksums, byte rotation and
 * XOR, little-endian integer writing, block padding, and an AES-based CMAC. Nothing here keeps
 * state. calculateCMAC builds on applyPadding and deriveSubKey, and it calls DesfireCryptoUtil.aes
 * for every block encryption.
 */
package com.mellarel.security.mobileaccess;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lombok.val;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class Desfire {
    private static final Logger LOG = LoggerFactory.getLogger(Desfire.class);
    public static final int CARD_CONFIG_CONFIG = 0;
    public static final int CARD_CONFIG_DEFAULT_KEYS = 1;
    public static final int CARD_CONFIG_ATS = 2;

    /**
     * Command bytes sent to the card; a few share values with Responses codes, so a byte's meaning
     * depends on whether it is sent or received.
     */
    static final class Commands {
        public static final byte GET_KEY_SETTINGS = 0x45;
        public static final byte CREATE_APPLICATION = (byte) 0xCA;
        public static final byte GET_APPLICATION_IDS = 0x6A;
        public static final byte SELECT_APPLICATION = 0x5A;
        public static final byte WRITE_DATA = (byte) 0x3D;
        public static final byte GET_FILE_IDS = 0x6F;
        public static final byte SET_CONFIG = 0x5C;
        public static final byte CREATE_STD_DATA_FILE = (byte) 0xCD;
        public static final byte DELETE_APPLICATION = (byte) 0xDA;
        public static final byte FORMAT_PICC = (byte) 0xFC;
        public static final byte AUTHENTICATE_AES = (byte) 0xAA;
        public static final byte AUTHENTICATE_ISO = (byte) 0x1A;
        public static final byte READ_DATA = (byte) 0xBD;
        public static final byte CHANGE_KEY = (byte) 0xC4;
        public static final byte ADDITIONAL_FRAME = (byte) 0xAF;

        private Commands() {} // No instantiation
    }

    enum AuthenticationMode {
        AUTHENTICATE(0xA),
        AUTHENTICATE_ISO(0x1A),
        AUTHENTICATE_AES(0xAA);

        private final int rawValue;

        /**
         * Linear search over the constants; an unknown code returns null, so callers must check
         * the result.
         */
        public static AuthenticationMode parse(int code) {
            for (val mode : AuthenticationMode.values()) {
                if (mode.getRawValue() == code) {
                    return mode;
                }
            }

            return null;
        }

        public int getRawValue() {
            return rawValue;
        }

        AuthenticationMode(int rawValue) {
            this.rawValue = rawValue;
        }
    }

    /**
     * Status bytes returned by the card; 0xCA and 0xCD also appear in Commands with a different
     * meaning.
     */
    static final class Responses {
        public static final byte OPERATION_OK = 0x00;
        public static final byte ILLEGAL_COMMAND_CODE = 0x1C;
        public static final byte OUT_OF_EEPROM_ERROR = 0x0E;
        public static final byte INTEGRITY_ERROR = 0x1E;
        public static final byte NO_CHANGES = 0x0C;
        public static final byte EEPROM_ERROR = (byte) 0xEE;
        public static final byte FILE_NOT_FOUND = (byte) 0xF0;
        public static final byte FILE_INTEGRITY_ERROR = (byte) 0xF1;
        public static final byte PICC_INTEGRITY_ERROR = (byte) 0xC1;
        public static final byte COUNT_ERROR = (byte) 0xCE;
        public static final byte LENGTH_ERROR = (byte) 0x7E;
        public static final byte BOUNDARY_ERROR = (byte) 0xBE;
        public static final byte APPLICATION_NOT_FOUND = (byte) 0xA0;
        public static final byte APP_INTEGRITY_ERROR = (byte) 0xA1;
        public static final byte AUTHENTICATION_ERROR = (byte) 0xAE;
        public static final byte ADDITIONAL_FRAME = (byte) 0xAF;
        public static final byte DUPLICATE_ERROR = (byte) 0xDE;
        public static final byte PICC_DISABLED_ERROR = (byte) 0xCD;
        public static final byte COMMAND_ABORTED = (byte) 0xCA;
        public static final byte NO_SUCH_KEY = 0x40;
        public static final byte PERMISSION_DENIED = (byte) 0x9D;
        public static final byte PARAMETER_ERROR = (byte) 0x9E;

        private Responses() {} // No instantiation
    }

    enum CommunicationMode {
        PLAIN(0x00),
        MAC(0x10),
        FULL(0x30);

        private final int rawValue;

        public static CommunicationMode parse(int code) {
            for (CommunicationMode mode : CommunicationMode.values()) {
                if (mode.getRawValue() == code) {
                    return mode;
                }
            }

            return null;
        }

        public int getRawValue() {
            return rawValue;
        }

        CommunicationMode(int rawValue) {
            this.rawValue = rawValue;
        }
    }

    /**
     * The value is the first byte applyPadding writes; every later pad byte is zero.
     */
    enum PaddingOption {
        MODE_1(0x0),
        MODE_2(0x80);

        private final int firstPaddingByte;

        public static PaddingOption parse(int code) {
            for (PaddingOption mode : PaddingOption.values()) {
                if (mode.getFirstPaddingByte() == code) {
                    return mode;
                }
            }

            return null;
        }

        public int getFirstPaddingByte() {
            return firstPaddingByte;
        }

        PaddingOption(int firstPaddingByte) {
            this.firstPaddingByte = firstPaddingByte;
        }
    }

    // CRC16 with the default polynomial and initial value
    static int crc16(byte[] buffer) {
        return crc16(buffer, 0x8408, 0x6363);
    }

    /**
     * Processes each byte low bit first, shifting right and XORing in poly when the bit shifted
     * out was 1. No final inversion is applied, so an empty buffer returns the initial value
     * unchanged, for example 0x6363 from the one-argument form.
     */
    static int crc16(byte[] buffer, int poly, int crc) {
        for (byte b : buffer) {
            crc ^= Util.toUnsignedInt(b);
            for (int j = 0; j <= 7; j++) {
                if ((crc & 0x01) != 0)
                    crc = (crc >> 1) ^ poly;
                else
                    crc = crc >> 1;
            }
        }

        return crc;
    }

    /**
     * Moves every byte one place toward the front and wraps the first to the end, for example
     * {1,2,3} becomes {2,3,1}; an empty array gives an empty array.
     */
    static byte[] rotateLeft(byte[] in) {
        final byte[] out = new byte[in.length];

        for (int i = 0; i < out.length; i++) {
            if (i == 0) {
                out[out.length - 1] = in[i];
            } else {
                out[i - 1] = in[i];
            }
        }

        return out;
    }

    /**
     * The reverse of rotateLeft: {1,2,3} becomes {3,1,2}.
     */
    static byte[] rotateRight(byte[] in) {
        final byte[] out = new byte[in.length];

        for (int i = 0; i < out.length; i++) {
            if (i == out.length - 1) {
                out[0] = in[i];
            } else {
                out[i + 1] = in[i];
            }
        }

        return out;
    }

    // Bytes past the end of a shorter buffer count as zero
    public static byte[] xorBuffer(byte[] buffer1, byte[] buffer2, int length) {
        // The output length comes from length alone, so it can be shorter than both inputs
        // (truncating) or longer (zero-extended), for example XOR of {1} and {3,3} with length 3
        // gives {2,3,0}.
        final byte[] output = new byte[length];
        for (int i = 0; i < length; i++) {
            final byte b1 = i < buffer1.length ? buffer1[i] : 0;
            final byte b2 = i < buffer2.length ? buffer2[i] : 0;
            output[i] = (byte) (b1 ^ b2);
        }
        return output;
    }

    public static void writeUInt32LE(ByteArrayOutputStream out, int value) {
        // Least significant byte first: 0x12345678 is written as 78 56 34 12.
        out.write((value >>> 0) & 0xFF);
        out.write((value >>> 8) & 0xFF);
        out.write((value >>> 16) & 0xFF);
        out.write((value >>> 24) & 0xFF);
    }

    public static int crc32(byte[] buffer) {
        return crc32(buffer, false);
    }

    public static int crc32(byte[] buffer, boolean applyInversion) {
        // Uses the unsigned shift so the sign bit does not smear in from the left. Without
        // inversion an empty buffer returns 0xFFFFFFFF (-1); with inversion it returns 0.
        int crc = 0xFFFFFFFF;
        for (byte b : buffer) {
            crc ^= Util.toUnsignedInt(b);
            for (int j = 0; j <= 7; j++) {
                if ((crc & 0x01) != 0)
                    crc = (crc >>> 1) ^ 0xEDB88320;
                else
                    crc = crc >>> 1;
            }
        }

        if (applyInversion) {
            crc = ~crc;
        }

        return crc;
    }

    public static void applyPadding(ByteArrayOutputStream out, int blockSize, PaddingOption paddingOption) {
        final PaddingOption option = paddingOption != null ? paddingOption : PaddingOption.MODE_1;

        final int written = out.size();
        // padSize is always between 1 and blockSize: with 5 bytes written and a block of 16 it is
        // 11, giving the first padding byte plus 10 zeros.
        int padSize = blockSize - (written % blockSize);
        // An already aligned stream gets nothing added under MODE_1, while MODE_2 appends a whole
        // extra block that starts with 0x80.
        if (padSize == blockSize && paddingOption == PaddingOption.MODE_1) {
            return;
        }

        out.write(option.getFirstPaddingByte());

        // The pre-decrement writes padSize minus one zeros, because the first padding byte already
        // used one slot.
        while (--padSize > 0) {
            out.write(0);
        }
    }

    public static byte[] calculateCMAC(byte[] sessionKey, byte[] initialVectorC, byte[] data)
            throws InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException, IOException {
        if (sessionKey.length != 16 || initialVectorC.length != 16 || data.length == 0) {
            throw new IllegalArgumentException("sessionKey and iv must be 16 bytes, and data must be more than 0 bytes");
        }

        // Encrypts DesfireCryptoUtil.ZERO_IV under the session key. deriveSubKey of that value
        // gives the first subkey, and deriveSubKey of the first subkey gives the second.
        final byte[] initialVector = DesfireCryptoUtil.aes(Cipher.ENCRYPT_MODE, sessionKey, DesfireCryptoUtil.ZERO_IV, DesfireCryptoUtil.ZERO_IV);
        byte[] subKey = deriveSubKey(initialVector);
        // Uses the second subkey only when the data is not block-aligned and MODE_2 padding is
        // applied below.
        if (data.length % 16 != 0) {
            subKey = deriveSubKey(subKey);
        }

        final ByteArrayOutputStream ms = new ByteArrayOutputStream();
        ms.write(data);

        if (data.length % 16 != 0) {
            applyPadding(ms, 16, PaddingOption.MODE_2);
        }

        final byte[] padded = ms.toByteArray();
        final byte[] iv = new byte[16];
        // Earlier blocks are chained in CBC fashion, starting from initialVectorC.
        int lastBlockIndex = padded.length - 16;

        byte[] chain = initialVectorC;
        for (int b = 0; b < lastBlockIndex; b += 16) {
            final byte[] block = new byte[16];
            for (int i = 0; i < block.length; i++) {
                block[i] = (byte) (padded[b + i] ^ chain[i]);
            }
            // Each block is encrypted on its own with ZERO_IV after being XORed with the previous
            // result by hand, which gives the same chaining as CBC.
            chain = DesfireCryptoUtil.aes(Cipher.ENCRYPT_MODE, sessionKey, DesfireCryptoUtil.ZERO_IV, block);
        }

        // xor last block with subKey
        for (int i = 0; i < iv.length; i++) {
            int lastIndex = lastBlockIndex + i;
            iv[i] = (byte) (padded[lastIndex] ^ subKey[i]);
        }

        // xor with the chaining value
        for (int i = 0; i < iv.length; i++) {
            // toUnsignedInt followed by the byte cast keeps the same low eight bits as a plain
            // byte XOR.
            iv[i] = (byte) (Util.toUnsignedInt(iv[i]) ^ Util.toUnsignedInt(chain[i]));
        }

        // Result: AES of (last block XOR subkey XOR chaining value) under the session key.
        return DesfireCryptoUtil.aes(Cipher.ENCRYPT_MODE, sessionKey, DesfireCryptoUtil.ZERO_IV, iv);
    }

    // Shifts the block left by one bit and applies 0x87 if the top bit was set
    private static byte[] deriveSubKey(byte[] initialVector) {
        // The top bit of the first byte is captured before shifting, because it decides the final
        // XOR; reading it as an int keeps bit 7 testable with 0x80.
        final int carry = initialVector[0];

        final byte[] subKey = new byte[16];
        for (int i = 0; i < subKey.length - 1; i++) {
            subKey[i] = (byte) (initialVector[i] << 1);

            // Carries the next byte's top bit into this byte's low bit; the left shift left that
            // bit at zero, so adding 1 sets it.
            if ((initialVector[i + 1] & 0x80) != 0) {
                subKey[i] += 1;
            }
        }

        // The last byte has no following byte, so its low bit stays zero before the conditional
        // XOR.
        subKey[subKey.length - 1] = (byte) (initialVector[initialVector.length - 1] << 1);

        // For example, a first byte of 0x80 shifts out a set bit, so the last byte is XORed with
        // 0x87.
        if ((carry & 0x80) != 0) {
            subKey[subKey.length - 1] ^= 0x87;
        }

        return subKey;
    }
}
