/*
 * Returns a version string read byte by byte from a class-path resource, or a string built by
 * decrypt when the resource is missing or cannot be read. Separately, evaluate runs a chain of
 * runtime checks and packs its verdict into four slots: int[]{seed}, int[]{seed, or seed XORed
 * with a constant that depends on the path taken}, an optional String, and int[]{result of a
 * helper call}. Every class name, getter name and file path those checks use comes from decrypt.
 * Helper method names are rebuilt by write and decodeName from static byte tables, and each
 * helper, once found by reflection, is kept in ReflectionCache.methods under a fixed integer key.
 * Two pairs of static counters, advanced modulo 128, are shared by all methods, and their parity
 * picks branches at several points.
 */
package com.assaabloy.seos.access.util;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.cipher.core.CipherState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Turns off every compiler warning for the class, including the unchecked cast in sneakyThrow and
 * the raw Class casts around ReflectionCache.loadClass.
 */
@SuppressWarnings("all")
public final class Version {

    /**
     * Byte table that write reads from to rebuild helper method names. It is set during class
     * initialization by initTextBytes.
     */
    private static byte[] textBytes;
    private static int textSeed;
    /**
     * Byte table that decodeName reads from. It is set by initNameBytes before any decode can run.
     */
    private static byte[] nameBytes;
    /**
     * Its low bits choose the lead byte that decrypt passes to decodeName. With the value 47 that
     * initNameBytes stores, nameSeed & 2 is 2 and nameSeed & 1 is 1.
     */
    private static int nameSeed;
    private static final String UNKNOWN_VERSION;
    /**
     * Resource name that getVersion opens through Class.getResourceAsStream, which resolves it
     * against this class's package unless it starts with a slash.
     */
    private static final String VERSION_FILE_NAME = "";
    /**
     * Parity counters used only by decrypt. They start at 0 and 1, and each update adds a positive
     * constant and takes % 128, so they stay within 0 to 127.
     */
    private static int tempStateA;
    private static int tempStateB;
    /**
     * Counters shared by getVersion and evaluate, each read by one and written by the other. All
     * updates add a positive constant to a value below 128 and take % 128, so they never go
     * negative.
     */
    private static int indexState;
    private static int indexStateAlt;
    /**
     * Masked with the same 64-bit constant that masks xorSeed and xorChar, then folded into every
     * char that decrypt outputs. Changing any of the three changes all decoded text.
     */
    private static long xorKey;
    private static int xorSeed;
    private static char xorChar;

    static {
        // This zero is overwritten by initNameBytes on the next line. decodeName reads nameSeed
        // only when called, so it always sees the table's seed.
        nameSeed = 0;
        UNKNOWN_VERSION = null;
        // The two tables are independent, so their initializers may run in either order. Both must
        // finish before getVersion or evaluate first calls decrypt.
        initNameBytes();
        tempStateA = 0;
        tempStateB = 1;
        initTextBytes();
        indexState = 0;
        indexStateAlt = 1;
        xorKey = 1080560914056155102L;
        xorSeed = -233734263;
        xorChar = '\u0fde';
    }

    /**
     * Not instantiable; every member is static.
     */
    private Version() {}

    /**
     * Reads the whole resource as text, closing the stream on every exit. Missing resources and
     * I/O failures both yield decrypt output instead of an exception.
     */
    public static String getVersion() {
        InputStream stream = null;
        String version;
        try {
            stream = Version.class.getResourceAsStream(VERSION_FILE_NAME);
            // A null stream means the resource was not found. The parity of indexStateAlt + 27
            // picks between two decodes that differ only in their key. On a first call
            // indexStateAlt is 1, so the counter is 28, which is even, and the else branch runs.
            if (stream == null) {
                int counter = indexStateAlt + 27;
                indexState = counter % 128;
                if (counter % 2 != 0) {
                    // Java masks an int shift distance to its low five bits, so >>> 115 shifts by
                    // 19.
                    char key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >>> 115);
                    long packed = ExpandableListView.getPackedPositionForGroup(0);
                    // The three-way sign test adds -1, 0 or 1 to the constant, depending on the
                    // packed position.
                    int shift = (packed < 0L ? -1 : packed == 0L ? 0 : 1) - 855958122;
                    Object[] decoded = new Object[1];
                    decrypt(key, "", "\0\0\0\0", "", shift, decoded);
                    return (String) decoded[0];
                } else {
                    char key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    long packed = ExpandableListView.getPackedPositionForGroup(0);
                    int shift = (packed < 0L ? -1 : packed == 0L ? 0 : 1) - 855958122;
                    Object[] decoded = new Object[1];
                    decrypt(key, "", "\0\0\0\0", "", shift, decoded);
                    return (String) decoded[0];
                }
            }
            StringBuilder builder = new StringBuilder();
            // Reads one byte at a time until read returns -1. An empty resource gives an empty
            // string, not the fallback.
            int read = stream.read();
            while (read != -1) {
                int counter = indexState + 125;
                indexStateAlt = counter % 128;
                // Each byte 0 to 255 becomes the char with the same code, with no charset
                // decoding. Multi-byte UTF-8 sequences therefore turn into several chars.
                builder.append((char) read);
                read = stream.read();
            }
            version = builder.toString();
        } catch (IOException e) {
            // On an I/O error the fallback is decoded with a key and shift taken from the
            // platform's touch slop and uptime. Its shift constant is one lower than the not-found
            // case.
            char key = (char) (ViewConfiguration.getTouchSlop() >> 8);
            long uptime = SystemClock.uptimeMillis();
            int shift = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 855958123;
            Object[] decoded = new Object[1];
            decrypt(key, "", "\0\0\0\0", "", shift, decoded);
            String fallback = (String) decoded[0];
            // The stream is closed before the fallback is returned, and a failure while closing is
            // ignored so the fallback still comes back.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // close quietly
                }
            }
            int counter = indexStateAlt + 1;
            indexState = counter % 128;
            return fallback;
        } catch (Throwable t) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // close quietly
                }
            }
            // Precise rethrow: t is effectively final and the try body throws only IOException,
            // which the earlier catch handles, or unchecked throwables. That lets getVersion
            // rethrow without a throws clause.
            throw t;
        }
        // Example: with indexState 0, the read loop set indexStateAlt to 125, so counter is 188
        // and indexState becomes 60. 188 is even, so version is returned at the check below.
        int counter = indexStateAlt + 63;
        indexState = counter % 128;
        try {
            // Once the contents are read, a failure to close still returns them instead of the
            // fallback.
            stream.close();
        } catch (IOException e) {
            return version;
        }
        if (counter % 2 == 0) {
            return version;
        }
        throw new NullPointerException();
    }

    // Decodes an obfuscated string; the cipher steps run through reflectively resolved helpers.
    private static void decrypt(char key, String keyText, String tableText, String dataText, int shift, Object[] out) {
        // The parity of tempStateB + 101 gates decoding. On a first call tempStateB is 1, so
        // counter is 102, which is even. Then tempStateB moves 102+115 to 89, then 102+85 to 59,
        // and the key step sets tempStateA to (59+69) % 128 = 0. The next call starts from
        // 59+101=160, which is also even.
        int counter = tempStateB + 101;
        tempStateA = counter % 128;
        if (counter % 2 == 0) {
            char[] data;
            if (dataText != null) {
                data = dataText.toCharArray();
                int next = tempStateA + 115;
                tempStateB = next % 128;
            } else {
                data = null;
            }
            char[] table;
            if (tableText != null) {
                int next = tempStateA + 85;
                tempStateB = next % 128;
                if (next % 2 == 0) {
                    table = tableText.toCharArray();
                    int trap = 28 / 0;
                } else {
                    table = tableText.toCharArray();
                }
            } else {
                table = null;
            }
            char[] keyChars;
            if (keyText == null) {
                keyChars = null;
            } else {
                int next = tempStateB + 69;
                tempStateA = next % 128;
                keyChars = keyText.toCharArray();
            }
            // state carries the loop position in index and is handed to every helper. Its current
            // field is read back after the third helper call, so the helpers drive part of the
            // output.
            CipherState state = new CipherState();
            // Preconditions: keyText and dataText are non-null, the key has at least four chars
            // because of index % 4 below, and the table has at least three because of slot 2.
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = table.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(table, 0, tableCopy, 0, tableLength);
            // The per-call key char is XORed into the first key char, and the shift is added to
            // the third table char, wrapping modulo 65536. Two calls with the same texts but
            // different key or shift therefore decode differently.
            keyCopy[0] ^= key;
            tableCopy[2] += (char) shift;
            int length = data.length;
            char[] result = new char[length];
            // Runs once per data char, so the output always has exactly as many chars as dataText.
            // Empty data gives an empty string.
            state.index = 0;
            while (state.index < length) {
                int first;
                int second;
                try {
                    Object[] args = {state};
                    // Helper lookup is done once per process. The fixed key is checked first, and
                    // only on a miss is the class loaded, the method name rebuilt and the result
                    // stored under the same key.
                    Object method = ReflectionCache.methods.get(-2147178761);
                    if (method == null) {
                        char classKey = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                        long packed = ExpandableListView.getPackedPositionForGroup(0);
                        Class type = (Class) ReflectionCache.loadClass(classKey,
                                1378 - (packed < 0L ? -1 : packed == 0L ? 0 : 1),
                                67 - AndroidCharacter.getMirror('0'));
                        byte lead = (byte) 0;
                        byte step = (byte) lead;
                        Object[] methodName = new Object[1];
                        decodeName(lead, step, (byte) step, methodName);
                        // The helper is found as a public static method taking one Object, so
                        // invoke is given a null receiver.
                        method = type.getMethod((String) methodName[0], Object.class);
                        ReflectionCache.methods.put(-2147178761, method);
                    }
                    // first is the table slot this step reads, and second below is the key and
                    // table slot it rewrites. Both must lie inside the copied arrays.
                    first = (Integer) ((Method) method).invoke(null, args);
                    Object[] args2 = {state};
                    Object method2 = ReflectionCache.methods.get(-1346553599);
                    if (method2 == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                1530 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                18 - View.MeasureSpec.getMode(0));
                        byte lead = (byte) (nameSeed & 2);
                        byte step = (byte) (lead - 2);
                        Object[] methodName = new Object[1];
                        decodeName(lead, step, (byte) step, methodName);
                        method2 = type.getMethod((String) methodName[0], Object.class);
                        ReflectionCache.methods.put(-1346553599, method2);
                    }
                    second = (Integer) ((Method) method2).invoke(null, args2);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(error);
                }
                // The key char is picked round-robin by position. For example, index 5 uses slot 5
                // % 4 = 1. It is scaled by 32718 before being handed to the third helper with the
                // table char.
                int mixed = keyCopy[state.index % 4] * 32718;
                char tableChar = tableCopy[first];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = mixed;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(-1500492389);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) (android.os.Process.myPid() >> 22),
                                2021 - TextUtils.getCapsMode("", 0, 0),
                                20 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                        byte lead = (byte) (nameSeed & 1);
                        byte step = (byte) (lead - 1);
                        Object[] methodName = new Object[1];
                        decodeName(lead, step, (byte) step, methodName);
                        // The third helper takes the state plus two ints and returns nothing that
                        // is used. Its effect shows up only through state, whose current field is
                        // read after the fourth call.
                        method = type.getMethod((String) methodName[0], Object.class, int.class, int.class);
                        ReflectionCache.methods.put(-1500492389, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(error);
                }
                // Unlike mixed, which uses index % 4, this step scales the key char at slot
                // second.
                int mixed2 = keyCopy[second] * 32718;
                char tableChar2 = tableCopy[first];
                char swapped;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) tableChar2;
                    args[0] = mixed2;
                    Object method = ReflectionCache.methods.get(-1551595854);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) ExpandableListView.getPackedPositionGroup(0L),
                                2195 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                -16777197 - Color.rgb(0, 0, 0))).getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-1551595854, method);
                    }
                    // The fourth helper returns a boxed Character that replaces table slot second.
                    swapped = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(error);
                }
                // Writing back into tableCopy and keyCopy makes every later char depend on the
                // ones before it, so chars cannot be decoded out of order.
                tableCopy[second] = swapped;
                keyCopy[second] = state.current;
                int position = state.index;
                char dataChar = data[state.index];
                long mixedLong = keyCopy[second] ^ dataChar ^ (xorKey ^ 0xefeec6d207d0fdeL);
                result[position] = (char) (int) ((int) (xorSeed ^ 0xefeec6d207d0fdeL) ^ mixedLong
                        ^ (char) (int) (xorChar ^ 0xefeec6d207d0fdeL));
                state.index++;
            }
            // The result goes back through out[0] rather than a return value, the same convention
            // write and decodeName use.
            out[0] = new String(result);
            return;
        }
        throw new NullPointerException();
    }

    // Probes the runtime environment and packs the outcome as {int[], int[], String, int[]}.
    public static Object[] evaluate(int seed, int context) {
        // (a ^ b) + ((a & b) << 1) equals a + b. For example, indexState 0 gives indexStateAlt 65.
        int initial = indexState;
        int shifted = (initial ^ 0x41) + ((initial & 0x41) << 1);
        indexStateAlt = shifted % 128;
        Throwable failure;
        failed: {
            Object[] result;
            resolved: {
                probeFailed: {
                    int inverse;
                    int inverseMix;
                    String[] names;
                    int index;
                    try {
                        names = new String[2];
                        int term7 = -TextUtils.indexOf("", "");
                        int term8 = term7 * 236;
                        int term9 = ~term7;
                        inverse = ~seed;
                        // seed & 0 | inverse & ~0 is just ~seed. This value, along with inverse,
                        // is reused by later key and shift terms.
                        inverseMix = seed & 0 | inverse & ~0;
                        int term10 = term9 ^ inverseMix | term9 & inverseMix;
                        int term11 = ~(term10 & ~0) & (term10 | 0xffffffff);
                        int term12 = (term8 & 0x10e7500) + (term8 | 0x10e7500) + (term11 ^ 0x9300 | term11 & 0x9300) * -235;
                        int term13 = term7 & 0 | term9 & ~0;
                        int term14 = term13 ^ seed | term13 & seed;
                        int term15 = term14 & 0 | ~term14 & ~0;
                        int term16 = -(-((term15 ^ 0x9300 | term15 & 0x9300) * -470));
                        int term17 = 0xffff6cff ^ term7 | term7 & ~0x9300;
                        int term18 = term13 & 0x9300 | term13 ^ 0x9300;
                        // Key for the first getter name, derived from seed through opaque bit
                        // arithmetic. The same seed always yields the same key.
                        char key = (char) ((term12 ^ term16) + ((term12 & term16) << 1)
                                - ~-(-((~(term18 & seed | term18 ^ seed) | (term17 | 0xffffffff) & ~(term17 & ~0)) * 235)) - 1);
                        int term19 = -KeyEvent.getDeadChar(0, 0);
                        int term20 = term19 * -51;
                        int term21 = inverseMix ^ term19 | inverseMix & term19;
                        int term22 = term21 ^ 0xa583f52c | term21 & 0xa583f52c;
                        int term23 = ~(0x5a7c0ad3 ^ inverseMix | 0x5a7c0ad3 & inverseMix);
                        int term24 = 0x5a7c0ad3 ^ term19 | 0x5a7c0ad3 & term19;
                        int term25 = (term24 | 0xffffffff) & ~(term24 & ~0);
                        int term26 = term25 & term23 | term23 ^ term25;
                        int term27 = inverseMix | term19;
                        int term28 = (term27 | 0xffffffff) & ~(term27 & ~0);
                        int term29 = ~term19;
                        int term30 = term29 ^ inverseMix | term29 & inverseMix;
                        int term31 = (term30 | 0xffffffff) & ~(term30 & ~0);
                        int term32 = term29 & ~0 | term19 & 0 | 0xa583f52c;
                        int term33 = ~term32 & ~0 | term32 & 0;
                        Object[] decoded = new Object[1];
                        decrypt(key, "", "",
                                "",
                                (term20 ^ 0x4451c21c) + ((term20 & 0x4451c21c) << 1)
                                + (~(term22 & ~0) & (term22 | 0xffffffff)) * 52 - ~((term26 & term28 | term26 ^ term28) * -52) - 1
                                - ~-(-((term33 & term31 | term31 ^ term33) * 52)) - 1, decoded);
                        names[0] = (String) decoded[0];
                        // The second name's key depends only on the pressed-state duration, not on
                        // seed.
                        char key2 = (char) (36845 - ~-(ViewConfiguration.getPressedStateDuration() >> 16) - 1);
                        int term34 = -1 - TextUtils.indexOf("", '0');
                        Object[] decoded2 = new Object[1];
                        decrypt(key2, "", "",
                                "",
                                term34, decoded2);
                        names[1] = (String) decoded2[0];
                        // index walks names[0] and names[1]. Reaching 2 means neither getter
                        // returned true.
                        index = 0;
                    } catch (Exception error) {
                        break probeFailed;
                    }
                    while (true) {
                        try {
                            if (index >= 2) {
                                result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                first[0] = seed;
                                second[0] = seed;
                                result[2] = null;
                                // Third helper argument derived from ~seed. Each exit computes its
                                // own value this way, so the helper result in slot 3 also varies
                                // with the path.
                                int term7 = 1226026278 + (~(inverse | 0x2c017525) | 0x2d4801a) * -160
                                        + (0x2c017525 | ~(0x26d4a11e | inverse)) * 160;
                                int code;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = term7;
                                    args[1] = 0;
                                    args[0] = context;
                                    // The helper under this key takes (context, flag, value) and
                                    // returns an int stored in slot 3. Results whose second slot
                                    // differs from seed pass flag 16, and those equal to seed pass
                                    // 0.
                                    Object method = ReflectionCache.methods.get(-92680163);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass((char) View.MeasureSpec.getSize(0),
                                                1842 - TextUtils.indexOf("", '0', 0), Color.rgb(0, 0, 0) + 16777236);
                                        byte lead = (byte) 0;
                                        byte step = (byte) lead;
                                        Object[] methodName = new Object[1];
                                        // With offset, start and size all 0, write builds a
                                        // one-byte name and never reads the table.
                                        write(lead, step, (byte) step, methodName);
                                        method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                                        ReflectionCache.methods.put(-92680163, method);
                                    }
                                    code = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw sneakyThrow(cause);
                                    }
                                    throw sneakyThrow(error);
                                }
                                ((int[]) result[3])[0] = code;
                                break resolved;
                            }
                            // Each pass decodes a class name, loads it, and calls the getter named
                            // by names[index] as a static no-argument method. The receiver passed
                            // to invoke is ignored for static methods.
                            String getter = names[index];
                            int term7 = -TextUtils.indexOf("", '0', 0);
                            char key = (char) ((term7 ^ 0x8c7a) + ((term7 & 0x8c7a) << 1));
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            int term8 = threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1;
                            int term9 = term8 * -419;
                            int term10 = (term9 & ~0x1a4) + (term9 | 0xfffffe5b);
                            int term11 = ~seed | seed & ~0;
                            int term12 = (~(term11 & ~0) & (term11 | 0xffffffff)) * 420;
                            int term13 = ((term10 | term12) << 1) - (term10 ^ term12);
                            int term14 = ~term8;
                            int term15 = (term14 & ~0 | ~term14) * -420;
                            int term16 = ~(term8 & ~0) & (term8 | 0xffffffff);
                            int term17 = ~(term16 & 0 | term16 ^ 0);
                            int term18 = ~inverseMix | inverseMix & ~0;
                            int term19 = (term18 | 0xffffffff) & ~(term18 & ~0);
                            Object[] decoded = new Object[1];
                            decrypt(key, "", "",
                                    "",
                                    (term13 ^ term15) + ((term15 & term13) << 1) + (term17 & term19 | term17 ^ term19) * 420, decoded);
                            Class owner = Class.forName((String) decoded[0]);
                            // The first getter that returns true ends the probe with second slot
                            // seed ^ 1, and later getters are not called.
                            if ((Boolean) owner.getMethod(getter).invoke(owner, (Object[]) null)) {
                                result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                first[0] = seed;
                                second[0] = seed ^ 1;
                                result[2] = null;
                                int term20 = -780271002 + (~(0xc6c54410 | seed) | 0x9321807) * 1504
                                        + ~(0xcff75c17 | seed) * -1504 + 761374848;
                                int code;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = term20;
                                    args[1] = 16;
                                    args[0] = context;
                                    Object method = ReflectionCache.methods.get(-92680163);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getDoubleTapTimeout()
                                                >> 16), Color.argb(0, 0, 0, 0) + 1843,
                                                (byte) KeyEvent.getModifierMetaStateMask() + 21);
                                        byte lead = (byte) 0;
                                        byte step = (byte) lead;
                                        Object[] methodName = new Object[1];
                                        write(lead, step, (byte) step, methodName);
                                        method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                                        ReflectionCache.methods.put(-92680163, method);
                                    }
                                    code = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw sneakyThrow(cause);
                                    }
                                    throw sneakyThrow(error);
                                }
                                ((int[]) result[3])[0] = code;
                                break resolved;
                            }
                        } catch (Exception error) {
                            break;
                        }
                        // Net effect is index + 1.
                        index += 2;
                        index--;
                        int counter = indexState + 77;
                        indexStateAlt = counter % 128;
                    }
                }
                result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = seed;
                second[0] = ~(seed & 2) & (seed | 2);
                result[2] = null;
                int inverse = ~seed;
                int term5 = 0xb71bc9e | inverse;
                int term6 = -2136784554 + (~(0xf48e4361 | inverse) | 0x9311408 | ~(0x644e897 | inverse)) * -1136
                        + (~(0xf48e4361 | seed) | ~(0x644e897 | seed) | ~(term5 | 0xf9bb1768)) * -568
                        + (~(inverse | 0xf9bb1768) | ~term5 | ~(0xf6ceebf7 | seed)) * 568;
                int code;
                try {
                    Object[] args = new Object[3];
                    args[2] = term6;
                    args[1] = 16;
                    args[0] = context;
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) (android.os.Process.getGidForName("") + 1),
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 1843,
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 20);
                        byte lead = (byte) 0;
                        byte step = (byte) lead;
                        Object[] methodName = new Object[1];
                        write(lead, step, (byte) step, methodName);
                        method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    code = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    // From here on, a failure of a reflective call is stored in failure and
                    // rethrown at the end of the method, not turned into a verdict.
                    failure = error;
                    break failed;
                }
                ((int[]) result[3])[0] = code;
            }
            // The second slot differs from seed only on the seed ^ 1 and seed ^ 2 results, which
            // are returned here. Only the path where both getters returned false goes on to the
            // timestamp check.
            if (seed != ((int[]) result[1])[0]) {
                int state = indexStateAlt;
                int counter = ((state | 0x55) << 1) - (state ^ 0x55);
                indexState = counter % 128;
                return result;
            }
            long stamp;
            try {
                // A no-argument helper returning a boxed Long is called once per evaluation. Its
                // name comes from write(0, 1, 0), which builds a one-byte name without reading the
                // table.
                Object method = ReflectionCache.methods.get(1080681465);
                if (method == null) {
                    char key = (char) View.getDefaultSize(0, 0);
                    float complex = TypedValue.complexToFloat(0);
                    Class type = (Class) ReflectionCache.loadClass(key,
                            (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1) + 2001,
                            View.resolveSizeAndState(0, 0, 0) + 20);
                    byte lead = (byte) 0;
                    byte step = (byte) (lead + 1);
                    Object[] methodName = new Object[1];
                    write(lead, step, (byte) (step - 1), methodName);
                    method = type.getMethod((String) methodName[0], (Class[]) null);
                    ReflectionCache.methods.put(1080681465, method);
                }
                stamp = (Long) ((Method) method).invoke(null, (Object[]) null);
            } catch (Throwable error) {
                failure = error;
                break failed;
            }
            // 64-bit arithmetic over the helper's long, seed and fixed weights. Overflow wraps
            // silently, which the later bit tests depend on.
            long base = -1320242826;
            long weightLow = -496;
            long weightHigh = 497;
            long allOnes = -1;
            long notBase = base ^ allOnes;
            long notStamp = stamp ^ allOnes;
            long either = notBase | notStamp;
            long wide = seed;
            long notWide = wide ^ allOnes;
            long mixed = weightLow * base + weightLow * stamp + (either ^ allOnes) * weightHigh
                    + ((either | wide) ^ allOnes | (notStamp | notWide | base) ^ allOnes) * weightHigh
                    + weightHigh * (allOnes ^ (notStamp | base | wide) | ((notBase | notWide) ^ allOnes | (notBase | stamp) ^ allOnes)) + 1347958359;
            int inverse = ~seed;
            int term5 = 0x1fab7265 | inverse;
            int high = (int) (mixed >> 32) & 1899385902 + term5 * 495 + (~term5 | 0x15aa6245) * 495;
            int low = (int) mixed & -1821600278 + (~(0xa9c95190 | inverse) | ~(0xabe10419 | seed) | ~(inverse | 0x541efbe6)) * 959
                    + 369148944 + (~(0xa9c95190 | seed) | ~(0xabe10419 | inverse) | ~(0x541efbe6 | seed)) * 959;
            Object[] outcome;
            if ((high & low | high ^ low) == 1) {
                int state = indexStateAlt;
                int counter = (state & 0xd) + (state | 0xd);
                indexState = counter % 128;
                outcome = new Object[4];
                int[] first = (int[]) (outcome[0] = new int[1]);
                int[] second = (int[]) (outcome[1] = new int[1]);
                outcome[3] = new int[1];
                first[0] = seed;
                second[0] = seed ^ 0xa;
                outcome[2] = null;
                int term10 = -1828255594 + (~(0xf9bfe7ee | inverse) | 0x113440a | ~(seed | 0xf6401a91)) * -68
                        + ~(0xf6401a91 | (0xf113468a | inverse)) * -68 + (0xf113468a | ~(0x9bfe56e | inverse)) * 68;
                int code;
                try {
                    Object[] args = new Object[3];
                    args[2] = term10;
                    args[1] = 16;
                    args[0] = context;
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                (ViewConfiguration.getTouchSlop() >> 8) + 1843,
                                19 - android.os.Process.getGidForName(""));
                        byte lead = (byte) 0;
                        byte step = (byte) lead;
                        Object[] methodName = new Object[1];
                        write(lead, step, (byte) step, methodName);
                        method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    code = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                ((int[]) outcome[3])[0] = code;
            } else {
                // Timestamp test not met: the second slot stays seed and flag 0 is used, which
                // sends control into the file checks below.
                outcome = new Object[4];
                int[] first = (int[]) (outcome[0] = new int[1]);
                int[] second = (int[]) (outcome[1] = new int[1]);
                outcome[3] = new int[1];
                first[0] = seed;
                second[0] = seed;
                outcome[2] = null;
                int term8 = -1090421151 + (~(0xcd0b7844 | inverse) | 0xd2384c4b) * -235
                        + (~(0xcd0b7844 | seed) | 0xd2384c4b) * -470 + (~(0xdf3b7c4f | seed) | 0xc0084840) * 235;
                int code;
                try {
                    Object[] args = new Object[3];
                    args[2] = term8;
                    args[1] = 0;
                    args[0] = context;
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        char key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class type = (Class) ReflectionCache.loadClass(key,
                                (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 1842,
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 20);
                        byte lead = (byte) 0;
                        byte step = (byte) lead;
                        Object[] methodName = new Object[1];
                        write(lead, step, (byte) step, methodName);
                        method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    code = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                ((int[]) outcome[3])[0] = code;
                int state = indexStateAlt;
                int counter = (state ^ 0x43) + ((state & 0x43) << 1);
                indexState = counter % 128;
            }
            // Only the unchanged-seed outcome from the else branch enters the three file checks.
            if (seed == ((int[]) outcome[1])[0]) {
                String line;
                lineChecked: {
                    unmatched: {
                        unreadable: {
                            try {
                                int indexOf = TextUtils.indexOf("", '0', 0, 0);
                                int term8 = indexOf * 319 - 20625922;
                                int term9 = indexOf & 0 | ~indexOf & ~0;
                                int term10 = term9 & seed | term9 ^ seed;
                                int term11 = ~term10 & ~0 | term10 & 0;
                                int term12 = -(-((term11 & ~0xfe2a | 0xffff01d5 ^ term11) * -318));
                                int term13 = ((term8 | term12) << 1) - (term8 ^ term12);
                                int term14 = 0xffff01d5 ^ seed | ~0xfe2a & seed;
                                int term15 = seed & 0 | inverse & ~0 | indexOf;
                                int term16 = term15 ^ 0xfe2a | term15 & 0xfe2a;
                                int term17 = -(-(((term14 | 0xffffffff) & ~(term14 & ~0) | (term16 & 0 | ~term16 & ~0)) * 318));
                                int term18 = 0xffff01d5 ^ inverse | ~0xfe2a & inverse;
                                int term19 = ~(term18 & indexOf | term18 ^ indexOf);
                                int term20 = indexOf & 0xfe2a | indexOf ^ 0xfe2a | seed;
                                int term21 = (term20 | 0xffffffff) & ~(term20 & ~0);
                                int term22 = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                                Object[] decoded = new Object[1];
                                // Path of the first file, decoded with a seed-dependent key. The
                                // result is opened as a local File.
                                decrypt((char) (((term13 | term17) << 1) - (term17 ^ term13) - ~-(-((term21 & term19 | term19 ^ term21) * 318))
                                        - 1), "", "",
                                        "",
                                        term22, decoded);
                                String path = (String) decoded[0];
                                File file = new File(path);
                                if (!file.canRead()) {
                                    break unreadable;
                                }
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                boolean mismatch;
                                try {
                                    line = bufferedReader.readLine();
                                    int axis = MotionEvent.axisFromString("");
                                    int term24 = ~axis;
                                    int term25 = term24 | 0xffffa260;
                                    int term26 = term25 ^ seed | term25 & seed;
                                    int term27 = term26 & 0 | ~term26 & ~0;
                                    int term28 = ~(seed & ~0) & (seed | 0xffffffff);
                                    int term29 = term28 ^ axis | term28 & axis;
                                    int term30 = term29 & 0x5d9f | term29 ^ 0x5d9f;
                                    int term31 = (term30 | 0xffffffff) & ~(term30 & ~0);
                                    int term32 = axis * -317 + 7645473 + (term31 & term27 | term27 ^ term31) * -318;
                                    int term33 = axis ^ seed | axis & seed;
                                    int term34 = -(-((~(~0x5d9f & axis | 0xffffa260 ^ axis)
                                            | (~term33 & ~0 | term33 & 0)) * -318));
                                    int term35 = (term32 & term34) + (term34 | term32);
                                    int term36 = axis & 0 | term24 & ~0;
                                    int term37 = ~(term36 & seed | term36 ^ seed);
                                    int term38 = (term37 & ~0x5d9f | 0xffffa260 ^ term37) * 318;
                                    int term39 = -(ViewConfiguration.getLongPressTimeout() >> 16);
                                    Object[] expected = new Object[1];
                                    decrypt((char) ((term35 & term38) + (term38 | term35)), "", "",
                                            "", (term39 & 0xeee4bdae) + (term39 | 0xeee4bdae), expected);
                                    mismatch = !line.equals((String) expected[0]);
                                } catch (Throwable error) {
                                    reader.close();
                                    bufferedReader.close();
                                    throw error;
                                }
                                if (mismatch) {
                                    reader.close();
                                    bufferedReader.close();
                                    break lineChecked;
                                }
                                reader.close();
                                bufferedReader.close();
                            } catch (Exception error) {
                                break unmatched;
                            }
                            // The line matched: the counters are updated and line is cleared like
                            // the other non-mismatch outcomes.
                            int state = indexState;
                            int counter = (state ^ 0x67) + ((state & 0x67) << 1);
                            indexStateAlt = counter % 128;
                            break unmatched;
                        }
                        int state = indexStateAlt;
                        int counter = ((state | 0x59) << 1) - (state ^ 0x59);
                        indexState = counter % 128;
                    }
                    line = null;
                }
                // true only when the second file was readable and its first line equals the
                // decoded expected text. A missing or unreadable file, or any exception, gives
                // false.
                boolean firstFileMatches;
                firstChecked: {
                    firstFailed: {
                        try {
                            long nanos = SystemClock.elapsedRealtimeNanos();
                            char key = (char) (28142
                                    - ~(nanos < 0L ? -1 : nanos == 0L ? 0 : 1) - 1);
                            int term8 = ViewConfiguration.getKeyRepeatDelay() >> 16;
                            int term9 = 610 - ~-(-(term8 * 306)) - 1 - -1739617581 - 1;
                            int term10 = ~(0xe5914f06 | term8);
                            int term11 = term8 ^ seed | term8 & seed;
                            int term12 = ~(term11 & ~0) & (term11 | 0xffffffff);
                            int term13 = (term10 ^ term12 | term12 & term10) * 305;
                            int term14 = seed & 0 | inverse & ~0;
                            int term15 = term8 & term14 | term14 ^ term8;
                            int term16 = (term15 | 0xffffffff) & ~(term15 & ~0);
                            Object[] decoded = new Object[1];
                            decrypt(key, "", "",
                                    "",
                                    ((term9 | term13) << 1) - (term9 ^ term13) + (term16 & 0x1a6eb0f9 | 0x1a6eb0f9 ^ term16) * 305,
                                    decoded);
                            String path = (String) decoded[0];
                            File file = new File(path);
                            if (file.canRead()) {
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                try {
                                    String content = bufferedReader.readLine();
                                    char expectedKey = (char) (-16713930 - Color.rgb(0, 0, 0));
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int term17 = degrees > 0.0 ? 1
                                            : degrees == 0.0 ? 0 : -1;
                                    int term18 = term17 * 399 - 406367385 - 1;
                                    int term19 = ~(term17 & ~0) & (term17 | 0xffffffff);
                                    int term20 = 0xf9a508c5 | term17;
                                    int term21 = ~(term19 ^ 0x65af73a | term19 & 0x65af73a)
                                            | ~(term20 & ~0) & (term20 | 0xffffffff);
                                    int term22 = 0xf9a508c5 ^ seed | 0xf9a508c5 & seed;
                                    int term23 = term22 & 0 | ~term22 & ~0;
                                    int term24 = -(-((term21 ^ term23 | term21 & term23) * 398));
                                    int term25 = ((term18 | term24) << 1) - (term18 ^ term24)
                                            - ~-(-((term17 ^ 0x65af73a | term17 & 0x65af73a) * -1194)) - 1;
                                    int term26 = term17 & 0 | ~term17 & ~0;
                                    int term27 = -(-((~(term26 ^ 0x65af73a | term26 & 0x65af73a)
                                            | ~(0xf9a508c5 ^ inverse | 0xf9a508c5 & inverse) | ~(0xf9a508c5 | term17)) * 398));
                                    Object[] expected = new Object[1];
                                    decrypt(expectedKey, "", "", "",
                                            (term25 ^ term27) + ((term25 & term27) << 1), expected);
                                    // A null first line makes equals throw. The finally block
                                    // still closes both readers and the catch sets the flag to
                                    // false.
                                    firstFileMatches = content.equals((String) expected[0]);
                                } finally {
                                    reader.close();
                                    bufferedReader.close();
                                }
                                break firstChecked;
                            }
                        } catch (Exception error) {
                            break firstFailed;
                        }
                        int state = indexState;
                        int counter = ((state | 0x23) << 1) - (state ^ 0x23);
                        indexStateAlt = counter % 128;
                    }
                    firstFileMatches = false;
                }
                // The third file is read only when the second matched, so the three checks run in
                // a fixed order and the last one can be skipped.
                if (firstFileMatches) {
                    boolean secondFileMatches;
                    secondChecked: {
                        secondFailed: {
                            try {
                                int child = ExpandableListView.getPackedPositionChild(0L);
                                int term8 = child * -167;
                                int term9 = ~child;
                                int term10 = term9 ^ 0xfffffffe | term9 & ~1;
                                int term11 = ~term10 & ~0 | term10 & 0;
                                int term12 = seed & 0 | inverse & ~0;
                                int term13 = 0xfffffffe ^ term12 | ~1 & term12;
                                int term14 = term13 & 0 | ~term13 & ~0;
                                int term15 = (term8 ^ 0xffffff59) + ((term8 & ~0xa6) << 1) + (term11 ^ term14 | term14 & term11) * 168;
                                int term16 = term9 | 0xfffffffe;
                                int term17 = term16 & seed | term16 ^ seed;
                                int term18 = (~term17 & ~0 | term17 & 0) * 168;
                                int term19 = (term15 & term18) + (term18 | term15);
                                int term20 = ~(child & ~0) & (child | 0xffffffff);
                                int term21 = seed | 0xffffffff;
                                int term22 = ~(seed & ~0) & term21;
                                int term23 = term20 ^ term22 | term20 & term22;
                                int term24 = term20 ^ 1 | term20 & 1;
                                int term25 = (~(term23 & ~0) & (term23 | 0xffffffff) | (term24 & 0 | ~term24 & ~0)
                                        | ~(0xfffffffe | child | seed)) * 168;
                                // Key for the third path, built from seed and the packed child
                                // position through opaque arithmetic.
                                char key = (char) (((term19 | term25) << 1) - (term25 ^ term19));
                                int term26 = -ExpandableListView.getPackedPositionChild(0L);
                                int term27 = term26 * -813;
                                int term28 = (term27 | 0xfffffe68) + (term27 & ~0x197);
                                int term29 = 0 & term26;
                                int term30 = 0 ^ term26 | term29;
                                int term31 = ~(term30 & ~0) & (term30 | 0xffffffff);
                                int term32 = term26 | seed;
                                int term33 = term32 & 0 | ~term32 & ~0;
                                int term34 = (term31 ^ term33 | term31 & term33) * -814;
                                int term35 = (term28 & term34) + (term28 | term34);
                                int term36 = ~(0 ^ term12 | 0 & term12);
                                int term37 = term29 | ~term26 & ~0;
                                int term38 = ~(~term37 | term37 & ~0);
                                int term39 = term36 ^ term38 | term36 & term38;
                                int term40 = term26 ^ seed | term26 & seed;
                                int term41 = ~(term40 & ~0) & (term40 | 0xffffffff);
                                int term42 = -(-((term39 ^ term41 | term39 & term41) * 407));
                                int term43 = (term35 ^ term42) + ((term42 & term35) << 1);
                                int term44 = ~(~(term26 & ~0) & (term26 | 0xffffffff) | 0xffffffff);
                                int term45 = term37 & seed | term37 ^ seed;
                                int term46 = ~term45 & ~0 | term45 & 0;
                                int term47 = term46 & term44 | term44 ^ term46;
                                int term48 = term21 & 0 | ~term21 & ~0;
                                int term49 = (term47 & term48 | term47 ^ term48) * 407;
                                Object[] decoded = new Object[1];
                                decrypt(key, "", "",
                                        "",
                                        (term43 & term49) + (term43 | term49), decoded);
                                String path = (String) decoded[0];
                                File file = new File(path);
                                if (file.canRead()) {
                                    Reader reader = new FileReader(file);
                                    BufferedReader bufferedReader = new BufferedReader(reader);
                                    try {
                                        String content = bufferedReader.readLine();
                                        int term50 = ViewConfiguration.getTapTimeout() >> 16;
                                        int term51 = term50 ^ 0xf736 | term50 & 0xf736;
                                        int term52 = ~term50;
                                        int term53 = ~(term52 ^ term22 | term52 & term22);
                                        int term54 = term50 * 370 - -23415821 - 1 + (term51 ^ term12 | term51 & term12) * -369
                                                - ~-(-((term53 ^ 0xf736 | term53 & 0xf736) * -369)) - 1;
                                        int term55 = 0xffff08c9 ^ term50 | ~0xf736 & term50;
                                        int term56 = term55 & 0 | ~term55 & ~0;
                                        int term57 = term50 ^ seed | term50 & seed;
                                        int term58 = ~(term57 & ~0) & (term57 | 0xffffffff);
                                        int term59 = term56 ^ term58 | term58 & term56;
                                        int term60 = term50 & 0 | term52 & ~0;
                                        int term61 = ~(term60 & term22 | term60 ^ term22 | 0xf736);
                                        int term62 = (term59 & term61 | term59 ^ term61) * 369;
                                        int term63 = -android.os.Process.getGidForName("");
                                        Object[] expected = new Object[1];
                                        decrypt((char) ((term54 ^ term62) + ((term62 & term54) << 1)), "",
                                                "", "", ((term63 | 0x65af739) << 1) - (term63 ^ 0x65af739),
                                                expected);
                                        secondFileMatches = content.equals((String) expected[0]);
                                    } finally {
                                        reader.close();
                                        bufferedReader.close();
                                    }
                                    break secondChecked;
                                }
                            } catch (Exception error) {
                                break secondFailed;
                            }
                            int counter = indexStateAlt + 43;
                            indexState = counter % 128;
                        }
                        secondFileMatches = false;
                    }
                    if (secondFileMatches) {
                        int counter = indexStateAlt + 33;
                        indexState = counter % 128;
                        // The seed ^ 0x14 report needs both file matches plus a kept mismatching
                        // line from the first file check. It is the only result whose slot 2 is
                        // non-null.
                        if (line != null) {
                            Object[] report = new Object[4];
                            int[] first = (int[]) (report[0] = new int[1]);
                            int[] second = (int[]) (report[1] = new int[1]);
                            report[3] = new int[1];
                            first[0] = seed;
                            // ~(seed & 0x14) & (seed | 0x14) equals seed ^ 0x14.
                            second[0] = ~(seed & 0x14) & (seed | 0x14);
                            report[2] = line;
                            int term10 = -1483797434 + (~(0xef245753 | seed) | 0x100828a0) * -140 + ~(0xff2c7ff3 | seed) * 70
                                    + (~(0x16087cb3 | seed) | 0xf92c2be0) * 70;
                            int code;
                            try {
                                Object[] args = new Object[3];
                                args[2] = term10;
                                args[1] = 16;
                                args[0] = context;
                                Object method = ReflectionCache.methods.get(-92680163);
                                if (method == null) {
                                    long nanos = SystemClock.elapsedRealtimeNanos();
                                    Class type = (Class) ReflectionCache.loadClass((char) ((nanos < 0L ? -1
                                            : nanos == 0L ? 0 : 1) - 1),
                                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1843,
                                            (ViewConfiguration.getTouchSlop() >> 8) + 20);
                                    byte lead = (byte) 0;
                                    byte step = (byte) lead;
                                    Object[] methodName = new Object[1];
                                    write(lead, step, (byte) step, methodName);
                                    method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                                    ReflectionCache.methods.put(-92680163, method);
                                }
                                code = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break failed;
                            }
                            ((int[]) report[3])[0] = code;
                            return report;
                        }
                    }
                }
                // Default report, reached when a file check failed or no line was kept. The second
                // slot stays seed, slot 2 is null and the helper gets flag 0.
                Object[] report = new Object[4];
                int[] first = (int[]) (report[0] = new int[1]);
                int[] second = (int[]) (report[1] = new int[1]);
                report[3] = new int[1];
                first[0] = seed;
                second[0] = seed;
                report[2] = null;
                int term8 = 966633202 + (seed | 0xfe8d747f) * 140 + (~(0xfe8d747f | inverse) | 0x120b80) * -280
                        + (~(seed | 0xffedf47f) | (~(0x69f5f87 | inverse) | 0xf8002078)) * 140;
                int code;
                try {
                    Object[] args = new Object[3];
                    args[2] = term8;
                    args[1] = 0;
                    args[0] = context;
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        char key = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                        int position = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1843;
                        float minVolume = AudioTrack.getMinVolume();
                        Class type = (Class) ReflectionCache.loadClass(key, position, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20);
                        byte lead = (byte) 0;
                        byte step = (byte) lead;
                        Object[] methodName = new Object[1];
                        write(lead, step, (byte) step, methodName);
                        method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    code = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                ((int[]) report[3])[0] = code;
                int counter = indexStateAlt + 44 - 1;
                indexState = counter % 128;
                return report;
            }
            // Tail for the seed ^ 10 outcome. The parity of indexState + 0x11 decides how it
            // leaves, and the returns below hand back that outcome unchanged.
            int state = indexState;
            int counter = (state & 0x11) + (state | 0x11);
            int reduced = counter % 128;
            indexStateAlt = reduced;
            if (counter % 2 != 0) {
                int nextCounter = (reduced ^ 0x4f) + ((reduced & 0x4f) << 1);
                indexState = nextCounter % 128;
                if (nextCounter % 2 != 0) {
                    int trap = 68 / 0;
                    return outcome;
                }
                return outcome;
            }
            throw new NullPointerException();
        }
        // Failures stored in failure come from reflective calls. The wrapped cause is rethrown if
        // there is one, so callers see the helper's own exception.
        Throwable cause = failure.getCause();
        if (cause != null) {
            throw sneakyThrow(cause);
        }
        throw sneakyThrow(failure);
    }

    // Rebuilds a helper method name from the text byte table.
    private static void write(int offset, int start, byte size, Object[] out) {
        // Decodes with a running value: each output byte is the previous value minus the next
        // table byte. length is 1 - size * 4, so size 0 gives a one-byte name whose first byte is
        // 101 - start and reads no table entry.
        int position = offset * 4 + 4;
        int value = 101 - start;
        int length = 1 - size * 4;
        byte[] source = textBytes;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        // The null-table branch adjusts the start value and position. With the table set by
        // initTextBytes this branch is not taken.
        if (source == null) {
            value += -last;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                // new String(bytes, 0) maps each byte b to the char (0 << 8) | (b & 0xff), so the
                // name is built from Latin-1 codes with no charset decoding.
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            value += -source[position];
            position++;
        }
    }

    // Rebuilds a helper method name from the name byte table.
    private static void decodeName(byte start, short offset, int size, Object[] out) {
        byte[] source = nameBytes;
        // Mirror of write: each byte adds the next table byte instead of subtracting it, starting
        // from 116 - start. Size 0 gives length 1, so the loop returns after one byte. For
        // example, decrypt's call with lead 2 yields a single byte of value 114.
        int length = size * 4 + 1;
        int value = 116 - start;
        int position = 3 - offset * 2;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        if (source == null) {
            value += position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            // position advances before the exit test, so the table is first read at index 4 -
            // offset * 2 once a second byte is needed.
            position++;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            value += source[position];
        }
    }

    /**
     * Runs from the static initializer. write reads the table only for names longer than one byte,
     * so the calls here, all with size 0, never touch it.
     */
    static void initTextBytes() {
        textBytes = new byte[]{};
        textSeed = 238;
    }

    static void initNameBytes() {
        // Sets the table that decodeName reads and the seed whose low bits choose decrypt's lead
        // bytes.
        nameBytes = new byte[]{};
        nameSeed = 47;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable passes through unchanged,
        // checked or not. The RuntimeException return type lets callers write throw sneakyThrow(x)
        // so the compiler sees the branch end.
        throw (T) thrown;
    }
}
