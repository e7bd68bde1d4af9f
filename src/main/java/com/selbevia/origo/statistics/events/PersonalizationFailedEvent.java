/*
 * Builds the PERSONALIZATION_FAILED analytics event with two properties: the connector name passed
 * through StringDecoder.sha256Hex, and the name of the error's code. Both property keys are
 * produced at runtime by decode, which works over static tables rather than string literals.
 * decode maps the alphabet table through a method found by reflection, runs a pairwise grid
 * substitution, and then XORs every character. Each reflected method is resolved once and kept in
 * ReflectionCache.methodCache under a fixed id. The static initializer must fill the tables before
 * any key is built, and the counter fields are shared by every decode call.
 */
package com.selbevia.origo.statistics.events;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;
import com.protection.runtime.CipherState;
import com.protection.runtime.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.AbstractMap;

public final class PersonalizationFailedEvent extends BaseStatisticsMelEvent {

    /**
     * Filled by init() and read by decodeMethodName and by the probe lookup inside decode.
     */
    private static byte[] methodNameTable = null;
    private static int methodNameTableTag = 0;
    /**
     * gridSeed is mapped through the reflected char method into the grid size. alphabet is mapped
     * the same way, one character at a time, into the lookup table.
     */
    private static char gridSeed;
    private static char[] alphabet;
    /**
     * These four counters are shared by every call. Each step writes one counter as another plus a
     * constant, modulo 128, so values stay within 0 to 127 and a call's path depends on the calls
     * before it. On the first decode, decodeState 0 gives a step of 57, which is odd, so the
     * decoding path is taken.
     */
    private static int decodeState;
    private static int decodeIndex;
    private static int classIndex;
    private static int classState;

    static {
        // init and initAlphabet run here, before any instance exists, because decode reads
        // methodNameTable, alphabet and gridSeed.
        init();
        decodeState = 0;
        decodeIndex = 1;
        classIndex = 0;
        classState = 1;
        initAlphabet();
        SystemClock.elapsedRealtime();
        TypedValue.complexToFloat(0);
        KeyEvent.getModifierMetaStateMask();
        ViewConfiguration.getTapTimeout();
        // With classState 1, i is 86 and classIndex becomes 86. That value is even, so the branch
        // below is not taken.
        int i = classState + 85;
        classIndex = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * The connector name is not stored as given: StringDecoder.sha256Hex transforms it before it
     * becomes a property value.
     */
    public PersonalizationFailedEvent(String connectorName, MobileKeysException error) {
        super(StatisticsMelEvent.EventType.PERSONALIZATION_FAILED,
            new AbstractMap.SimpleEntry<String, Object>(
                connectorNameKey(),
                com.selbevia.origo.codec.StringDecoder.sha256Hex(connectorName)
            ),
            new AbstractMap.SimpleEntry<String, Object>(
                errorCodeKey(),
                error.getErrorCode().name()
            )
        );
    }

    /**
     * Works out a length and a key byte, has decode write the text into a one-slot array, and
     * returns the pooled copy of that text.
     */
    private static String connectorNameKey() {
        int length = TextUtils.indexOf("", "") + 10;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // The sign term is -1, 0 or 1, so with the base of 22 the key can only be 21, 22 or 23.
        byte key = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 22);
        Object[] result = new Object[1];
        decode(length, key, "", result);
        // intern returns the single pooled instance, so every event built in the process shares
        // one key string.
        return ((String) result[0]).intern();
    }

    /**
     * Follows the same steps as connectorNameKey, with its own length and a base of 66, which
     * gives a key of 65, 66 or 67.
     */
    private static String errorCodeKey() {
        int length = 9 - TextUtils.getOffsetBefore("", 0);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        byte key = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 66);
        Object[] result = new Object[1];
        decode(length, key, "", result);
        return ((String) result[0]).intern();
    }

    /**
     * Must run before decodeMethodName, which reads this table. The static block calls it first.
     */
    static void init() {
        methodNameTable = new byte[]{};
        methodNameTableTag = 119;
    }

    /**
     * Sets the two inputs decode turns into its table and grid size. The static block calls it
     * before any key is built.
     */
    static void initAlphabet() {
        alphabet = new char[]{};
        gridSeed = '\ue21a';
    }

    /**
     * Writes a string of the given length into objArr[0]. It takes characters from str, undoes a
     * pairwise grid substitution using key for equal pairs and any odd last character, and then
     * XORs every character. A failure is rethrown unchecked.
     */
    private static void decode(int length, byte key, String str, Object[] objArr) {
        try {
            int step = decodeState + 57;
            decodeIndex = step % 128;
            if (step % 2 != 0) {
                char[] chars = str != null ? str.toCharArray() : null;
                CipherState state = new CipherState();
                char[] table = alphabet;
                Throwable failure;
                decoding: {
                    // Each alphabet character is replaced by the result of a static int-to-char
                    // method that is found by reflection. The decode then reads from this mapped
                    // copy, and the field itself is never changed.
                    if (table != null) {
                        int branch = decodeIndex + 55;
                        decodeState = branch % 128;
                        int tableLength = table.length;
                        char[] mapped = new char[tableLength];
                        for (int k = 0; k < tableLength; k++) {
                            int counter = decodeState + 45;
                            decodeIndex = counter % 128;
                            char original = table[k];
                            char mappedChar;
                            try {
                                Object[] callArgs = {(int) original};
                                // The same id, 1866229829, is used again for the grid seed below,
                                // so whichever lookup runs first stores the method and the other
                                // reuses it.
                                Object method = ReflectionCache.methodCache.get(1866229829);
                                if (method == null) {
                                    char classKey = (char) (-1 - TextUtils.indexOf("", '0'));
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class<?> owner = (Class<?>) ReflectionCache.loadClass(classKey,
                                            (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                            + 19, 523 - Color.green(0));
                                    byte offsetSeed = (byte) 0;
                                    byte valueSeed = offsetSeed;
                                    Object[] name = new Object[1];
                                    decodeMethodName(offsetSeed, valueSeed, valueSeed, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(1866229829, method);
                                }
                                // Passing null as the receiver works because the method is static.
                                // Method.invoke wraps anything the method throws in
                                // InvocationTargetException.
                                mappedChar = (Character) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                // Leaving the labeled block skips all output and goes to the
                                // cause-unwrapping step after it.
                                break decoding;
                            }
                            mapped[k] = mappedChar;
                        }
                        table = mapped;
                    }
                    // The grid size comes from the same reflected method, applied to gridSeed, and
                    // sets the row width used in every index below.
                    char seed = gridSeed;
                    char gridSize;
                    try {
                        Object[] callArgs = {(int) seed};
                        Object method = ReflectionCache.methodCache.get(1866229829);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            float complexToFloat1 = TypedValue.complexToFloat(0);
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (complexToFloat > 0.0F ? 1
                                    : complexToFloat == 0.0F ? 0 : -1),
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 17,
                                    523 - (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1));
                            byte offsetSeed = (byte) 0;
                            byte valueSeed = offsetSeed;
                            Object[] name = new Object[1];
                            decodeMethodName(offsetSeed, valueSeed, valueSeed, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(1866229829, method);
                        }
                        gridSize = (Character) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                    }
                    char[] output = new char[length];
                    int evenLength;
                    // For an odd length, the last character is decoded on its own by subtracting
                    // the key. For example, a length of 9 leaves pairs at positions 0, 2, 4 and 6,
                    // and position 8 is handled here.
                    if (length % 2 != 0) {
                        evenLength = length - 1;
                        output[evenLength] = (char) (chars[evenLength] - key);
                    } else {
                        evenLength = length;
                    }
                    // A length of 0 or 1 skips the pair loop and goes straight to the XOR step.
                    if (evenLength > 1) {
                        int counter = decodeIndex + 83;
                        decodeState = counter % 128;
                        state.position = 0;
                        while (state.position < evenLength) {
                            int pairCounter = decodeState + 13;
                            decodeIndex = pairCounter % 128;
                            pair: {
                                if (pairCounter % 2 == 0) {
                                    state.first = chars[state.position];
                                    state.second = chars[state.position + 0];
                                    if (state.first == state.second) {
                                        output[state.position] = (char) (state.first - key);
                                        output[state.position + 1] = (char) (state.second - key);
                                        break pair;
                                    }
                                } else {
                                    state.first = chars[state.position];
                                    state.second = chars[state.position + 1];
                                    // Two equal characters cannot be placed in the grid as a pair,
                                    // so each is decoded by subtracting the key alone.
                                    if (state.first == state.second) {
                                        output[state.position] = (char) (state.first - key);
                                        output[state.position + 1] = (char) (state.second - key);
                                        break pair;
                                    }
                                }
                                int probe;
                                try {
                                    // The argument order must match the parameter types passed to
                                    // getMethod below, which have ints at positions 2, 5, 8 and
                                    // 11. A mismatch makes invoke throw IllegalArgumentException.
                                    Object[] callArgs = new Object[13];
                                    callArgs[12] = state;
                                    callArgs[11] = (int) gridSize;
                                    callArgs[10] = state;
                                    callArgs[9] = state;
                                    callArgs[8] = (int) gridSize;
                                    callArgs[7] = state;
                                    callArgs[6] = state;
                                    callArgs[5] = (int) gridSize;
                                    callArgs[4] = state;
                                    callArgs[3] = state;
                                    callArgs[2] = (int) gridSize;
                                    callArgs[1] = state;
                                    callArgs[0] = state;
                                    Object method = ReflectionCache.methodCache.get(-401191791);
                                    if (method == null) {
                                        Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) (53534
                                                - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                                                ExpandableListView.getPackedPositionGroup(0L) + 19,
                                                969 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                        // The method's name is built by decodeMethodName from
                                        // seeds that include methodNameTable[1]. That name and the
                                        // class from loadClass pick the method, which is then
                                        // cached under -401191791.
                                        byte valueSeed = (byte) methodNameTable[1];
                                        Object[] name = new Object[1];
                                        decodeMethodName((byte) 0, valueSeed, (byte) (valueSeed - 2), name);
                                        method = owner.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                Object.class, Object.class, int.class, Object.class, Object.class,
                                                int.class, Object.class, Object.class, int.class, Object.class);
                                        ReflectionCache.methodCache.put(-401191791, method);
                                    }
                                    probe = (Integer) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                                // The branches below read firstRow, firstColumn, secondRow and
                                // secondColumn from state, which was passed to the probe call. The
                                // probe's result is compared with secondColumn to choose a branch.
                                if (probe == state.secondColumn) {
                                    int firstIndex;
                                    try {
                                        // This array has 11 slots, with ints at positions 2, 3, 6,
                                        // 7 and 9, matching the parameter types in the getMethod
                                        // call below.
                                        Object[] callArgs = new Object[11];
                                        callArgs[10] = state;
                                        callArgs[9] = (int) gridSize;
                                        callArgs[8] = state;
                                        callArgs[7] = (int) gridSize;
                                        callArgs[6] = (int) gridSize;
                                        callArgs[5] = state;
                                        callArgs[4] = state;
                                        callArgs[3] = (int) gridSize;
                                        callArgs[2] = (int) gridSize;
                                        callArgs[1] = state;
                                        callArgs[0] = state;
                                        Object method = ReflectionCache.methodCache.get(-1414699839);
                                        if (method == null) {
                                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                    0);
                                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                            float scrollFriction = ViewConfiguration.getScrollFriction();
                                            Class<?> owner = (Class<?>) ReflectionCache.loadClass((char) ((packedPositionForChild < 0L ? -1
                                                    : packedPositionForChild == 0L ? 0 : 1) + 1),
                                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17,
                                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 134);
                                            byte offsetSeed = (byte) 0;
                                            byte valueSeed = (byte) (offsetSeed + 5);
                                            Object[] name = new Object[1];
                                            decodeMethodName(offsetSeed, valueSeed, (byte) (valueSeed - 5), name);
                                            method = owner.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                    int.class, Object.class, Object.class, int.class, int.class,
                                                    Object.class, int.class, Object.class);
                                            ReflectionCache.methodCache.put(-1414699839, method);
                                        }
                                        firstIndex = (Integer) ((Method) method).invoke(null, callArgs);
                                    } catch (Throwable thrown) {
                                        failure = thrown;
                                        break decoding;
                                    }
                                    // A cell's index is row times the grid size plus column. With
                                    // a grid size of 5, row 2 and column 3 give index 13.
                                    int secondIndex = state.secondRow * gridSize + state.secondColumn;
                                    output[state.position] = table[firstIndex];
                                    output[state.position + 1] = table[secondIndex];
                                } else if (state.firstRow != state.secondRow) {
                                    int firstIndex = state.firstRow * gridSize + state.secondColumn;
                                    int secondIndex = state.secondRow * gridSize + state.firstColumn;
                                    output[state.position] = table[firstIndex];
                                    output[state.position + 1] = table[secondIndex];
                                } else {
                                    int rowCounter = decodeState + 33;
                                    decodeIndex = rowCounter % 128;
                                    // In the same row, each column moves one step left and wraps
                                    // around. With a size of 5, column 0 becomes (0+5-1)%5=4, and
                                    // column 3 becomes 2.
                                    state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize;
                                    state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize;
                                    int firstIndex = state.firstRow * gridSize + state.firstColumn;
                                    int secondIndex = state.secondRow * gridSize + state.secondColumn;
                                    output[state.position] = table[firstIndex];
                                    output[state.position + 1] = table[secondIndex];
                                }
                            }
                            // Each pass consumes two characters, which is why the loop stops at
                            // evenLength.
                            state.position += 2;
                        }
                    }
                    int finalCounter = decodeState + 73;
                    decodeIndex = finalCounter % 128;
                    int i = 0;
                    while (i < length) {
                        // Every character, including an odd last one, is XORed with the same mask
                        // after the grid step.
                        output[i] ^= 0x359a;
                        i++;
                        int loopCounter = decodeState + 113;
                        decodeIndex = loopCounter % 128;
                    }
                    objArr[0] = new String(output);
                    return;
                }
                // Failures from Method.invoke arrive wrapped, so the original exception is thrown
                // when there is one.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable undeclared) {
            // rethrow lets a checked Throwable leave a method that declares none. Writing it as a
            // throw statement tells the compiler that the catch block does not complete normally.
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a string of 1 - 2*offsetSeed bytes: an offsetSeed of 0 gives one byte, and -2 gives
     * five. The first byte is valueSeed + 105. Each later byte is the previous value minus the
     * next entry of methodNameTable, starting at index 4 - 3*indexSeed.
     */
    private static void decodeMethodName(short offsetSeed, short valueSeed, int indexSeed, Object[] result) {
        int index = 4 - indexSeed * 3;
        int length = 1 - offsetSeed * 2;
        int value = valueSeed + 105;
        byte[] table = methodNameTable;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            value += -index;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                // The (bytes, hibyte) constructor puts 0 in each character's high byte, so each
                // char is its byte's value from 0 to 255.
                result[0] = new String(bytes, 0);
                return;
            }
            position++;
            // The next byte's value is a running difference over consecutive table entries.
            value += -table[index];
            index++;
        }
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown unchanged, with its
     * type and stack trace intact.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
