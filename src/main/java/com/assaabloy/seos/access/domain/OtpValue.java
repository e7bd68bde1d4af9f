/*
 * Holds the bytes read from Seos under nested tag 0x8F of an OTP object and classifies them once,
 * in the constructor, as a raw hash (exactly 20 bytes) or as digits (any other length). The
 * accessors check that format before returning anything, so `formatted()` only works on digit
 * values, and `raw()` and `rawFormatted(int)` only work on raw ones. `rawFormatted` applies
 * dynamic truncation and left-pads the number through `asString`, which builds its padding with
 * the static `decode` helper. The static block fills the tables and flags that `decode` and
 * `decodeName` read.
 */
package com.assaabloy.seos.access.domain;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.codec.state.DecodeCursor;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The current One-Time Password (OTP) value.
 */
public class OtpValue implements SeosObject {

    /**
     * Parser accepts a value only when this nested tag appears together with `Otp.OTP_TAG`.
     */
    static final SeosTag OTP_VALUE_NESTED_TAG = new SeosTag(0x8F);

    /**
     * Private copy of the value; every accessor returns a fresh copy, so callers can never change
     * it.
     */
    private final byte[] raw;
    private final OtpFormat format;

    /**
     * Length alone picks the format: 20 bytes gives a raw hash, and any other length, 0 included,
     * gives digits of that length (6 bytes become `formatted(6)`).
     */
    OtpValue(byte[] value) {
        this.raw = ArrayUtils.copy(value);

        if (value.length == 20) {
            this.format = OtpFormat.rawHash();
        } else {
            this.format = OtpFormat.formatted(value.length);
        }
    }

    /**
     * Returns the nested tag of the OTP value.
     *
     * @return the nested tag
     */
    @Override
    public SeosTag seosTag() {
        return OTP_VALUE_NESTED_TAG;
    }

    /**
     * Returns a copy of the value as read from Seos.
     *
     * @return the value
     */
    @Override
    public byte[] seosData() {
        return ArrayUtils.copy(raw);
    }

    /**
     * Returns the current OTP format.
     *
     * @return the OTP format
     */
    public OtpFormat format() {
        return this.format;
    }

    /**
     * Returns a decimal encoded OTP.
     *
     * @return a formatted decimal OTP
     * @throws IllegalStateException if the OTP value isn't formatted
     */
    public String formatted() {
        if (format.type() != OtpFormat.Type.DIGITS) {
            throw new IllegalStateException("Value from Seos is not correctly formatted,"
                    + " OtpFormat: " + format);
        } else {
            StringBuilder formattedOtpValue = new StringBuilder();
            // Each byte is appended as its decimal int value, so bytes {1,2,3} produce "123".
            for (final byte anOtpValue : raw) {
                formattedOtpValue.append(anOtpValue);
            }

            return formattedOtpValue.toString();
        }
    }

    /**
     * Returns a copy of the raw value of the One-Time Password.
     *
     * @return the raw value
     * @throws IllegalStateException if the OTP value isn't in
     * raw format
     */
    public byte[] raw() {
        if (format.type() != OtpFormat.Type.RAW) {
            throw new IllegalStateException("Value from Seos is not raw,"
                    + " OtpFormat: " + format);
        } else {
            return ArrayUtils.copy(raw);
        }
    }

    /**
     * Returns a human readable OTP computed from the raw value by
     * dynamic truncation.
     * <p>
     * This method only works on OTPs in raw format, see
     * {@link com.assaabloy.seos.access.domain.OtpValue#raw()}
     *
     * @param size the number of desired digits in the OTP [6, 9]
     * @return human readable OTP of 6-9 digits
     * @throws IllegalStateException if the OTP value isn't in
     * raw format
     * @throws IllegalArgumentException if size isn't within boundaries
     */
    public String rawFormatted(int size) {
        if (format.type() != OtpFormat.Type.RAW) {
            throw new IllegalStateException("Value from Seos is not raw,"
                    + " OtpFormat: " + format);
        } else {
            // Per the Javadoc, `size` must be between 6 and 9 before any bytes are read.
            DataValidator.between(size, 6, 9, "size");

            // Worked example: a last byte of 0x5A gives offset 10, so bytes 10 to 13 are read. The
            // largest offset, 15, reads up to index 18 of a 20-byte hash. The high bit is masked
            // off so the number is non-negative. 1234567890 with size 6 gives 567890.
            byte[] otp = Arrays.copyOf(this.raw, this.raw.length);

            // Offset taken from the lower four bits of the last byte
            int offset = otp[otp.length - 1] & 0xf;

            // Four bytes from the offset, without the sign bit
            final int binary = ((otp[offset] & 0x7f) << 24)
                    | ((otp[offset + 1] & 0xff) << 16)
                    | ((otp[offset + 2] & 0xff) << 8)
                    | (otp[offset + 3] & 0xff);

            // Keep the requested number of decimal digits
            final int totp = binary % (int) Math.pow(10, size);

            // `totp` can have fewer digits than `size` (7890 for size 6), so `asString` pads it on
            // the left.
            return asString(size, totp);
        }
    }

    /**
     * Does no length check of its own; the constructor decides the format from the length.
     */
    static class Parser implements Parsable<OtpValue> {

        @Override
        public OtpValue parse(SeosTag tag, SeosTag nestedTag, byte[] value) {
            return new OtpValue(value);
        }

        @Override
        public boolean canParse(SeosTag tag, SeosTag nestedTag, byte[] value) {
            // Both the outer tag and the nested tag must match.
            return tag.equals(Otp.OTP_TAG)
                    && nestedTag.equals(OTP_VALUE_NESTED_TAG);
        }
    }

    /**
     * Prepends decoded text until the string is at least `size` characters long.
     */
    private static String asString(int size, int value) {
        final StringBuilder builder = new StringBuilder(Integer.toString(value));
        while (builder.length() < size) {
            // The offset is derived from the platform key-repeat delay and passed to `decode` as
            // the table shift.
            int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
            Object[] decoded = new Object[1];
            // With `codes` and `chars` null, only the byte branch of `decode` can work;
            // `initStatics` sets `forwardFlag` true, so that branch is the one taken.
            decode(null, offset, null, "", decoded);
            builder.insert(0, ((String) decoded[0]).intern());
        }

        return builder.toString();
    }

    /**
     * Sets the character table, key and branch flags that `decode` reads; the static block calls
     * it after `initKeyBytes`.
     */
    static void initStatics() {
        charTable = new char[]{'\u23b0'};
        cipherKey = -834329792;
        reverseFlag = true;
        forwardFlag = true;
    }

    // Decodes an obfuscated string into out[0], using reflectively resolved helpers
    private static void decode(int[] codes, int offset, String chars, String encoded, Object[] out) {
        // Any throwable from the helpers reaches the outer catch and is rethrown unchecked through
        // `rethrow`.
        try {
            // ISO-8859-1 maps each char to exactly one byte.
            byte[] bytes = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
            char[] charArray = chars != null ? chars.toCharArray() : null;
            DecodeCursor cursor = new DecodeCursor();
            char[] table = OtpValue.charTable;
            Throwable failure;
            decoding:
            {
                // Each table char is replaced by the result of a static int-argument method found
                // by reflection.
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    for (int i = 0; i < length; i++) {
                        char tableChar = table[i];
                        char charValue;
                        try {
                            Object[] args = {(int) tableChar};
                            // Resolved methods are cached in `ReflectionCache.methods` under a
                            // fixed key, so each lookup by reflection happens only on first use.
                            Object method = ReflectionCache.methods.get(729814081);
                            if (method == null) {
                                char classSeed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ReflectionCache.resolveClass(classSeed,
                                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 478,
                                        android.os.Process.getGidForName("") + 54)).getMethod("", int.class);
                                ReflectionCache.methods.put(729814081, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            // A failure leaves the labeled block and falls through to the
                            // unwrapping code after it.
                            break decoding;
                        }
                        mapped[i] = charValue;
                    }
                    table = mapped;
                }
                // The stored key is transformed by a second method found by reflection;
                // `decodeName` builds that method's name.
                int key = OtpValue.cipherKey;
                int keyValue;
                try {
                    Object[] args = {key};
                    Object method = ReflectionCache.methods.get(1603121196);
                    if (method == null) {
                        char classSeed = (char) (TextUtils.lastIndexOf("", '0') + 52144);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        Class type = (Class) ReflectionCache.resolveClass(classSeed,
                                1737 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                20 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                        byte first = (byte) 0;
                        byte second = first;
                        Object[] name = new Object[1];
                        decodeName(first, second, second, name);
                        method = type.getMethod((String) name[0], int.class);
                        ReflectionCache.methods.put(1603121196, method);
                    }
                    keyValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decoding;
                }
                // Three branches chosen by the flags: `forwardFlag` reads the encoded bytes,
                // `!reverseFlag` reads `codes`, and otherwise `chars` is read. Each walks its
                // input from the end and writes the result from the start.
                if (forwardFlag) {
                    cursor.length = bytes.length;
                    char[] result = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        // For bytes the offset is added before indexing the table; the other two
                        // branches subtract it. Every branch subtracts `keyValue` from the table
                        // entry.
                        result[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset] - keyValue);
                        try {
                            Object[] args = new Object[2];
                            // The cursor is passed as both arguments; this branch relies on the
                            // reflective call to advance `cursor.index`, because the loop never
                            // increments it itself.
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methods.get(-547433537);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(
                                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        89 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                        46 - TextUtils.indexOf("", '0', 0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methods.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decoding;
                        }
                    }
                    out[0] = new String(result);
                    return;
                }
                if (!reverseFlag) {
                    cursor.length = codes.length;
                    char[] result = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        result[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - offset] - keyValue);
                        // The `codes` branch advances the cursor directly, without a reflective
                        // call.
                        cursor.index = cursor.index + 1;
                    }
                    out[0] = new String(result);
                    return;
                }
                cursor.length = charArray.length;
                char[] result = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    result[cursor.index] = (char) (table[charArray[cursor.length - 1 - cursor.index] - offset] - keyValue);
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methods.get(-547433537);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(
                                    (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    89 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    47 - (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(-547433537, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break decoding;
                    }
                }
                out[0] = new String(result);
                return;
            }
            // `Method.invoke` wraps the callee's exception in an `InvocationTargetException`, so
            // the cause is thrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a method name from the key bytes into out[0]
    private static void decodeName(byte indexSeed, short lengthSeed, short valueSeed, Object[] out) {
        // The output length is `lengthSeed * 3 + 1`. The first byte is `value`, and each later
        // byte adds the next `keyBytes` entry to the running value.
        int index = 4 - indexSeed * 2;
        byte[] key = keyBytes;
        int length = lengthSeed * 3 + 1;
        int value = 76 - valueSeed * 3;
        byte[] result = new byte[length];
        int position;
        // With no key array, the start value becomes `index + length` and the key index moves
        // forward by one.
        if (key == null) {
            value = index + length;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
                // The deprecated `String(byte[], int)` constructor uses its second argument as the
                // high byte of every char.
                out[0] = new String(result, 0);
                return;
            }
            value += key[index];
            index++;
            position = next;
        }
    }

    /**
     * Runs first in the static block, so `keyBytes` is set before anything calls `decodeName`.
     */
    static void initKeyBytes() {
        keyBytes = new byte[] {};
        keyOffset = 174;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Order matters: key bytes first, then the table, key and flags used by `decode`.
        initKeyBytes();
        initStatics();
    }

    /**
     * These fields have no initializers, so the values the static block assigned earlier stay in
     * place.
     */
    private static char[] charTable;
    private static boolean reverseFlag;
    private static boolean forwardFlag;
    private static int cipherKey;
    private static byte[] keyBytes;
    private static int keyOffset;
    private static final int EIGHT_BITS_FILTER = 255;
    private static final int EXPECTED_MAC_LENGTH = 20;
    private static final int FOUR_LOWER_BITS_FILTER = 15;
}
