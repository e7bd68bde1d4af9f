/*
 * Computes a four-slot Object[] from an int value and a seed, choosing among several outcomes by
 * probing a Context and the platform. The probes are an int field read from an object returned by
 * a no-arg method on the context, whether a Set holds certain static constants, the SDK level, and
 * a looked-up string or long compared against expected values. Many helpers are static methods
 * located by reflection, resolved once and then kept in ReflectionCache.methodCache under fixed
 * int keys. Their names come from readMemberName and readMethodName, while class, method, field
 * and key names come from decodeText. The static initializer fills the byte tables both name
 * readers use before any public method runs, the counter pairs flowState/flowCounter and
 * decodeCounter/decodeState are shared across calls and stepped mod 128, and reflective failures
 * are unwrapped to their cause and rethrown unchecked through rethrow.
 */
package org.caltalio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.cipher.grid.PairState;

import app.codec.StringDecoder;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Final with a private constructor, so all behaviour is reached through static methods and all
 * state lives in static fields shared by every caller.
 */
public final class GPSystem {
    /**
     * Delta table for readMemberName: each name byte after the first is the previous byte plus the
     * next entry here. Assigned in initMemberNames during class initialization.
     */
    private static byte[] memberNameBytes = null;
    /**
     * Assigned next to memberNameBytes in initMemberNames.
     */
    private static int memberNameSeed = 0;
    /**
     * Delta table for readMethodName, read the same way as memberNameBytes: running sums starting
     * from a base value. Assigned in initMethodNames.
     */
    private static byte[] methodNameBytes = null;
    private static int methodNameSeed = 0;
    /**
     * Stepped together with decodeState inside decodeText. Each step adds a small constant and
     * reduces mod 128, so both stay within 0..127 given their non-negative start values.
     */
    private static int decodeCounter;
    private static int decodeState;
    /**
     * Stepped together with flowCounter by getSecureChannel and along each path of evaluate. Every
     * update is a non-negative sum reduced mod 128, keeping both within 0..127.
     */
    private static int flowState;
    private static int flowCounter;
    /**
     * Cell table decodeText reads output characters from. Each cell is passed through a reflective
     * char mapping on every call before use, and the mapped copy is what gets indexed.
     */
    private static char[] gridChars;
    /**
     * Passed through the same mapping as gridChars; the mapped value becomes the grid width in
     * decodeText. It serves as the row length in row*width+column indexing and as the modulus for
     * column shifts.
     */
    private static char gridKey;

    static {
        // Class initialization runs this whole block before getSecureChannel or evaluate can
        // execute, so both name tables are set before readMethodName or readMemberName read them.
        initMethodNames();
        decodeCounter = 0;
        decodeState = 1;
        initMemberNames();
        flowState = 0;
        flowCounter = 1;
        gridChars = new char[]{};
        gridKey = '\u52e6';
    }

    /**
     * Blocks instantiation; there is no per-instance state.
     */
    private GPSystem() {}

    /**
     * @return always {@code null}
     */
    public static SecureChannel getSecureChannel() {
        // Steps the shared flow counters. On a first call after class initialization, flowState 0
        // gives i = 29 and flowCounter 29, then i2 = 29 + 109 = 138 and flowState becomes 138 %
        // 128 = 10.
        int i = flowState + 29;
        flowCounter = i % 128;
        int i1 = i % 2;
        // The decoded value is discarded. The call still runs for any effect it has, and anything
        // it throws reaches the caller, because this method has no try block.
        StringDecoder.decode((short) 27265);
        int i2 = flowCounter + 109;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return null;
    }

    /**
     * Decodes a pair-encoded string over the character grid into {@code result[0]}.
     */
    private static void decodeText(int count, String encoded, byte offset, Object[] result) {
        // Works in three phases. First it maps every grid cell and the grid key through one cached
        // reflective char function. Then it decodes source two characters at a time against that
        // mapped grid, with a lone trailing character handled separately. Finally it XORs every
        // output character with a fixed mask. Any reflective failure leaves the labelled block
        // with failure set and is rethrown below.
        try {
            // source is null when encoded is null. Whenever count is above zero, source is
            // indexed, so encoded must then be non-null and hold at least count characters.
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            PairState state = new PairState();
            char[] table = GPSystem.gridChars;
            Throwable failure;
            // Every catch inside this block stores the Throwable and breaks out. The only normal
            // exit is the return after result[0] is written.
            failed: {
                if (table != null) {
                    // The mapped copy has the same length as gridChars, so cell indexes computed
                    // later must stay below length.
                    int length = table.length;
                    char[] converted = new char[length];
                    int index = 0;
                    // Loops while index < length; the ternary only encodes that comparison.
                    while ((index >= length ? 1 : 96) != 1) {
                        int step = decodeCounter + 51;
                        decodeState = step % 128;
                        // Both branches map the same cell through the same cached method under key
                        // 162923692. They differ only in how the loadClass arguments are assembled
                        // on a cache miss.
                        if ((step % 2 != 0 ? 80 : 36) != 36) {
                            char ch = table[index];
                            char charValue;
                            try {
                                Object[] args = {(int) ch};
                                // Cache lookup by fixed key. On a miss the class comes from
                                // ReflectionCache.loadClass, the method is found by getMethod
                                // taking one int, and it is stored so later cells and calls skip
                                // resolution.
                                Object method = ReflectionCache.methodCache.get(162923692);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((char) (TextUtils.getCapsMode("", 0, 0) + 58211),
                                            View.MeasureSpec.getMode(0) + 840, View.resolveSizeAndState(0, 0, 0) + 16))
                                            .getMethod("", int.class);
                                    ReflectionCache.methodCache.put(162923692, method);
                                }
                                // Invoked with a null receiver, so the target is a static method.
                                // Its boxed result is unboxed to the char stored for this cell.
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                // Keeps the raw Throwable; the handler after the labelled block
                                // unwraps one level of cause before rethrowing.
                                failure = t;
                                break failed;
                            }
                            converted[index] = charValue;
                            index++;
                            continue;
                        }
                        char ch = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) ch};
                            Object method = ReflectionCache.methodCache.get(162923692);
                            if (method == null) {
                                char classKey = (char) (58211 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.loadClass(classKey,
                                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 839,
                                        16 - TextUtils.getTrimmedLength(""))).getMethod("", int.class);
                                ReflectionCache.methodCache.put(162923692, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break failed;
                        }
                        converted[index] = charValue;
                    }
                    // Only the local table is replaced. gridChars itself is never reassigned, so
                    // the mapping is repeated on every call.
                    table = converted;
                }
                // The key goes through the same mapping, and its mapped value charValue is used
                // below as the grid width. It is also passed, boxed as an int, to the reflective
                // pair helpers.
                char key = GPSystem.gridKey;
                char charValue;
                try {
                    Object[] args = {(int) key};
                    Object method = ReflectionCache.methodCache.get(162923692);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) (View.combineMeasuredStates(0, 0) + 58211),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 840, KeyEvent.getDeadChar(0, 0) + 16))
                                .getMethod("", int.class);
                        ReflectionCache.methodCache.put(162923692, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break failed;
                }
                // Output has exactly count characters. count therefore sets the decoded length
                // regardless of how long encoded is.
                char[] output = new char[count];
                int limit;
                // With an odd count, the last character is decoded alone by subtracting offset,
                // and only the first count-1 characters go through pair decoding. For example,
                // count 5 gives limit 4, output[4] = source[4] - offset, and pairs (0,1) and
                // (2,3).
                if (count % 2 != 0) {
                    limit = count - 1;
                    output[limit] = (char) (source[limit] - offset);
                } else {
                    limit = count;
                }
                // A count of 0 or 1 gives a limit below 2, so no pair is processed and only the
                // final XOR pass runs.
                if (limit > 1) {
                    state.index = 0;
                    int i2 = decodeCounter + 21;
                    decodeState = i2 % 128;
                    int i3 = i2 % 2;
                    // Walks the pairs; state.index always points at the first character of the
                    // current pair and advances by two at the loop end.
                    while (state.index < limit) {
                        state.firstChar = source[state.index];
                        state.secondChar = source[state.index + 1];
                        // The test is true when both characters of the pair are equal. Such a pair
                        // skips the grid and each character is just shifted down by offset.
                        if ((state.firstChar != state.secondChar ? 21 : 56) != 21) {
                            output[state.index] = (char) (state.firstChar - offset);
                            output[state.index + 1] = (char) (state.secondChar - offset);
                        } else {
                            int intValue;
                            try {
                                // The helper receives the shared state object in nine slots and
                                // the grid width in four. Its int result is compared with
                                // state.secondColumn. The branches below read firstRow,
                                // firstColumn, secondRow and secondColumn from state after this
                                // call.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) charValue;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) charValue;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) charValue;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) charValue;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methodCache.get(1649662992);
                                if (method == null) {
                                    char classKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                                    int i4 = 1286 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class cls = (Class) ReflectionCache.loadClass(classKey, i4,
                                            (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                            + 28);
                                    Object[] name = new Object[1];
                                    // The helper's name comes from readMethodName with base 0. It
                                    // is resolved with a thirteen-parameter signature matching the
                                    // args array above.
                                    readMethodName(0, 0, (short) 0, name);
                                    method = cls.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(1649662992, method);
                                }
                                intValue = ((Integer) ((Method) method).invoke(null, args)).intValue();
                            } catch (Throwable t) {
                                failure = t;
                                break failed;
                            }
                            // The branch is taken when the helper's result equals
                            // state.secondColumn. A second reflective helper then supplies the
                            // first output cell index, and the second cell is computed directly.
                            if ((intValue != state.secondColumn ? 22 : 19) != 22) {
                                int i4 = decodeState + 19;
                                decodeCounter = i4 % 128;
                                int i5 = i4 % 2;
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) charValue;
                                    args[8] = state;
                                    args[7] = (int) charValue;
                                    args[6] = (int) charValue;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) charValue;
                                    args[2] = (int) charValue;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methodCache.get(2123651890);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("", '0') + 1),
                                                1005 - TextUtils.lastIndexOf("", '0'),
                                                15 - (android.os.Process.myPid() >> 22));
                                        Object[] name = new Object[1];
                                        // Base 1 selects a different starting value in
                                        // readMethodName than the base 0 used for the first
                                        // helper, so the two lookups resolve different names.
                                        readMethodName(0, 0, (short) 1, name);
                                        method = cls.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methodCache.put(2123651890, method);
                                    }
                                    firstIndex = ((Integer) ((Method) method).invoke(null, args)).intValue();
                                } catch (Throwable t) {
                                    failure = t;
                                    break failed;
                                }
                                // Row-major cell index. With width 5, secondRow 2 and secondColumn
                                // 3 it is 2 * 5 + 3 = 13.
                                int i6 = state.secondRow * charValue + state.secondColumn;
                                output[state.index] = table[firstIndex];
                                output[state.index + 1] = table[i6];
                            } else if ((state.firstRow != state.secondRow ? 1 : 0) != 1) {
                                // same row: shift both columns back by one
                                state.firstColumn = (state.firstColumn + charValue - 1) % charValue;
                                state.secondColumn = (state.secondColumn + charValue - 1) % charValue;
                                // Rows are unchanged in this branch; only the shifted columns feed
                                // the row-major index.
                                int i4 = state.firstRow * charValue + state.firstColumn;
                                int i5 = state.secondRow * charValue + state.secondColumn;
                                output[state.index] = table[i4];
                                output[state.index + 1] = table[i5];
                            } else {
                                // different row and column: swap the columns
                                int i4 = state.firstRow * charValue + state.secondColumn;
                                int i5 = state.secondRow * charValue + state.firstColumn;
                                output[state.index] = table[i4];
                                output[state.index + 1] = table[i5];
                            }
                        }
                        // Moves to the next pair, so a limit of 4 processes indexes 0 and 2 and
                        // stops.
                        state.index += 2;
                        int i4 = decodeCounter + 15;
                        decodeState = i4 % 128;
                        int i5 = i4 % 2;
                    }
                }
                // The mask is applied to every output character, including the lone odd character
                // and equal-pair characters that never touched the grid.
                for (int i2 = 0; i2 < count; i2++) {
                    output[i2] ^= 0x359a;
                }
                // Callers receive the text through result[0], which is why each caller passes a
                // one-element array and casts its first slot to String.
                result[0] = new String(output);
                return;
            }
            // Reflective invoke wraps exceptions thrown by the target, so throwing the cause
            // surfaces the target's own exception. A failure without a cause is thrown as is.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow throws the Throwable unchanged without wrapping. Checked exceptions thereby
            // leave a method that declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Called first in the static initializer; readMethodName reads the table set here.
     */
    static void initMethodNames() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 125;
    }

    /**
     * Builds a four-slot result: two int holders, an unused slot and a reflectively computed value,
     * depending on the state of the given context and the platform.
     */
    public static Object[] evaluate(Context context, int value, int seed) {
        // The null-context path returns at once. Otherwise the result depends on a bit test on
        // reflected data, then on a Set membership and SDK level check, then on a string or long
        // comparison. Every return puts value in slot 0 and null in slot 2, and fills slot 3 from
        // the helper cached under -92680163.
        try {
            int counter = GPSystem.flowCounter;
            // Computes flowCounter + 0x1b without a plain add: XOR gives the carry-free sum and
            // the shifted AND adds the carries. With counter 1 it is (1 ^ 27) + ((1 & 27) << 1) =
            // 26 + 2 = 28.
            int i2 = (counter ^ 0x1b) + ((counter & 0x1b) << 1);
            int i3 = i2 % 128;
            GPSystem.flowState = i3;
            int i4 = i2 % 2;
            Throwable failure;
            failed: {
                // True when context is null; this path needs no reflection on the context.
                if ((context != null ? 0 : 1) != 0) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    // Slots 0, 1 and 3 are one-element int arrays used as mutable holders, and
                    // callers read the values through them.
                    result[3] = new int[1];
                    ((int[]) first)[0] = value;
                    ((int[]) second)[0] = value;
                    result[2] = null;
                    // Third argument for the slot-3 helper, derived from value and fixed masks.
                    // Its second argument is 0 on this path.
                    int i5 = (~(0x1393a72e | value) | 0xf4ac23e4) * 398 + 283014490 + 1493556046
                            + (~(~value | 0x1393a72e) | 0x10802324 | 0xe42c00c0) * 398;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = i5;
                        args[1] = 0;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16), Color.red(0) + 1843,
                                    TextUtils.lastIndexOf("", '0', 0) + 21);
                            Object[] name = new Object[1];
                            // Start 0 and length key 0 give a one-byte name. The same call
                            // resolves the method under -92680163 on every path.
                            readMemberName((byte) 0, 0, 0, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        // The helper is static and takes seed, a mode of 0 or 16, and the derived
                        // int; its result fills slot 3.
                        intValue = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                i3 += 117;
                GPSystem.flowCounter = i3 % 128;
                int i5 = i3 % 2;
                int i6;
                int i7;
                int i8;
                Object info;
                try {
                    int i9 = -Gravity.getAbsoluteGravity(0, 0);
                    int i10 = i9 * -159;
                    // Expressions such as x & ~0 | 0 equal x, ~(x & ~0) & (x | 0xffffffff) equals
                    // ~x, and x ^ m | x & m equals x | m. The chain therefore reduces to plain
                    // arithmetic on value and platform results.
                    int i11 = ~i9 & ~0 | 0;
                    int i12 = (i10 ^ 0xfffff1b7) + ((i10 & ~0xe48) << 1) + (i11 & 0x17 | i11 ^ 0x17) * 160;
                    // i6, i7 and, below, i8 all hold ~value. Later branches use them
                    // interchangeably as the complement of the input.
                    i6 = ~value;
                    i7 = i6 & ~0 | 0;
                    int i13 = ~(i7 | i9) & ~0 | 0;
                    int i14 = i9 | 0x17;
                    int i15 = ~(i14 & ~0) & (i14 | 0xffffffff);
                    int i16 = (i13 ^ i15 | i13 & i15) * -160;
                    // ((a | b) << 1) - (a ^ b) equals a + b. For a = 5 and b = 3 it is (7 << 1) -
                    // 6 = 8.
                    int i17 = ((i12 | i16) << 1) - (i16 ^ i12);
                    i8 = ~(value & ~0) & (value | 0xffffffff);
                    int i18 = -(-((i9 | (~(i8 ^ 0xffffffe8 | i8 & ~0x17) & ~0 | 0)) * 160));
                    // (a & b) + (a | b) also equals a + b: the AND counts shared bits once and the
                    // OR counts the rest.
                    int i19 = (i17 & i18) + (i18 | i17);
                    int i20 = -TextUtils.getOffsetBefore("", 0);
                    int i21 = i20 * 70;
                    int i22 = ~i20;
                    int i23 = i22 ^ 0xffffffa3 | i22 & ~0x5c;
                    int i24 = i23 ^ value | i23 & value;
                    int i25 = ~(i24 & ~0) & (i24 | 0xffffffff);
                    int i26 = i20 | 0x5c;
                    int i27 = i26 ^ value | i26 & value;
                    int i28 = ~(i27 & ~0) & (i27 | 0xffffffff);
                    int i29 = (i21 ^ 0xffffe790) + ((i21 & ~0x186f) << 1) + (i25 ^ i28 | i28 & i25) * 69;
                    int i30 = i22 & ~0 | 0;
                    int i31 = ~(i30 & 0x5c | i30 ^ 0x5c);
                    int i32 = ~(i20 & ~0) & (i20 | 0xffffffff);
                    int i33 = i32 ^ value | i32 & value;
                    int i34 = (i33 | 0xffffffff) & ~(i33 & ~0);
                    int i35 = i31 & i34 | i31 ^ i34;
                    int i36 = ~(value | 0x5c);
                    int i37 = -(-((i35 & i36 | i35 ^ i36) * -69));
                    int i38 = i20 | 0xffffffa3;
                    Object[] className = new Object[1];
                    // The resulting class name is passed straight to Class.forName, so a
                    // ClassNotFoundException goes to the catch below and is thrown to the caller.
                    decodeText(i19, "",
                            (byte) ((i29 & i37) + (i29 | i37) + ((i38 | 0xffffffff) & ~(i38 & ~0)) * 69), className);
                    Class<?> cls = Class.forName((String) className[0]);
                    int i39 = -View.getDefaultSize(0, 0);
                    float maxVolume = AudioTrack.getMaxVolume();
                    int i40 = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    Object[] methodName = new Object[1];
                    decodeText((i39 & 0x12) + (i39 | 0x12),
                            "",
                            (byte) ((i40 ^ 0x5f) + ((i40 & 0x5f) << 1)), methodName);
                    // Calls a no-arg public method on context itself, not through the cache,
                    // because the receiver varies per call. The returned object is the one whose
                    // int field is tested below.
                    info = cls.getMethod((String) methodName[0], null).invoke(context, null);
                } catch (Throwable t) {
                    // Unlike the cached calls, this failure does not go through the labelled
                    // block. It is unwrapped and thrown here, then reaches rethrow through the
                    // outer catch.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int trimmedLength = TextUtils.getTrimmedLength("");
                int i9 = trimmedLength * 236 + 16015 - 1;
                int i10 = ~trimmedLength & ~0 | 0;
                int i11 = i10 ^ i8 | i10 & i8;
                int i12 = -(-(((i11 | 0xffffffff) & ~(i11 & ~0) | 0x22) * -235));
                int i13 = ((i9 | i12) << 1) - (i9 ^ i12);
                int i14 = ~(~(trimmedLength & ~0) & (trimmedLength | 0xffffffff) | value);
                int i15 = (i14 & 0x22 | i14 ^ 0x22) * -470;
                int i16 = trimmedLength & ~0x22 | trimmedLength ^ 0xffffffdd;
                int i17 = (i16 | 0xffffffff) & ~(i16 & ~0);
                int i18 = i10 | 0x22;
                int i19 = i18 & value | i18 ^ value;
                int i20 = (i19 | 0xffffffff) & ~(i19 & ~0);
                // Offset for decoding the class whose public int field is read from info.
                byte offset = (byte) (76 - ExpandableListView.getPackedPositionGroup(0L));
                Object[] className = new Object[1];
                decodeText((i13 & i15) + (i15 | i13) + (i17 & i20 | i17 ^ i20) * 235,
                        "",
                        offset, className);
                Class<?> infoClass = Class.forName((String) className[0]);
                int i21 = -TextUtils.lastIndexOf("", '0', 0);
                byte fieldOffset = (byte) (69 - ~Drawable.resolveOpacity(0, 0) - 1);
                Object[] flagName = new Object[1];
                decodeText((i21 & 4) + (i21 | 4), "", fieldOffset, flagName);
                int i22;
                // Reads the named public int field from info and tests the bit with value 2. When
                // that bit is set, i22 becomes 1 and the counters are stepped.
                if (((infoClass.getField((String) flagName[0]).getInt(info) & 2) == 0 ? 14 : 92) != 14) {
                    int state = GPSystem.flowState;
                    int i23 = (state & 0xb) + (state | 0xb);
                    GPSystem.flowCounter = i23 % 128;
                    int i24 = i23 % 2;
                    i22 = 1;
                } else {
                    i22 = 0;
                }
                Object[] result;
                // True when i22 is 0, meaning the bit is clear. This branch keeps slot 1 equal to
                // value and passes mode 0 to the helper.
                if ((i22 == 0 ? 0 : 1) != 1) {
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) first)[0] = value;
                    ((int[]) second)[0] = value;
                    result[2] = null;
                    // Derivation from ~value and fixed masks for this path's helper argument.
                    int i23 = 0x1824614a | i6;
                    int i24 = ~(0xed0872bc | i23) * 52 + 1132486446 + (~i23 | (~(0x12f78d43 | i6) | 0xe50812b4)) * -52
                            + (~(0xe7db9eb5 | i6) | 0x10240142) * 52;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = i24;
                        args[1] = 0;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    1843 - ExpandableListView.getPackedPositionType(0L), 20 - Color.red(0));
                            Object[] name = new Object[1];
                            readMemberName((byte) 0, 0, 0, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    int i25 = GPSystem.flowState + 117;
                    GPSystem.flowCounter = i25 % 128;
                    int i26 = i25 % 2;
                } else {
                    // Bit-set branch: slot 1 differs from value and the helper gets mode 16.
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) first)[0] = value;
                    ((int[]) second)[0] = value & ~1 | i6 & 1;
                    result[2] = null;
                    int i23 = (~(0xbc6c989 | i6) | ~(0xef0c626f | value)) * -370 + 2146911410
                            + (~(0xef0c626f | i6) | ~(0xbc6c989 | value) | 0xb044009) * -370 - 333148926;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = i23;
                        // Mode 16 is passed on both paths where slot 1 differs from value: here
                        // and the equals branch further down.
                        args[1] = 16;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16),
                                    1843 - Color.argb(0, 0, 0, 0), ExpandableListView.getPackedPositionGroup(0L) + 20);
                            Object[] name = new Object[1];
                            readMemberName((byte) 0, 0, 0, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    int currentCounter = GPSystem.flowCounter;
                    int i24 = (currentCounter & 0x17) + (currentCounter | 0x17);
                    GPSystem.flowState = i24 % 128;
                    int i25 = i24 % 2;
                }
                // Slot 1 differs from value only on the bit-set path. That path never reaches the
                // Set and SDK checks: it either returns here or throws.
                if ((((int[]) result[1])[0] == value ? 0 : 1) != 0) {
                    // flowState becomes flowCounter + 7 mod 128, and its parity decides the
                    // outcome. For example, flowCounter 5 gives 12, which is even, so the result
                    // is returned. An odd value leads to the thrown NullPointerException.
                    int i23 = GPSystem.flowCounter + 8 - 1;
                    GPSystem.flowState = i23 % 128;
                    if ((i23 % 2 == 0 ? 51 : 22) == 51) {
                        return result;
                    }
                    try {
                        throw new NullPointerException();
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                // The Set comes from a static no-arg method cached under -1309175216; the code
                // below only calls contains on it.
                Set set;
                try {
                    Object method = ReflectionCache.methodCache.get(-1309175216);
                    if (method == null) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class cls = (Class) ReflectionCache.loadClass((char) ((packedPositionForChild < 0L ? -1
                                : packedPositionForChild == 0L ? 0 : 1) + 1), 1530 - TextUtils.indexOf("", ""),
                                18 - TextUtils.getOffsetAfter("", 0));
                        Object[] name = new Object[1];
                        readMemberName((byte) 0, 0, 0, name);
                        method = cls.getMethod((String) name[0], null);
                        ReflectionCache.methodCache.put(-1309175216, method);
                    }
                    set = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable t) {
                    failure = t;
                    break failed;
                }
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                // Loaded directly rather than through the method cache, since only static fields
                // of this class are read.
                Class constantsClass = (Class) ReflectionCache.loadClass((char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                        1529 - TextUtils.indexOf("", '0', 0, 0), 17 - TextUtils.lastIndexOf("", '0', 0, 0));
                Object[] constantName = new Object[1];
                readMemberName((byte) 0, 2, 0, constantName);
                checked: {
                    // Checks whether the Set holds the value of one static field of that class; if
                    // it does not, a second field's value is tried. When neither is present the
                    // block is left and the SDK check is skipped.
                    if ((set.contains(constantsClass.getField((String) constantName[0]).get(null)) ? 0 : 1) != 0) {
                        char classKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                        int i23 = ExpandableListView.getPackedPositionType(0L) + 1530;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class cls = (Class) ReflectionCache.loadClass(classKey, i23,
                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 17);
                        Object[] name = new Object[1];
                        readMemberName((byte) 0, 0, 0, name);
                        if (!set.contains(cls.getField((String) name[0]).get(null))) {
                            break checked;
                        }
                    }
                    // Reached only when the Set holds at least one of the two constants. Then SDK
                    // level 30 returns an outcome with slot 1 equal to value and mode 0.
                    if ((Build.VERSION.SDK_INT != 30 ? 1 : 0) != 1) {
                        Object[] outcome = new Object[4];
                        int[] first = (int[]) (outcome[0] = new int[1]);
                        int[] second = (int[]) (outcome[1] = new int[1]);
                        outcome[3] = new int[1];
                        ((int[]) first)[0] = value;
                        ((int[]) second)[0] = value;
                        outcome[2] = null;
                        int i23 = 0xce43124e | i6;
                        int i24 = (0xf3ffeff5 | i6) * -369 + 2060087468 + (~i23 | 0xd36fe655) * -369
                                + (~(value | 0x31bcedb1) | 0xc2430244 | ~(i23 | 0xd36fe655)) * 369;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = i24;
                            args[1] = 0;
                            args[0] = seed;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                float length = PointF.length(0.0F, 0.0F);
                                Class cls = (Class) ReflectionCache.loadClass((char) ((currentThreadTimeMillis < -1L ? -1
                                        : currentThreadTimeMillis == -1L ? 0 : 1) - 1),
                                        1844 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 20);
                                Object[] name = new Object[1];
                                readMemberName((byte) 0, 0, 0, name);
                                method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            intValue = ((Integer) ((Method) method).invoke(null, args)).intValue();
                        } catch (Throwable t) {
                            failure = t;
                            break failed;
                        }
                        ((int[]) outcome[3])[0] = intValue;
                        return outcome;
                    }
                }
                // Set only inside the block below: true when the looked-up data matches, false on
                // a mismatch, an odd counter parity, or any Exception in either lookup.
                boolean equals;
                resolved: {
                    mismatch: {
                        caught: {
                            Exception error;
                            fallback: {
                                try {
                                    // SDK levels above 33 skip the string comparison and use the
                                    // long-valued lookup after the fallback block instead.
                                    if ((Build.VERSION.SDK_INT <= 33 ? 1 : 0) == 0) {
                                        break fallback;
                                    }
                                    int i23 = -(ViewConfiguration.getEdgeSlop() >> 16);
                                    int i24 = i23 * -716 + 18655;
                                    int i25 = ~i23;
                                    int i26 = -(-((i25 & ~0 | 0 | 0xd) * -1434));
                                    int i27 = (i24 ^ i26) + ((i24 & i26) << 1);
                                    int i28 = i6 ^ 0xd | i6 & 0xd;
                                    int i29 = (i28 | 0xffffffff) & ~(i28 & ~0);
                                    int i30 = i23 ^ 0xd | i23 & 0xd;
                                    int i31 = ~(i30 & ~0) & (i30 | 0xffffffff);
                                    int i32 = i29 ^ i31 | i29 & i31;
                                    int i33 = (i23 | 0xffffffff) & ~(i23 & ~0);
                                    int i34 = ~(i33 & ~0xd | i33 ^ 0xfffffff2 | value) & ~0 | 0;
                                    int i35 = -(-((i34 & i32 | i32 ^ i34) * 717));
                                    int i36 = ((i27 | i35) << 1) - (i35 ^ i27);
                                    int i37 = i25 ^ 0xfffffff2 | i25 & ~0xd;
                                    int i38 = i37 & i7 | i37 ^ i7;
                                    int i39 = (i38 | 0xffffffff) & ~(i38 & ~0);
                                    int i40 = ~i30 & ~0 | 0;
                                    int i41 = i39 & i40 | i39 ^ i40;
                                    int i42 = value ^ 0xd | value & 0xd;
                                    int i43 = (i42 | 0xffffffff) & ~(i42 & ~0);
                                    int i44 = (i41 & i43 | i41 ^ i43) * 717;
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    // Offset for the key decode, built from the sign of
                                    // elapsedRealtime plus fixed constants.
                                    byte keyOffset = (byte) (23 - ~-(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                                            - 1);
                                    Object[] keyName = new Object[1];
                                    decodeText(((i36 | i44) << 1) - (i44 ^ i36),
                                            "", keyOffset, keyName);
                                    String key = (String) keyName[0];
                                    Object lookup;
                                    try {
                                        // The decoded key is passed to a static String-parameter
                                        // helper cached under 750495215, and its result is
                                        // compared with a second decoded string.
                                        Object[] args = {key};
                                        Object method = ReflectionCache.methodCache.get(750495215);
                                        if (method == null) {
                                            char classKey = (char) ((android.os.Process.myTid() >> 22) + 15698);
                                            long elapsedRealtime1 = SystemClock.elapsedRealtime();
                                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                            Class cls = (Class) ReflectionCache.loadClass(classKey,
                                                    1643 - (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1),
                                                    19 - (currentThreadTimeMillis < -1L ? -1
                                                    : currentThreadTimeMillis == -1L ? 0 : 1));
                                            Object[] name = new Object[1];
                                            // Start 1 instead of 0 changes the single byte
                                            // readMemberName produces, so this helper resolves
                                            // under a different name from the slot-3 helper.
                                            readMemberName((byte) 0, 1, 0, name);
                                            method = cls.getMethod((String) name[0], String.class);
                                            ReflectionCache.methodCache.put(750495215, method);
                                        }
                                        lookup = ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        Throwable cause = t.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw t;
                                    }
                                    int i45 = -TextUtils.indexOf("", '0', 0);
                                    int i46 = -View.MeasureSpec.getMode(0);
                                    int i47 = i46 * -589;
                                    int i48 = ~(i7 ^ 0xffffffb2 | i7 & ~0x4d) & ~0 | 0;
                                    int i49 = ~(i46 ^ 0xffffffb2 | i46 & ~0x4d);
                                    int i50 = i48 & i49 | i48 ^ i49 | (~(i8 & i46 | i8 ^ i46) & ~0 | 0);
                                    int i51 = ~(i46 & ~0) & (i46 | 0xffffffff);
                                    int i52 = i51 ^ 0x4d | i51 & 0x4d;
                                    int i53 = i52 ^ value | i52 & value;
                                    int i54 = ~(i53 & ~0) & (i53 | 0xffffffff);
                                    int i55 = ~(i6 ^ 0xffffffb2 | i6 & ~0x4d);
                                    int i56 = i49 & ~0 | 0;
                                    int i57 = ((i47 | 0xb1c3) << 1) - (i47 ^ 0xb1c3) - ~((i50 & i54 | i50 ^ i54) * 590)
                                            - 1 + (~(i46 & i6 | i6 ^ i46) & ~0 | 0 | (i55 & i56 | i55 ^ i56)) * -1180;
                                    int i58 = i51 ^ i6 | i51 & i6;
                                    int i59 = (i58 | 0xffffffff) & ~(i58 & ~0);
                                    int i60 = ~(i6 ^ 0x4d | i6 & 0x4d) & ~0 | 0;
                                    int i61 = -(-((i59 & i60 | i59 ^ i60) * 590));
                                    Object[] expected = new Object[1];
                                    decodeText(i45, "", (byte) (((i57 | i61) << 1) - (i57 ^ i61)), expected);
                                    // A null lookup result throws NullPointerException here. The
                                    // catch below turns it into equals = false.
                                    equals = lookup.equals((String) expected[0]);
                                } catch (Exception ex) {
                                    // Any Exception in this lookup exits through caught, which
                                    // leads to equals = false. An Error is not caught here and
                                    // reaches the outer handler.
                                    error = ex;
                                    break caught;
                                }
                                // A successful comparison leaves its equals value as is and skips
                                // the false assignment at the end.
                                int i23 = GPSystem.flowCounter + 25;
                                GPSystem.flowState = i23 % 128;
                                int i24 = i23 % 2;
                                break resolved;
                            }
                            // Reached only on SDK levels above 33, through break fallback.
                            int i23 = GPSystem.flowState + 121;
                            GPSystem.flowCounter = i23 % 128;
                            int i24 = i23 % 2;
                            try {
                                char mirror = AndroidCharacter.getMirror('0');
                                int i25 = mirror * 319;
                                int i26 = ~(mirror & ~0) & (mirror | 0xffffffff);
                                int i27 = i26 & value | i26 ^ value;
                                int i28 = (i27 | 0xffffffff) & ~(i27 & ~0);
                                int i29 = value | 0x13;
                                int i30 = (i29 | 0xffffffff) & ~(i29 & ~0);
                                int i31 = i8 ^ mirror | i8 & mirror;
                                int i32 = ~(i31 & ~0x13 | i31 ^ 0xffffffec) & ~0 | 0;
                                int i33 = (i25 & 0x18c4) + (i25 | 0x18c4) + (i28 & 0x13 | i28 ^ 0x13) * -318
                                        - ~((i30 & i32 | i30 ^ i32) * 318) - 1;
                                int i34 = i7 | 0x13;
                                int i35 = ~(i34 & mirror | i34 ^ mirror);
                                int i36 = ~(mirror & ~0x13 | mirror ^ 0xffffffec | value) & ~0 | 0;
                                int i37 = (i35 & i36 | i35 ^ i36) * 318;
                                int i38 = (i33 & i37) + (i37 | i33);
                                int i39 = -TextUtils.indexOf("", '0', 0);
                                int i40 = ~i39 & ~0 | 0;
                                int i41 = i40 | 0xffffffb4;
                                int i42 = ~(i41 & value | i41 ^ value) & ~0 | 0;
                                int i43 = i7 ^ 0xffffffb4 | i7 & ~0x4b;
                                int i44 = i43 & i39 | i43 ^ i39;
                                int i45 = (i44 | 0xffffffff) & ~(i44 & ~0);
                                int i46 = ~(i39 & ~0) & (i39 | 0xffffffff);
                                int i47 = i40 ^ i7 | i40 & i7;
                                int i48 = i40 & ~0x4b | i40 ^ 0xffffffb4;
                                int i49 = i48 & i6 | i48 ^ i6;
                                int i50 = (i49 | 0xffffffff) & ~(i49 & ~0);
                                int i51 = i46 | 0x4b;
                                int i52 = i51 & value | i51 ^ value;
                                int i53 = (i52 | 0xffffffff) & ~(i52 & ~0);
                                int i54 = i50 & i53 | i50 ^ i53;
                                int i55 = i39 & ~0x4b | i39 ^ 0xffffffb4;
                                int i56 = ~(i55 & value | i55 ^ value);
                                Object[] keyName = new Object[1];
                                decodeText(i38, "",
                                        (byte) (i39 * -919 - 68925 + (i42 & i45 | i42 ^ i45) * 920 + (~(i46 ^ 0xffffffb4
                                        | i46 & ~0x4b) & ~0 | 0 | (i47 | 0xffffffff) & ~(i47 & ~0)) * 920
                                        - ~((i56 & i54 | i54 ^ i56) * 920) - 1), keyName);
                                String key = (String) keyName[0];
                                int i57;
                                try {
                                    // The decoded key goes to a static String-parameter helper
                                    // cached under 2028288649, which returns a long.
                                    Object[] args = {key};
                                    Object method = ReflectionCache.methodCache.get(2028288649);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.loadClass((char) (AndroidCharacter.getMirror('0') + 64463),
                                                Gravity.getAbsoluteGravity(0, 0) + 1454,
                                                19 - (KeyEvent.getMaxKeyCode() >> 16));
                                        // The table length is cast to byte before use, so a table
                                        // longer than 127 entries would wrap. Start is the length
                                        // and offset is the length minus 4; the length key 0 still
                                        // yields a one-byte name.
                                        byte size = (byte) memberNameBytes.length;
                                        Object[] name = new Object[1];
                                        readMemberName((byte) 0, size, (byte) (size - 4), name);
                                        method = cls.getMethod((String) name[0], String.class);
                                        ReflectionCache.methodCache.put(2028288649, method);
                                    }
                                    long longValue = ((Long) ((Method) method).invoke(null, args)).longValue();
                                    long invertedValue = ~longValue;
                                    long invertedInput = ~(long) value;
                                    // Mixes the returned long with value and fixed masks in 64-bit
                                    // arithmetic. The high and low halves are then tested
                                    // separately.
                                    long mixed = 185L * longValue + 212078635950L + (0x451367c1L | longValue) * -368L
                                            + (invertedValue | 0xffffffffbaec983eL | invertedInput) * 184L + (~(invertedInput | 0xffffffffbaec983eL)
                                            | ~(invertedValue | 0x451367c1L) | ~(longValue | 0xffffffffbaec983eL)) * 184L
                                            + 1815211055L;
                                    // The high 32 bits of mixed are ANDed with a value derived
                                    // from the input.
                                    int i58 = (int) (mixed >> 32) & ~(0xebfe5fff | value) * 521 - 1410930902 - 454451968
                                            + (~(0xcbea07ea | i6 | 0x21945d95) | 0x1800580) * 521;
                                    int i59 = ~(0x4fd9c6a4 | i6);
                                    // The low 32 bits of mixed are ANDed with another value
                                    // derived from the input.
                                    int i60 = (int) mixed & (~(0x5a7be3b1 | i6) | 0x5800404) * -1188 + 179827065
                                            + (~(0xa5841c4e | value) | 0x5800404 | i59) * 594
                                            + (~(0xa5841c4e | i6) | 0x10222111 | i59) * 594;
                                    // The expression i58 & i60 | i58 ^ i60 is i58 | i60, so the
                                    // match code 44 is chosen exactly when that OR equals 1.
                                    i57 = (i58 & i60 | i58 ^ i60) != 1 ? 29 : 44;
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                // Any code other than 44 is a mismatch and jumps straight to
                                // equals = false.
                                if (i57 != 44) {
                                    break mismatch;
                                }
                            } catch (Exception ex) {
                                error = ex;
                                break caught;
                            }
                            // flowCounter + 41 mod 128 decides the final outcome: an even value
                            // sets equals to true, and an odd one falls through to false.
                            int i25 = GPSystem.flowCounter + 42 - 1;
                            GPSystem.flowState = i25 % 128;
                            if ((i25 % 2 == 0 ? 1 : 0) == 1) {
                                equals = true;
                                break resolved;
                            }
                        }
                    }
                    equals = false;
                }
                // True when equals holds. This outcome sets slot 1 to value XOR 0xa and passes
                // mode 16.
                if ((!equals ? 75 : 16) != 75) {
                    int state = GPSystem.flowState;
                    int i23 = ((state | 3) << 1) - (state ^ 3);
                    GPSystem.flowCounter = i23 % 128;
                    int i24 = i23 % 2;
                    Object[] outcome = new Object[4];
                    int[] first = (int[]) (outcome[0] = new int[1]);
                    int[] second = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    ((int[]) first)[0] = value;
                    ((int[]) second)[0] = ~(value & 0xa) & (value | 0xa);
                    outcome[2] = null;
                    int i25 = (~(0xa8fa9d2 | value) | 0x5305409) * 104 - 352931434 + ~(0xfbc7dd9 | i6 | 0xf570562d) * -104
                            + (value | 0xfbc7dd9) * 104;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = i25;
                        args[1] = 16;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class cls = (Class) ReflectionCache.loadClass((char) (packedPositionForGroup < 0L ? -1
                                    : packedPositionForGroup == 0L ? 0 : 1),
                                    1844 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    20 - KeyEvent.getDeadChar(0, 0));
                            Object[] name = new Object[1];
                            readMemberName((byte) 0, 0, 0, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                    return outcome;
                }
                // Default outcome when no earlier check returned: slot 1 equals value and the
                // helper gets mode 0.
                Object[] outcome = new Object[4];
                int[] first = (int[]) (outcome[0] = new int[1]);
                int[] second = (int[]) (outcome[1] = new int[1]);
                outcome[3] = new int[1];
                ((int[]) first)[0] = value;
                ((int[]) second)[0] = value;
                outcome[2] = null;
                int i23 = (0x5311408 | i6) * 1324 - 1556050814 + (~(value | 0xdf331ffe) | ~(0x25f9b408 | value)) * -1324
                        - 2011648476;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = i23;
                    args[1] = 0;
                    args[0] = seed;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass((char) (-1 - MotionEvent.axisFromString("")),
                                1843 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                Drawable.resolveOpacity(0, 0) + 20);
                        Object[] name = new Object[1];
                        readMemberName((byte) 0, 0, 0, name);
                        method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    intValue = ((Integer) ((Method) method).invoke(null, args)).intValue();
                } catch (Throwable t) {
                    failure = t;
                    break failed;
                }
                ((int[]) outcome[3])[0] = intValue;
                return outcome;
            }
            // A failure recorded by any break failed in evaluate is unwrapped one cause level,
            // matching decodeText.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Called last in the static initializer; readMemberName reads the table set here.
     */
    static void initMemberNames() {
        memberNameBytes = new byte[]{};
        memberNameSeed = 206;
    }

    /**
     * Rebuilds a member name from the running sums over {@link #memberNameBytes} into {@code result[0]}.
     */
    private static void readMemberName(byte lengthKey, int start, int offset, Object[] result) {
        // The first delta read is at index 4 - 2 * offset, because position is incremented before
        // each read.
        int position = 3 - offset * 2;
        int current = 101 - start;
        // With lengthKey 0 the name is one byte; -1 gives five bytes. A positive lengthKey makes
        // size negative, and the allocation then throws NegativeArraySizeException.
        int size = 1 - lengthKey * 4;
        byte[] data = memberNameBytes;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int index;
        // Without a table the first byte is last + position instead of 101 - start. Any further
        // byte would still index data.
        if (data == null) {
            index = 0;
            current = last + position;
        } else {
            index = 0;
        }
        while (true) {
            // A one-byte name is just (byte)(101 - start), so start 0 gives byte 101 and start 1
            // gives byte 100.
            bytes[index] = (byte) current;
            position++;
            if (index == last) {
                // String(byte[], int hibyte) with hibyte 0 turns each byte into the char of the
                // same unsigned value, 0 to 255, without a charset.
                result[0] = new String(bytes, 0);
                return;
            }
            index++;
            // Running sum: each byte is the previous byte plus the next delta, truncated to a byte
            // when stored.
            current = data[position] + current;
        }
    }

    /**
     * Rebuilds a method name from the running sums over {@link #methodNameBytes} into {@code result[0]}.
     */
    private static void readMethodName(int lengthKey, int offset, short base, Object[] result) {
        // Offset moves the first delta read to index 4 - 4 * offset, because position is
        // incremented before each read.
        int position = 3 - offset * 4;
        int size = lengthKey * 4 + 1;
        byte[] data = methodNameBytes;
        // Base selects the first byte. Base 0 gives 122 and base 1 gives 122 - 57 = 65, which is
        // why the two decodeText helpers resolve different one-byte names.
        int current = 122 - base * 57;
        byte[] bytes = new byte[size];
        int index = -1;
        int last = size - 1;
        // Without a table the first byte becomes last + position, and base is ignored.
        if (data == null) {
            int start;
            position = start = position;
            current = last + start;
        }
        while (true) {
            position++;
            index++;
            // index starts at -1 and is incremented first, so the first byte lands in slot 0.
            bytes[index] = (byte) current;
            if (index == last) {
                result[0] = new String(bytes, 0);
                return;
            }
            // Each further byte adds the delta at the new position, as in readMemberName but with
            // a step of four per offset unit.
            current += data[position];
        }
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown unchanged, checked or
     * not. The RuntimeException return type lets callers write throw rethrow(t) so the compiler
     * treats the path as ending there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
