/*
 * Turns the body of an endpoint-parameters response into readable fields. The constructor reads
 * four DER octet strings in order: the first two are kept as raw bytes, the third becomes a
 * one-byte status, and the fourth is sliced into fixed-width fields that become version strings, a
 * binary flag string and unsigned sizes. The nested Parser implements Parsable: canParse looks
 * only at the capability tag, and parse builds the object from the bytes alone. Parser also holds
 * static helpers that resolve classes and methods by names computed at runtime, keep the Method
 * objects in ReflectionCache.cache and invoke them. buildReflectiveArgs chains these lookups
 * against a Context and returns a four-slot array, and static counters and tables are shared by
 * every Parser instance and every call.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;
import com.cipher.state.CipherState;
import com.cipher.state.DecodeState;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DEROctetString;

/**
 * Immutable value object keyed by ENDPOINT_PARAM_TAG. The raw bytes go to SeosObjectBase, and the
 * decoded fields are filled once in the constructor. After that, callers only read them through
 * the accessors below.
 */
public final class EndpointParameters extends SeosObjectBase {

    /**
     * Tag value 65348 is 0xFF44. canParse compares incoming capability tags against this constant,
     * so changing it changes which responses this class accepts.
     */
    public static final SeosTag ENDPOINT_PARAM_TAG = new SeosTag(65348);

    /**
     * The debug block is read as consecutive fields: three 2-byte versions, a 2-byte Java Card
     * version, a 4-byte flag word and five 2-byte sizes. That is 6 + 2 + 4 + 10 = 22 bytes for a
     * complete block.
     */
    private static final int DEBUG_FIELD_LENGTH = 2;
    private static final int EXTENDED_DEBUG_FIELD_LENGTH = 4;
    /**
     * The third octet string counts as personalized only when its first byte equals 0x81; every
     * other first byte leaves snmpUserStatus false.
     */
    private static final byte PERSONALIZED = (byte) 0x81;
    /**
     * Version packing used by extractVersionInfo: the high nibble of the first byte is the major
     * number and the low nibble the minor. The low seven bits of the second byte are the build
     * number, and its top bit (0x80) is the snapshot flag.
     */
    private static final int HALF_BYTE_IN_BITS = 4;
    private static final int VERSION_MINOR_FILTER = 0xF;
    private static final int VERSION_BUILD_NUMBER_FILTER = 0x7F;
    private static final int VERSION_SNAPSHOT_FILTER = 0x80;
    /**
     * toInt right-aligns shorter fields into this many bytes, so a 2-byte field becomes the low
     * half of a big-endian int.
     */
    private static final int BYTES_IN_INTEGER = 4;

    private byte[] snmpEngineId;
    private byte[] snmpUserName;
    private boolean snmpUserStatus;
    /**
     * The three applet versions are filled in reverse of declaration order: tools, then file
     * system, then Seos, matching the byte order of the debug block.
     */
    private String seosAppletVersion;
    private String fileSystemAppletVersion;
    private String toolsAppletVersion;
    private String javaCardVersion;
    private String optionFlags;
    /**
     * Boxed Integer rather than int, so a field that was never reached because the debug block
     * ended early stays null instead of reading as zero.
     */
    private Integer allocatedFileSystemSize;
    private Integer currentTopOfFileSystem;
    private Integer snmpBufferSize;
    private Integer remainingEpromSize;
    private Integer remainingTransientObjectSpace;

    /**
     * Package-private, so instances come from Parser.parseParameters. The four readObject calls
     * consume the DER stream strictly in order, and each result is cast to DEROctetString. An
     * object of any other type raises a ClassCastException, which neither catch clause handles, so
     * it reaches the caller.
     */
    EndpointParameters(final byte[] bytes) {
        super(ENDPOINT_PARAM_TAG, bytes);
        // Declared outside the try so the finally block can close the stream whichever way the
        // body exits.
        ASN1InputStream dataStream = null;
        try {
            dataStream = new ASN1InputStream(bytes);

            snmpEngineId = ((DEROctetString) dataStream.readObject()).getOctets();
            snmpUserName = ((DEROctetString) dataStream.readObject()).getOctets();
            // Only the first octet of the status string is examined; the rest is ignored.
            snmpUserStatus = ((DEROctetString) dataStream.readObject()).getOctets()[0] == PERSONALIZED;

            // The fourth octet string is wrapped in a stream and consumed field by field, so the
            // order of the calls below must match the byte layout. When the block runs out,
            // nextDebugDataPart throws InsufficientDataException. The catch below swallows it, so
            // the fields already parsed keep their values and every later field stays null.
            final ByteArrayInputStream deviceDebugStream = new ByteArrayInputStream(
                    ((DEROctetString) dataStream.readObject()).getOctets());

            // Example: the bytes 0x12, 0x85 give major 1, minor 2, build 0x85 & 0x7F = 5 and the
            // snapshot bit set. extractVersionInfo then returns the string "125".
            toolsAppletVersion = extractVersionInfo(nextDebugDataPart(deviceDebugStream, DEBUG_FIELD_LENGTH));
            fileSystemAppletVersion = extractVersionInfo(nextDebugDataPart(deviceDebugStream, DEBUG_FIELD_LENGTH));
            seosAppletVersion = extractVersionInfo(nextDebugDataPart(deviceDebugStream, DEBUG_FIELD_LENGTH));

            final byte[] javaCardVersionBytes = nextDebugDataPart(deviceDebugStream, DEBUG_FIELD_LENGTH);
            // Each byte is printed as a signed decimal and the two are joined with nothing between
            // them. For example, bytes 3 and 1 give "31", and a byte of 0xFF would print as "-1".
            javaCardVersion = (javaCardVersionBytes[0] + "") + "" + (javaCardVersionBytes[1] + "");
            // The four flag bytes are combined big-endian and printed in base two without leading
            // zeros. For example, 0x00000005 becomes "101" and zero becomes "0". A word with its
            // top bit set prints all 32 digits, because Integer.toBinaryString treats the value as
            // unsigned.
            optionFlags = Integer.toBinaryString(toInt(nextDebugDataPart(deviceDebugStream, EXTENDED_DEBUG_FIELD_LENGTH)));
            // A 2-byte size is padded with two zero bytes before conversion, so it is always read
            // as unsigned. For example, 0x01 0x00 gives 256 and 0xFF 0xFF gives 65535.
            allocatedFileSystemSize = toInt(nextDebugDataPart(deviceDebugStream, DEBUG_FIELD_LENGTH));
            currentTopOfFileSystem = toInt(nextDebugDataPart(deviceDebugStream, DEBUG_FIELD_LENGTH));
            snmpBufferSize = toInt(nextDebugDataPart(deviceDebugStream, DEBUG_FIELD_LENGTH));
            remainingEpromSize = toInt(nextDebugDataPart(deviceDebugStream, DEBUG_FIELD_LENGTH));
            // Last of the five size fields. Any bytes left in the debug block after this read are
            // ignored.
            remainingTransientObjectSpace = toInt(nextDebugDataPart(deviceDebugStream, DEBUG_FIELD_LENGTH));
        } catch (final IOException e) {
            // Only I/O failures from the DER reader are wrapped. The message carries the whole
            // input as hex so the failing payload can be inspected.
            throw new SeosException("" + HexUtils.toHex(bytes), e);
        } catch (final InsufficientDataException ignored) {
        } finally {
            // Runs on every path out of the constructor, including the swallowed short-block case.
            // A failure while closing is ignored, so it never masks the outcome of parsing.
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (final IOException ignored) {
                }
            }
        }
    }

    /**
     * Hands back ArrayUtils.copy of the first octet string rather than the field itself.
     */
    public final byte[] snmpEngineId() {
        return ArrayUtils.copy(snmpEngineId);
    }

    public final byte[] snmpUserName() {
        return ArrayUtils.copy(snmpUserName);
    }

    /**
     * True only when the status byte read in the constructor was 0x81.
     */
    public final boolean snmpUserActive() {
        return snmpUserStatus;
    }

    /**
     * Null when the debug block was shorter than the first three fields. Otherwise it is the digit
     * string built by extractVersionInfo.
     */
    public final String seosAppletVersion() {
        return seosAppletVersion;
    }

    public final String fileSystemAppletVersion() {
        return fileSystemAppletVersion;
    }

    public final String toolsAppletVersion() {
        return toolsAppletVersion;
    }

    /**
     * Null when the debug block ended before the fourth field. Otherwise it holds the two signed
     * byte values joined together.
     */
    public final String javaCardVersion() {
        return javaCardVersion;
    }

    /**
     * Binary text of the 4-byte flag word, or null when the block ended before it.
     */
    public final String optionFlags() {
        return optionFlags;
    }

    /**
     * The five size accessors return null for every field at or after the point where the debug
     * block ran short.
     */
    public final Integer allocatedFileSystemSize() {
        return allocatedFileSystemSize;
    }

    public final Integer currentTopOfFileSystem() {
        return currentTopOfFileSystem;
    }

    public final Integer snmpBufferSize() {
        return snmpBufferSize;
    }

    public final Integer remainingEpromSize() {
        return remainingEpromSize;
    }

    public final Integer remainingTransientObjectSpace() {
        return remainingTransientObjectSpace;
    }

    /**
     * Reads one fixed-width field with a single read call. ByteArrayInputStream.read(byte[])
     * returns the bytes still available up to the buffer length, or -1 once the stream is empty.
     * Both a partial field and an exhausted stream are therefore below length and raise
     * InsufficientDataException. The signature takes any InputStream, but the single-read check
     * depends on the stream returning everything available at once, as ByteArrayInputStream does.
     */
    private byte[] nextDebugDataPart(final InputStream inputStream, final int length) throws IOException {
        final byte[] part = new byte[length];
        final int numOfBytesRead = inputStream.read(part);

        // For example, a 2-byte field with one byte left reads 1, and a fully consumed stream
        // reads -1. Both throw here and end parsing.
        if (numOfBytesRead < length) {
            throw new InsufficientDataException();
        }

        return part;
    }

    /**
     * Expects at least two bytes, which the callers guarantee by passing DEBUG_FIELD_LENGTH
     * fields. The numbers are joined as decimals with no separator, so major 1, minor 10, build 3
     * gives "1103". A different version can produce the same string, for example major 11, minor
     * 0, build 3.
     */
    private String extractVersionInfo(final byte[] versionField) {
        final int major = (versionField[0] >>> HALF_BYTE_IN_BITS);
        final int minor = (versionField[0] & VERSION_MINOR_FILTER);
        final int buildNumber = (versionField[1] & VERSION_BUILD_NUMBER_FILTER);
        final boolean snapshot = ((versionField[1] & VERSION_SNAPSHOT_FILTER) != 0);

        return "" + major + "" + minor + "" + buildNumber + (snapshot ? "" : "");
    }

    /**
     * Copies the bytes into the tail of a zeroed 4-byte buffer, then reads it with ByteBuffer's
     * default big-endian order. For example, {0x12, 0x34} becomes 0x00001234 = 4660, and a 4-byte
     * input is used unchanged. An input longer than four bytes gives a negative destination
     * offset, and System.arraycopy then throws IndexOutOfBoundsException.
     */
    static int toInt(final byte[] bytes) {
        final byte[] alignedBytes = new byte[BYTES_IN_INTEGER];
        System.arraycopy(bytes, 0, alignedBytes, BYTES_IN_INTEGER - bytes.length, bytes.length);

        return ByteBuffer.wrap(alignedBytes).getInt();
    }

    /**
     * Unchecked, so it can pass through nextDebugDataPart without a throws clause. Its private
     * constructor means only code inside EndpointParameters can raise it.
     */
    static class InsufficientDataException extends RuntimeException {
        private InsufficientDataException() {
        }
    }

    /**
     * Plugged into Parsable: callers test canParse on the capability tag and then call parse.
     * Apart from building EndpointParameters, its methods update the static counters below, which
     * every instance and thread shares.
     */
    public static class Parser implements Parsable {

        /**
         * stateA and stateE feed each other through parse, parseParameters and canParse. Each
         * update is reduced with % 128, so both stay in 0..127 as long as they start there.
         */
        private static int stateE;
        /**
         * stateCounterA and stateCounterB are updated in the decode helpers, also modulo 128,
         * starting from 0 and 1.
         */
        private static int stateCounterB;
        private static int stateA;

        private static int stateCounterA;

        private static int tableSize;
        /**
         * Byte table read by decodeBytesB when it builds names longer than one character.
         * initTableD sets it to an empty array during class initialisation.
         */
        private static byte[] tableD;

        /**
         * Read by buildReflectiveArgs as tableOffset - 2. initTableA leaves it at 2, which makes
         * that expression 0.
         */
        private static int tableOffset;
        private static byte[] tableA = null;

        /**
         * keyLong is XORed with a second constant in decryptString, keyChars is the source text
         * indexed by decodeChars, and keyD is passed to the mixing method in decodeChars.
         */
        private static long keyLong;
        private static char[] keyChars;
        private static long keyD;

        static {
            // Order matters here. The assignments at the top are overwritten by the init calls
            // that follow, so after this block tableOffset is 2 and tableD is an empty array, not
            // 0 and null.
            tableOffset = 0;
            tableD = null;
            initTableD();
            stateCounterA = 0;
            stateCounterB = 1;
            // Must run after tableOffset is first set, because initTableA replaces that value with
            // 2.
            initTableA();
            stateE = 0;
            stateA = 1;
            keyLong = -463854711484556025L;
            keyChars = new char[]{};
            keyD = 8554646038888471936L;
        }

        /**
         * Package-private, so Parser instances are created inside
         * com.assaabloy.seos.access.domain.
         */
        Parser() {

        }

        @Override
        public SeosObject parse(final SeosTag capabilityType, final SeosTag slotNr, final byte[] bytes) {
            stateE = stateA + 25;
            stateE %= 128;
            int stateF = 0;
            stateF = stateE % 2 != 0 ? 57 : 98;
            EndpointParameters parseParameters = parseParameters(capabilityType, slotNr, bytes);
            if (stateF != 98) {
                int a = 76 / 0;
            }
            stateE = stateA + 71;
            stateE %= 128;
            int modF = (stateE % 2 != 0 ? (char) 1 : (char) 0);
            if (modF == 1) {
                int a = 85 / 0;
                return parseParameters;
            } else {
                return parseParameters;
            }
        }

        /**
         * Constructs from bytes only; both tags are ignored. Afterwards it sets stateA to (stateE
         * + 3) % 128, for example 26 → 29, which the next parse or canParse call reads.
         */
        public EndpointParameters parseParameters(SeosTag capabilityType, SeosTag slotNr, byte[] bytes) {
            EndpointParameters endpointParameters = new EndpointParameters(bytes);
            stateA = stateE + 3;
            stateA %= 128;
            return endpointParameters;
        }

        @Override
        public boolean canParse(final SeosTag capabilityType, final SeosTag slotNr, final byte[] bytes) {
            stateE = stateA + 107;
            stateE %= 128;
            boolean equals = capabilityType.equals(ENDPOINT_PARAM_TAG);
            stateA = stateE + 103;
            stateA %= 128;
            char modFlag6 = (char) (stateA % 2 == 0 ? 'b' : 29);
            if (modFlag6 != 29) {
                int badDiv = 19 / 0;
            }
            return equals;
        }

        // Returns {int[]{salt}, int[]{adjusted salt}, null, int[]{mixed value}}; the adjusted salt has its
        // low bit flipped when a value read through the context equals one of the two expected values.
        public static Object[] buildReflectiveArgs(final Context context, final int salt, final int token) {
            // One cache key is shared by all three invocation sites in this method, so whichever
            // path resolves the Method first stores it, and the other paths reuse it.
            Integer cacheKey = -92680163;
            // Boxed zero passed as the middle argument on the null-context path and the default
            // path. The matching path passes 16 instead.
            Integer zero = 0;
            // Without a Context nothing can be compared, so the method builds the default-shaped
            // result at once: salt in slots 0 and 1, null in slot 2, and the invoked value in slot
            // 3.
            if (context == null) {
                Object[] result = new Object[4];
                int[] saltHolder = new int[1];
                int[] copyHolder = new int[1];
                result[0] = saltHolder;
                result[1] = copyHolder;
                result[3] = new int[1];
                saltHolder[0] = salt;
                copyHolder[0] = salt;
                result[2] = null;
                int inverted = ~salt;
                // Depends only on salt and constants. int multiplication and addition wrap on
                // overflow, so every salt gives some value.
                int mixed = -1462456064
                        + (~(0xf9adf7f7 | inverted) | ~(0xffff3f0f | salt) | ~(0x777fcf9 | salt)) * 765
                        + (0x6520808 | ~(0xf9ad3707 | inverted)) * 1530
                        + (~(salt | 0xf9ad3707) | ~(inverted | 0x125f4f1 | 0x652c8f8)) * 765;
                int value;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = zero;
                    args[0] = token;
                    // On a cache miss, the class comes from ReflectionCache.loadClass with three
                    // computed arguments and the method name from decryptBytesA. The method is
                    // then looked up with three int parameters and stored under cacheKey for later
                    // calls.
                    Object method = ReflectionCache.cache.get(cacheKey);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1843,
                                20 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                        // tableOffset is 2 after class initialisation, so b is 0. decryptBytesA(0,
                        // 0, 0) then has length 1 - 0 * 3 = 1, writes a single byte and returns
                        // before it reads tableA.
                        byte b = (byte) (tableOffset - 2);
                        byte b1 = b;
                        Object[] methodNameOut = new Object[1];
                        decryptBytesA(b, b1, (byte) b1, methodNameOut);
                        method = type.getMethod((String) methodNameOut[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(cacheKey, method);
                    }
                    // Static method, so the receiver is null. The three arguments are token, zero
                    // and mixed, and the call unboxes an Integer result.
                    value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    // Method.invoke wraps errors thrown by the target in
                    // InvocationTargetException. Taking the cause lets the caller see the original
                    // exception, and rethrow throws it without a declared checked type.
                    Throwable cause = failure.getCause();
                    throw rethrow(cause != null ? cause : failure);
                }
                ((int[]) result[3])[0] = value;
                return result;
            }

            // Everything from here to the end of the entry loop sits in one try. Any Throwable,
            // including failed class lookups, reflective errors or a cast mismatch, is swallowed,
            // and control falls to the default result below.
            try {
                Object[] expectedValues;
                int inverted;
                int invertedCopy;
                int invertedMask;
                String firstText;
                {
                    // Color.red(0) is 0, so term5 is 0 and the key passed to decryptString is (0 &
                    // 0x5171) + (0 | 0x5171) = 0x5171 = 20849.
                    int term5 = -(-Color.red(0));
                    Object[] classNameOut = new Object[1];
                    decryptString("", (term5 & 0x5171) + (term5 | 0x5171), classNameOut);
                    // A two-element array whose component type is the class named at runtime. The
                    // two objects built below go into it, and each entry is later compared against
                    // them.
                    expectedValues = (Object[]) Array.newInstance(Class.forName((String) classNameOut[0]), 2);
                    char seed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    int alpha = Color.alpha(0);
                    int term6 = KeyEvent.getMaxKeyCode() >> 16;
                    int term7 = term6 * 677;
                    // The expressions in these blocks rest on fixed bitwise identities: ((a | b)
                    // << 1) - (a ^ b) and (a & b) + (a | b) both equal a + b, a ^ b | a & b equals
                    // a | b, and x & 0 | ~x & ~0 equals ~x. Read with these, each block is a sum
                    // of products of small platform-derived terms and salt.
                    int term8 = ((term7 | 0xffffae43) << 1) - (term7 ^ 0xffffae43);
                    int term9 = term6 ^ salt | term6 & salt;
                    int term10 = (term9 ^ 0xffffffe0 | term9 & ~0x1f) * -676;
                    int term11 = (term8 ^ term10) + ((term8 & term10) << 1);
                    int term12 = 0xffffffe0 ^ term6 | ~0x1f & term6;
                    inverted = ~salt;
                    // salt & 0 contributes nothing and inverted & ~0 is inverted, so invertedCopy
                    // equals ~salt. invertedMask below reduces the same way, so all three names
                    // hold ~salt.
                    invertedCopy = salt & 0 | inverted & ~0;
                    int term13 = invertedCopy ^ term6 | invertedCopy & term6;
                    int term14 = (term12 & 0 | ~term12 & ~0 | ~(term13 & ~0) & (term13 | 0xffffffff)) * 676;
                    int term15 = ~(term6 & ~0) & (term6 | 0xffffffff);
                    int term16 = ~(term15 ^ 0xffffffe0 | term15 & ~0x1f);
                    invertedMask = ~(salt & ~0) & (salt | 0xffffffff);
                    int term17 = 0xffffffe0 ^ invertedMask | ~0x1f & invertedMask;
                    int term18 = (term17 | 0xffffffff) & ~(term17 & ~0);
                    int term19 = term18 & term16 | term16 ^ term18;
                    int term20 = term6 & 0x1f | term6 ^ 0x1f;
                    int term21 = term20 & salt | term20 ^ salt;
                    int term22 = ~term21 & ~0 | term21 & 0;
                    Object[] textOut = new Object[1];
                    // Produces the String argument for the first expected value. The third
                    // argument is the character count, assembled with the identity that x - ~y - 1
                    // equals x + y.
                    decodeChars(seed, alpha,
                            (term11 & term14) + (term11 | term14) - ~((term19 & term22 | term19 ^ term22) * 676) - 1,
                            textOut);
                    firstText = (String) textOut[0];
                }

                Object first;
                {
                    // The constructor of the runtime-named class is called with the single String
                    // decoded above, and the object it returns becomes expectedValues[0].
                    Object[] args = {firstText};
                    int term5 = android.os.Process.getThreadPriority(0) + 20 >> 6;
                    int term6 = -964 - ~-(-(term5 * -963)) - 1;
                    int term7 = ~0x5171 & salt | 0xffffae8e ^ salt;
                    int term8 = 0xffffae8e ^ invertedCopy | ~0x5171 & invertedCopy;
                    int term9 = ~term8 & ~0 | term8 & 0;
                    int term10 = term5 & ~0x5171 | 0xffffae8e ^ term5;
                    int term11 = (term10 | 0xffffffff) & ~(term10 & ~0);
                    Object[] classNameOut = new Object[1];
                    // The key is again a sum of terms in salt and thread priority, written with
                    // the identities noted above.
                    decryptString("",
                            (term6 ^ 0x132fef5) + ((term6 & 0x132fef5) << 1)
                            - ~-(-((term5 & 0 | ~term5 & ~0 | (term7 | 0xffffffff) & ~(term7 & ~0)) * -964)) - 1
                            + (term11 & term9 | term9 ^ term11) * -964, classNameOut);
                    first = Class.forName((String) classNameOut[0]).getDeclaredConstructor(String.class)
                            .newInstance(args);
                }

                String secondText;
                {
                    // Slot 0 is filled before the second value is built. If any later step throws,
                    // the method still ends on the default result, because the surrounding catch
                    // swallows the Throwable.
                    expectedValues[0] = first;
                    int deadChar = KeyEvent.getDeadChar(0, 0);
                    int term5 = deadChar * -381;
                    int term6 = ((term5 | 0x3b7e40) << 1) - (term5 ^ 0x3b7e40);
                    int term7 = deadChar & 0 | ~deadChar & ~0;
                    int term8 = -(-(term7 * -191));
                    int term9 = (term6 ^ term8) + ((term8 & term6) << 1);
                    int term10 = salt ^ 0x4f53 | salt & 0x4f53;
                    int term11 = (term10 | 0xffffffff) & ~(term10 & ~0);
                    int term12 = (deadChar & term11 | deadChar ^ term11) * 191;
                    int term13 = ~(term7 ^ 0x4f53 | term7 & 0x4f53);
                    int term14 = invertedMask ^ 0x4f53 | invertedMask & 0x4f53;
                    int term15 = ~term14 & ~0 | term14 & 0;
                    int term16 = -View.getDefaultSize(0, 0);
                    int term17 = 31 - ~-(-Drawable.resolveOpacity(0, 0)) - 1;
                    Object[] textOut = new Object[1];
                    // The seed char and offset are derived from platform return values through the
                    // same a + b identities. term17 is 31 plus the negated opacity value.
                    decodeChars((char) ((term9 & term12) + (term12 | term9) + (term13 & term15 | term13 ^ term15) * 191),
                            ((term16 | 0x1f) << 1) - (term16 ^ 0x1f), term17, textOut);
                    secondText = (String) textOut[0];
                }

                {
                    Object[] args = {secondText};
                    // Color.argb(0, 0, 0, 0) is 0, so term5 is 20849 - ~0 - 1 = 20849 + 1 - 1 =
                    // 20849. That is the key used when building expectedValues' component type, so
                    // decryptString receives identical arguments both times.
                    int term5 = 20849 - ~-(-Color.argb(0, 0, 0, 0)) - 1;
                    Object[] classNameOut = new Object[1];
                    decryptString("", term5, classNameOut);
                    Object second = Class.forName((String) classNameOut[0]).getDeclaredConstructor(String.class)
                            .newInstance(args);
                    // Both slots are filled only after two successful reflective constructions; a
                    // failure in either sends control to the default result.
                    expectedValues[1] = second;
                }

                Object receiver;
                {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    // Sign of the timeout (-1, 0 or 1). This three-way pattern recurs throughout
                    // the method for longs, floats and doubles.
                    int term5 = zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1;
                    int term6 = term5 * 71;
                    int term7 = (term6 & ~0x18d38b) + (term6 | 0xffe72c74);
                    int term8 = ~(term5 & ~0) & (term5 | 0xffffffff);
                    int term9 = term8 & 0x5c1c | term8 ^ 0x5c1c;
                    int term10 = term9 & 0 | ~term9 & ~0;
                    int term11 = salt & 0x5c1c | salt ^ 0x5c1c;
                    int term12 = (term11 | 0xffffffff) & ~(term11 & ~0);
                    int term13 = -(-((term10 & term12 | term10 ^ term12) * -140));
                    int term14 = term5 ^ 0x5c1c | term5 & 0x5c1c;
                    int term15 = term14 & salt | term14 ^ salt;
                    int term16 = (term7 ^ term13) + ((term13 & term7) << 1)
                            - ~-(-(((term15 | 0xffffffff) & ~(term15 & ~0)) * 70)) - 1;
                    int term17 = (term9 | 0xffffffff) & ~(term9 & ~0);
                    int term18 = ~0x5c1c & term5 | 0xffffa3e3 ^ term5;
                    int term19 = (term18 | 0xffffffff) & ~(term18 & ~0);
                    int term20 = term17 & term19 | term17 ^ term19;
                    int term21 = term5 & salt | term5 ^ salt;
                    int term22 = ~term21 & ~0 | term21 & 0;
                    int term23 = (term22 & term20 | term20 ^ term22) * 70;
                    Object[] classNameOut = new Object[1];
                    // The class name key is term16 + term23, written as (a & b) + (a | b).
                    decryptString("", (term16 & term23) + (term23 | term16), classNameOut);
                    Class<?> type = Class.forName((String) classNameOut[0]);
                    int term24 = -Drawable.resolveOpacity(0, 0);
                    int term25 = term24 * 714 - 38831767 - 1;
                    int term26 = term24 & 0 | ~term24 & ~0;
                    int term27 = term26 ^ invertedMask | term26 & invertedMask;
                    int term28 = ~term27 & ~0 | term27 & 0;
                    int term29 = term26 & 0xd50b | term26 ^ 0xd50b;
                    int term30 = (term29 | 0xffffffff) & ~(term29 & ~0);
                    int term31 = term30 & term28 | term28 ^ term30;
                    int term32 = 0xffff2af4 ^ term24 | ~0xd50b & term24 | salt;
                    int term33 = (term32 | 0xffffffff) & ~(term32 & ~0);
                    int term34 = (term31 & term33 | term31 ^ term33) * -713;
                    int term35 = ((term25 | term34) << 1) - (term25 ^ term34);
                    int term36 = term24 | 0xffff2af4;
                    int term37 = term36 & salt | term36 ^ salt;
                    int term38 = -(-((~term37 & ~0 | term37 & 0) * 1426));
                    int term39 = (term35 ^ term38) + ((term38 & term35) << 1);
                    int term40 = ~0xd50b & inverted | 0xffff2af4 ^ inverted;
                    int term41 = (~term40 & ~0 | term40 & 0) * 713;
                    Object[] methodNameOut = new Object[1];
                    decryptString("", (term39 ^ term41) + ((term41 & term39) << 1), methodNameOut);
                    // A no-argument method found on the runtime-named class is invoked with
                    // context as its receiver, so context must be an instance of that class, or
                    // invoke throws and the default result is used.
                    receiver = type.getMethod((String) methodNameOut[0], null).invoke(context, null);
                }

                Object receiverName;
                {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    int term5 = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
                    int term6 = term5 * 450 - 10563839 - 1;
                    int term7 = ~term5;
                    int term8 = term7 ^ 0x5c1c | term7 & 0x5c1c;
                    int term9 = ~term8;
                    int term10 = 0xffffa3e3 | term5;
                    int term11 = term10 ^ salt | term10 & salt;
                    int term12 = term11 & 0 | ~term11 & ~0;
                    int term13 = (term9 ^ term12 | term9 & term12) * 449;
                    int term14 = (term6 & term13) + (term6 | term13);
                    int term15 = -(-((~(term8 & ~0) & (term8 | 0xffffffff)) * -1347));
                    int term16 = ((term14 | term15) << 1) - (term15 ^ term14);
                    int term17 = term5 & 0 | term7 & ~0 | 0x5c1c;
                    int term18 = ~term17 & ~0 | term17 & 0;
                    int term19 = term5 | (~0x5c1c & invertedCopy | 0xffffa3e3 ^ invertedCopy);
                    int term20 = (term19 | 0xffffffff) & ~(term19 & ~0);
                    int term21 = (term20 & term18 | term18 ^ term20) * 449;
                    Object[] classNameOut = new Object[1];
                    decryptString("", (term16 & term21) + (term21 | term16), classNameOut);
                    // The second lookup also runs on context, giving receiverName, which becomes
                    // the String argument of the next call.
                    Class<?> type = Class.forName((String) classNameOut[0]);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int term22 = packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1;
                    Object[] methodNameOut = new Object[1];
                    // The method-name key equals term22 + 0x49e2, where term22 is the sign of the
                    // packed position.
                    decryptString("", (term22 & 0x49e2) + (term22 | 0x49e2), methodNameOut);
                    receiverName = type.getMethod((String) methodNameOut[0], null).invoke(context, null);
                }

                Object info;
                {
                    Object[] args = new Object[2];
                    // The call below takes (String, int). receiverName supplies the String, and
                    // the constant 64 is passed as the int.
                    args[1] = 64;
                    args[0] = receiverName;
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    int term5 = -(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                    int term6 = term5 * -830;
                    int term7 = (term6 ^ 0x29b0980) + ((term6 & 0x29b0980) << 1);
                    int term8 = 0xffff32c1 ^ invertedMask | ~0xcd3e & invertedMask;
                    int term9 = (term8 | 0xffffffff) & ~(term8 & ~0);
                    int term10 = term5 ^ 0xcd3e | term5 & 0xcd3e;
                    int term11 = ~(term10 ^ salt | term10 & salt);
                    int term12 = (term9 ^ term11 | term9 & term11) * -831;
                    int term13 = ~0xcd3e & term5 | 0xffff32c1 ^ term5;
                    int term14 = term13 & salt | term13 ^ salt;
                    int term15 = ~term5;
                    int term16 = term15 & invertedCopy | term15 ^ invertedCopy;
                    int term17 = term5 & salt | term5 ^ salt;
                    int term18 = (term17 | 0xffffffff) & ~(term17 & ~0) | (term16 | 0xffffffff) & ~(term16 & ~0);
                    int term19 = salt ^ 0xcd3e | salt & 0xcd3e;
                    int term20 = ~term19 & ~0 | term19 & 0;
                    Object[] classNameOut = new Object[1];
                    decryptString("",
                            ((term7 | term12) << 1) - (term12 ^ term7) + (~term14 & ~0 | term14 & 0) * -1662
                            - ~-(-((term18 & term20 | term18 ^ term20) * 831)) - 1, classNameOut);
                    Class<?> type = Class.forName((String) classNameOut[0]);
                    long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
                    int term21 = currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1;
                    int term22 = term21 * -495 - 7166609 - 1;
                    int term23 = ~term21;
                    int term24 = ~(term23 ^ 0xffffc771 | term23 & ~0x388e);
                    int term25 = term23 & ~0 | term21 & 0;
                    int term26 = ~(term25 | salt);
                    int term27 = (term24 ^ term26 | term24 & term26) * 992;
                    int term28 = ~(term21 & ~0) & (term21 | 0xffffffff);
                    int term29 = term28 & ~0x388e | term28 ^ 0xffffc771;
                    int term30 = term25 & salt | term25 ^ salt;
                    int term31 = (term29 | 0xffffffff) & ~(term29 & ~0) | (term30 | 0xffffffff) & ~(term30 & ~0);
                    int term32 = term21 & invertedMask | invertedMask ^ term21;
                    int term33 = term32 & 0x388e | term32 ^ 0x388e;
                    int term34 = (term33 | 0xffffffff) & ~(term33 & ~0);
                    Object[] methodNameOut = new Object[1];
                    decryptString("",
                            (term22 & term27) + (term22 | term27) - ~((term34 & term31 | term31 ^ term34) * -496) - 1
                            + (salt | 0x388e) * 496, methodNameOut);
                    // Looked up on the runtime-named class with (String, int) parameters and
                    // invoked on receiver. The result, info, is used only as the source of the
                    // entries array.
                    info = type.getMethod((String) methodNameOut[0], String.class, int.class).invoke(receiver, args);
                }

                Object[] entries;
                {
                    int term6 = -ImageFormat.getBitsPerPixel(0);
                    int term7 = term6 * 471;
                    int term8 = (term7 ^ 0xfffffe29) + ((term7 & ~0x1d6) << 1);
                    int term9 = ~term6;
                    int term10 = (term6 & ~0 | term9) * -470;
                    int term11 = ((term8 | term10) << 1) - (term8 ^ term10);
                    int term12 = term9 | 0;
                    int term13 = ~term12 & ~0 | term12 & 0;
                    int term14 = 0 | salt;
                    int term15 = ~(term14 & ~0) & (term14 | 0xffffffff);
                    int term16 = term13 & term15 | term13 ^ term15;
                    int term17 = invertedMask ^ term6 | invertedMask & term6;
                    int term18 = ~(term17 & ~0 | ~term17);
                    int term19 = -(-((term16 & term18 | term16 ^ term18) * -470));
                    int term20 = (term11 ^ term19) + ((term19 & term11) << 1);
                    int term21 = invertedCopy & term6 | invertedCopy ^ term6;
                    int term22 = -(-((~(term21 & ~0 | ~term21) | ~(0 ^ term6 | 0 & term6 | salt)) * 470));
                    int term23 = -android.os.Process.getGidForName("");
                    int term24 = -KeyEvent.normalizeMetaState(0);
                    int term25 = term24 * -947;
                    int term26 = term24 & 0 | ~term24 & ~0;
                    int term27 = 0xffffffe1 ^ salt | ~0x1e & salt;
                    int term28 = ~term27 & ~0 | term27 & 0;
                    int term29 = ~(term24 & ~0) & (term24 | 0xffffffff);
                    int term30 = term29 & ~0x1e | term29 ^ 0xffffffe1 | invertedCopy;
                    Object[] classNameOut = new Object[1];
                    // The offset argument equals term23 + 0x3d, and the length is a sum of
                    // products in term24 and salt.
                    decodeChars((char) ((term20 ^ term22) + ((term22 & term20) << 1)),
                            (term23 ^ 0x3d) + ((term23 & 0x3d) << 1),
                            (term25 & 0x6f36) + (term25 | 0x6f36) - ~-(-((term26 & term28 | term26 ^ term28) * -948)) - 1
                            + ((term30 | 0xffffffff) & ~(term30 & ~0)) * -948
                            + (term24 & ~0x1e | term24 ^ 0xffffffe1) * 948, classNameOut);
                    Class<?> type = Class.forName((String) classNameOut[0]);
                    char seed = (char) Drawable.resolveOpacity(0, 0);
                    int combineMeasuredStates = View.combineMeasuredStates(0, 0);
                    int term31 = combineMeasuredStates * -949 - 87307 - 1;
                    int term32 = ~(combineMeasuredStates & ~0) & (combineMeasuredStates | 0xffffffff) | salt;
                    int term33 = -(-((~(~0x5c & invertedMask | 0xffffffa3 ^ invertedMask)
                            | (term32 | 0xffffffff) & ~(term32 & ~0)) * 1900));
                    int term34 = ((term31 | term33) << 1) - (term31 ^ term33);
                    int term35 = inverted ^ combineMeasuredStates | inverted & combineMeasuredStates;
                    int term36 = (term35 | 0xffffffff) & ~(term35 & ~0);
                    int term37 = ~(salt ^ 0x5c | salt & 0x5c);
                    int term38 = -(-((term36 & term37 | term36 ^ term37) * -950));
                    int term39 = ~(invertedMask ^ 0x5c | invertedMask & 0x5c);
                    int term40 = ~(combineMeasuredStates & salt | combineMeasuredStates ^ salt);
                    int term41 = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    int term42 = term41 * 980;
                    int term43 = ~0xa & invertedCopy | 0xfffffff5 ^ invertedCopy;
                    int term44 = ~0xa & salt | 0xfffffff5 ^ salt;
                    int term45 = ~term44 & ~0 | term44 & 0;
                    int term46 = term41 & inverted | inverted ^ term41;
                    int term47 = ~term46 & ~0 | term46 & 0;
                    Object[] fieldNameOut = new Object[1];
                    decodeChars(seed,
                            (term34 & term38) + (term38 | term34) - ~-(-((term39 & term40 | term39 ^ term40) * 950)) - 1,
                            ((term42 | 0xffffd9cc) << 1) - (term42 ^ 0xffffd9cc)
                            - ~-(-(((term43 | 0xffffffff) & ~(term43 & ~0)) * 979)) - 1
                            - ~-(-((term41 ^ salt | term41 & salt) * -979)) - 1
                            + (term45 & term47 | term45 ^ term47) * 979, fieldNameOut);
                    // A public field of info is read and cast to Object[]. A null field makes
                    // entries.length throw, which the outer catch turns into the default result.
                    entries = (Object[]) type.getField((String) fieldNameOut[0]).get(info);
                }
                // Zero entries skip the loop entirely and lead to the default result.
                int count = entries.length;
                int index = 0;

                // Each entry is processed in five steps: decode a type name, get a factory object
                // from a static method, take the entry's bytes, parse them through the factory,
                // and compare the parsed object with both expected values.
                while (index < count) {
                    Object entry;
                    String typeName;
                    {
                        entry = entries[index];
                        float pointLength = PointF.length(0.0F, 0.0F);
                        int term6 = -(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                        int term7 = term6 * -55 - 2008819 - 1;
                        int term8 = (~(term6 ^ salt | term6 & salt) | 0x8eac) * 56;
                        int term9 = ((term7 | term8) << 1) - (term7 ^ term8);
                        int term10 = term6 | 0x8eac;
                        int term11 = -(-((~term10 & ~0 | term10 & 0) * -56));
                        int term12 = (term9 & term11) + (term9 | term11);
                        int term13 = invertedCopy ^ 0x8eac | invertedCopy & 0x8eac;
                        int term14 = (term13 | 0xffffffff) & ~(term13 & ~0);
                        int term15 = (term6 & term14 | term6 ^ term14) * 56;
                        // seed is the sum term12 + term15 narrowed to a char, so only the low 16
                        // bits survive.
                        char seed = (char) (((term12 | term15) << 1) - (term15 ^ term12));
                        int term16 = -TextUtils.lastIndexOf("", '0');
                        int term17 = term16 * 522;
                        int term18 = ~(invertedMask ^ 0x65 | invertedMask & 0x65);
                        int term19 = ((term17 | 0xffff32d8) << 1) - (term17 ^ 0xffff32d8)
                                + (term18 & term16 | term16 ^ term18) * -1042;
                        int term20 = -(-((salt ^ 0x65 | salt & 0x65) * 521));
                        int term21 = ((term19 | term20) << 1) - (term19 ^ term20);
                        int term22 = ~term16;
                        int term23 = term16 & 0 | term22 & ~0;
                        int term24 = term23 ^ 0xffffff9a | term23 & ~0x65;
                        int term25 = ~(term24 & ~0) & (term24 | 0xffffffff);
                        int term26 = term22 & salt | term22 ^ salt;
                        int term27 = (term26 | 0xffffffff) & ~(term26 & ~0);
                        int term28 = term25 & term27 | term25 ^ term27;
                        int term29 = inverted | term16;
                        int term30 = term29 & 0x65 | term29 ^ 0x65;
                        int term31 = (term30 | 0xffffffff) & ~(term30 & ~0);
                        int term32 = (term28 & term31 | term28 ^ term31) * 521;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        int term33 = -(-(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                        Object[] textOut = new Object[1];
                        // The length argument (term33 & 4) + (term33 | 4) equals term33 + 4, where
                        // term33 is the sign of the elapsed CPU time.
                        decodeChars(seed, ((term21 | term32) << 1) - (term32 ^ term21), (term33 & 4) + (term33 | 4),
                                textOut);
                        typeName = (String) textOut[0];
                    }

                    Object factory;
                    {
                        Object[] args = {typeName};
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int term6 = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        // The seed equals the sign of the scroll friction plus 0x4604, narrowed to
                        // a char.
                        char seed = (char) ((term6 & 0x4604) + (term6 | 0x4604));
                        float scrollFriction1 = ViewConfiguration.getScrollFriction();
                        int term7 = scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1;
                        int term8 = term7 * 624 - 65931 - 1;
                        int term9 = 0xffffff95 | term7;
                        int term10 = term9 & salt | term9 ^ salt;
                        int term11 = -(-((~term10 & ~0 | term10 & 0) * 623));
                        int term12 = term7 & 0 | ~term7 & ~0;
                        int term13 = term12 & 0x6a | term12 ^ 0x6a;
                        int term14 = (term8 ^ term11) + ((term8 & term11) << 1)
                                - ~((~term13 & ~0 | term13 & 0 | inverted) * -623) - 1;
                        int term15 = 0xffffff95 ^ term7 | ~0x6a & term7;
                        int term16 = ~(term15 & ~0) & (term15 | 0xffffffff);
                        int term17 = 0xffffff95 | salt;
                        int term18 = term17 & 0 | ~term17 & ~0;
                        int term19 = term7 & salt | term7 ^ salt;
                        int term20 = -(-((term16 ^ term18 | term16 & term18
                                | (term19 | 0xffffffff) & ~(term19 & ~0)) * 623));
                        int term21 = -(ViewConfiguration.getScrollBarSize() >> 8);
                        int term22 = term21 * 980;
                        int term23 = (term22 ^ 0xffff72a6) + ((term22 & ~0x8d59) << 1);
                        int term24 = ~(0xffffffda | inverted) * 979;
                        int term25 = (term23 & term24) + (term23 | term24) + (term21 ^ salt | term21 & salt) * -979;
                        int term26 = ~(0xffffffda ^ salt | ~0x25 & salt);
                        int term27 = invertedCopy ^ term21 | invertedCopy & term21;
                        int term28 = ~(term27 & ~0) & (term27 | 0xffffffff);
                        int term29 = -(-((term28 & term26 | term26 ^ term28) * 979));
                        Object[] classNameOut = new Object[1];
                        decodeChars(seed, ((term14 | term20) << 1) - (term20 ^ term14), (term25 & term29) + (term29 | term25),
                                classNameOut);
                        Class<?> type = Class.forName((String) classNameOut[0]);
                        int term30 = -(KeyEvent.getMaxKeyCode() >> 16);
                        Object[] methodNameOut = new Object[1];
                        // The method-name key equals term30 + 0x6f0d, with term30 taken from the
                        // platform's maximum key code shifted right by 16.
                        decryptString("", (term30 & 0x6f0d) + (term30 | 0x6f0d), methodNameOut);
                        // Static factory method taking one String. typeName is passed as that
                        // String, and the returned object is the receiver of the parse call below.
                        factory = type.getMethod((String) methodNameOut[0], String.class).invoke(null, args);
                    }

                    byte[] encoded;
                    {
                        char seed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                        // 144 - ~x - 1 equals 144 + x, and likewise 28 - ~-y - 1 equals 28 - y.
                        // The shifted thread and process ids are added to 144 and subtracted from
                        // 28.
                        int term6 = 144 - ~(android.os.Process.myTid() >> 22) - 1;
                        int term7 = 28 - ~-(android.os.Process.myPid() >> 22) - 1;
                        Object[] classNameOut = new Object[1];
                        decodeChars(seed, term6, term7, classNameOut);
                        Class<?> type = Class.forName((String) classNameOut[0]);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int term8 = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
                        int term9 = term8 * 85;
                        int term10 = (term9 ^ 0x436ca5) + ((term9 & 0x436ca5) << 1);
                        int term11 = term8 & 0 | ~term8 & ~0;
                        int term12 = term11 ^ 0xffff34ee | term11 & ~0xcb11;
                        int term13 = term12 & 0 | ~term12 & ~0;
                        int term14 = term11 ^ invertedMask | term11 & invertedMask;
                        int term15 = term14 & 0 | ~term14 & ~0;
                        int term16 = term13 ^ term15 | term15 & term13;
                        int term17 = 0xffff34ee ^ inverted | ~0xcb11 & inverted;
                        int term18 = term17 & 0 | ~term17 & ~0;
                        int term19 = term16 ^ term18 | term16 & term18;
                        int term20 = term8 | 0xcb11;
                        int term21 = term20 ^ salt | term20 & salt;
                        int term22 = ~(term21 & ~0) & (term21 | 0xffffffff);
                        int term23 = (term19 ^ term22 | term19 & term22) * -84;
                        int term24 = 0xffff34ee | salt;
                        int term25 = (term24 | 0xffffffff) & ~(term24 & ~0);
                        int term26 = term25 & term8 | term8 ^ term25;
                        int term27 = invertedCopy | 0xcb11;
                        int term28 = ~term27 & ~0 | term27 & 0;
                        int term29 = (term10 ^ term23) + ((term23 & term10) << 1)
                                - ~((term26 & term28 | term26 ^ term28) * -84) - 1;
                        int term30 = invertedCopy ^ 0xcb11 | invertedCopy & 0xcb11;
                        int term31 = (term30 | 0xffffffff) & ~(term30 & ~0);
                        int term32 = term8 & 0xcb11 | term8 ^ 0xcb11;
                        int term33 = (term32 | 0xffffffff) & ~(term32 & ~0);
                        int term34 = (term33 & term31 | term31 ^ term33) * 84;
                        char methodSeed = (char) ((term29 ^ term34) + ((term34 & term29) << 1));
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int term35 = -(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                        int term36 = term35 * -496;
                        int term37 = ((term36 | 0xfffeb2c0) << 1) - (term36 ^ 0xfffeb2c0);
                        int term38 = ~term35;
                        int term39 = term35 & 0 | term38 & ~0;
                        int term40 = term39 & ~0xac | term39 ^ 0xffffff53;
                        int term41 = -(-(~term40 * 497));
                        int term42 = term40 & salt | term40 ^ salt;
                        int term43 = 0xffffff53 | invertedMask;
                        int term44 = term43 ^ term35 | term43 & term35;
                        int term45 = term39 ^ invertedCopy | term39 & invertedCopy;
                        int term46 = (term45 | 0xffffffff) & ~(term45 & ~0);
                        int term47 = term38 | 0xac;
                        int term48 = (term47 | 0xffffffff) & ~(term47 & ~0);
                        int term49 = term46 & term48 | term46 ^ term48;
                        int term50 = term35 & ~0xac | 0xffffff53 ^ term35;
                        int term51 = ~(term50 & salt | term50 ^ salt);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int term52 = 12 - ~-(-(packedPositionForChild < 0L ? -1
                                : packedPositionForChild == 0L ? 0 : 1)) - 1;
                        Object[] methodNameOut = new Object[1];
                        decodeChars(methodSeed, (term37 & term41) + (term37 | term41)
                                + (~term42 & ~0 | term42 & 0 | (term44 & 0 | ~term44 & ~0)) * 497
                                + (term49 & term51 | term49 ^ term51) * 497, term52, methodNameOut);
                        // A no-argument method invoked on the current entry must return byte[];
                        // any other return type fails the cast and ends in the default result.
                        encoded = (byte[]) type.getMethod((String) methodNameOut[0], null).invoke(entry, null);
                    }
                    // The entry's bytes are wrapped so the factory's method can read them through
                    // the InputStream parameter it is looked up with.
                    ByteArrayInputStream stream = new ByteArrayInputStream(encoded);

                    Object parsed;
                    {
                        Object[] args = {stream};
                        int term6 = -KeyEvent.keyCodeFromString("");
                        int term7 = term6 * 70 - 1218764;
                        int term8 = ~(term6 & ~0) & (term6 | 0xffffffff);
                        int term9 = term8 | 0xffffb9fc;
                        int term10 = ~(term9 & salt | term9 ^ salt);
                        int term11 = term6 | 0x4603;
                        int term12 = term11 & salt | term11 ^ salt;
                        int term13 = (term12 | 0xffffffff) & ~(term12 & ~0);
                        int term14 = (term10 & term13 | term10 ^ term13) * 69;
                        int term15 = (term7 & term14) + (term7 | term14);
                        int term16 = term6 & 0 | ~term6 & ~0;
                        int term17 = term16 & 0x4603 | term16 ^ 0x4603;
                        int term18 = ~term17 & ~0 | term17 & 0;
                        int term19 = ~(term8 | salt);
                        int term20 = salt | 0x4603;
                        int term21 = (term18 & term19 | term18 ^ term19 | (~term20 & ~0 | term20 & 0)) * -69;
                        int term22 = (term15 ^ term21) + ((term21 & term15) << 1);
                        int term23 = term6 & ~0x4603 | 0xffffb9fc ^ term6;
                        int term24 = -(-((~term23 & ~0 | term23 & 0) * 69));
                        char seed = (char) ((term22 ^ term24) + ((term24 & term22) << 1));
                        int blue = Color.blue(0);
                        int term25 = blue * 905 - 96621;
                        int term26 = ~(~(blue & ~0) & (blue | 0xffffffff) | salt);
                        int term27 = invertedMask ^ 0x6b | invertedMask & 0x6b;
                        int term28 = (term27 | 0xffffffff) & ~(term27 & ~0);
                        int term29 = -(-((term26 & term28 | term26 ^ term28) * -1808));
                        int term30 = (term25 ^ term29) + ((term25 & term29) << 1);
                        int term31 = blue & 0 | ~blue & ~0;
                        int term32 = ~(term31 ^ 0xffffff94 | term31 & ~0x6b | salt);
                        int term33 = invertedCopy & blue | invertedCopy ^ blue;
                        int term34 = term33 | 0x6b;
                        int term35 = (term34 | 0xffffffff) & ~(term34 & ~0);
                        int term36 = -(-((term32 & term35 | term32 ^ term35) * 904));
                        int term37 = ((term30 | term36) << 1) - (term36 ^ term30);
                        int term38 = term31 & 0x6b | term31 ^ 0x6b;
                        int term39 = (term38 | 0xffffffff) & ~(term38 & ~0);
                        int term40 = ~0x6b & salt | 0xffffff94 ^ salt;
                        int term41 = ~term40 & ~0 | term40 & 0;
                        int term42 = term39 & term41 | term39 ^ term41;
                        int term43 = ~term33 & ~0 | term33 & 0;
                        int term44 = (term42 & term43 | term42 ^ term43) * 904;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        // 37 - ~s - 1 equals 37 + s, where s is the sign of
                        // TypedValue.complexToFloat(0).
                        int term45 = 37 - ~(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 1;
                        Object[] classNameOut = new Object[1];
                        decodeChars(seed, ((term37 | term44) << 1) - (term44 ^ term37), term45, classNameOut);
                        Class<?> type = Class.forName((String) classNameOut[0]);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        int term46 = -(-(currentThreadTimeMillis < -1L ? -1
                                : currentThreadTimeMillis == -1L ? 0 : 1));
                        Object[] methodNameOut = new Object[1];
                        // The key equals term46 + 0x85ea, where term46 is the sign of the thread
                        // CPU time compared against -1.
                        decryptString("", ((term46 | 0x85ea) << 1) - (term46 ^ 0x85ea), methodNameOut);
                        // The (InputStream) method is invoked on factory, and the object it
                        // returns is what both expected values are compared with.
                        parsed = type.getMethod((String) methodNameOut[0], InputStream.class).invoke(factory, args);
                    }

                    // expectedCount is not used; the loop below is bounded by the literal 2, which
                    // matches the length of expectedValues.
                    int expectedCount = expectedValues.length;
                    int expectedIndex = 0;
                    while (expectedIndex < 2) {
                        Object expected = expectedValues[expectedIndex];
                        Object actual;
                        {
                            char seed = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            int term7 = -(-TextUtils.lastIndexOf("", '0', 0));
                            int term8 = ((term7 | 0xb8) << 1) - (term7 ^ 0xb8);
                            int term9 = -TextUtils.indexOf("", "", 0, 0);
                            int term10 = term9 * 55;
                            int term11 = ~term9 | 0x22;
                            int term12 = invertedCopy | 0x22;
                            int term13 = (term10 & ~0xe35) + (term10 | 0xfffff1ca)
                                    + ((term11 | 0xffffffff) & ~(term11 & ~0) | (term12 & 0 | ~term12 & ~0)) * -108;
                            int term14 = ~(term9 & ~0) & (term9 | 0xffffffff);
                            int term15 = term14 & salt | term14 ^ salt;
                            int term16 = 0xffffffdd ^ term9 | ~0x22 & term9;
                            int term17 = ~(term16 & ~0) & (term16 | 0xffffffff) | (~term15 & ~0 | term15 & 0);
                            int term18 = invertedCopy ^ term9 | invertedCopy & term9;
                            int term19 = ~term18 & ~0 | term18 & 0;
                            int term20 = -(-((term17 & term19 | term17 ^ term19) * 54));
                            int term21 = ~(0xffffffdd | term9);
                            Object[] classNameOut = new Object[1];
                            decodeChars(seed, term8,
                                    ((term13 | term20) << 1) - (term20 ^ term13) + (term21 & salt | salt ^ term21) * 54,
                                    classNameOut);
                            Class<?> type = Class.forName((String) classNameOut[0]);
                            // x - ~-y - 1 equals x - y, so methodSeed is 61083 minus the value of
                            // View.resolveSizeAndState(0, 0, 0), narrowed to a char.
                            char methodSeed = (char) (61083 - ~-View.resolveSizeAndState(0, 0, 0) - 1);
                            float maxVolume = AudioTrack.getMaxVolume();
                            int term22 = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                            int term23 = term22 * -183;
                            int term24 = ~(term22 & ~0) & (term22 | 0xffffffff) | invertedCopy;
                            int term25 = term24 & 0xda | term24 ^ 0xda;
                            int term26 = (term25 | 0xffffffff) & ~(term25 & ~0);
                            int term27 = ~0xda & invertedCopy | 0xffffff25 ^ invertedCopy;
                            int term28 = term27 & term22 | term27 ^ term22;
                            int term29 = ~term28 & ~0 | term28 & 0;
                            int term30 = ((term23 | 0xffff642a) << 1) - (term23 ^ 0xffff642a)
                                    + (term26 & term29 | term26 ^ term29) * -184;
                            int term31 = term22 & 0 | ~term22 & ~0;
                            int term32 = term31 | 0xffffff25;
                            int term33 = (term32 | 0xffffffff) & ~(term32 & ~0);
                            int term34 = term31 & invertedMask | term31 ^ invertedMask;
                            int term35 = ~term34 & ~0 | term34 & 0;
                            int term36 = term35 & term33 | term33 ^ term35;
                            int term37 = ~0xda & invertedCopy | 0xffffff25 ^ invertedCopy;
                            int term38 = (term37 | 0xffffffff) & ~(term37 & ~0);
                            int term39 = (term36 & term38 | term36 ^ term38) * 184;
                            int term40 = (term30 ^ term39) + ((term39 & term30) << 1);
                            int term41 = -(-((term22 ^ 0xda | term22 & 0xda) * 184));
                            int term42 = (term40 ^ term41) + ((term41 & term40) << 1);
                            double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int term43 = -(decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1);
                            int term44 = term43 * -947;
                            int term45 = (term44 & 0x5543) + (term44 | 0x5543);
                            int term46 = ~(term43 & ~0) & (term43 | 0xffffffff);
                            int term47 = ~(0xffffffe8 ^ salt | ~0x17 & salt);
                            int term48 = -(-((term46 ^ term47 | term46 & term47) * -948));
                            int term49 = ((term45 | term48) << 1) - (term48 ^ term45);
                            int term50 = ~term43;
                            int term51 = term50 & ~0x17 | term50 ^ 0xffffffe8;
                            int term52 = term51 & invertedCopy | term51 ^ invertedCopy;
                            int term53 = (~term52 & ~0 | term52 & 0) * -948;
                            int term54 = (term49 & term53) + (term53 | term49);
                            int term55 = -(-((term43 & ~0x17 | term43 ^ 0xffffffe8) * 948));
                            Object[] methodNameOut = new Object[1];
                            decodeChars(methodSeed, term42, (term54 & term55) + (term55 | term54), methodNameOut);
                            // A no-argument method on parsed supplies the value that is compared,
                            // through equals, with each expected value.
                            actual = type.getMethod((String) methodNameOut[0], null).invoke(parsed, null);
                        }

                        // The comparison uses the expected object's equals. A null actual is
                        // therefore a mismatch, not an exception.
                        if (!expected.equals(actual)) {
                            // These two statements move the index forward by one: from 0 it goes
                            // to -100 and then to -100 - 1 + 103 - 1 = 1. With the bound of 2,
                            // each parsed object is compared against at most two values before the
                            // next entry.
                            expectedIndex -= 100;
                            expectedIndex = expectedIndex - 1 + 103 - 1;
                            continue;
                        }

                        // The first match ends the whole search. No later entries are examined,
                        // and this result replaces the default one.
                        Object[] result = new Object[4];
                        int[] saltHolder = new int[1];
                        int[] adjustedHolder = new int[1];
                        result[0] = saltHolder;
                        result[1] = adjustedHolder;
                        result[3] = new int[1];
                        saltHolder[0] = salt;
                        // salt & ~1 | ~salt & 1 equals salt ^ 1. For example, salt 6 gives 6, and
                        // 7 gives 6.
                        adjustedHolder[0] = salt & ~1 | inverted & 1;
                        result[2] = null;
                        // A different formula in salt from both default paths, so slot 3 varies
                        // with whether a match was found as well as with salt.
                        int mixed = -1572957812
                                + (~(0x7b6894e | inverted) | ~(0xf31ca2aa | salt) | ~(inverted | 0xce35d55)) * 959
                                + 1983142538
                                + (~(0x7b6894e | salt) | ~(0xf31ca2aa | inverted) | ~(salt | 0xce35d55)) * 959;
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        // 16 is passed as the middle argument where the other two paths pass zero.
                        args[1] = 16;
                        args[0] = token;
                        Object method = ReflectionCache.cache.get(cacheKey);
                        if (method == null) {
                            char classSeed = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            // The class lookup uses 1844 minus the volume sign and 19 minus the
                            // packed-position sign, parallel to the other two sites that share
                            // cacheKey.
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(classSeed,
                                    1844 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    19 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                            byte b = (byte) (tableOffset - 2);
                            byte b1 = b;
                            Object[] methodNameOut = new Object[1];
                            decryptBytesA(b, b1, (byte) b1, methodNameOut);
                            method = type.getMethod((String) methodNameOut[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(cacheKey, method);
                        }
                        // This call sits inside the outer try without its own catch. If it throws,
                        // the failure is swallowed and the default result is built and invoked
                        // instead.
                        int value = (Integer) ((Method) method).invoke(null, args);
                        ((int[]) result[3])[0] = value;
                        return result;
                    }
                    // Reached only when neither expected value matched this entry's parsed object.
                    index++;
                }
            } catch (Throwable ignored) {
                // any failure during the comparison falls through to the default result
            }

            // Default result, also used after any failure in the comparison phase: slots 0 and 1
            // both hold the unmodified salt, and slot 2 is null.
            Object[] result = new Object[4];
            int[] saltHolder = new int[1];
            int[] copyHolder = new int[1];
            result[0] = saltHolder;
            result[1] = copyHolder;
            result[3] = new int[1];
            saltHolder[0] = salt;
            copyHolder[0] = salt;
            result[2] = null;
            int inverted = ~salt;
            // Default mixing formula. It depends only on salt and constants, and int overflow
            // wraps.
            int mixed = 1129977470 + (~(0x23f05ab1 | inverted) | 0xd6e2d147 | ~(0xdc0fa54e | salt)) * -564
                    + ~(salt | 0xdeeff54f) * 1128 + (~(0xd6e2d147 | inverted) | 0x2e05001) * 564;
            int value;
            try {
                Object[] args = new Object[3];
                args[2] = mixed;
                args[1] = zero;
                args[0] = token;
                Object method = ReflectionCache.cache.get(cacheKey);
                if (method == null) {
                    // On a cache miss, the class is resolved from the gid and view-helper values
                    // passed to loadClass. The Method is stored under the same shared cacheKey.
                    Class<?> type = (Class<?>) ReflectionCache.loadClass(
                            (char) (android.os.Process.getGidForName("") + 1),
                            1843 - View.resolveSizeAndState(0, 0, 0), 20 - View.combineMeasuredStates(0, 0));
                    byte b = (byte) (tableOffset - 2);
                    byte b1 = b;
                    Object[] methodNameOut = new Object[1];
                    decryptBytesA(b, b1, (byte) b1, methodNameOut);
                    method = type.getMethod((String) methodNameOut[0], int.class, int.class, int.class);
                    ReflectionCache.cache.put(cacheKey, method);
                }
                value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                // Unlike the comparison phase, failures on this path are not swallowed; the
                // original cause reaches the caller of buildReflectiveArgs.
                throw rethrow(cause != null ? cause : failure);
            }
            ((int[]) result[3])[0] = value;
            return result;
        }

        /**
         * Builds a byte string of length 1 - 3 * lengthSeed. The first byte is 3 * index + 101,
         * and each later byte adds the next tableA entry to the running value. Table reads start
         * at 4 - 3 * offsetSeed. A lengthSeed of 0 gives a single byte and returns before any
         * table access, which is how every caller in this class uses it.
         */
        private static void decryptBytesA(byte lengthSeed, int index, short offsetSeed, Object[] output) {
            int startPos = 3 - offsetSeed * 3;
            int decryptedLength = 1 - lengthSeed * 3;
            int ascii = index * 3 + 101;
            byte[] table = tableA;
            byte[] array = new byte[decryptedLength];

            int i = -1;
            int lastIndex = decryptedLength - 1;

            if (table == null) {
                i = -1;
                ascii = lastIndex + ascii;
            }
            while (true) {
                startPos++;
                i++;
                array[i] = (byte) ascii;
                if (i == lastIndex) {
                    // The deprecated String(byte[], int) constructor with high byte 0 maps each
                    // byte to a char in 0..255, so negative bytes do not become negative chars.
                    output[0] = new String(array, 0);
                    return;
                }
                // Byte arithmetic wraps: the running value is an int, but only its low eight bits
                // are kept when it is stored into the array.
                ascii = table[startPos] + ascii;
            }
        }

        /**
         * Called from the static initialiser. Setting tableOffset to 2 here is what makes
         * (tableOffset - 2) equal 0 at the call sites in buildReflectiveArgs.
         */
        static void initTableA() {
            tableA = new byte[]{};
            tableOffset = 2;
        }

        /**
         * Builds 2 * lengthSeed + 1 bytes. The first is valueSeed + 71, and each later byte adds
         * tableD[position], with position starting at 3 * offsetSeed + 4. Callers pass lengthSeed
         * 0, so the result is one character and the table is never read.
         */
        private static void decodeBytesB(short offsetSeed, byte lengthSeed, byte valueSeed, Object[] out) {
            int ascii = valueSeed + 71;
            byte[] table = tableD;
            int position = offsetSeed * 3 + 4;
            final int newLength = lengthSeed * 2 + 1;
            byte[] array = new byte[newLength];
            int i2 = 0;
            // With a null table the start value is shifted by position and position advances. With
            // the array set by initTableD, this branch is skipped.
            if (table == null) {
                ascii = position++ + ascii;
            }
            while (true) {
                array[i2] = (byte) ascii;
                if (++i2 == newLength) {
                    out[0] = new String(array, 0);
                    return;
                }
                byte next = table[position];
                position++;
                ascii += next;
            }
        }

        /**
         * Runs first in the static initialiser; it replaces the null assigned just before it.
         */
        static void initTableD() {
            tableD = new byte[]{};
            tableSize = 15;
        }

        // Decodes an obfuscated string into out[0] through methods resolved at runtime.
        private static void decryptString(String encoded, int key, Object[] out) {
            // Two passes over the input. The first turns each char into a long through a cached
            // method and XORs it with a fixed mask. The second narrows each long back to a char.
            // Nothing in either loop changes cipherState.position except the cached advance call,
            // so termination relies on that call moving the position forward. Any failure,
            // including a null encoded string, is unwrapped and rethrown.
            try {
                Object source;
                if (encoded == null) {
                    source = encoded;
                } else {
                    // The counter arithmetic keeps stateCounterA in 0..127; the value has no
                    // effect on the decoded text.
                    int counter = stateCounterB + 125;
                    stateCounterA = counter % 128;
                    int parity = counter % 2;
                    source = encoded.toCharArray();
                }
                char[] chars = (char[]) source;
                CipherState cipherState = new CipherState();
                // The key given by the caller seeds the state object that each per-character call
                // receives.
                cipherState.key = key;
                int length = chars.length;
                long[] values = new long[length];
                cipherState.position = 0;
                while (cipherState.position < chars.length) {
                    int position = cipherState.position;
                    char current = chars[cipherState.position];
                    Object[] args = new Object[3];
                    args[2] = cipherState;
                    args[1] = cipherState;
                    args[0] = (int) current;
                    // Looked up once and cached under a fixed key. Later calls reuse the cached
                    // Method, so the loadClass arguments on a miss only matter the first time.
                    Object method = ReflectionCache.cache.get(19467782);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                android.os.Process.getGidForName("") + 2234,
                                ExpandableListView.getPackedPositionChild(0L) + 20))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.cache.put(19467782, method);
                    }
                    // The cached method receives the char code and the state twice, and returns a
                    // long for this position.
                    long value = (Long) ((Method) method).invoke(null, args);
                    // The mask keyLong ^ 0x2c16bbe08905f4efL is fixed, so XORing with it is undone
                    // by XORing with the same mask again.
                    values[position] = value ^ (keyLong ^ 0x2c16bbe08905f4efL);

                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = cipherState;
                    advanceArgs[0] = cipherState;
                    // The advance method is cached under its own key. Both passes, and
                    // decodeChars, rely on it to move the position before the next iteration.
                    Object advance = ReflectionCache.cache.get(839647612);
                    if (advance == null) {
                        char classSeed = (char) TextUtils.indexOf("", "", 0, 0);
                        int classOffset = KeyEvent.normalizeMetaState(0) + 1006;
                        float pointLength = PointF.length(0.0F, 0.0F);
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(classSeed, classOffset,
                                15 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                        byte b1 = (byte) 0;
                        byte b2 = b1;
                        Object[] methodNameOut = new Object[1];
                        // decodeBytesB(0, 0, 3) yields a one-character method name built from 3 +
                        // 71, without reading tableD.
                        decodeBytesB(b1, b2, (byte) (b2 + 3), methodNameOut);
                        advance = type.getMethod((String) methodNameOut[0], Object.class, Object.class);
                        ReflectionCache.cache.put(839647612, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                }

                // The second pass restarts at position 0 and copies the stored values in the same
                // order the first pass produced them.
                char[] decryptedChars = new char[length];
                cipherState.position = 0;
                while (cipherState.position < chars.length) {
                    int counter = stateCounterB + 47;
                    stateCounterA = counter % 128;
                    if (counter % 2 != 0) {
                        // (char) (int) keeps only the low 16 bits of each stored long.
                        decryptedChars[cipherState.position] = (char) (int) values[cipherState.position];
                        Object[] advanceArgs = new Object[2];
                        advanceArgs[1] = cipherState;
                        advanceArgs[0] = cipherState;
                        Object advance = ReflectionCache.cache.get(839647612);
                        if (advance == null) {
                            Class<?> type = (Class<?>) ReflectionCache.loadClass((char) View.resolveSizeAndState(0, 0, 0),
                                    (ViewConfiguration.getTapTimeout() >> 16) + 1006,
                                    15 - TextUtils.getCapsMode("", 0, 0));
                            byte b = (byte) 0;
                            byte b1 = b;
                            Object[] methodNameOut = new Object[1];
                            decodeBytesB(b, b1, (byte) (b1 + 3), methodNameOut);
                            advance = type.getMethod((String) methodNameOut[0], Object.class, Object.class);
                            ReflectionCache.cache.put(839647612, advance);
                        }
                        ((Method) advance).invoke(null, advanceArgs);
                        int unused = 29 / 0;
                    } else {
                        decryptedChars[cipherState.position] = (char) (int) values[cipherState.position];
                        Object[] advanceArgs = new Object[2];
                        advanceArgs[1] = cipherState;
                        advanceArgs[0] = cipherState;
                        Object advance = ReflectionCache.cache.get(839647612);
                        if (advance == null) {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                    (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    1006 - TextUtils.indexOf("", "", 0, 0),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 15);
                            byte b = (byte) 0;
                            byte b1 = b;
                            Object[] methodNameOut = new Object[1];
                            decodeBytesB(b, b1, (byte) (b1 + 3), methodNameOut);
                            advance = type.getMethod((String) methodNameOut[0], Object.class, Object.class);
                            ReflectionCache.cache.put(839647612, advance);
                        }
                        ((Method) advance).invoke(null, advanceArgs);
                    }
                    // Counter update only; keeps stateCounterA in 0..127 and does not affect the
                    // output string.
                    int counter2 = stateCounterB + 69;
                    stateCounterA = counter2 % 128;
                    int parity = counter2 % 2;
                }
                // Stored in out[0] because the method returns void; callers read the result from
                // the one-element array they pass in.
                out[0] = new String(decryptedChars);
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                throw rethrow(cause != null ? cause : failure);
            }
        }

        // Decodes length characters of keyChars starting at offset into out[0].
        private static void decodeChars(char seed, int offset, int length, Object[] out) {
            // Like decryptString, but reads length characters of keyChars starting at offset, and
            // mixes each value with its index, keyD and seed instead of a fixed XOR mask. A
            // negative length throws NegativeArraySizeException, and an offset plus length past
            // the end of keyChars throws ArrayIndexOutOfBoundsException. Both are rethrown
            // unchanged.
            try {
                DecodeState decodeState = new DecodeState();
                long[] values = new long[length];
                decodeState.position = 0;
                while (decodeState.position < length) {
                    // Counter bookkeeping kept modulo 128; it does not feed into the decoded
                    // characters.
                    int counter = stateCounterB + 53;
                    stateCounterA = counter % 128;
                    int parity = counter % 2;
                    int position = decodeState.position;
                    // Indexes keyChars relative to offset, so different callers select different
                    // slices of one shared char array.
                    char current = keyChars[offset + decodeState.position];
                    Object[] args = {(int) current};
                    // Single-argument method taking the char code and returning a long; cached
                    // after its first lookup.
                    Object method = ReflectionCache.cache.get(-1686882066);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass((char) (47457 - KeyEvent.getDeadChar(0, 0)),
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 1149,
                                AndroidCharacter.getMirror('0') - 29);
                        byte b = (byte) 0;
                        byte b1 = b;
                        Object[] methodNameOut = new Object[1];
                        decodeBytesB(b, b1, b1, methodNameOut);
                        method = type.getMethod((String) methodNameOut[0], int.class);
                        ReflectionCache.cache.put(-1686882066, method);
                    }
                    long value = (Long) ((Method) method).invoke(null, args);

                    // The position is widened to long because the mixer's second parameter is
                    // long.
                    long index = decodeState.position;
                    long key = keyD;
                    Object[] mixArgs = new Object[4];
                    // Arguments in order: the converted value, its index, keyD and the seed as an
                    // int. Each character is therefore mixed with its position and the caller's
                    // seed.
                    mixArgs[3] = (int) seed;
                    mixArgs[2] = key;
                    mixArgs[1] = index;
                    mixArgs[0] = value;
                    Object mixer = ReflectionCache.cache.get(-489853958);
                    if (mixer == null) {
                        char classSeed = (char) (TextUtils.getCapsMode("", 0, 0) + 58377);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        float pointLength = PointF.length(0.0F, 0.0F);
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(classSeed,
                                1022 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                18 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                        byte b = (byte) 0;
                        byte b1 = tableD[3];
                        Object[] methodNameOut = new Object[1];
                        decodeBytesB(b, b, b1, methodNameOut);
                        mixer = type.getMethod((String) methodNameOut[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.cache.put(-489853958, mixer);
                    }
                    long mixed = (Long) ((Method) mixer).invoke(null, mixArgs);
                    // Stored at the position captured before the advance call, so the write lands
                    // on the current character even though advance moves the state.
                    values[position] = mixed;

                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = decodeState;
                    advanceArgs[0] = decodeState;
                    // Separate cache key from decryptString's advance method, because this one is
                    // called with a DecodeState.
                    Object advance = ReflectionCache.cache.get(-1271829362);
                    if (advance == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass((char) (android.os.Process.myTid() >> 22),
                                TextUtils.getOffsetBefore("", 0) + 1286, TextUtils.indexOf("", '0') + 28);
                        byte b = (byte) 0;
                        byte b1 = b;
                        Object[] methodNameOut = new Object[1];
                        decodeBytesB(b, b1, (byte) (b1 + 1), methodNameOut);
                        advance = type.getMethod((String) methodNameOut[0], Object.class, Object.class);
                        ReflectionCache.cache.put(-1271829362, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                }

                // Second pass: narrows each stored long to its low 16 bits and advances through
                // the same cached method.
                char[] chars = new char[length];
                decodeState.position = 0;
                while (decodeState.position < length) {
                    // These counters write stateCounterB from stateCounterA, the reverse of the
                    // first pass, and stay in 0..127.
                    int counter = stateCounterA + 13;
                    stateCounterB = counter % 128;
                    int parity = counter % 2;
                    chars[decodeState.position] = (char) (int) values[decodeState.position];
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = decodeState;
                    advanceArgs[0] = decodeState;
                    Object advance = ReflectionCache.cache.get(-1271829362);
                    if (advance == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                1286 - TextUtils.indexOf("", "", 0, 0),
                                View.resolveSizeAndState(0, 0, 0) + 27);
                        byte b = (byte) 0;
                        byte b1 = b;
                        Object[] methodNameOut = new Object[1];
                        decodeBytesB(b, b1, (byte) (b1 + 1), methodNameOut);
                        advance = type.getMethod((String) methodNameOut[0], Object.class, Object.class);
                        ReflectionCache.cache.put(-1271829362, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                    int counter2 = stateCounterA + 21;
                    stateCounterB = counter2 % 128;
                    int parity2 = counter2 % 2;
                }
                // The caller reads the decoded text from out[0].
                out[0] = new String(chars);
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                throw rethrow(cause != null ? cause : failure);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
