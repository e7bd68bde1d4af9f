/*
 * Builds a KEY_ISSUED statistics event whose numeric properties are a one-entry map created once
 * per instance and returned by getNumericProperties. The map's key is a string assembled at
 * runtime. createValues picks the decode parameters, and decodeString turns them into characters
 * through helper methods found by reflection and cached in ReflectionCache under fixed integer
 * ids. decodeBytes rebuilds those helpers' method names from stringBytes. The static initializer
 * fills stringBytes and seed before any instance field initializer can call createValues, and the
 * flowState/flowSeed counters are shared by every method and instance, so some branch choices
 * depend on earlier calls.
 */
package com.selbevia.origo.statistics.events2;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.protect.runtime.DecodeBuffer;
import com.protect.runtime.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

public final class KeyIssuedEvent extends BaseStatisticsEvent {
    /**
     * Byte source for decodeBytes, read as successive differences from a starting byte; set by
     * initStringData.
     */
    private static byte[] stringBytes = null;
    private static int stringFlag;
    /**
     * Passed as the second argument to the per-character helper in decodeString; set by
     * initStatics.
     */
    private static int seed;
    /**
     * decodeFlowState and decodeFlowSeed are rewritten modulo 128 inside decodeString, but the
     * values and parities computed from them never reach the decoded text.
     */
    private static int decodeFlowState;
    private static int decodeFlowSeed;
    /**
     * flowState and flowSeed are shared by the static block, createValues and
     * getNumericProperties; each method derives one from the other modulo 128 and branches on the
     * parity.
     */
    private static int flowState;
    private static int flowSeed;
    /**
     * Built during construction by createValues; getNumericProperties returns this same map rather
     * than a new one.
     */
    private final Map<String, Number> values = createValues();

    static {
        initStringData();
        decodeFlowState = 0;
        decodeFlowSeed = 1;
        flowState = 0;
        flowSeed = 1;
        // initStatics runs after initStringData and the counter resets, so seed and stringBytes
        // are both in place before any instance can decode.
        initStatics();
        SystemClock.elapsedRealtime();
        Color.green(0);
        ViewConfiguration.getWindowTouchSlop();
        // With flowSeed just set to 1, flow is 110, so flowState becomes 110 and the odd-parity
        // branch below is not taken.
        int flow = flowSeed + 109;
        flowState = flow % 128;
        if ((flow % 2 == 0 ? 0 : 1) != 0) {
            try {
                int unused = 2 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public KeyIssuedEvent() {
        super(StatisticsEvent.EventType.KEY_ISSUED);
    }

    @Override
    public final Map<String, Number> getNumericProperties() {
        // Both counters are rewritten on every call, and the map is returned only when flowState +
        // 59 is odd and (that sum mod 128) + 73 is even; e.g. flowState 110 gives 169, flowSeed
        // 41, then 114, so values is returned and flowState becomes 114.
        int flow = flowState + 59;
        int next = flow % 128;
        flowSeed = next;
        int parity = flow % 2;
        int zero = 0;
        if ((parity == 0 ? 0 : 1) == 1) {
            Map<String, Number> result = this.values;
            next += 73;
            flowState = next % 128;
            if ((next % 2 != 0 ? 1 : zero) == 0) {
                return result;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private static Map<String, Number> createValues() {
        // Reads flowSeed, so the branch can differ between instances: with flowSeed still at 1,
        // flow is 110 (even) and the else branch runs, giving value 1 and a reversed decode, while
        // an odd flow gives value 0 and no reversal.
        int flow = flowSeed + 109;
        flowState = flow % 128;
        String name;
        Integer value;
        if ((flow % 2 != 0 ? 1 : 0) != 0) {
            // key is a base offset moved by the sign (-1, 0 or 1) of the global action key
            // timeout; the same pattern is used in both branches.
            int length = ViewConfiguration.getTouchSlop() / 36 + 126;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int key = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 14958;
            int shift = 2 - ExpandableListView.getPackedPositionType(0L);
            Object[] out = new Object[1];
            decodeString(length, key, "", shift, false, out);
            name = ((String) out[0]).intern();
            value = 0;
        } else {
            // The shift term is 0 while the touch slop is below 256, leaving a length of 9.
            int length = 9 - (ViewConfiguration.getTouchSlop() >> 8);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int key = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 282;
            int shift = 2 - ExpandableListView.getPackedPositionType(0L);
            Object[] out = new Object[1];
            decodeString(length, key, "", shift, true, out);
            // Interning lets equal property names from different instances share one String.
            name = ((String) out[0]).intern();
            value = 1;
        }
        // singletonMap is immutable, so callers of getNumericProperties cannot change the
        // property.
        Map<String, Number> map = Collections.singletonMap(name, value);
        int next = flowSeed + 33;
        flowState = next % 128;
        int nextParity = next % 2;
        return map;
    }

    // Decodes an obfuscated string: shifts each char, maps it through a reflectively resolved
    // helper, then optionally rotates and reverses the result.
    private static void decodeString(int length, int key, String source, int shift, boolean reverse, Object[] out) {
        try {
            Object chars;
            // A non-null source supplies one input character per output position, so it must hold
            // at least length characters.
            if ((source != null ? 1 : 0) != 0) {
                chars = source.toCharArray();
                int flow = decodeFlowState + 11;
                decodeFlowSeed = flow % 128;
                int parity = flow % 2;
            } else {
                chars = source;
            }
            char[] input = (char[]) chars;
            // buffer carries the loop index, the current input character and the shift, and it is
            // handed to the advance helper after each character; this loop never increments index
            // itself, so progress depends on that helper.
            DecodeBuffer buffer = new DecodeBuffer();
            char[] output = new char[length];
            buffer.index = 0;
            Throwable failure;
            decode:
            while (true) {
                // When index reaches length, the post-processing (rotation, then optional
                // reversal) runs; otherwise one more character is produced.
                if ((buffer.index < length ? 25 : 16) != 25) {
                    // Only a positive shift rotates: the first shift characters move to the end,
                    // so length 5 with shift 2 turns "abcde" into "cdeab"; a shift above length
                    // would make arraycopy throw.
                    if ((shift > 0 ? 0 : 1) != 1) {
                        int flow = decodeFlowSeed + 57;
                        decodeFlowState = flow % 128;
                        int parity = flow % 2;
                        buffer.shift = shift;
                        // The two copies read from a snapshot because writing them straight into
                        // output would overwrite characters still to be moved.
                        char[] copy = new char[length];
                        System.arraycopy(output, 0, copy, 0, length);
                        System.arraycopy(copy, 0, output, length - buffer.shift, buffer.shift);
                        System.arraycopy(copy, buffer.shift, output, 0, length - buffer.shift);
                    }
                    // Reversal follows rotation, so the example "cdeab" becomes "baedc"; the
                    // advance helper is still invoked on every step.
                    if (reverse) {
                        char[] reversed = new char[length];
                        buffer.index = 0;
                        while (buffer.index < length) {
                            int flow = decodeFlowSeed + 63;
                            decodeFlowState = flow % 128;
                            int parity = flow % 2;
                            reversed[buffer.index] = output[length - buffer.index - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = buffer;
                                args[0] = buffer;
                                // The looked-up Method is cached under its id, so later characters
                                // skip class resolution and name rebuilding.
                                Object method = ReflectionCache.cache.get(653548469);
                                if (method == null) {
                                    char classKey = (char) (19498 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                    int classLength = TextUtils.getTrimmedLength("") + 18;
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    Class type = (Class) ReflectionCache.resolveClass(classKey, classLength,
                                            854 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                    byte first = (byte) 1;
                                    byte second = (byte) (first - 1);
                                    Object[] name = new Object[1];
                                    decodeBytes(first, second, (byte) second, name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.cache.put(653548469, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                        }
                        output = reversed;
                    }
                    out[0] = new String(output);
                    return;
                }
                // Each output char starts as key plus the input char, truncated to 16 bits (key
                // 282 plus input 10 gives 292), and is then replaced by the helper's result for
                // that code and seed.
                buffer.current = input[buffer.index];
                output[buffer.index] = (char) (key + buffer.current);
                int index = buffer.index;
                char encoded = output[index];
                int seedValue = seed;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = seedValue;
                    args[0] = (int) encoded;
                    Object method = ReflectionCache.cache.get(1187080928);
                    if (method == null) {
                        char classKey = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class type = (Class) ReflectionCache.resolveClass(classKey,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 18, Color.green(0) + 834);
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) second, name);
                        method = type.getMethod((String) name[0], int.class, int.class);
                        ReflectionCache.cache.put(1187080928, method);
                    }
                    // The helper must return a Character; any other type fails the cast and, like
                    // every reflective failure, leaves the loop through the failure path.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                output[index] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = buffer;
                    args[0] = buffer;
                    Object method = ReflectionCache.cache.get(653548469);
                    if (method == null) {
                        char classKey = (char) (19498 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                        int classLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 18;
                        float minVolume = AudioTrack.getMinVolume();
                        Class type = (Class) ReflectionCache.resolveClass(classKey, classLength,
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 853);
                        byte first = (byte) 1;
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) second, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(653548469, method);
                    }
                    ((Method) method).invoke(null, args);
                    // continue is reached only when the advance call succeeds; an exception falls
                    // through to break.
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
            // rethrow lets checked exceptions escape a method with no throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets the seed used by every decodeString call; run from the static block.
     */
    static void initStatics() {
        seed = 1498872602;
    }

    // Decodes a method name from stringBytes.
    private static void decodeBytes(byte base, int count, int start, Object[] out) {
        // Produces count*3+1 bytes: the first is base*2+97 and each later one is the previous
        // minus the next source byte, reading forward from 4 - start*4; count 2, for instance,
        // yields 7 bytes from 6 source bytes.
        int length = count * 3 + 1;
        int position = 4 - start * 4;
        byte[] source = stringBytes;
        int value = base * 2 + 97;
        byte[] result = new byte[length];
        int index = -1;
        int last = length - 1;
        // With no source array, the start position moves forward by one and the first byte is
        // lowered by last.
        if (source == null) {
            position++;
            value += -last;
            index = -1;
        }
        while (true) {
            index++;
            result[index] = (byte) value;
            if (index == last) {
                // The hibyte constructor zero-fills each char's high byte, so every byte maps to a
                // char in 0-255 and negative bytes land in 128-255.
                out[0] = new String(result, 0);
                return;
            }
            byte next = source[position];
            position++;
            value += -next;
        }
    }

    /**
     * Fills stringBytes before initStatics and before any decode can read it.
     */
    static void initStringData() {
        stringBytes = new byte[]{};
        stringFlag = 128;
    }

    /**
     * The cast to T is erased, so the Throwable is thrown unchanged while callers see T as
     * unchecked; the RuntimeException return type lets them write throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
