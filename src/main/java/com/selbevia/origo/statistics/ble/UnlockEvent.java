/*
 * Builds the key/value entries of an unlock statistics event from a reader, an endpoint, optional
 * authentication data and a flag, and hands them to the base event class with the UNLOCK type.
 * Each key name is produced at run time by one of two character decoders: decryptedName mixes each
 * character with an integer key, and decodedName runs 16 rounds over pairs of characters. Both
 * decoders reach their per-character helpers through methods they resolve by reflection and cache
 * in ReflectionCache.methods under fixed integer ids, so each helper is looked up at most once per
 * id while the cache keeps it. The static fields hold the decoder keys and two small counters
 * shared by both decoders, and the static initializer must run before any decoding.
 */
package com.selbevia.origo.statistics.ble;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.runtime.decode.DecodeCursor2;
import com.runtime.decode.DecodeState;
import com.runtime.decode.cache.ReflectionCache;
import com.selbevia.origo.api.OrigoAdditionalMetadata;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.codec.StringDecoder;
import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;
import com.selbevia.origo.statistics.scan.ScanStatistics;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable once built; every value is computed in the constructor call and passed straight to
 * BaseStatisticsMelEvent.
 */
public final class UnlockEvent extends BaseStatisticsMelEvent {
    /**
     * Byte table read by buildKeyString to step from one output byte to the next; initLookup sets
     * it to an empty array.
     */
    private static byte[] lookupBytes;
    private static int guardValue;
    private static int flowCounter;
    /**
     * flowCounter and flowState are shared by decryptChars and decodeCharPairs and stay in 0..127
     * because every write to them takes a value modulo 128; their parity picks which branch a loop
     * runs.
     */
    private static int flowState;
    /**
     * XORed with a fixed constant in the first pass of decryptChars before being applied to each
     * character's helper result.
     */
    private static long mixKey;
    /**
     * charKeyA to charKeyD feed the pair rounds in decodeCharPairs: C and D update the second
     * character of a pair, A and B the first; each is widened and only its low 16 bits are used in
     * the sum.
     */
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyC;
    private static char charKeyD;

    /**
     * The entries are built before the super call, so a null origoEndpointInfo fails here, while a
     * null reader or authenticationInfo only turns the fields that depend on them into empty
     * strings.
     */
    public UnlockEvent(UnlockMelEventType unlockMelEventType, Reader reader, List<String> list, OrigoEndpointInfo origoEndpointInfo, AuthenticationInfo authenticationInfo, boolean z) {
        super(StatisticsMelEvent.EventType.UNLOCK, buildEntries(unlockMelEventType, reader, list, origoEndpointInfo, authenticationInfo, z));
    }

    /**
     * Returns fourteen entries in a fixed order; values are strings except the list, passed as
     * given, and the flag, boxed as a Boolean.
     */
    private static Map.Entry[] buildEntries(UnlockMelEventType unlockMelEventType, Reader reader, List<String> list, OrigoEndpointInfo origoEndpointInfo, AuthenticationInfo authenticationInfo, boolean z) {
        // Reader-based values use "" when reader is null, and the address is hashed with SHA-256
        // hex rather than stored raw. The key arguments come from Android calls on fixed inputs,
        // for example View.MeasureSpec.getMode(0) is 0, so the first key is decoded with 50821.
        // Four values come from ScanStatistics.dispatchLogic with the reader or
        // authenticationInfo, two fixed ints and the current time truncated to int.
        return new Map.Entry[]{new AbstractMap.SimpleEntry(decryptedName(50821 - View.MeasureSpec.getMode(0)), unlockMelEventType.name()), new AbstractMap.SimpleEntry(decodedName(Long.signum(SystemClock.elapsedRealtimeNanos()) + 5), reader != null ? String.valueOf(reader.rssi()) : ""), new AbstractMap.SimpleEntry(decodedName((ExpandableListView.getPackedPositionForGroup(0) > 0L ? 1 : (ExpandableListView.getPackedPositionForGroup(0) == 0L ? 0 : -1)) + 7), reader != null ? OrigoAdditionalMetadata.bytesToHexString(reader.getOptionalScanResponseData()) : ""), new AbstractMap.SimpleEntry(decryptedName(TextUtils.getCapsMode("", 0, 0) + 16001), (reader == null || reader.address() == null) ? "" : StringDecoder.sha256Hex(reader.address())), new AbstractMap.SimpleEntry(decryptedName((KeyEvent.getMaxKeyCode() >> 16) + 30319), list), new AbstractMap.SimpleEntry(decodedName(4 - KeyEvent.normalizeMetaState(0)), origoEndpointInfo.getSeosId()), new AbstractMap.SimpleEntry(decryptedName((ExpandableListView.getPackedPositionForGroup(0) > 0L ? 1 : (ExpandableListView.getPackedPositionForGroup(0) == 0L ? 0 : -1)) + 59263), reader != null ? String.valueOf(((Long) ScanStatistics.dispatchLogic(new Object[]{reader}, 1470704806, -1470704800, (int) System.currentTimeMillis())).longValue()) : ""), new AbstractMap.SimpleEntry(decodedName((ViewConfiguration.getFadingEdgeLength() >> 16) + 9), reader != null ? String.valueOf(((Long) ScanStatistics.dispatchLogic(new Object[]{reader}, -1790052248, 1790052253, (int) System.currentTimeMillis())).longValue()) : ""), new AbstractMap.SimpleEntry(decodedName(Color.alpha(0) + 9), reader != null ? String.valueOf(((Long) ScanStatistics.dispatchLogic(new Object[]{reader}, 322402279, -322402275, (int) System.currentTimeMillis())).longValue()) : ""), new AbstractMap.SimpleEntry(decodedName(6 - Color.red(0)), reader != null ? (String) ScanStatistics.dispatchLogic(new Object[]{reader}, -75813121, 75813124, (int) System.currentTimeMillis()) : ""), new AbstractMap.SimpleEntry(decodedName(Long.signum(SystemClock.uptimeMillis()) + 6), reader != null ? reader.getName() : ""), new AbstractMap.SimpleEntry(decodedName(Color.alpha(0) + 5), authenticationInfo != null ? (String) ScanStatistics.dispatchLogic(new Object[]{authenticationInfo}, 1175719226, -1175719219, (int) System.currentTimeMillis()) : ""), new AbstractMap.SimpleEntry(decodedName(4 - ImageFormat.getBitsPerPixel(0)), Boolean.valueOf(z))};
    }

    /**
     * Runs decryptChars and interns the result, so repeated entries share one String instance.
     */
    private static String decryptedName(int key) {
        Object[] out = new Object[1];
        decryptChars("", key, out);
        return ((String) out[0]).intern();
    }

    /**
     * Same as decryptedName but through decodeCharPairs, where the int is the number of decoded
     * characters to keep.
     */
    private static String decodedName(int length) {
        Object[] out = new Object[1];
        decodeCharPairs("", length, out);
        return ((String) out[0]).intern();
    }

    /**
     * Two passes over the input: the first turns each character into a long through a cached
     * reflective helper and the mixKey term, the second narrows each long back to a char. Any
     * failure, including one thrown inside a helper, is rethrown unchecked through sneakyThrow.
     */
    private static void decryptChars(String encoded, int key, Object[] out) {
        try {
            // With the initial values flowCounter 0 and flowState 1, the first call gives counter
            // 65; after the non-null branch flowCounter is 120 and flowState is 151 % 128 = 23.
            int counter = flowCounter + 65;
            int state = counter % 128;
            flowState = state;
            char[] chars;
            if (encoded != null) {
                state += 55;
                flowCounter = state % 128;
                if (state % 2 != 0) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
                counter = flowCounter + 31;
                flowState = counter % 128;
            } else {
                chars = null;
            }
            // DecodeState carries the key and the loop index; the same object is passed to every
            // helper call, so helpers read the key and move the index through it.
            DecodeState decodeState = new DecodeState();
            decodeState.key = key;
            int length = chars.length;
            long[] mixed = new long[length];
            decodeState.index = 0;
            // First pass: mix every character with the key
            while (decodeState.index < chars.length) {
                counter = flowCounter + 65;
                flowState = counter % 128;
                int index = decodeState.index;
                char current = chars[decodeState.index];
                long value;
                // flowCounter is not changed inside this loop, so the parity test gives the same
                // branch for every character of one call. With flowCounter 120, counter is 185,
                // which is odd, so the XOR branch below runs.
                if (counter % 2 == 0) {
                    try {
                        Object[] args = new Object[3];
                        args[2] = decodeState;
                        args[1] = decodeState;
                        args[0] = (int) current;
                        // First use resolves the class with ReflectionCache.resolveClass, builds
                        // the method name with buildKeyString, and stores the Method under this
                        // id; later calls reuse it.
                        Object method = ReflectionCache.methods.get(337702989);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 57487), 19 - (android.os.Process.getThreadPriority(0) + 20 >> 6), TextUtils.getOffsetAfter("", 0) + 560);
                            byte base = (byte) 0;
                            byte selector = (byte) (base + 1);
                            Object[] name = new Object[1];
                            buildKeyString(base, selector, (byte) (selector - 1), name);
                            method = type.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methods.put(337702989, method);
                        }
                        // The helper is static, so it is invoked with a null receiver and its
                        // boxed Long result is unboxed here.
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        // Method.invoke wraps a helper's own exception in
                        // InvocationTargetException; throwing the cause gives callers the helper's
                        // exception, and a failure with no cause is rethrown as is.
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    // This branch subtracts the masked key; the other branch XORs it, and only the
                    // branch chosen by parity is applied to each character.
                    mixed[index] = value - (mixKey ^ 0x86e85c4825311693L);
                    try {
                        Object[] args = new Object[2];
                        args[1] = decodeState;
                        args[0] = decodeState;
                        Object method = ReflectionCache.methods.get(-44127363);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) (TextUtils.getOffsetBefore("", 0) + 10981), 19 - View.MeasureSpec.getMode(0), (ViewConfiguration.getWindowTouchSlop() >> 8) + 653);
                            byte base = (byte) 0;
                            byte selector = base;
                            Object[] name = new Object[1];
                            buildKeyString(base, selector, selector, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(-44127363, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                } else {
                    // Same helper and cache id as the branch above; only the resolveClass
                    // arguments are computed differently before the first lookup.
                    try {
                        Object[] args = new Object[3];
                        args[2] = decodeState;
                        args[1] = decodeState;
                        args[0] = (int) current;
                        Object method = ReflectionCache.methods.get(337702989);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) (AndroidCharacter.getMirror('0') + 57439), Gravity.getAbsoluteGravity(0, 0) + 19, 559 - ImageFormat.getBitsPerPixel(0));
                            byte base = (byte) 0;
                            byte selector = (byte) (base + 1);
                            Object[] name = new Object[1];
                            buildKeyString(base, selector, (byte) (selector - 1), name);
                            method = type.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methods.put(337702989, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    // The result is stored at the index read before the helper calls, since the
                    // following helper call is the only step in the loop that can move
                    // decodeState.index.
                    mixed[index] = value ^ (mixKey ^ 0x86e85c4825311693L);
                    try {
                        Object[] args = new Object[2];
                        args[1] = decodeState;
                        args[0] = decodeState;
                        Object method = ReflectionCache.methods.get(-44127363);
                        if (method == null) {
                            char typeKey = (char) (10980 - android.os.Process.getGidForName(""));
                            int typeIndex = 18 - TextUtils.lastIndexOf("", '0');
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            Class type = (Class) ReflectionCache.resolveClass(typeKey, typeIndex, (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 652);
                            byte base = (byte) 0;
                            byte selector = base;
                            Object[] name = new Object[1];
                            buildKeyString(base, selector, selector, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(-44127363, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                }
            }
            // Sized from the input length, so each mixed long maps to exactly one output char.
            char[] result = new char[length];
            decodeState.index = 0;
            // Second pass: turn the mixed values back into characters
            while (decodeState.index < chars.length) {
                // Like the first pass, counter depends only on flowCounter, which this loop does
                // not change; with flowCounter 120 it is 121, which is odd.
                counter = flowCounter + 1;
                flowState = counter % 128;
                if (counter % 2 == 0) {
                    result[decodeState.index] = (char) (int) mixed[decodeState.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = decodeState;
                        args[0] = decodeState;
                        Object method = ReflectionCache.methods.get(-44127363);
                        if (method == null) {
                            char typeKey = (char) (10981 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            Class type = (Class) ReflectionCache.resolveClass(typeKey, 19 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), 654 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1));
                            byte base = (byte) 0;
                            byte selector = base;
                            Object[] name = new Object[1];
                            buildKeyString(base, selector, selector, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(-44127363, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    ((Object) null).hashCode();
                    throw null;
                }
                // The cast keeps only the low 16 bits of the mixed value, so any higher bits left
                // by the first pass are dropped.
                result[decodeState.index] = (char) (int) mixed[decodeState.index];
                try {
                    Object[] args = new Object[2];
                    args[1] = decodeState;
                    args[0] = decodeState;
                    Object method = ReflectionCache.methods.get(-44127363);
                    if (method == null) {
                        char typeKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 10981);
                        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class type = (Class) ReflectionCache.resolveClass(typeKey, 20 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 653);
                        byte base = (byte) 0;
                        byte selector = base;
                        Object[] name = new Object[1];
                        buildKeyString(base, selector, selector, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(-44127363, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Published through the out array because the method returns void; decryptedName reads
            // index 0.
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions from the reflective calls leave this method
            // without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the input two characters at a time, runs 16 rounds on each pair, then copies the first
     * length characters of the result into out[0].
     */
    private static void decodeCharPairs(String encoded, int length, Object[] out) {
        try {
            // Continues from the flowState left by the last decryptChars or decodeCharPairs call,
            // so the values written here depend on the order of earlier decoding.
            int state = flowState;
            int counter = state + 31;
            flowCounter = counter % 128;
            char[] chars;
            if (encoded == null) {
                chars = null;
            } else {
                state += 83;
                flowCounter = state % 128;
                chars = encoded.toCharArray();
                if (state % 2 != 0) {
                    int failure = 99 / 0;
                }
            }
            // The cursor holds the pair index; the cached helper at the end of each pair is the
            // only step in the loop that moves it.
            DecodeCursor2 cursor = new DecodeCursor2();
            char[] result = new char[chars.length];
            cursor.index = 0;
            char[] pair = new char[2];
            // Each pair of characters runs through 16 rounds of a block cipher
            while (cursor.index < chars.length) {
                // Reads index + 1 as well, so the input must have an even number of characters or
                // this read goes past the end.
                pair[0] = chars[cursor.index];
                pair[1] = chars[cursor.index + 1];
                // The round sum starts at 58224 and drops by 40503 each round, so rounds 0 to 15
                // use 58224, 17721, down to 58224 - 15 × 40503 = -549321.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = pair[1];
                    char left = pair[0];
                    // Java gives + precedence over ^, so this is (left + sum) XOR ((left << 4) +
                    // keyC), where keyC is charKeyC XOR a constant narrowed to its low 16 bits.
                    int mixedLeft = left + sum ^ (left << 4) + (char) (int) (charKeyC ^ 0xe14fe3d93c33ac3eL);
                    int shiftedLeft = left >>> 5;
                    char newRight;
                    try {
                        Object[] args = new Object[4];
                        // The helper gets the old second character, the two mixed terms and
                        // charKeyD, and returns the new second character as a Character.
                        args[3] = (int) charKeyD;
                        args[2] = shiftedLeft;
                        args[1] = mixedLeft;
                        args[0] = (int) right;
                        Object method = ReflectionCache.methods.get(-321346584);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) (MotionEvent.axisFromString("") + 1), TextUtils.indexOf("", '0') + 21, 891 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            byte base = (byte) 0;
                            Object[] name = new Object[1];
                            buildKeyString(base, (byte) (base | 6), base, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(-321346584, method);
                        }
                        // The new second character is stored before the first character is
                        // updated, because the next mix below is computed from it.
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    pair[1] = newRight;
                    char currentLeft = pair[0];
                    // Mirrors the step above with the roles swapped: the new second character,
                    // charKeyA and charKeyB produce the new first character.
                    int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (charKeyA ^ 0xe14fe3d93c33ac3eL);
                    int shiftedRight = newRight >>> 5;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) charKeyB;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) currentLeft;
                        Object method = ReflectionCache.methods.get(-321346584);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) View.getDefaultSize(0, 0), ExpandableListView.getPackedPositionType(0L) + 20, TextUtils.getOffsetAfter("", 0) + 891);
                            byte base = (byte) 0;
                            Object[] name = new Object[1];
                            buildKeyString(base, (byte) (base | 6), base, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(-321346584, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    pair[0] = newLeft;
                    // Changed only after both halves are updated, so both updates in a round use
                    // the same sum.
                    sum -= 40503;
                }
                // Both characters of the finished pair go back to the positions they were read
                // from.
                result[cursor.index] = pair[0];
                result[cursor.index + 1] = pair[1];
                // Cached under its own id, separate from the per-round helper; invoked with the
                // cursor twice and its result ignored.
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methods.get(912861952);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass((char) (AndroidCharacter.getMirror('0') + 20424), View.MeasureSpec.makeMeasureSpec(0, 0) + 18, (ViewConfiguration.getJumpTapTimeout() >> 16) + 597);
                        byte base = (byte) 0;
                        Object[] name = new Object[1];
                        buildKeyString(base, (byte) (base | 9), base, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(912861952, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Keeps only the first length characters, which allows the padded even-length input to
            // decode to an odd-length name.
            out[0] = new String(result, 0, length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a string of length 1 - count × 3 whose first byte is 121 - base and whose later bytes
     * each add the next table step, starting at table index offset × 4 + 4.
     */
    private static void buildKeyString(int offset, short base, int count, Object[] out) {
        byte[] table = lookupBytes;
        // For example the call with base 1 starts at 120, the calls with base 0 start at 121, and
        // those with base 6 and 9 start at 115 and 112.
        int value = 121 - base;
        // Every call in this class passes count 0, so the length is 1 and the loop returns after
        // writing one byte without reading the table.
        int length = 1 - count * 3;
        int position = offset * 4 + 4;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        // When the table is null the start value is replaced by last + start instead of 121 -
        // base.
        if (table == null) {
            int start = position;
            position++;
            index = 0;
            value = last + start;
        } else {
            index = 0;
        }
        while (true) {
            // Each step is added to an int and narrowed to a byte, so sums above 127 wrap around.
            bytes[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // The two-argument String constructor uses the second argument as the high byte of
                // each char, so each byte becomes one char with a zero high byte.
                out[0] = new String(bytes, 0);
                return;
            }
            // Only reached for strings longer than one byte; reads the next step and moves the
            // table position forward.
            byte step = table[position];
            position++;
            index = next;
            value += step;
        }
    }

    /**
     * Called by the static initializer; sets the table and guardValue it uses.
     */
    static void initLookup() {
        lookupBytes = new byte[]{};
        guardValue = 45;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs when the class is initialized, so every key and counter is set before the
        // constructor can call either decoder.
        lookupBytes = null;
        guardValue = 0;
        // Replaces the null table with an empty array before the counters and keys below are
        // assigned.
        initLookup();
        flowCounter = 0;
        flowState = 1;
        // mixKey and the four char keys must keep these exact values for the decoders to yield the
        // names the entries expect.
        mixKey = 5278275615024307566L;
        charKeyA = 42241;
        charKeyB = 64203;
        charKeyC = 37775;
        charKeyD = 16810;
    }
}
