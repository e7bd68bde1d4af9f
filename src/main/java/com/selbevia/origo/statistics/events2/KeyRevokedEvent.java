/*
 * Builds a KEY_REVOKED statistics event whose single numeric property maps a runtime-built name to
 * -1, created once per instance by createValues. decodeString builds that name from charTable,
 * seedKey and a key char. Each table entry passes through one reflective helper and is then mixed
 * with its position, seedKey and key by a second, and the results are narrowed to chars. Helper
 * methods are found by class and by names rebuilt in decodeBytes from stringBytes, then cached in
 * ReflectionCache under fixed ids. The static initializer fills the tables before any instance
 * exists, and the flow counters are shared across calls.
 */
package com.selbevia.origo.statistics.events2;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.protect.runtime.DecodeCursor;
import com.protect.runtime.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

public final class KeyRevokedEvent extends BaseStatisticsEvent {
    private static byte[] stringBytes = null;
    private static int stringFlag;
    /**
     * Source characters for decodeString, read from offset onward, so offset plus length must stay
     * within the array.
     */
    private static char[] charTable;
    /**
     * Passed as the third argument to the mixing helper for every character.
     */
    private static long seedKey;
    /**
     * Rewritten modulo 128 inside decodeString; these counters and their parities never affect the
     * decoded text.
     */
    private static int decodeFlowState;
    private static int decodeFlowSeed;
    /**
     * flowState and flowSeed pass branch state between the static block, createValues and
     * getNumericProperties.
     */
    private static int flowState;
    private static int flowSeed;
    /**
     * One immutable map per instance, returned by every getNumericProperties call.
     */
    private final Map<String, Number> values = createValues();

    static {
        initStringData();
        decodeFlowState = 0;
        decodeFlowSeed = 1;
        flowState = 0;
        flowSeed = 1;
        initStatics();
        PointF.length(0.0F, 0.0F);
        View.combineMeasuredStates(0, 0);
        KeyEvent.getMaxKeyCode();
        // With flowSeed just set to 1, flowState becomes 54, which the first createValues call
        // reads to get flow 113.
        int flow = flowSeed + 53;
        flowState = flow % 128;
        int parity = flow % 2;
    }

    public KeyRevokedEvent() {
        super(StatisticsEvent.EventType.KEY_REVOKED);
    }

    @Override
    public final Map<String, Number> getNumericProperties() {
        // With flowSeed at 113 after the first createValues, flow is 230, which is even, so the
        // else path returns values and flowState becomes 102.
        int flow = flowSeed + 117;
        flowState = flow % 128;
        Map<String, Number> result;
        if ((flow % 2 != 0 ? 89 : 26) != 26) {
            result = values;
            try {
                int unused = 56 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = values;
        }
        return result;
    }

    private static Map<String, Number> createValues() {
        // For the first instance flow is 54 + 59 = 113, which is odd, so flowSeed takes 113 and
        // the else branch runs.
        int flow = flowState + 59;
        flowSeed = flow % 128;
        int parity = flow % 2 == 0 ? 0 : 1;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object decoded;
        if (parity != 1) {
            float complexToFraction = TypedValue.complexToFraction(1, 2.0F, 1.0F);
            int length = 47 % (complexToFraction > 2.0F ? 1 : complexToFraction == 2.0F ? 0 : -1);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int offset = -1 >> (elapsedRealtime < 1L ? -1 : elapsedRealtime == 1L ? 0 : 1);
            Object[] out = new Object[1];
            decodeString((char) ((zoomControlsTimeout < 1L ? -1 : zoomControlsTimeout == 1L ? 0 : 1) - 1), length, offset, out);
            decoded = out[0];
        } else {
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            // length is 9 plus the sign of the fraction result, and offset is the sign of
            // elapsedRealtime minus 1, so a positive uptime reads charTable from index 0.
            int length = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 9;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int offset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1;
            Object[] out = new Object[1];
            // The key char is the timeout's sign minus 1: a positive timeout gives 0, zero wraps
            // to 65535 and a negative timeout to 65534.
            decodeString((char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1), length, offset, out);
            decoded = out[0];
        }
        // Both branches store -1, so the branch changes only how the name is decoded; interning
        // shares equal names.
        Map<String, Number> map = Collections.singletonMap(((String) decoded).intern(), -1);
        int next = flowSeed + 35;
        flowState = next % 128;
        int nextParity = next % 2;
        return map;
    }

    // Decodes an obfuscated string from charTable through reflectively resolved helper methods.
    private static void decodeString(char key, int length, int offset, Object[] out) {
        try {
            // cursor holds the running index and goes to the advance helper after each character;
            // neither loop increments it directly, so that helper has to move it forward.
            DecodeCursor cursor = new DecodeCursor();
            // Intermediate values stay as longs until the second pass narrows them.
            long[] decoded = new long[length];
            cursor.index = 0;
            int flow = decodeFlowSeed + 63;
            decodeFlowState = flow % 128;
            int parity = flow % 2;
            Throwable failure;
            while (true) {
                // Once the first pass covers length entries, the index is reset and every long is
                // converted to a char.
                if ((cursor.index < length ? 0 : 1) == 1) {
                    char[] chars = new char[length];
                    cursor.index = 0;
                    while (true) {
                        if ((cursor.index < length ? 1 : 0) != 1) {
                            String result = new String(chars);
                            int flowEnd = decodeFlowSeed + 69;
                            decodeFlowState = flowEnd % 128;
                            int parityEnd = flowEnd % 2;
                            out[0] = result;
                            return;
                        }
                        // The cast keeps only the low 16 bits, so a mixed value of 65601 (0x10041)
                        // becomes char 0x41.
                        chars[cursor.index] = (char) (int) decoded[cursor.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.cache.get(1025659173);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass((char) (3345 - KeyEvent.keyCodeFromString("")),
                                        View.resolveSize(0, 0) + 18,
                                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 579);
                                byte first = (byte) -1;
                                byte second = (byte) (first + 1);
                                Object[] name = new Object[1];
                                decodeBytes(first, second, (byte) second, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(1025659173, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    // Reached only after an advance call failed in the second pass; control then
                    // goes to the failure handling.
                    break;
                }
                int index = cursor.index;
                // Reads start at offset, so offset 2 with length 3 uses entries 2, 3 and 4.
                char encoded = charTable[offset + cursor.index];
                long charValue;
                try {
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.cache.get(-1038763767);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16)
                                + 5215), Color.red(0) + 19, KeyEvent.getDeadChar(0, 0) + 411);
                        // stringBytes.length, narrowed to a byte, becomes the keyBase argument,
                        // and the same value less 4 becomes the name-length count.
                        byte count = (byte) stringBytes.length;
                        Object[] name = new Object[1];
                        decodeBytes((byte) -1, count, (byte) (count - 4), name);
                        method = type.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(-1038763767, method);
                    }
                    charValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                long position = cursor.index;
                long seed = seedKey;
                long mixed;
                try {
                    // Arguments are ordered value, position, seedKey, key to match the (long,
                    // long, long, int) signature looked up below.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = position;
                    args[0] = charValue;
                    Object method = ReflectionCache.cache.get(423834831);
                    if (method == null) {
                        char classKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class type = (Class) ReflectionCache.resolveClass(classKey,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 18,
                                466 - (ViewConfiguration.getScrollBarSize() >> 8));
                        byte first = (byte) -1;
                        byte second = (byte) -first;
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) (second - 1), name);
                        method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.cache.put(423834831, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                // Written at the index captured before the helper calls, so the advance helper's
                // change to the cursor cannot misplace it.
                decoded[index] = mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.cache.get(1025659173);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        char classKey = (char) (3346 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                        int classLength = 18 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class type = (Class) ReflectionCache.resolveClass(classKey, classLength,
                                580 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                        byte first = (byte) -1;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) second, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(1025659173, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            // Method.invoke wraps a helper's exception, so its cause is thrown when present,
            // otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions escape without a throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets the character table and mixing seed that decodeString reads; run from the static block
     * after initStringData.
     */
    static void initStatics() {
        charTable = new char[]{};
        seedKey = 3142050133608448353L;
    }

    // Decodes a method name from stringBytes.
    private static void decodeBytes(short start, short keyBase, byte count, Object[] out) {
        // Produces count*4+1 bytes: the first is 106 - keyBase*2 and each later one adds the next
        // source byte; position is incremented before each read, so count 1 yields 5 bytes built
        // from source[start+5] through source[start+8].
        int length = count * 4 + 1;
        int position = start + 4;
        int value = 106 - keyBase * 2;
        byte[] source = stringBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        // Without a source array, the first byte is raised by the starting position.
        if (source == null) {
            index = 0;
            value = position + value;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            result[index] = (byte) value;
            if (index == last) {
                // The hibyte constructor zero-fills each char's high byte, so every byte becomes a
                // char in 0-255.
                out[0] = new String(result, 0);
                return;
            }
            index++;
            value = source[position] + value;
        }
    }

    /**
     * Fills stringBytes before any decode can read it.
     */
    static void initStringData() {
        stringBytes = new byte[]{};
        stringFlag = 231;
    }

    /**
     * The erased cast to T rethrows any Throwable unchanged while the compiler treats it as
     * unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
